/*
 * Lists language names in a RecyclerView, one text row per item. Binding only sets the row text.
 * Clicks go to the listener passed to the constructor, which receives the clicked view and the
 * row's layout position rather than the Language object, so the caller must look the item up in
 * its own list.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ItemClickListener;

import java.util.List;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Language;
import videostatus.scratch.spin.wpstatus.R;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
    List<Language> languages;
    ItemClickListener listener;


    public LanguageAdapter(Activity activity, List<Language> languages, ItemClickListener listener) {
        this.languages = languages;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(LanguageHolder languageHolder, int position) {
        // The click listener is attached once in the holder's constructor, so binding only swaps
        // the text and recycled holders keep reporting clicks.
        languageHolder.titleView.setText(languages.get(position).getLanguage());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout because the adapter has a single row type.
        return new LanguageHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language_list, viewGroup, false));
    }

    public class LanguageHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public LanguageHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mTvLanguage);

            // The listener receives the holder's current position at click time, not the
            // position at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, getLayoutPosition());

                }
            });


        }
    }
}
