/*
 * Shows categories in a RecyclerView, where each row is either an image-and-title card or a native
 * ad slot. The row type is picked per item from its title. A category row loads its image from a
 * base address held in preferences, joined with the item's media path. Tapping its title or image
 * opens a detail screen with the item's id and title. An ad row starts its ad when the holder is
 * built and is not bound again.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.NativeAdManager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FindSAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.PrefsHelper;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Category;
import videostatus.scratch.spin.wpstatus.R;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;

    private List<Category> categories = new ArrayList<>();

    /**
     * View type codes, returned by getItemViewType and checked when holders are created and bound.
     */
    private final static int CATEGORY = 2;
    private final static int ADS = 1;


    public CategoryAdapter(List<Category> categories, final Activity activity) {

        // The caller's list is kept, not copied, so later changes to it appear here once the
        // adapter is notified.
        this.categories = categories;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ADS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cate_ads, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cate, parent, false);
            return new CategoryViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An item becomes an ad row only when its title equals the fixed marker string, ignoring
        // case; every other item is a category row.
        return categories.get(position).getTitle().equalsIgnoreCase("com.facebook.katana") ? ADS : CATEGORY;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Ad holders need no binding because their ad loads when the holder is built.
        if (holder.getItemViewType() == CATEGORY) {
            final CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;

            categoryHolder.titleView.setText(categories.get(position).getTitle());

            // When the preference is absent, the media path on its own is used as the load
            // address.
            String baseUrlImage = PrefsHelper.getInstance().getString("baseUrlImage", "");
            // Nothing is cached on disk, so an image not held in memory is fetched again on each
            // bind; the same placeholder shows both while loading and on error.
            Glide.with(activity.getApplicationContext()).load(baseUrlImage + categories.get(position).getMediaTable().getUrl())
                    .error(R.drawable.placeholder_category).placeholder(R.drawable.placeholder_category).dontAnimate()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(categoryHolder.imageView);

            // Both click listeners start the same detail screen with the item's id and title as
            // extras, then apply a custom enter and exit animation.
            categoryHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, FindSAct.class);
                    intent.putExtra("id", categories.get(position).getId());
                    intent.putExtra("title", categories.get(position).getTitle());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            });

            // Mirrors the title listener so that the image is also a tap target.
            categoryHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, FindSAct.class);
                    intent.putExtra("id", categories.get(position).getId());
                    intent.putExtra("title", categories.get(position).getTitle());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            });
        }
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;

        public CategoryViewHolder(View view) {
            super(view);
            this.imageView = itemView.findViewById(R.id.iv_category);
            this.titleView = itemView.findViewById(R.id.text_view_item_category);
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View view) {
            super(view);

            LinearLayout adContainer = view.findViewById(R.id.ad_view);
            // The manager is not stored; it gets the container to fill, so each newly built ad
            // holder starts its own ad load.
            new NativeAdManager(activity, adContainer);
        }
    }
}
