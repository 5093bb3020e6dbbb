/*
 * RecyclerView adapter for text statuses, where each row supports a tap, like, save, share and
 * copy. onBindViewHolder sets the text, reads FavoriteDatabase to colour the like and save icons,
 * and attaches the handlers. Like and save flip their icon and pass an action string to
 * StatusActionListener, which is left to change the stored state; share sends the text through a
 * chooser, and copy puts it on the clipboard. Because every bind reads the database again, the
 * icons only stay correct after recycling if the listener updates it.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.model.status_list.Statusitem;
import videostatus.scratch.spin.wpstatus.R;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    /**
     * Static, so every StatusAdapter uses the database passed to the most recently constructed
     * instance.
     */
    public static FavoriteDatabase favoritesDb;
    public Context context;
    public ArrayList<Statusitem> statuses;
    /**
     * Called without a null check, so a listener must be passed to the constructor.
     */
    public StatusActionListener actionListener;
    /**
     * Optional; row taps are ignored while it is unset.
     */
    public StatusItemClickListener clickListener;

    public StatusAdapter(ArrayList<Statusitem> statuses, Context context, FavoriteDatabase favoritesDb, StatusActionListener actionListener) {
        this.context = context;
        this.statuses = statuses;
        this.favoritesDb = favoritesDb;
        this.actionListener = actionListener;
    }

    public void setOnItemClickListener(StatusItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(final StatusViewHolder holder, final int position) {
        holder.statusText.setText(statuses.get(position).getText());
        // This and the button handlers below use the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });

        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String action = "";
                Log.d("tag", "what : " + favoritesDb.hasRow(String.valueOf(statuses.get(position).getId()), "Favorite_Video", "video_id"));
                // A row in Favorite_Status under status_id means the status is already liked, so
                // the tap turns the icon gray and asks for removal; otherwise the icon turns red
                // and it asks to add.
                if (favoritesDb.hasRow(String.valueOf(statuses.get(position).getId()), "Favorite_Status", "status_id")) {
                    holder.likeIcon.setImageResource(R.drawable.like_gray);
                    action = "REMOVE";
                } else {
                    holder.likeIcon.setImageResource(R.drawable.ic_heart_red);
                    action = "ADD";
                }
                // The adapter does not write to the database itself; the listener receives the
                // item together with "ADD" or "REMOVE" and is left to store the change.
                actionListener.onStatusAction(statuses.get(position), action);
            }
        });
        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String action = "";
                Log.d("tag", "what : " + favoritesDb.hasRow(String.valueOf(statuses.get(position).getId()), "Favorite_Video", "video_id"));

                // Same pattern against Favorite_Status_Download, using the separate codes "ADD-D"
                // and "REMOVE-D" so one listener can tell the two buttons apart.
                if (favoritesDb.hasRow(String.valueOf(statuses.get(position).getId()), "Favorite_Status_Download", "status_id")) {
                    holder.downloadIcon.setImageResource(R.drawable.download_gray);
                    action = "REMOVE-D";
                } else {
                    holder.downloadIcon.setImageResource(R.drawable.download_red);

                    action = "ADD-D";
                }
                actionListener.onStatusAction(statuses.get(position), action);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = statuses.get(position).getText();
                // A plain-text ACTION_SEND wrapped in a chooser titled with the app name, started
                // from the adapter's context.
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.SUBJECT", "Status...");
                shareIntent.putExtra("android.intent.extra.TEXT", text);
                context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.app_name)));
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = statuses.get(position).getText();
                // Below API 11 only the older setText method is used; from API 11 on, the text is
                // placed on the clipboard as a ClipData primary clip.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(text);
                } else {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text label", text);
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(context, "Text Copied !!!", Toast.LENGTH_SHORT).show();

            }
        });

        // The database sets the starting icon state on every bind, so a recycled holder never
        // keeps the previous row's icons.
        if (favoritesDb.hasRow(String.valueOf(statuses.get(position).getId()), "Favorite_Status", "status_id")) {
            holder.likeIcon.setImageResource(R.drawable.ic_heart_red);
        } else {
            holder.likeIcon.setImageResource(R.drawable.like_gray);
        }

        if (favoritesDb.hasRow(String.valueOf(statuses.get(position).getId()), "Favorite_Status_Download", "status_id")) {
            holder.downloadIcon.setImageResource(R.drawable.download_red);
        } else {
            holder.downloadIcon.setImageResource(R.drawable.download_gray);
        }

    }

    /**
     * All rows use one layout, so viewType is ignored.
     */
    public StatusAdapter.StatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StatusAdapter.StatusViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_row_relatedstatus, viewGroup, false));
    }


    public int getItemCount() {
        return this.statuses.size();
    }


    public interface StatusActionListener {
        void onStatusAction(Statusitem statusItem, String action);
    }


    public interface StatusItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Static nested holder; the clickedLayout lookup is not kept.
     */
    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        LinearLayout copyButton;
        LinearLayout likeButton;
        ImageView likeIcon;
        ImageView downloadIcon;
        LinearLayout shareButton;
        LinearLayout saveButton;
        TextView statusText;

        StatusViewHolder(View view) {
            super(view);
            LinearLayout clickedLayout = view.findViewById(R.id.layoutItemClicked);
            copyButton = view.findViewById(R.id.btnCopy);
            shareButton = view.findViewById(R.id.btnShare);
            likeButton = view.findViewById(R.id.btnLike);
            saveButton = view.findViewById(R.id.btnSave);
            likeIcon = view.findViewById(R.id.imgFav);
            downloadIcon = view.findViewById(R.id.imgDow);
            statusText = view.findViewById(R.id.txt_data);

        }
    }
}
