/*
 * Builds the payment part of the checkout review. A payment_information header is always added,
 * followed by a ReviewPaymentItem only when the review has both a price total and a selected
 * delivery slot.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.CartPriceDetail;
import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.models.Delivery;
import com.xwray.groupie.Section;

/**
 * Review payment section
 */

class ReviewPaymentSection extends Section {

    ReviewPaymentSection(@NonNull Context context, @NonNull CheckoutReview checkoutReview) {
        // Information
        add(new ReviewHeaderItem(context.getString(R.string.payment_information)));

        // Payment info
        CartPriceDetail cartPriceDetail = checkoutReview.getTotal();
        Delivery deliverySlot = checkoutReview.getSelectedSlot();

        // ReviewPaymentItem takes both values as non-null, so if either is missing the section
        // holds just the header.
        if (cartPriceDetail != null && deliverySlot != null) {
            add(new ReviewPaymentItem(cartPriceDetail, deliverySlot));
        }
    }
}
