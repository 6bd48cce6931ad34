/*
 * Defines the MVP pair for the cart's update-order button. The view shows or hides the button and
 * its loading wheel and passes clicks and layout to the presenter. The presenter fetches whether
 * an order can be amended.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import com.torbeto.torbeto.usecases.order_amend.OrderAmendTracker

interface CartUpdateButtonContract {
    interface MvpView {
        fun setListener(listener: MvpPresenter)

        fun updateVisibility(shouldShow: Boolean)

        fun updateVisibilityLoading(isLoading: Boolean)
    }

    interface MvpPresenter {
        val tracker: OrderAmendTracker?

        fun onUpdateClick()

        fun onHide()

        fun onDetach()

        fun fetchOrderAmendableStatus()

        /**
         * Called with the button's horizontal centre and top in window coordinates once it is laid
         * out, visible and non-empty.
         */
        fun onUpdateButtonLayoutWithNonZeroHeightAndWidthAndVisible(
                rawUpdateButtonCenterX: Int,
                rawUpdateButtonTop: Int
        )
    }
}
