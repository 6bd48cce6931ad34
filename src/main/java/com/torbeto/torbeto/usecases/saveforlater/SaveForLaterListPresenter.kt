/*
 * Drives the save-for-later list screen. User actions are tracked, then passed to the data source.
 * Results come back as events on the Otto bus, and the subscriber methods route them into the
 * success or failure handlers that update the view. Otto only delivers those events between
 * beginPresentView's register and endPresentView's unregister, so the two calls must be paired.
 * View and tracker are nullable properties set from outside, and every call on them is skipped
 * while they are null.
 */
package com.torbeto.torbeto.usecases.saveforlater

import com.androidrm.volley.error.VolleyError
import com.torbeto.torbeto.datasources.SaveForLaterListDataSource
import com.torbeto.torbeto.events.SaveForLaterItemDeletedEvent
import com.torbeto.torbeto.events.SaveForLaterItemMovedToCartEvent
import com.torbeto.torbeto.events.SaveForLaterListFetchedEvent
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

class SaveForLaterListPresenter(override val dataSource: SaveForLaterListDataSource,
                                private val bus: Bus) : SaveForLaterListContract.Presenter {
    override var view: SaveForLaterListContract.View? = null
    override var tracker: SaveForLaterTracker.List? = null

    override fun initPresentView() {
        tracker?.trackSaveForLaterListView()
    }

    override fun beginPresentView() {
        // Registration happens before the emptiness check, so the presenter stays registered even
        // when the view is closed at once.
        bus.register(this)
        if (isEmptyList()) {
            view?.closeView()
        } else {
            notifyUpdateView()
        }
    }

    override fun endPresentView() {
        bus.unregister(this)
    }

    override fun deleteItem(itemId: Long) {
        tracker?.trackDeleteItemEvent(itemId)
        dataSource.deleteItem(itemId)
    }

    override fun onDeleteItemFailed(itemId: Long, error: VolleyError) {
        // Failures carry NO_POSITION (-1) with the error, so the view cannot use the position to
        // find a row.
        view?.onSaveForLaterItemDeleted(itemId, NO_POSITION, error)
    }

    override fun onDeleteItemSuccess(itemId: Long, position: Int) {
        // If no items remain, the view is closed and never gets the per-item callback or the
        // row-removal notification.
        if (isEmptyList()) {
            view?.closeView()
        } else {
            notifyUpdateView(position)
            view?.onSaveForLaterItemDeleted(itemId, position, null)
        }
    }

    override fun moveItemToCart(itemId: Long) {
        tracker?.trackMoveItemToCartEvent(itemId)
        dataSource.moveItemToCart(itemId)
    }

    override fun onMoveItemToCartFailed(itemId: Long, error: VolleyError) {
        // As with delete failures, the view gets -1 and the error, and no row is changed.
        view?.onSaveForLaterItemMovedToCart(itemId, NO_POSITION, error)
    }

    override fun onMoveItemToCartSuccess(itemId: Long, position: Int) {
        if (isEmptyList()) {
            view?.closeView()
        } else {
            notifyUpdateView(position)
            view?.onSaveForLaterItemMovedToCart(itemId, position, null)
        }
    }

    /**
     * Reads the data source's current items on each call, so the result reflects whatever the data
     * source holds when the event arrives.
     */
    private fun isEmptyList() = dataSource.list.items.size == 0

    private fun notifyUpdateView(position: Int = NO_POSITION) {
        // For example, position 3 gives notifyItemRemoved(3), while the default -1 gives a full
        // notifyDataSetChanged.
        if (position != NO_POSITION) {
            view?.listAdapter?.notifyItemRemoved(position)
        } else {
            view?.listAdapter?.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun onSaveForLaterItemDeleted(event: SaveForLaterItemDeletedEvent) {
        when {
            // A success event with a null position is mapped to -1, which makes the view refresh
            // the whole list rather than remove one row.
            event.error == null -> onDeleteItemSuccess(event.itemId, event.position ?: NO_POSITION)
            else -> onDeleteItemFailed(event.itemId, event.error)
        }
    }

    @Subscribe
    fun onSaveForLaterItemMovedToCart(event: SaveForLaterItemMovedToCartEvent) {
        when {
            event.error == null -> onMoveItemToCartSuccess(event.itemId, event.position ?: NO_POSITION)
            else -> onMoveItemToCartFailed(event.itemId, event.error)
        }
    }

    // Refreshes the whole list once a fetched list is posted on the bus.
    @Subscribe
    fun onSaveForLaterListFetched(@Suppress("UNUSED_PARAMETER") event: SaveForLaterListFetchedEvent) {
        view?.listAdapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Sentinel for "no known row", because adapter positions start at 0.
         */
        private const val NO_POSITION = -1
    }
}
