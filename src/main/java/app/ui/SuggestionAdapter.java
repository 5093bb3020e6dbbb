/*
 * Shows suggestion names in a RecyclerView, coloring each place the current query occurs in a name
 * with the accent color. Rows are bound from the list given to the constructor, which is kept by
 * reference, and a query set through setQuery affects only rows bound after that call. A tap on a
 * row waits 50 ms and then hands that row's item to the listener, if one was given.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

import core.app.video.status.landscape.data.SuggestionItem;

import videostatus.scratch.spin.wpstatus.R;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {

    private ArrayList<SuggestionItem> items = new ArrayList<>();
    private OnSuggestionClickListener listener;
    private Context context;
    private String query = "";

    @Override
    public int getItemCount() {
        return items.size();

    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sugg_list_row, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(final SuggestionViewHolder holder, final int position) {
        final SuggestionItem item = items.get(position);
        // This check uses the default locale, while the highlighting below uses NFD and the
        // English locale, so a name can pass here yet yield no match below and be shown without
        // color.
        if (!query.isEmpty() && item.getName().toLowerCase().contains(query.toLowerCase())) {
            try {
                // Highlight every occurrence of the query in the name
                SpannableString highlightedName = new SpannableString(item.getName());
                // NFD can make normalizedName longer than the name, so the indices are clamped
                // to the name's length.
                String normalizedName = Normalizer.normalize(item.getName(), Normalizer.Form.NFD).toLowerCase(Locale.ENGLISH);
                // Example: name "Love Song", query "so": normalized "love song", first match at 5,
                // span 5 to 7, next search from 7 finds nothing and the loop ends.
                int i = normalizedName.indexOf(query.toLowerCase(Locale.ENGLISH));
                while (i >= 0) {
                    int start = Math.min(i, item.getName().length());
                    int end = Math.min(i + query.length(), item.getName().length());

                    highlightedName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Starts the next search after this match, so matches do not overlap.
                    // Since the query is non-empty, each search starts past i and the loop ends;
                    // end may be clamped to i, so it cannot be the start.
                    i = normalizedName.indexOf(query.toLowerCase(Locale.ENGLISH), i + query.length());
                }
                holder.title.setText(highlightedName, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Erroe : ", position + "--" + e.getMessage());
                holder.title.setText(item.getName());
            }
        }else {
            holder.title.setText(item.getName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handler() uses the current thread's Looper; clicks arrive on the main thread, so
                // the callback also runs there, 50 ms later.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The listener field is read when the delay ends, not at the moment of the
                        // tap.
                        if (listener != null) {
                            listener.onSuggestionClick(item);
                        }
                    }
                }, 50);

            }
        });
    }

    /**
     * Does not notify the adapter; rows already on screen keep their old highlighting until they
     * are rebound.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    public interface OnSuggestionClickListener {
        void onSuggestionClick(SuggestionItem item);
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SuggestionViewHolder(View v, int viewType) {
            super(v);
            title = v.findViewById(R.id.txtName);
        }
    }

    public SuggestionAdapter(Context context, ArrayList<SuggestionItem> items, OnSuggestionClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }
}
