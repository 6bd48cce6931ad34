/*
 * A Groupie row for the checkout review list. Groupie inflates getLayout and wraps the view with
 * createViewHolder, whose constructor binds the four views with ButterKnife. It then calls bind to
 * fill those views from the fields set at construction.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;
import com.xwray.groupie.ViewHolder;

/**
 * One review row (address, delivery time or payment): a coloured marker, a title and the chosen
 * value. An editable row shows an edit link and reports taps to the listener.
 */
class ReviewDetailItem extends Item {

    private final String mTitle;
    private final String mContent;
    private final int mIndicatorColor;
    private final boolean mEditable;
    /**
     * Must be non-null, though it is used only when the row is editable.
     */
    private final OnItemClickListener mListener;

    ReviewDetailItem(long id, String title, @Nullable String content, int indicatorColor,
                     boolean editable, @NonNull OnItemClickListener listener) {
        super(id);
        mTitle = title;
        mContent = content;
        mIndicatorColor = indicatorColor;
        mEditable = editable;
        mListener = listener;
    }

    @Override
    public void bind(@NonNull ViewHolder viewHolder, int position) {
        ReviewDetailItemVh holder = (ReviewDetailItemVh) viewHolder;
        // A non-editable row registers no click listener, so taps on it reach nothing.
        holder.bind(this, mEditable ? mListener : null, null);
        // This is set on every bind because a recycled holder may come from a row of the other
        // kind.
        holder.itemView.setClickable(mEditable);
        holder.indicator.setBackgroundColor(mIndicatorColor);
        holder.title.setText(mTitle);
        // A null content shows as empty text.
        holder.content.setText(mContent);
        // GONE rather than INVISIBLE, so a read-only row reserves no space for the link.
        holder.edit.setVisibility(mEditable ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public ReviewDetailItemVh createViewHolder(@NonNull View view) {
        return new ReviewDetailItemVh(view);
    }

    @Override
    public int getLayout() {
        return R.layout.item_layout_review_detail;
    }

    static class ReviewDetailItemVh extends ViewHolder {

        @BindView(R.id.indicator) View indicator;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.content) TextView content;
        @BindView(R.id.edit) TextView edit;

        ReviewDetailItemVh(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
