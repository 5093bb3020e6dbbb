/*
 * Binds a list of categories to horizontal row items, each showing a title and an icon loaded from
 * the network, and forwards row taps to the supplied listener with the tapped position. The
 * adapter keeps the list reference it is given, so the item count and the bound data follow
 * whatever that list holds when rows are bound. Each icon URL is the base URL stored under
 * "baseUrlImage" in preferences followed by the category's media path.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.PrefsHelper;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Category;
import videostatus.scratch.spin.wpstatus.R;

public class HorizontalCategoryAdapter extends RecyclerView.Adapter<HorizontalCategoryAdapter.CategoryViewHolder> {

    Activity activity;
    List<Category> categories;
    ItemClickListener itemClickListener;

    public HorizontalCategoryAdapter(Activity activity, List<Category> categories, ItemClickListener itemClickListener) {
        this.activity = activity;
        this.categories = categories;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {

        holder.titleView.setText(categories.get(position).getTitle());
        // The base URL is read from preferences on every bind, so a changed value applies to rows
        // bound afterwards; if the key is missing, the media path is used on its own.
        String baseUrlImage = PrefsHelper.getInstance().getString("baseUrlImage", "");

        //Loading image from url into imageView
        String iconUrl = baseUrlImage + categories.get(position).getMediaTable().getUrl();

        // Glide ties the request to the activity's lifecycle, shows the placeholder until the
        // image arrives, and dontAnimate sets the result without a transition.
        RequestBuilder requestBuilder = Glide
                .with(activity)
                .load(iconUrl)
                .placeholder(R.drawable.fun_lyrical_bg_trans)
                .dontAnimate();
        // Disk caching is turned off for this request, so icons that are not in Glide's memory
        // cache are downloaded again when rows are rebound.
        requestBuilder.thumbnail(0.5f);
        ((RequestBuilder) requestBuilder
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                .into(holder.thumbnailView);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed so the layout's params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_cate_app, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnailView;
        TextView titleView;

        public CategoryViewHolder(View view) {
            super(view);

            thumbnailView = itemView.findViewById(R.id.iv_category);
            titleView = itemView.findViewById(R.id.mTvLanguage);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In VideoRelatedAdapter the listener uses this position to index the same
                    // categories list that was passed to this adapter.
                    itemClickListener.onItemClick(v, getLayoutPosition());
                }
            });
        }
    }


}
