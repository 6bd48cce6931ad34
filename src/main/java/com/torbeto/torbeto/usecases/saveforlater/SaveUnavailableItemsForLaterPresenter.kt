/*
 * Drives the screen that offers to save unavailable items for later. User clicks are tracked and
 * turned into a data source request, and the outcome arrives as a SaveItemsForLaterEvent on the
 * Otto bus, which then updates the view. Events are only received between beginPresentView, which
 * registers with the bus, and endPresentView, which unregisters, so those two calls must be
 * paired. View and tracker are optional, and each call on them is skipped while they are null.
 */
package com.torbeto.torbeto.usecases.saveforlater

import com.androidrm.volley.error.VolleyError
import com.torbeto.torbeto.datasources.SaveForLaterListDataSource
import com.torbeto.torbeto.events.SaveItemsForLaterEvent
import com.torbeto.torbeto.models.CartCollectionItems
import com.torbeto.torbeto.models.UnavailableProduct
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

class SaveUnavailableItemsForLaterPresenter(dataSource: SaveForLaterListDataSource,
                                            private val bus: Bus) : SaveUnavailableItemsForLaterContract.Presenter {

    private val dataSource: SaveForLaterListDataSource = dataSource
    override var view: SaveUnavailableItemsForLaterContract.View? = null
    override var tracker: SaveForLaterTracker.UnavailableItems? = null

    override fun initPresentView() {
        tracker?.trackUnavailableItemsView()
    }

    override fun beginPresentView() {
        bus.register(this)
    }

    override fun endPresentView() {
        bus.unregister(this)
    }

    override fun onCancelClick() {
        tracker?.trackUnavailableItemsCancelClick()
        view?.closeView()
    }

    override fun onSaveItemsForLaterClick(unavailableItems: List<UnavailableProduct>) {
        tracker?.trackUnavailableItemsSaveForLaterClick()
        view?.showLoading()

        // Only product ids are sent, in the order of unavailableItems; an empty list still makes
        // the request.
        dataSource.saveItemsForLater(arrayListOf<Long>().apply {
            unavailableItems.forEach { unavailableProduct ->
                add(unavailableProduct.id)
            }
        })
    }

    override fun onSaveItemsForLaterFailed(error: VolleyError) {
        view?.hideLoading()
        view?.showError(error)
    }

    override fun onSaveItemsForLaterSuccess(itemIds: List<Long>, cartItems: CartCollectionItems) {
        view?.updateCheckoutCart(itemIds, cartItems)
        view?.closeView()
    }

    @Subscribe
    fun onSaveItemsForLaterEvent(event: SaveItemsForLaterEvent) {
        // A null error means success, which requires cartItems; a success event without them
        // throws NullPointerException.
        if (event.error == null) {
            onSaveItemsForLaterSuccess(event.itemIds,
                    event.cartItems ?: throw NullPointerException())
        } else {
            onSaveItemsForLaterFailed(event.error)
        }
    }
}
