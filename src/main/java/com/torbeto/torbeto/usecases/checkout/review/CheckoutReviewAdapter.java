/*
 * Builds the checkout review list as a Groupie adapter that a RecyclerView can show. Each call to
 * update throws away the previous groups and adds, in display order, the details section, the
 * payment section, an optional membership callout and the products section. The click listener
 * given at construction goes to the details section and the callout, so taps on them reach the
 * screen that owns this adapter.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.usecases.membership.MembershipCalloutViewUiModel;
import com.xwray.groupie.GroupAdapter;

public class CheckoutReviewAdapter {

    /**
     * Item ids shared with the sections and items. Click handlers compare an item's id against
     * these, so each must stay distinct.
     */
    static final long ADDRESS_ITEM_ID = 1;
    static final long DELIVERY_TIME_ITEM_ID = 2;
    static final long PAYMENT_ITEM_ID = 3;
    static final long LIVEUP_CALLOUT_ITEM_ID = 4;

    private final Context mContext;
    private final GroupAdapter mAdapter = new GroupAdapter();

    private final CheckoutReviewClickListener mListener;

    public CheckoutReviewAdapter(@NonNull Context context,
                                 @NonNull CheckoutReviewClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public RecyclerView.Adapter adapter() {
        return mAdapter;
    }

    public void update(@NonNull CheckoutReview review, @Nullable String newCardNumber, @Nullable MembershipCalloutViewUiModel uiModel) {
        // Clearing first means repeated calls replace the list rather than append a second copy.
        mAdapter.clear();
        mAdapter.add(new ReviewDetailsSection(mContext, review, newCardNumber, mListener));
        mAdapter.add(new ReviewPaymentSection(mContext, review));

        if(shouldShowLiveupCallout(uiModel)) {
            mAdapter.add(new ReviewLiveupItem(LIVEUP_CALLOUT_ITEM_ID, uiModel, mListener));
        }

        mAdapter.add(new ReviewProductsSection(mContext, review));
    }

    private boolean shouldShowLiveupCallout(@Nullable MembershipCalloutViewUiModel uiModel) {
        // The callout is added only when a model is given and its text is anything other than
        // NONE. A null model hides it.
        return uiModel != null && uiModel.getText() != MembershipCalloutViewUiModel.Text.NONE;
    }
}
