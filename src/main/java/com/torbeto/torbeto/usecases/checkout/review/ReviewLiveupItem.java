/*
 * A list item that shows the membership callout view from a UI model and reports taps on it to the
 * review click listener. The item is its own click listener: bind registers it on the holder, and
 * onItemClick forwards the tap only when the item carries the callout id that the adapter assigns.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import static com.torbeto.torbeto.usecases.checkout.review.CheckoutReviewAdapter.LIVEUP_CALLOUT_ITEM_ID;

import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.membership.MembershipCalloutView;
import com.torbeto.torbeto.usecases.membership.MembershipCalloutViewUiModel;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;
import com.xwray.groupie.ViewHolder;

class ReviewLiveupItem extends Item implements OnItemClickListener {

    private final CheckoutReviewClickListener listener;
    private final MembershipCalloutViewUiModel uiModel;

    ReviewLiveupItem(long id,
                     @NonNull MembershipCalloutViewUiModel uiModel,
                     @NonNull CheckoutReviewClickListener listener) {
        // The id goes to the Groupie item so that onItemClick can match it; the adapter passes
        // LIVEUP_CALLOUT_ITEM_ID.
        super(id);
        this.uiModel = uiModel;
        this.listener = listener;
    }

    @Override
    public void bind(@NonNull ViewHolder viewHolder, int position) {
        ReviewLiveupItemVh holder = (ReviewLiveupItemVh) viewHolder;
        // Registers this item as the click listener for the whole row and sets no long-click
        // listener.
        holder.bind(this, this, null);
        // Content is applied again on every bind, so a recycled holder shows this item's model.
        holder.calloutView.setContent(uiModel);
    }

    @NonNull
    @Override
    public ReviewLiveupItemVh createViewHolder(@NonNull View view) {
        return new ReviewLiveupItemVh(view);
    }

    @Override
    public int getLayout() {
        return R.layout.item_layout_cart_liveup;
    }

    @Override
    public void onItemClick(@NonNull Item item, @NonNull View view) {
        // An item built with any other id swallows the tap.
        if (item.getId() == LIVEUP_CALLOUT_ITEM_ID) {
            listener.onLiveUpCalloutClick();
        }
    }

    static class ReviewLiveupItemVh extends ViewHolder {

        @BindView(R.id.liveup_callout) MembershipCalloutView calloutView;

        ReviewLiveupItemVh(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
