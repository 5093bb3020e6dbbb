/*
 * Holds one language row. Tapping the title changes the bound Language's selection flag and then
 * passes that Language to a listener. The owning adapter must set the language field before any
 * click or highlight call, because both read it. setHighlighted paints the title in a selected or
 * plain colour scheme and stores the same flag on the Language.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Language;
import videostatus.scratch.spin.wpstatus.R;

public class LanguageItemViewHolder extends RecyclerView.ViewHolder
{
    public interface OnLanguageClickListener
    {
        public void onLanguageClick(Language language);
    }

    OnLanguageClickListener listener;
    TextView titleView;
    Language language;

    public LanguageItemViewHolder(Activity activity, View itemView, OnLanguageClickListener listener)
    {
        super(itemView);

        AnimationUtils.loadAnimation(activity, R.anim.fun_app_fade_in);
        AnimationUtils.loadAnimation(activity, R.anim.fun_app_out);
        this.listener = listener;
        titleView = itemView.findViewById(R.id.mTvItemLanguage);


        titleView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                // Only view type 2 lets a selected item be deselected
                if (language.isSelected() && getItemViewType() == 2) {
                    language.setSelected(false);
                } else {
                    // In every other case, including any type 1 row, a tap only ever sets the flag
                    // to true.
                    language.setSelected(true);
                }
                LanguageItemViewHolder.this.listener.onLanguageClick(language);
            }


        });
    }

    public void setHighlighted(boolean select) {
        if (select) {
            titleView.setBackgroundColor(Color.parseColor("#FF5E3A"));
            titleView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            titleView.setBackgroundColor(Color.parseColor("#dedede"));
            titleView.setTextColor(Color.parseColor("#000000"));
        }

        // Keeps the model flag in step with the colours shown, so a bind driven by isSelected
        // writes back the same value.
        language.setSelected(select);
    }

}
