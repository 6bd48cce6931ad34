/*
 * Wraps the save-for-later API calls and reports every outcome by posting an event on the Otto bus
 * rather than returning a value. Each request takes success and error callbacks; success events
 * carry a null error and failure events carry the VolleyError. The shared `list` is kept in step
 * with the server: a fetch replaces its contents, and a move to cart or a delete removes the
 * matching entry. Saving items does not touch `list`, but posts zero-quantity cart updates for the
 * products it finds in the cart.
 */
package com.torbeto.torbeto.datasources

import com.androidrm.volley.Response
import com.androidrm.volley.error.VolleyError
import com.torbeto.torbeto.app.TorbetoApi
import com.torbeto.torbeto.events.SaveForLaterItemDeletedEvent
import com.torbeto.torbeto.events.SaveForLaterItemMovedToCartEvent
import com.torbeto.torbeto.events.SaveForLaterListFetchedEvent
import com.torbeto.torbeto.events.SaveItemsForLaterEvent
import com.torbeto.torbeto.models.CartCollectionItems
import com.torbeto.torbeto.models.ListCollectionItems
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper
import com.torbeto.torbeto.usecases.cart.add_to_cart.ProductQuantityInCartChanged
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterCalloutPresenter
import com.squareup.otto.Bus

class SaveForLaterListDataSource(
        private val torbetoApi: TorbetoApi,
        private val bus: Bus,
        private val cartHelper: CartHelper,
        val list: ListCollectionItems
) {
    /**
     * Every request is sent with this tag, the simple name of SaveForLaterCalloutPresenter.
     */
    private val tag = SaveForLaterCalloutPresenter::class.java.simpleName

    fun fetchList() {
        torbetoApi.getSaveForLaterItems(tag, Response.Listener<ListCollectionItems> { response ->
            onGetListSuccess(response)
        }, Response.ErrorListener { error ->
            onGetListFailed(error)
        })
    }

    /**
     * The list is posted unchanged, so subscribers still get its previous contents alongside the
     * error.
     */
    private fun onGetListFailed(error: VolleyError) {
        bus.post(SaveForLaterListFetchedEvent(list, error))
    }

    /**
     * Contents are replaced in place rather than by assigning a new object, so everyone holding
     * `list` sees the fetched items, and the event carries that same object.
     */
    private fun onGetListSuccess(response: ListCollectionItems) {
        list.items.clear()
        list.items.addAll(response.items)
        bus.post(SaveForLaterListFetchedEvent(list, null))
    }

    fun saveItemForLater(itemId: Long) {
        // Subscribers receive a one-element list of ids in the resulting event.
        saveItemsForLater(listOf(itemId))
    }

    fun saveItemsForLater(itemIds: List<Long>) {
        torbetoApi.saveItemsForLater(tag, itemIds, { cartItems ->
            onSaveItemsForLaterSuccess(itemIds, cartItems)
        }, { error ->
            onSaveItemsForLaterError(itemIds, error)
        })
    }

    /**
     * Ids whose product is not in the cart are dropped by mapNotNull. For example, saving [5, 7]
     * when only 5 is in the cart posts one ProductQuantityInCartChanged.
     */
    private fun onSaveItemsForLaterSuccess(skuIds: List<Long>, cartItems: CartCollectionItems) {
        // collect the products that are still in the cart before posting the result
        val quantitiesChanged = skuIds.mapNotNull { cartHelper.getProductInCart(it) }

        // post the result
        bus.post(SaveItemsForLaterEvent(skuIds, cartItems, null))

        // update the quantity in cart for products that were moved to save for later into 0
        quantitiesChanged.forEach { bus.post(ProductQuantityInCartChanged(it, 0)) }
    }

    private fun onSaveItemsForLaterError(skuIds: List<Long>, error: VolleyError) = bus.post(SaveItemsForLaterEvent(skuIds, null, error))

    fun moveItemToCart(itemId: Long) {
        // The success callback ignores any response body and acts on itemId alone.
        torbetoApi.moveSaveForLaterItemToCart(tag, itemId, {
            onMoveItemToCartSuccess(itemId)
        }, { error ->
            onMoveItemToCartFailed(itemId, error)
        })
    }

    private fun onMoveItemToCartFailed(skuId: Long, error: VolleyError) = bus.post(SaveForLaterItemMovedToCartEvent(skuId, null, error))

    /**
     * Only the first entry with a matching id is removed, and its former index goes into the
     * event. For example, with ids [3, 8, 9] and skuId 8, index 1 is removed and posted. With
     * skuId 4, indexOfFirst gives -1, nothing is removed and the index is null.
     */
    private fun onMoveItemToCartSuccess(skuId: Long) {
        var itemIndexDeleted: Int? = null
        val itemIndex = list.items.indexOfFirst { it.id == skuId }
        val size = list.items.size
        if (itemIndex >= 0 && size > itemIndex) {
            list.items.removeAt(itemIndex)
            itemIndexDeleted = itemIndex
        }

        bus.post(SaveForLaterItemMovedToCartEvent(skuId, itemIndexDeleted, null))
    }

    fun deleteItem(itemId: Long) {
        torbetoApi.deleteSaveForLaterItem(tag, itemId, {
            onDeleteItemSuccess(itemId)
        }, { error ->
            onDeleteItemFailed(itemId, error)
        })
    }

    private fun onDeleteItemFailed(skuId: Long, error: VolleyError) = bus.post(SaveForLaterItemDeletedEvent(skuId, null, error))

    /**
     * Mirrors onMoveItemToCartSuccess. The index is null when no entry with this id is in `list`,
     * and the event is posted either way.
     */
    private fun onDeleteItemSuccess(skuId: Long) {
        var itemIndexDeleted: Int? = null
        val itemIndex = list.items.indexOfFirst { it.id == skuId }
        val size = list.items.size
        if (itemIndex >= 0 && size > itemIndex) {
            list.items.removeAt(itemIndex)
            itemIndexDeleted = itemIndex
        }

        bus.post(SaveForLaterItemDeletedEvent(skuId, itemIndexDeleted, null))
    }

}
