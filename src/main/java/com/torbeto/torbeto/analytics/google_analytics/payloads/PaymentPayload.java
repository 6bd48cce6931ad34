/*
 * Builds analytics events for the payment flow: the constructor fixes the category, and each
 * method sets action, label and value on the same instance and returns it for chaining. Every
 * method overwrites all three fields, so reusing one instance for a second event keeps only the
 * last call's data. Money amounts become whole cents in the value, while the other events use 1
 * for an occurrence or 0 where no amount applies.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.Status;

public class PaymentPayload extends TrackPayload {
    private static final String CATEGORY_PAYMENT = "Payment";

    private static final String LABEL_PAYMENT_SUCCESS = "Success";
    private static final String LABEL_PAYMENT_CANCELLED = "Cancelled";
    private static final String ACTION_PAY = "Pay";
    private static final String ACTION_APPLY_CREDITS = "Apply Credits";
    private static final String ACTION_APPLY_COUPON = "Apply Coupon";
    private static final String ACTION_REMOVE_COUPON_APPLY_CREDITS = "Remove Coupon and Apply Credits";
    private static final String ACTION_REMOVE_CREDITS_APPLY_COUPON = "Remove Credits and Apply Coupon";
    private static final String ACTION_REMOVE_CREDITS = "Remove Credits";
    private static final String ACTION_APPLY_CREDITS_ERROR = "Apply Credits Error";
    private static final String ACTION_APPLY_COUPON_ERROR = "Apply Coupon Error";

    /**
     * Multiplier that turns a currency amount into whole cents for the long event value.
     */
    private static final int CENTS = 100;

    public PaymentPayload() {
        setCategory(CATEGORY_PAYMENT);
    }

    public PaymentPayload success() {
        setAction(ACTION_PAY);
        setLabel(LABEL_PAYMENT_SUCCESS);
        setValue(1);
        return this;
    }

    public PaymentPayload cancel() {
        setAction(ACTION_PAY).setLabel(LABEL_PAYMENT_CANCELLED).setValue(1);
        return this;
    }

    public PaymentPayload error(Status status) {
        // The label joins code and message with a double dash, so code 402 and message "Declined"
        // give "402--Declined". The action stays the same as for success and cancel, so only the
        // label sets an error apart.
        String errorCode = status.getCode() + "--" + status.getMessage();

        setAction(ACTION_PAY);
        setLabel(errorCode);
        setValue(1);
        return this;
    }

    public PaymentPayload applyCredits(double giftCard) {
        setAction(ACTION_APPLY_CREDITS)
                .setLabel("")
                .setValue((long) (giftCard * CENTS));
        return this;
    }

    public PaymentPayload removeCredits() {
        setAction(ACTION_REMOVE_CREDITS)
                .setLabel("")
                .setValue(0);
        return this;
    }

    public PaymentPayload errorApplyCredits(String errorCode) {
        setAction(ACTION_APPLY_CREDITS_ERROR)
                .setLabel(errorCode)
                .setValue(0);
        return this;
    }

    public PaymentPayload removeCreditsApplyCoupon() {
        setAction(ACTION_REMOVE_CREDITS_APPLY_COUPON)
                .setLabel("")
                .setValue(0);
        return this;
    }

    public PaymentPayload removeCouponApplyCredits() {
        setAction(ACTION_REMOVE_COUPON_APPLY_CREDITS)
                .setLabel("")
                .setValue(0);
        return this;
    }

    public PaymentPayload applyCoupon(String couponCode, Money discount) {
        // Uses the same cents conversion as credits, so a discount of 3.75 becomes the value 375,
        // and the coupon code goes in the label.
        long discountValue = (long) (discount.getDoubleValue() * CENTS);

        setAction(ACTION_APPLY_COUPON)
                .setLabel(couponCode)
                .setValue(discountValue);
        return this;
    }

    public PaymentPayload errorApplyCouponCode(String couponCode) {
        setAction(ACTION_APPLY_COUPON_ERROR)
                .setLabel(couponCode)
                .setValue(0);
        return this;
    }
}
