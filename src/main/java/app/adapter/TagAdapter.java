/*
 * Shows a list of tags as selectable chips, styling each one from its own selected flag: white
 * text on the selected background when the tag is selected, and the tag text color on the plain
 * background otherwise. Selection state lives in the Tagitems objects, not in the adapter, so a
 * caller changes it and then redraws through setTags or a notify call. Taps go from each holder's
 * own click handler to an optional TagClickListener with the current adapter position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import videostatus.scratch.spin.wpstatus.Newvideo.model.Tagitems;
import videostatus.scratch.spin.wpstatus.R;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    private ArrayList<Tagitems> tags;
    private Context context;
    public TagClickListener tagClickListener;

    public TagAdapter(ArrayList<Tagitems> tags, Context context) {
        this.tags = tags;
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row; the given list is stored as is, so later
     * changes to it need another notify call.
     */
    public void setTags(ArrayList<Tagitems> items) {
        this.tags = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder( TagViewHolder holder, int position) {
        holder.tagText.setText(tags.get(position).getmTagName());
        if (tags.get(position).isSelected()) {
            holder.tagText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tagText.setTextColor(context.getResources().getColor(R.color.colorTagText));
        }
        // The background follows the same flag as the text color, so the two always match.
        holder.tagLayout.setBackgroundResource(tags.get(position).isSelected() ? R.drawable.tag_background_selected : R.drawable.tag_background);
    }

    @Override
    public TagViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_row_tag_items, parent, false));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public void setOnTagClickListener(TagClickListener clickListener) {
        tagClickListener = clickListener;
    }

    class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tagText;
        RelativeLayout tagLayout;

        TagViewHolder(View view) {
            super(view);
            tagText = view.findViewById(R.id.trending_tag);
            tagLayout = view.findViewById(R.id.rlMain);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View itemView) {
            try {
                if (tagClickListener != null) {
                    // getAdapterPosition reads the position at tap time and can return
                    // RecyclerView.NO_POSITION (-1) while a row is being removed, so the listener
                    // must handle that value.
                    tagClickListener.onTagClick(itemView, getAdapterPosition());
                }
            } catch (Throwable th) {
                // errors from the click listener are ignored
            }

        }
    }

    public  interface TagClickListener {
        public void onTagClick(View v, int position);
    }
}
