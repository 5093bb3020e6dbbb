/*
 * RecyclerView adapter that shows one row per app in an AppListResponse. It loads each icon with
 * Glide and reports row taps to an ItemClickListener with the row's adapter position.
 */
package app.applist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ItemClickListener;

import com.bumptech.glide.Glide;

import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.R;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    AppListResponse appResponse;
    ItemClickListener itemClickListener;
    Activity activity;

    public class AppViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowLayout;
        TextView detailText, nameText;
        ImageView iconView;

        public AppViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.app_row);
            detailText = itemView.findViewById(R.id.app_detail);
            nameText = itemView.findViewById(R.id.app_name);
            iconView = itemView.findViewById(R.id.app_img);

            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the holder is no
                    // longer bound, so the listener can receive -1.
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    public AppListAdapter(Activity activity,AppListResponse response, ItemClickListener listener) {
        new PrefStore(activity);
        this.activity = activity;
        appResponse = response;
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // Reads the app list on every bind, so the list must not change size without notifying the
        // adapter. The placeholder is shown while Glide loads the icon.
        Glide.with(activity)
                .load(appResponse.getApps().get(position).getImageUrl())
                .centerCrop()
                .placeholder(R.drawable.app_placeholder)
                .into(holder.iconView);

        holder.nameText.setText(appResponse.getApps().get(position).getAppName());
        holder.detailText.setText(appResponse.getApps().get(position).getDescription());
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the RecyclerView add the row itself while still using the
        // parent's layout params.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_row, parent, false);
        return new AppViewHolder(row);
    }

    @Override
    public int getItemCount() {
        // Requires getApps() to be non-null, because this method and onBindViewHolder both
        // dereference it.
        return appResponse.getApps().size();
    }
}
