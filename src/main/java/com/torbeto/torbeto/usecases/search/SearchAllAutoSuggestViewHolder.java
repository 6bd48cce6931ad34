/*
 * Shows the "see all results" row of the auto-suggest list. bind writes the
 * R.string.see_all_results_for text in a lighter base color and appends the item's name in a
 * darker color, so the typed query stands out from the fixed prefix.
 */
package com.torbeto.torbeto.usecases.search;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMTextView;

class SearchAllAutoSuggestViewHolder extends AnyItemViewHolder<AutoSuggestSearchAll> {
    @BindView(R.id.searchText)
    RMTextView searchText;

    SearchAllAutoSuggestViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(SearchAllAutoSuggestViewHolder.this, itemView);
    }

    @Override
    public void bind(AutoSuggestSearchAll item) {
        Context context = itemView.getContext();
        String seeAllResults = context.getString(R.string.see_all_results_for);
        // gray999 is the default for the prefix, which has no span of its own. This is the reverse
        // of the recent-search row, where the name is dark and the tail is light.
        searchText.setTextColor(ContextCompat.getColor(context, R.color.gray999));
        // Example: for name "boots" the tail is " boots" in gray333, placed straight after the
        // prefix string. The leading space keeps it from running into the prefix.
        SpannableString tailingText = StringUtils.coloredString(" " + item.getName(), ContextCompat.getColor(context, R.color.gray333));
        searchText.setText(TextUtils.concat(SpannableString.valueOf(seeAllResults),
                tailingText), TextView.BufferType.SPANNABLE);
    }
}
