/*
 * Shows selectable languages and keeps their selection flags consistent after each tap. The tapped
 * row's holder first changes the Language's flag and then calls back here. This adapter then
 * adjusts the other flags, redraws every row and forwards the Language to the outer listener. The
 * entry at index 0 acts as a choice that excludes all others. The list must not be empty, because
 * that entry is read directly.
 */
package app.ui.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Language;
import videostatus.scratch.spin.wpstatus.R;

public class SelectableLanguageAdapter extends RecyclerView.Adapter implements LanguageItemViewHolder.OnLanguageClickListener {
    Activity activity;
    LanguageItemViewHolder.OnLanguageClickListener listener;

    private boolean singleChoice = false;
    private final List<Language> languages;

    private static final int SINGLE_CHOICE = 2;
    private static final int MULTIPLE_CHOICE = 1;

    public SelectableLanguageAdapter(LanguageItemViewHolder.OnLanguageClickListener listener, List<Language> items, boolean singleChoice, Activity activity) {
        this.listener = listener;
        this.singleChoice = singleChoice;
        this.activity = activity;

        // Copies the incoming items into a private list, so later changes to the caller's list do
        // not change the rows; the Language objects are shared, and so are their selection flags.
        languages = new ArrayList<>();
        for (Language lang : items) {
            languages.add(lang);
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    /**
     * Builds a new list on each call, in display order; once any click has been handled, the
     * index-0 fallback ensures it has at least one entry.
     */
    public List<Language> getSelectedLanguages() {
        List<Language> selectedLanguages = new ArrayList<>();
        for (Language language : languages) {
            if (language.isSelected()) {
                selectedLanguages.add(language);
            }
        }

        return selectedLanguages;
    }

    @Override
    public void onLanguageClick(Language language) {
        // Tapping the id-0 entry clears every other choice, but it is index 0 that is then
        // selected, so the id-0 entry is expected to come first.
        if (language.getId() == 0) {
            for (Language lang : languages) {
                lang.setSelected(false);
            }

            languages.get(0).setSelected(true);
            notifyDataSetChanged();
        } else {
            // Any other tap first drops the index-0 choice.
            languages.get(0).setSelected(false);

            // When singleChoice is false, every selected entry except the tapped one is cleared,
            // leaving only that one; for example, starting from [0 on, A on, B], tapping B leaves
            // only B. When singleChoice is true, earlier choices stay, so several entries can be
            // selected at once.
            if (!this.singleChoice) {
                // Unselect other languages
                for (Language lang : languages) {
                    if ((!lang.equals(language)) && lang.isSelected()) {
                        lang.setSelected(false);
                    } else {
                        if (lang.equals(language) && language.isSelected()) {
                            lang.setSelected(true);
                        }
                    }
                }
                notifyDataSetChanged();
            }
            notifyDataSetChanged();
        }

        // Stays true only if no language is selected
        Boolean noneSelected = true;
        for (Language lang : languages) {
            if (lang.isSelected()) {
                noneSelected = false;
            }
        }

        // If none is selected, fall back to the first entry
        if (noneSelected) {
            for (Language lang : languages) {
                lang.setSelected(false);
            }

            // Example: with singleChoice true and only A selected, tapping A again clears it, so
            // index 0 is selected again here.
            languages.get(0).setSelected(true);
            notifyDataSetChanged();
        }

        // Forward the click to the listener
        listener.onLanguageClick(language);
    }

    @Override
    public LanguageItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each holder gets this adapter rather than the outer listener, so every tap is adjusted
        // here before it is forwarded.
        return new LanguageItemViewHolder(activity, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lang, viewGroup, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LanguageItemViewHolder languageHolder = (LanguageItemViewHolder) holder;
        final Language language = languages.get(position);
        languageHolder.titleView.setText(language.getLanguage());

        TypedValue typedValue = new TypedValue();

        if (singleChoice) {
            int selectedDrawable = typedValue.resourceId;
        } else {
            int selectedDrawable = typedValue.resourceId;
        }

        // The holder needs its Language before setHighlighted runs, because that method writes the
        // flag back to the object.
        languageHolder.language = language;
        languageHolder.setHighlighted(languageHolder.language.isSelected());
    }

    @Override
    public int getItemViewType(int position) {
        // The view type passes the mode to each holder: type 2, used when singleChoice is true,
        // lets a tap deselect, while type 1 only selects.
        if (singleChoice) {
            return SINGLE_CHOICE;
        } else {
            return MULTIPLE_CHOICE;
        }
    }
}
