/*
 * Shows one text auto-suggest entry. bind sets a dark base color and then picks the text by the
 * item's type. "keyword" shows the name alone, while "search" and "filter" add a gray " in
 * <category>" tail after the name.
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
import com.torbeto.torbeto.models.AutoSuggest;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMTextView;

class TextAutoSuggestViewHolder extends AnyItemViewHolder<AutoSuggest> {

    @BindView(R.id.searchText)
    RMTextView searchText;

    TextAutoSuggestViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(TextAutoSuggestViewHolder.this, itemView);
    }

    @Override
    public void bind(AutoSuggest item) {
        Context context = itemView.getContext();
        // The color is set before the type check, so it applies even to rows whose type matches no
        // branch.
        searchText.setTextColor(ContextCompat.getColor(context, R.color.gray333));

        // getType must not be null. Any type other than the three listed sets no text, so a reused
        // row keeps the text it showed before.
        if (item.getType().equals("keyword")) {
            searchText.setText(item.getName());
        } else if (item.getType().equals("search") ||
                item.getType().equals("filter")) {
            // The in-category name is not checked for emptiness here, unlike the recent-search
            // row. Example: name "dress" with category "Women" gives "dress", a space, the
            // R.string.in text, a space and "Women", with the tail in gray999.
            String tailText = " " +
                    context.getString(R.string.in) +
                    " " +
                    item.getInCategoryName();
            SpannableString tailingText = StringUtils.coloredString(tailText, ContextCompat.getColor(context, R.color.gray999));
            searchText.setText(TextUtils.concat(SpannableString.valueOf(item.getName()),
                    tailingText), TextView.BufferType.SPANNABLE);
        }
    }
}
