/*
 * Binds a list of ModelVideo entries to a RecyclerView, turning each entry named "AD" into a
 * native ad row and every other entry into a video row with thumbnail, title, view count and
 * heart. getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only the video rows. The heart reads the favourites table through
 * FavoriteDatabase but leaves writing to the FavoriteListener. Binding the final entry calls the
 * subclass's loadMore. The list is held by reference, so the owner changes it and then notifies
 * the adapter.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ads.NativeAdManager;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.ModelVideo;
import videostatus.scratch.spin.wpstatus.R;

/**
 * Paged list of status videos with inline ad rows and a favourite button per row; subclasses
 * supply loadMore to fetch the next page. Rows use the DP row layout of BaseDpAdapter.
 */
public abstract class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned by reference in the constructor, so entries the owner adds show up after a notify
     * call; positions index straight into it, ad placeholders included.
     */
    private ArrayList<ModelVideo> videos;
    private Context context;
    /**
     * Called on every heart tap with "ADD" or "REMOVE", so it has to be set before video rows are
     * tapped.
     */
    private FavoriteListener favoriteListener;
    private FavoriteDatabase favoritesDb;
    /**
     * Public and checked for null on each row tap, so rows do nothing when tapped until
     * setOnItemClickListener is called.
     */
    public OnItemClickListener listener;

    public VideoAdapter(ArrayList<ModelVideo> videos, Context context, FavoriteListener favoriteListener, FavoriteDatabase favoritesDb) {
        this.videos = videos;
        this.context = context;
        this.favoriteListener = favoriteListener;
        this.favoritesDb = favoritesDb;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 comes from getItemViewType for "AD" entries; any other type gets the video row
        // layout.
        if (viewType == 1) {
            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.native_ad, viewGroup, false));
        }
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_row_dp, viewGroup, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return videos.size();
    }

    // items named "AD" are shown as native ad rows
    @Override
    public int getItemViewType(int position) {
        // Every entry needs a non-null name, since equals is called on it; type 2 marks a video
        // row, the only kind onBindViewHolder fills.
        if (videos.get(position).getName().equals("AD")) {
            return 1;
        }
        return 2;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Ad rows are not rebound here; the only ad work for them happens once, in the
        // AdViewHolder constructor.
        if (holder.getItemViewType() == 2) {
            final VideoViewHolder videoHolder = (VideoViewHolder) holder;
            final ModelVideo video = videos.get(position);

            BaseDpAdapter.loadThumb(video.getThumb(), videoHolder.thumb, videoHolder.loader);
            videoHolder.title.setText(video.getName());
            videoHolder.viewCount.setText(video.getViewCounter() + " " + context.getString(R.string.views));

            // The icon follows the Favorite_Video table on every bind, as holders are recycled.
            boolean favorite = favoritesDb.hasRow(String.valueOf(video.getId()), "Favorite_Video", "video_id");
            videoHolder.favIcon.setImageResource(favorite ? R.drawable.ic_heart_red : R.drawable.like_gray);

            videoHolder.favButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The icon is flipped here; the listener adds or removes the row to match.
                    String type;
                    // The table is read again at tap time instead of reusing the bind-time value,
                    // so the direction follows the table as it is when tapped.
                    if (favoritesDb.hasRow(String.valueOf(video.getId()), "Favorite_Video", "video_id")) {
                        videoHolder.favIcon.setImageResource(R.drawable.like_gray);
                        type = "REMOVE";
                    } else {
                        videoHolder.favIcon.setImageResource(R.drawable.ic_heart_red);
                        type = "ADD";
                    }
                    favoriteListener.onFavoriteClick(video, type);
                }
            });

            // position is the index captured at bind time, so the listener receives that index
            // even if entries moved without a rebind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // Binding the last row asks for the next page, as in BaseDpAdapter.
            if (videos.size() - 1 == position) {
                // This runs on every bind of the last position, including repeat binds when that
                // row scrolls back into view, so it can be called several times for one page.
                loadMore();
            }
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_view);
            // context has to be an Activity for this cast; one manager is created per holder and
            // given this holder's ad_view container, not one per bind.
            new NativeAdManager((Activity) context, adContainer);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        ImageView favIcon;
        TextView title;
        TextView viewCount;
        LinearLayout favButton;
        LinearLayout loader;

        VideoViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.imgThumbDp);
            title = view.findViewById(R.id.txtDpTitle);
            viewCount = view.findViewById(R.id.txtDownloadCount);
            favButton = view.findViewById(R.id.btnFav);
            favIcon = view.findViewById(R.id.imgFav);
            loader = view.findViewById(R.id.loader_layout);
            // the row layout hides the heart, which only the DP grid goes without
            favButton.setVisibility(View.VISIBLE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface FavoriteListener {
        void onFavoriteClick(ModelVideo item, String type);
    }

    /**
     * Called from onBindViewHolder when the last entry is bound; the subclass decides how the next
     * page is fetched and added to the shared list.
     */
    public abstract void loadMore();
}
