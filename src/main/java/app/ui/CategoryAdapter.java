/*
 * Binds a list of CategoryItem entries to a RecyclerView in which category rows and ad rows share
 * the same list. Each item's own type picks the row. An ad row inflates its layout and starts a
 * native ad once. A category row shows the name and image, and a click starts
 * SearchByValueActivity with the category's name, id and mode and the adapter's video type as
 * extras.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.ads.NativeAdManager;
import app.data.CategoryItem;

import videostatus.scratch.spin.wpstatus.LandScape_Video.Activity_l.SearchByValueActivity;
import videostatus.scratch.spin.wpstatus.R;

/**
 * Shows the landscape-hub categories and their ad row in one grid. A category opens the search
 * screen in its category mode (identifier 12), listing the category's videos.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Item type that turns a row into an ad row; any other value, known or not, gives a category
     * row.
     */
    public static final int AD_TYPE = 1;

    /**
     * Only passed on to the search screen under "extra_video_indentifyer"; rows look the same
     * whatever its value.
     */
    private int videoType;
    /**
     * Used for Glide, for starting the search screen and, cast to Activity, for the ad manager.
     */
    private Context context;
    private ArrayList<CategoryItem> categories;

    /**
     * The list is kept by reference; the caller changes it and notifies the adapter.
     */
    public CategoryAdapter(int videoType, Context context, ArrayList<CategoryItem> categories) {
        this.videoType = videoType;
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        // Ad rows are entries of the same list, so they count here too.
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The caller places ad rows simply by inserting items whose type is AD_TYPE at the
        // positions it wants.
        return categories.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE)
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cate_ads, parent, false));
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cate, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad holders are skipped: their ad is requested when the holder is built, so a recycled ad
        // row keeps the ad it already has.
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            // Captured by the click listener, so a click opens the item bound here, not whatever
            // item sits at this position later.
            final CategoryItem category = categories.get(position);
            categoryHolder.titleView.setText(category.getName());
            // Calling into() on a recycled ImageView cancels the load still pending for the item
            // it showed before.
            Glide.with(context).load(category.getImage()).placeholder(R.drawable.placeholder_category)
                    .into(categoryHolder.imageView);
            // Set again on every bind, which replaces the listener left by the holder's previous
            // item.
            categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SearchByValueActivity.class);
                    intent.putExtra("extra_searched_image_title", category.getName());
                    // The numeric id is sent as text; for example, id 7 becomes "7".
                    intent.putExtra("extra_search_value", String.valueOf(category.getId()));
                    intent.putExtra("extra_identifyer", 12);
                    intent.putExtra("extra_video_indentifyer", videoType);
                    context.startActivity(intent);
                }
            });
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        CategoryViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_category);
            titleView = view.findViewById(R.id.text_view_item_category);
        }
    }

    /**
     * The ad is requested once, when the holder is created; the context must be an Activity.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
            LinearLayout adContainer = view.findViewById(R.id.ad_view);
            // The manager is not kept in a field. If the context is not an Activity, the cast
            // throws ClassCastException when the first ad row is created.
            new NativeAdManager((Activity) context, adContainer);
        }
    }
}
