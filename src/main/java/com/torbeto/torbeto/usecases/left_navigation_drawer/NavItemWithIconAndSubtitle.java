/*
 * A navigation drawer row with an icon, a title and an optional subtitle, where both texts can be
 * run through a StringUtils HTML helper before display. bind attaches the click listener, sets the
 * icon and content description, converts or copies the texts, then shows the subtitle view only
 * when it has text. equals and hashCode compare the displayed content but not the item id or the
 * listener.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.utils.StringUtils;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;
import com.xwray.groupie.OnItemLongClickListener;
import com.xwray.groupie.ViewHolder;

public class NavItemWithIconAndSubtitle extends Item {
    private final int mIconResId;
    private final CharSequence mTitle;
    private final CharSequence mSubtitle;
    private final String mContentDescription;
    /**
     * When true, the title and subtitle are passed through getHTMLSpanned at bind time instead of
     * being set as given.
     */
    private final boolean mIsTextInHtml;
    private final OnItemClickListener onItemClickListener;

    public NavItemWithIconAndSubtitle(long itemId, int iconResId, @Nullable CharSequence title,
                                      @Nullable CharSequence subtitle, @Nullable String contentDescription,
                                      boolean isTextInHtml, @NonNull OnItemClickListener onItemClickListener) {
        super(itemId);

        mIconResId = iconResId;
        mTitle = title;
        mSubtitle = subtitle;
        mContentDescription = contentDescription;
        mIsTextInHtml = isTextInHtml;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull @Override
    public NavItemWithIconAndSubtitleVh createViewHolder(@NonNull View itemView) {
        return new NavItemWithIconAndSubtitleVh(itemView);
    }

    @Override
    public void bind(@NonNull ViewHolder viewHolder, int position) {
        NavItemWithIconAndSubtitleVh vh = (NavItemWithIconAndSubtitleVh) viewHolder;
        // Attaches this item and the click listener to the holder; no long-click listener is set.
        vh.bind(this, onItemClickListener, null);

        vh.icon.setImageResource(mIconResId);
        vh.itemView.setContentDescription(mContentDescription);

        // Each text is converted against its own TextView, because the helper takes that view and
        // its context.
        CharSequence title = mIsTextInHtml ? getHTMLSpanned(mTitle, vh.title) : mTitle;
        CharSequence subtitle = mIsTextInHtml ? getHTMLSpanned(mSubtitle, vh.subtitle) : mSubtitle;
        vh.title.setText(title);
        vh.subtitle.setText(subtitle);

        // Visibility follows the raw mSubtitle, not the converted text. For example, null or a
        // string that isEmptyString accepts sets the view to GONE so it takes no space; any other
        // value sets it back to VISIBLE, which matters because holders are reused.
        if (mSubtitle != null && !StringUtils.isEmptyString(mSubtitle.toString())) {
            vh.subtitle.setVisibility(View.VISIBLE);
        } else {
            vh.subtitle.setVisibility(View.GONE);
        }
    }

    @Nullable
    private CharSequence getHTMLSpanned(@Nullable CharSequence text, @NonNull TextView view) {
        // Null text returns null without calling the helper. Otherwise the string form goes to
        // StringUtils.replaceHtmlTextWithImage along with the view's context, the view, a drawable
        // resource, 0 and a fixed string.
        return text == null ? null :
                StringUtils.replaceHtmlTextWithImage(view.getContext(), text.toString(),
                        view, R.drawable.ic_liveup_text, 0, "LiveUp");
    }

    static class NavItemWithIconAndSubtitleVh extends ViewHolder {
        @BindView(R.id.image) ImageView icon;
        @BindView(com.appboy.ui.R.id.title) TextView title;
        @BindView(R.id.subTitle) TextView subtitle;

        NavItemWithIconAndSubtitleVh(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(@NonNull Item item, @Nullable OnItemClickListener onItemClickListener, @Nullable OnItemLongClickListener onItemLongClickListener) {
            super.bind(item, onItemClickListener, onItemLongClickListener);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;

        if (!(object instanceof NavItemWithIconAndSubtitle)) return false;

        NavItemWithIconAndSubtitle compareTo = (NavItemWithIconAndSubtitle) object;

        // Null fields count as equal only when both are null. CharSequence equality depends on the
        // concrete type, so a String and a Spanned with the same characters may compare unequal.
        return mIconResId == compareTo.mIconResId &&
                mIsTextInHtml == compareTo.mIsTextInHtml &&
                (mTitle != null ? mTitle.equals(compareTo.mTitle) : compareTo.mTitle == null) &&
                (mSubtitle != null ? mSubtitle.equals(compareTo.mSubtitle) : compareTo.mSubtitle == null) &&
                (mContentDescription != null ? mContentDescription.equals(compareTo.mContentDescription) : compareTo.mContentDescription == null);
    }

    @Override
    public int hashCode() {
        // Folds in the same five fields that equals compares, so equal rows hash alike; null
        // fields count as 0 and the flag as 1 or 0.
        int result = mIconResId;
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        result = 31 * result + (mSubtitle != null ? mSubtitle.hashCode() : 0);
        result = 31 * result + (mIsTextInHtml ? 1 : 0);
        result = 31 * result + (mContentDescription != null ? mContentDescription.hashCode() : 0);
        return result;
    }

    @Override
    public int getLayout() {
        return R.layout.nav_drawer_item_with_icon_subtitle;
    }
}
