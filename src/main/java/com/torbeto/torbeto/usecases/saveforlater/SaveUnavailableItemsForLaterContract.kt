/*
 * Pairs a presenter and a view for the prompt that saves unavailable cart items for later. A save
 * click hands the items to the presenter. Its success callback carries the saved item ids and
 * updated cart items for updateCheckoutCart, and its failure callback carries a VolleyError for
 * showError.
 */
package com.torbeto.torbeto.usecases.saveforlater

import com.androidrm.volley.error.VolleyError
import com.torbeto.torbeto.models.CartCollectionItems
import com.torbeto.torbeto.models.UnavailableProduct

interface SaveUnavailableItemsForLaterContract {

    interface Presenter {

        fun beginPresentView()

        fun endPresentView()

        fun initPresentView()

        fun onCancelClick()

        fun onSaveItemsForLaterClick(unavailableItems: List<UnavailableProduct>)

        fun onSaveItemsForLaterSuccess(itemIds: List<Long>, cartItems: CartCollectionItems)

        fun onSaveItemsForLaterFailed(error: VolleyError)

        var view: View?

        var tracker: SaveForLaterTracker.UnavailableItems?
    }

    interface View {

        fun showLoading()

        fun hideLoading()

        fun updateCheckoutCart(itemIds: List<Long>, cartItems: CartCollectionItems)

        fun closeView()

        fun showError(error: VolleyError)
    }
}
