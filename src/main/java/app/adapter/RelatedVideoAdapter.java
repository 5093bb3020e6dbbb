/*
 * Feeds a RecyclerView from one of three lists, chosen once by the viewType given at construction:
 * 1 selects the dpItems list, 11 the jokes list, and any other value the relatedVideos list.
 * getItemCount and onBindViewHolder branch on that same field, so the row count and the bound data
 * come from the same list. Every row uses one inflated layout, and the branches switch which image
 * holder is visible and what text fills it. Row taps are forwarded by position to an optional
 * RelatedClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import videostatus.scratch.spin.wpstatus.Newvideo.model.JokesListModel.JokesItem;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpItem;
import videostatus.scratch.spin.wpstatus.Newvideo.model.video_detail.RelatedVideoModel;
import videostatus.scratch.spin.wpstatus.R;

public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.RelatedViewHolder> {
    private Context context;
    private ArrayList<DpItem> dpItems;
    private ArrayList<RelatedVideoModel> relatedVideos = new ArrayList<>();
    public RelatedClickListener itemClickListener;
    private ArrayList<JokesItem> jokes = new ArrayList<>();
    /**
     * Adapter-wide mode, fixed after construction; it is not RecyclerView's per-row view type, and
     * onCreateViewHolder does not read its own viewType parameter.
     */
    private int viewType;

    /**
     * Only dpItems is set here; jokes and relatedVideos start empty, so an instance built with a
     * viewType other than 1 shows an empty list.
     */
    public RelatedVideoAdapter(ArrayList<DpItem> dpItems, Context context, int viewType) {
        this.context = context;
        this.dpItems = dpItems;
        this.viewType = viewType;
    }

    public void setItemClickListener(RelatedClickListener clickListener) {
        itemClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder( RelatedViewHolder holder, int position) {
        // Mode 1 hides the standard thumbnail frame and shows the dp frame with its detail button
        // hidden; title and count text are not set in this mode.
        if (viewType == 1) {
            holder.thumbHolder.setVisibility(View.GONE);
            holder.dpThumbHolder.setVisibility(View.VISIBLE);
            holder.dpDetailButton.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(context)
                    .load(dpItems.get(position).getImage())
                    .into(holder.dpThumbImage);

        } else if (viewType == 11) {
            com.bumptech.glide.Glide.with(context)
                    .load(jokes.get(position).getImage())
                    .into(holder.thumbImage);
            holder.titleText.setText(jokes.get(position).getName());
            // The counter is joined to the localized views string with one space, so a counter of
            // 42 becomes "42 " followed by that string.
            holder.downloadCountText.setText(jokes.get(position).getDownloadCounter() + " " + context.getString(R.string.views));
        } else {
            com.bumptech.glide.Glide.with(context)
                    .load(relatedVideos.get(position).getThumb())
                    .into(holder.thumbImage);
            holder.titleText.setText(relatedVideos.get(position).getName());
            holder.downloadCountText.setText(relatedVideos.get(position).getViewCounter() + " " + context.getString(R.string.views));
        }


        // A new listener is set on every bind because holders are recycled; it sends the position
        // passed to this bind, and does nothing until setItemClickListener has been called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RelatedViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the row to the parent itself.
        return new RelatedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_row_relatedvideo, parent, false));
    }

    @Override
    public int getItemCount() {
        // Must branch exactly like onBindViewHolder, so that no position past the end of the
        // chosen list is ever bound.
        if (viewType == 1) {
            return dpItems.size();
        } else if (viewType == 11) {
            return jokes.size();
        } else {
            return relatedVideos.size();
        }
    }

    public static class RelatedViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage, dpThumbImage;
        TextView titleText, downloadCountText;
        LinearLayout dpDetailButton;
        FrameLayout thumbHolder, dpThumbHolder;

        RelatedViewHolder(View view) {
            super(view);
            thumbImage = view.findViewById(R.id.imgThumbVideo);
            dpThumbImage = view.findViewById(R.id.imgThumbVideoDp);
            LinearLayout clickedLayout = view.findViewById(R.id.layoutItemClicked);
            thumbHolder = view.findViewById(R.id.layoutVideoThumbImgHolder);
            dpThumbHolder = view.findViewById(R.id.layoutVideoThumbImgHolderDp);
            dpDetailButton = view.findViewById(R.id.btnDetailDp);
            downloadCountText = view.findViewById(R.id.txtDownloadCount);
            titleText = view.findViewById(R.id.txtVideoTitle);
        }
    }

    public interface RelatedClickListener {
        void onItemClick(int position);
    }
}
