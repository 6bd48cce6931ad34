/*
 * Event carrying the VolleyError from a failed order-cancel request, posted on the bus by
 * DiscardOrderDialog.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.events;

import com.androidrm.volley.error.VolleyError;

public class DiscardOrderError {
    private final VolleyError mError;

    public DiscardOrderError(VolleyError error) {
        mError = error;
    }

    public VolleyError getError() {
        return mError;
    }
}
