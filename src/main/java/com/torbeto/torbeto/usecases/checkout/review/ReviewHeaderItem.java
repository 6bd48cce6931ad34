/*
 * A list item that shows a single title string in the cart header layout. Groupie inflates the
 * layout, asks createViewHolder for the holder, then calls bind, which casts the holder back to
 * the header type and sets the title.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.xwray.groupie.Item;
import com.xwray.groupie.ViewHolder;

class ReviewHeaderItem extends Item {

    private final String mTitle;

    ReviewHeaderItem(String title) {
        mTitle = title;
    }

    @Override
    public void bind(@NonNull ViewHolder viewHolder, int position) {
        // The cast holds because createViewHolder always returns this type for this item.
        ReviewHeaderItemVh holder = (ReviewHeaderItemVh) viewHolder;
        holder.title.setText(mTitle);
    }

    @NonNull
    @Override
    public ReviewHeaderItemVh createViewHolder(@NonNull View view) {
        return new ReviewHeaderItemVh(view);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_cart_header;
    }

    static class ReviewHeaderItemVh extends ViewHolder {

        @BindView(R.id.cartHeaderTitle) TextView title;

        ReviewHeaderItemVh(@NonNull View itemView) {
            super(itemView);
            // Fills title through the matching view binding class, so the field cannot be private.
            ButterKnife.bind(this, itemView);
        }
    }
}
