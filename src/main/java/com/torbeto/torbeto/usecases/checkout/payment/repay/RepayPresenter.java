/*
 * Stores the Context it is given and has no other behavior.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay;

import android.content.Context;

public class RepayPresenter {

    private final Context mContext;

    public RepayPresenter(final Context context) {
        mContext = context;
    }
}
