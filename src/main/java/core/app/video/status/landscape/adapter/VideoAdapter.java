/*
 * Binds a list of SuggestionItem entries to a RecyclerView as video, ad and loading rows, choosing
 * the row from each item's view type. videoType picks between the portrait grid look and the
 * landscape list look: ad layout, thumbnail height and placeholder. Thumbnail heights are computed
 * once per holder from screenWidth. A click on a video row reports the row's current adapter
 * position to OnVideoClickListener and leaves the lookup of the item to the caller.
 */
package core.app.video.status.landscape.adapter;

import android.app.Activity;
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
import core.app.video.status.landscape.data.SuggestionItem;

import videostatus.scratch.spin.wpstatus.LandScape_Video.Util_l.VideoTypes;
import videostatus.scratch.spin.wpstatus.R;

/**
 * Shows landscape-hub videos, one per row for list videos and two per row for grid videos, with
 * the ad rows (view type 4) and the loading row (view type 5) the caller puts into the list.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared only with VideoTypes.gridType; any other value gets the list look.
     */
    private int videoType;
    /**
     * Thumbnail heights are derived from it and set as layout params, which are in pixels.
     */
    private int screenWidth;
    private Activity activity;
    private ArrayList<SuggestionItem> videos;
    /**
     * Gets positions, not items, so the caller must read them against the same list it gave this
     * adapter.
     */
    private OnVideoClickListener listener;

    /**
     * The list is kept by reference; the caller changes it and notifies the adapter.
     */
    public VideoAdapter(int videoType, int screenWidth, Activity activity, ArrayList<SuggestionItem> videos,
                        int identifier, OnVideoClickListener listener) {
        this.videoType = videoType;
        this.screenWidth = screenWidth;
        this.activity = activity;
        this.videos = videos;
        this.listener = listener;
    }

    public interface OnVideoClickListener {
        void onVideoClick(int position, boolean download);
    }

    @Override
    public int getItemCount() {
        // Ad and loading rows are entries of the list, so they count too.
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // viewType is transient, so items parsed from the server keep 0 and become video rows.
        return videos.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // In grid mode the ad row uses the vertical layout; otherwise it uses the horizontal one.
        if (viewType == 4) {
            if (videoType == VideoTypes.gridType)
                return new AdViewHolder(inflater.inflate(R.layout.item_i_ad_layout_vertical_app, parent, false));
            return new AdViewHolder(inflater.inflate(R.layout.item_i_ad_horizontal_app, parent, false));
        }
        // The loading row has nothing to bind.
        if (viewType == 5)
            return new LoadingViewHolder(inflater.inflate(R.layout.item_landscape_loading, parent, false));
        // Any other type, 0 included, becomes a video row. The height is set only here, so
        // recycled holders keep it. With screenWidth 1080, grid gives 1080/2=540, 540*3=1620,
        // 1620/2=810; list gives 1080*9=9720, 9720/16=607 after integer truncation. Dividing by 2
        // first also truncates, so 1081 gives 810 too.
        VideoViewHolder holder = new VideoViewHolder(inflater.inflate(R.layout.item_landscape_video, parent, false));
        // Thumbnails keep the shape of their videos: 16:9 across the screen for list videos,
        // 2:3 across half the screen for grid videos.
        if (videoType == VideoTypes.gridType)
            holder.thumbnailView.getLayoutParams().height = screenWidth / 2 * 3 / 2;
        else
            holder.thumbnailView.getLayoutParams().height = screenWidth * 9 / 16;
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only video rows are bound; ad and loading rows keep what they got when they were
        // created.
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            SuggestionItem video = videos.get(position);
            videoHolder.titleView.setText(video.getTitle());
            // Glide.with(activity) ties the request to the activity's lifecycle; the placeholder
            // has the same shape as the thumbnail.
            Glide.with(activity)
                    .load(video.getImage())
                    .placeholder(videoType == VideoTypes.gridType ? R.drawable.ic_ph_portrait : R.drawable.ic_ph_landscape)
                    .into(videoHolder.thumbnailView);
            // The position is read at click time, so rows inserted after binding do not shift the
            // click to the wrong item. It is RecyclerView.NO_POSITION (-1) while the holder is not
            // bound to a position, and the listener then receives -1.
            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false is the only value this adapter passes.
                    listener.onVideoClick(holder.getAdapterPosition(), false);
                }
            });
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView titleView;

        VideoViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.imgThumbVideo);
            titleView = view.findViewById(R.id.txtVideoTitle);
        }
    }

    /**
     * Holds no views to look up or bind.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The ad is requested once, when the holder is created.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
            LinearLayout adContainer = view.findViewById(R.id.ad_view);
            // Gets the activity field directly, so no cast is needed here.
            new NativeAdManager(activity, adContainer);
        }
    }
}
