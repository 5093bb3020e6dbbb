/*
 * RecyclerView adapter that lists categories as rows with an icon and a name, with native ad rows
 * for entries named "AD". getItemViewType maps each entry to 1 for an ad or 2 for a category,
 * onCreateViewHolder inflates the layout for that code, and onBindViewHolder fills category rows
 * by loading the icon with Glide, setting the name and sending taps to the
 * OnCategoryClickListener. Ad rows start their NativeAdManager in the holder's constructor, so the
 * context passed in must be an Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import app.ads.NativeAdManager;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Newvideo.model.category_model.DataItem;
import videostatus.scratch.spin.wpstatus.R;

public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, and every entry needs a non-null name for getItemViewType.
     */
    ArrayList<DataItem> categories;
    Context context;
    /**
     * Optional; taps are ignored while it is null.
     */
    public OnCategoryClickListener listener;

    public CategoriesAdapter(ArrayList<DataItem> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Codes follow getItemViewType: 1 is an ad row, and anything else is a category row.
        if(viewType == 1) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.native_ad, viewGroup, false);

            return new AdViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.category_item, viewGroup, false);

        return new CategoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * The ad is requested once per created holder; ad rows are never rebound.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_view);
            new NativeAdManager((Activity) context, adContainer);
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        AppCompatTextView title;
        LinearLayout loader;

        CategoryViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.ivCategory);
            loader = itemView.findViewById(R.id.loader_layout);
            title = itemView.findViewById(R.id.tvCategory);
        }
    }

    /**
     * The loader is hidden on both success and failure, and returning false lets Glide still apply
     * the image or its failure handling to the ImageView. Using the application context means the
     * load is not cancelled along with the screen.
     */
    private void loadIcon(String iconUrl, ImageView icon, LinearLayout loader) {
        RequestBuilder<Drawable> request = Glide.with(AppController.getAppContext()).load(iconUrl);
        request.listener(new RequestListener<Drawable>() {
            public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                Log.d("tag", "CategoriesAdapter onLoadFailed");
                    loader.setVisibility(View.GONE);
                return false;
            }

            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                Log.d("tag", "CategoriesAdapter onResourceReady");
                loader.setVisibility(View.GONE);
                return false;
            }
        });
        request.into(icon);
    }

    // items named "AD" are shown as native ad rows
    @Override
    public int getItemViewType(int position) {
        // For example, an entry named "AD" gives 1 and any other name gives 2; a null name throws
        // here.
        if(categories.get(position).getName().equals("AD")) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Ad rows are left as they were created.
        if(holder.getItemViewType() == 2) {

            CategoryViewHolder catHolder = (CategoryViewHolder) holder;

            loadIcon(categories.get(position).getIcon(),catHolder.icon, catHolder.loader);

            // This is the same name that getItemViewType compares against "AD".
            catHolder.title.setText(categories.get(position).getName());

            catHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when the row was bound.
                    if (listener != null)
                        listener.onCategoryClick(position);
                }
            });
        }

    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position);
    }



}
