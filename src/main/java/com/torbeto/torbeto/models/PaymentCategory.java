/*
 * Turns a raw payment category name into user-facing text from the app's string resources. One
 * variant produces payment labels, with card details filled into the card case, and the other
 * produces labels for order details. isCredits checks for the credits category.
 */
package com.torbeto.torbeto.models;

import android.content.Context;
import android.support.annotation.Nullable;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;

public class PaymentCategory {

    private static final String UNKNOWN = "UNKNOWN";

    private final String value ;

    public PaymentCategory(String value) {
        this.value = value;
    }

    public PaymentCategory() {
        this.value = UNKNOWN;
    }

    /**
     * Fetches resources through the application instance from TorbetoApp.get(). value must not be
     * null, because switching on a null String throws NullPointerException. UNKNOWN and any
     * unlisted name both return null.
     */
    public String asUserString(@Nullable String cardInfo) {
        Context ctx = TorbetoApp.get().getApplicationContext();

        switch (value) {
            case "CREDIT_CARD":
                // cardInfo is substituted into the format placeholders of the credit_card_prefix
                // resource.
                return String.format(ctx.getString(R.string.credit_card_prefix), cardInfo);
            case "CREDITS":
                return ctx.getString(R.string.no_payment_required);
            case "CORPORATE_CREDIT":
                return ctx.getString(R.string.corporate_credit);
            case "PAYPAL":
                return ctx.getString(R.string.paypal);
            case "CASH_ON_DELIVERY":
                return ctx.getString(R.string.payment_on_delivery);
            case "PAYMENT_OVER_PHONE":
                return ctx.getString(R.string.phone_payment);
            case UNKNOWN:
                return null;
        }

        return null;
    }

    public boolean isCredits() {
        return value.equals("CREDITS");
    }

    /**
     * Uses the same name matching as asUserString but takes no card details. Card, corporate
     * credit and PayPal map to their paid_with resources, and the remaining cases share
     * asUserString's strings.
     */
    public String forOrderDetails() {
        Context ctx = TorbetoApp.get().getApplicationContext();

        switch (value) {
            case "CREDIT_CARD":
                return ctx.getString(R.string.paid_with_credit_card);
            case "CREDITS":
                return ctx.getString(R.string.no_payment_required);
            case "CORPORATE_CREDIT":
                return ctx.getString(R.string.paid_with_corporate_credit);
            case "PAYPAL":
                return ctx.getString(R.string.paid_with_paypal);
            case "CASH_ON_DELIVERY":
                return ctx.getString(R.string.payment_on_delivery);
            case "PAYMENT_OVER_PHONE":
                return ctx.getString(R.string.phone_payment);
            case UNKNOWN:
                return null;
        }

        return null;
    }
}
