/*
 * Callbacks the review list raises when the user taps an editable row or the membership callout.
 */
package com.torbeto.torbeto.usecases.checkout.review;

public interface CheckoutReviewClickListener {

    void onAddressEditClick();

    void onDeliveryTimeEditClick();

    void onPaymentEditClick();

    void onLiveUpCalloutClick();

}
