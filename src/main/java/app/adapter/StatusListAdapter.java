/*
 * Base adapter for a list of text statuses mixed with ad rows: an item whose text is exactly "AD"
 * becomes a banner ad row, and every other item becomes a status row with copy, like, save and
 * share buttons. Like and save consult the shared FavoriteDatabase to pick an icon and to decide
 * whether to report an add or a remove action to the ActionListener, which receives the item and
 * an action string. Status text is shared through a system chooser and copied through the
 * clipboard service. Subclasses supply onLastItemBound, which fires when the final list position
 * is bound as a status row.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ads.BannerAdManager;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.model.status_list.Statusitem;
import videostatus.scratch.spin.wpstatus.R;

public abstract class StatusListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<Statusitem> statusItems;
    public ItemClickListener itemClickListener;
    /**
     * Static, so every instance shares the database most recently passed to any constructor.
     */
    public static FavoriteDatabase favoriteDb;
    /**
     * Called without a null check in the like and save handlers, so it must be supplied before
     * those buttons are tapped.
     */
    public ActionListener actionListener;

    public interface ActionListener {
        void onActionClicked(Statusitem model, String type);
    }

    public StatusListAdapter(ArrayList<Statusitem> statusItems, Context context, FavoriteDatabase favoriteDb, ActionListener actionListener) {
        this.context = context;
        this.statusItems = statusItems;
        this.favoriteDb = favoriteDb;
        this.actionListener = actionListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 1 from getItemViewType gets the ad layout; any other type gets the status row
        // layout.
        if (viewType == 1) {
            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_ad, viewGroup, false));
        }
        return new StatusViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_row_status, viewGroup, false));
    }


    @Override
    public int getItemCount() {
        return statusItems.size();
    }

    // Items whose text is "AD" are shown as ad rows (type 1), all others as status rows (type 2)
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // getText() must be non-null for every item, because equals is called on it; the match is
        // exact and case-sensitive, so an item with text "ad" becomes a status row.
        if (statusItems.get(position).getText().equals("AD")) {
            viewType = 1;
        } else {
            viewType = 2;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Only status rows (type 2) are bound here; ad rows get their content when the holder is
        // created, not per position.
        int itemType = holder.getItemViewType();

        if (itemType == 2) {
            StatusViewHolder statusHolder = (StatusViewHolder) holder;
            statusHolder.titleText.setText(statusItems.get(position).getText());

            // All handlers below capture the position given to this bind, and each rebind of a
            // recycled holder replaces them.
            statusHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(position);
                }
            });

            statusHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current state from Favorite_Status by status_id, shows the
                    // opposite icon at once, and reports REMOVE if the row existed or ADD if it
                    // did not; for example, an id that already has a row shows the gray icon and
                    // sends REMOVE.
                    String actionType = "";
                    Log.d("tag", "what : " + favoriteDb.hasRow(String.valueOf(statusItems.get(position).getId()), "Favorite_Video", "video_id"));
                    if (favoriteDb.hasRow(String.valueOf(statusItems.get(position).getId()), "Favorite_Status", "status_id")) {
                        statusHolder.likeIcon.setImageResource(R.drawable.like_gray);
                        actionType = "REMOVE";
                    } else {
                        statusHolder.likeIcon.setImageResource(R.drawable.ic_heart_red);
                        actionType = "ADD";
                    }
                    actionListener.onActionClicked(statusItems.get(position), actionType);
                }
            });
            statusHolder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String actionType = "";
                    Log.d("tag", "what : " + favoriteDb.hasRow(String.valueOf(statusItems.get(position).getId()), "Favorite_Status_Download", "status_id"));
                    // The same toggle applied to Favorite_Status_Download, with the action strings
                    // REMOVE-D and ADD-D so the listener can tell a save from a like.
                    if (favoriteDb.hasRow(String.valueOf(statusItems.get(position).getId()), "Favorite_Status_Download", "status_id")) {
                        statusHolder.downloadIcon.setImageResource(R.drawable.download_gray);
                        actionType = "REMOVE-D";
                    } else {
                        statusHolder.downloadIcon.setImageResource(R.drawable.download_red);
                        actionType = "ADD-D";
                    }
                    actionListener.onActionClicked(statusItems.get(position), actionType);
                }
            });
            statusHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shareText = statusItems.get(position).getText();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Status...");
                    // The shared body is the status text, a blank line, and then a fixed link to
                    // the app.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + "\n\nhttps://play.google.com/store/apps/details?id=videostatus.scratch.spin.wpstatus");
                    context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.app_name)));
                }
            });
            statusHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clipboard failures are caught and only printed; the toast after the try
                    // block is shown whether or not the copy succeeded.
                    try {
                        ClipboardManager clipboard = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData
                                .newPlainText("Status", statusItems.get(position).getText());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(context, "Text Copied !!!", Toast.LENGTH_SHORT).show();

                }
            });
            // This check sits only inside the status branch, so when the last item is an ad row,
            // onLastItemBound is not called for it.
            if (statusItems.size() - 1 == position) {
                Log.d("tag", "incoming...");
                onLastItemBound();
            }

            // Icons are set from the database on every bind, so a recycled holder does not keep
            // the previous item's icons.
            if (favoriteDb.hasRow(String.valueOf(statusItems.get(position).getId()), "Favorite_Status", "status_id"))
                statusHolder.likeIcon.setImageResource(R.drawable.ic_heart_red);
            else
                statusHolder.likeIcon.setImageResource(R.drawable.like_gray);

            if (favoriteDb.hasRow(String.valueOf(statusItems.get(position).getId()), "Favorite_Status_Download", "status_id"))
                statusHolder.downloadIcon.setImageResource(R.drawable.download_red);
            else
                statusHolder.downloadIcon.setImageResource(R.drawable.download_gray);


        }
    }

    // Called when the last item of the list is bound
    public abstract void onLastItemBound();


    /**
     * A non-static inner class so it can reach the adapter's context, which must be an Activity or
     * the cast throws ClassCastException.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_view);
            // A new BannerAdManager is created once per ad holder and given its container; the
            // instance is not stored.
            new BannerAdManager((Activity) context, adContainer);
        }


    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        LinearLayout copyButton, likeButton, saveButton, shareButton;
        TextView titleText;
        ImageView likeIcon, downloadIcon;

        StatusViewHolder(@NonNull View itemView) {
            super(itemView);

            LinearLayout clickedLayout = itemView.findViewById(R.id.layoutItemClicked);
            FrameLayout dpHolder = itemView.findViewById(R.id.layoutDpThumbImgHolder);

            copyButton = itemView.findViewById(R.id.btnCopy);
            likeButton = itemView.findViewById(R.id.btnLike);
            saveButton = itemView.findViewById(R.id.btnSave);
            shareButton = itemView.findViewById(R.id.btnShare);

            likeIcon = itemView.findViewById(R.id.imgFav);
            downloadIcon = itemView.findViewById(R.id.imgDow);

            titleText = itemView.findViewById(R.id.txt_data);


        }
    }

    /**
     * Receives the position of a tapped status row; ad rows get no click listener, so it is never
     * called for them.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
