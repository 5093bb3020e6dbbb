/*
 * Abstract RecyclerView adapter that shows DpItem thumbnails and mixes in native ad rows for
 * entries named "AD". getItemViewType gives each entry a row kind, onCreateViewHolder inflates the
 * layout for that kind, and onBindViewHolder loads the thumbnail through Glide and sends taps to
 * the OnDpClickListener set with setOnDpClickListener. When the last row is bound it calls the
 * subclass's loadMore, which is the hook for fetching more items. Ad rows start their
 * NativeAdManager when the holder is created, so the context given to the constructor must be an
 * Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpItem;
import videostatus.scratch.spin.wpstatus.R;

public abstract class BaseDpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so entries the caller adds to its list appear here once the adapter is
     * notified.
     */
    private ArrayList<DpItem> dpItems;
    /**
     * AdViewHolder casts this to Activity, so it must be one.
     */
    private Context context;
    public OnDpClickListener listener;

    public BaseDpAdapter(ArrayList<DpItem> dpItems, Context context, BaseDpAdapter.DpAdapterListener adapterListener, FavoriteDatabase favoritesDb) {
        this.context = context;
        this.dpItems = dpItems;
    }

    /**
     * Codes follow getItemViewType: 1 gets the native ad layout, and any other value gets the DP
     * row layout.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.native_ad, viewGroup, false));
        }
        return new DpViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_row_dp, viewGroup, false));
    }

    public void setOnDpClickListener(OnDpClickListener listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return this.dpItems.size();
    }

    // items named "AD" are shown as native ad rows
    @Override
    public int getItemViewType(int position) {
        // Every entry needs a non-null name or equals throws here; for example, an entry named
        // "AD" gives 1 and any other name gives 2.
        if(dpItems.get(position).getName().equals("AD")) {
            return 1;
        }
        return 2;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Ad rows need no binding, because their ad is requested once when the holder is created.
        if(holder.getItemViewType() == 2) {
            DpViewHolder dpHolder = (DpViewHolder) holder;

            // The loader stays visible until Glide reports either success or failure.
            loadThumb(dpItems.get(position).getImage(), dpHolder.thumb, dpHolder.loader);

            // Rows in this adapter never show a title or download count, so both are hidden on
            // every bind.
            dpHolder.title.setVisibility(View.GONE);
            dpHolder.downloadCount.setVisibility(View.GONE);

            // The tap reports the position captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                if (listener != null) {
                    listener.onDpClick(position);
                }
                }
            });
            // With 20 items, binding position 19 triggers loadMore; it runs every time that last
            // row is bound, so it can run more than once for the same list size.
            if(dpItems.size() -1 == position) {
                Log.d("tag", "incoming...");
                loadMore();
            }
        }

    }

    /**
     * One ad request is made per created holder rather than per bind, and a recycled ad holder
     * keeps the ad it already loaded.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_view);
            new NativeAdManager((Activity) context, adContainer);
        }
    }

    /**
     * Glide is bound to the application context, so the load follows the app's lifecycle rather
     * than a screen's. Both callbacks hide the loader and return false, so Glide still applies the
     * image, or its own failure handling, to the ImageView.
     */
    public static void loadThumb(String iconUrl, ImageView icon, LinearLayout loader) {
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


    /**
     * Only thumb, title, loader and downloadCount are kept; the other views looked up here stay
     * local.
     */
    public class DpViewHolder extends RecyclerView.ViewHolder {
        ImageView  thumb;
        TextView title;
        LinearLayout loader;
        TextView downloadCount;

        DpViewHolder(View view) {
            super(view);
            LinearLayout clickedLayout = view.findViewById(R.id.layoutItemClicked);
            LinearLayout likeButton = view.findViewById(R.id.btnFav);
            ImageView likeIcon = view.findViewById(R.id.imgFav);
            thumb = view.findViewById(R.id.imgThumbDp);
            title = view.findViewById(R.id.txtDpTitle);
            downloadCount = view.findViewById(R.id.txtDownloadCount);
            FrameLayout thumbHolder = view.findViewById(R.id.layoutDpThumbImgHolder);
            loader = view.findViewById(R.id.loader_layout);

        }
    }

    /**
     * Declares no methods and appears only as a constructor parameter type.
     */
    public interface DpAdapterListener {

    }

    public interface OnDpClickListener {
        void onDpClick(int position);
    }

    /**
     * Called from onBindViewHolder whenever the last row is bound.
     */
    public abstract void loadMore();
}
