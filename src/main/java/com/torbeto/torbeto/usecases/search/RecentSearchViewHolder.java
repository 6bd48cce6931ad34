/*
 * Shows one recent search as a single line of styled text in a list row. The constructor binds the
 * searchText view from the row. bind then builds the item's name, adds a gray " in <category>"
 * tail when a category name is present, and sets the line's base color.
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
import com.torbeto.torbeto.models.RecentSearch;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMTextView;

public class RecentSearchViewHolder extends AnyItemViewHolder<RecentSearch> {

    @BindView(R.id.searchText)
    protected RMTextView searchText;

    public RecentSearchViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(RecentSearchViewHolder.this, itemView);
    }

    @Override
    public void bind(RecentSearch item) {
        Context context = itemView.getContext();
        SpannableString emptyString = new SpannableString("");
        final SpannableString tailingText;
        // TextUtils.isEmpty is true for both null and "", so a recent search without a category
        // shows its name alone.
        if (!TextUtils.isEmpty(item.getCategoryName())) {
            String tailText = " " +
                    context.getString(R.string.in) +
                    " " +
                    item.getCategoryName();
            tailingText = StringUtils.coloredString(tailText, ContextCompat.getColor(context, R.color.gray999));
        } else {
            tailingText = emptyString;
        }
        // Example: name "shoes" with category "Men" gives "shoes", a space, the R.string.in text,
        // a space and "Men"; only the tail carries the gray999 color. BufferType.SPANNABLE keeps
        // that styling.
        searchText.setText(TextUtils.concat(SpannableString.valueOf(item.getName()),
                tailingText), TextView.BufferType.SPANNABLE);
        // Characters without their own color span take this gray333, so the name part shows darker
        // than the tail.
        searchText.setTextColor(ContextCompat.getColor(context, R.color.gray333));
    }
}
