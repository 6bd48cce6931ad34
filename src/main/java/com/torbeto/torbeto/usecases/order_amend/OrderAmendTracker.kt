/*
 * Forwards four order amendment events (update button viewed, update button clicked, amendment
 * cancelled, amendment confirmed) to the analytics helper. Each event is tagged with the origin
 * that is fixed when the tracker is built.
 */
package com.torbeto.torbeto.usecases.order_amend

import com.torbeto.torbeto.analytics.AnalyticsUtils

class OrderAmendTracker(val analyticsUtils: AnalyticsUtils,
                        val origin: Origin): OrderAmendContract.Tracker {

    enum class Origin {
        OrderDetail, Cart
    }

    override fun trackUpdateButtonViewed() {
        analyticsUtils.sendOrderAmendUpdateButtonViewed(origin)
    }

    override fun trackUpdateButtonClicked() {
        analyticsUtils.sendOrderAmendUpdateButtonClicked(origin)
    }

    override fun trackOrderAmendCancelled() {
        analyticsUtils.sendOrderAmendCancelButtonClicked(origin)
    }

    override fun trackOrderAmendConfirmed() {
        analyticsUtils.sendOrderAmendConfirmButtonClicked(origin)
    }

}
