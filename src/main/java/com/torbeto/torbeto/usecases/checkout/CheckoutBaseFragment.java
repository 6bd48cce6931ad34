/*
 * Base for checkout fragments. It numbers six checkout steps from 0 through 5 and reads a reserve
 * flag from the fragment arguments.
 */
package com.torbeto.torbeto.usecases.checkout;

import com.torbeto.torbeto.ui.BaseFragment;

public abstract class CheckoutBaseFragment extends BaseFragment {

    static final int CHECKOUT_SELECT_DELIVERY_ADDRESS = 0;
    protected static final int CHECKOUT_SELECT_DELIVERY_CONTACT = 1;
    protected static final int CHECKOUT_SELECT_DELIVERY_TIMING = 2;
    protected static final int CHECKOUT_SELECT_PAYMENT = 3;
    protected static final int CHECKOUT_REVIEW = 4;
    protected static final int CHECKOUT_PLACE_ORDER = 5;

    protected boolean isReserve() {
        // Requires non-null arguments; a missing "isReserve" key reads as false.
        return getArguments().getBoolean("isReserve");
    }
}
