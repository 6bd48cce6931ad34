/*
 * Groups analytics callbacks by screen: the callout view, the saved list with its delete and
 * move-to-cart events, and the unavailable-items prompt.
 */
package com.torbeto.torbeto.usecases.saveforlater

interface SaveForLaterTracker {

    interface Callout {
        fun trackSaveForLaterCalloutView()
    }

    interface List {
        fun trackSaveForLaterListView()
        fun trackDeleteItemEvent(itemId: Long)
        fun trackMoveItemToCartEvent(itemId: Long)
    }

    interface UnavailableItems {
        fun trackUnavailableItemsView()
        fun trackUnavailableItemsCancelClick()
        fun trackUnavailableItemsSaveForLaterClick()
    }
}
