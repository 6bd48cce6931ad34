/*
 * Declares the three roles of the order amendment screen. The view receives the delivery date, the
 * editable cart, the placed order, price totals, unavailable-item dialogs, messages, errors,
 * loading state and the submit hand-off. The presenter is driven by lifecycle calls and by user
 * actions: slot validation, bundle deletion, quantity change, confirm and cancel. The tracker
 * records button and outcome events.
 */
package com.torbeto.torbeto.usecases.order_amend

import com.torbeto.torbeto.network.RequestError
import com.torbeto.torbeto.network.model.DeliveryResponse
import com.torbeto.torbeto.network.model.GroupedItemCollectionResponse
import com.torbeto.torbeto.network.model.OrderAmendTotalResponse
import com.torbeto.torbeto.network.model.UnavailableItemResponse

interface OrderAmendContract {

    interface MvpView {

        fun setDateSubtitle(deliveryResponse: DeliveryResponse?)

        fun setUpdatingCartView(cartItems: List<GroupedItemCollectionResponse>?)

        fun setPlacedOrderView(existingItems: List<GroupedItemCollectionResponse>?)

        fun setAmendmentPriceView(amendPriceTotal: OrderAmendTotalResponse)

        fun updateConfirmEnabled(isEnabled: Boolean)

        fun displayOOSDialog(unavailableItemResponseList: List<UnavailableItemResponse>)

        fun displayError(error: RequestError)

        fun displayInfoMessage(message: String)

        fun updateVisibilityLoading(isLoading: Boolean)

        /**
         * The shown presenter calls this from onConfirmUpdateClicked, passing its own order id,
         * before it tracks the confirmation.
         */
        fun onSubmitAmendment(orderId: String)
    }

    interface MvpPresenter {
        /**
         * Nullable, and the presenter calls it with ?., so a missing tracker skips every tracking
         * call.
         */
        val tracker: Tracker?

        fun onCreate()

        /**
         * In the shown presenter this starts the load chain: it validates the slot, then initiates
         * the amendment if no items are unavailable.
         */
        fun validateSlot()

        fun onDeleteBundle(promoId: Long, groupId: Long)

        fun onItemQuantityChange(itemId: Long, newQuantity: Int)

        fun onCancelAmendment()

        fun onConfirmUpdateClicked()

        fun onDestroy()
    }

    interface Tracker {

        fun trackUpdateButtonViewed()

        fun trackUpdateButtonClicked()

        fun trackOrderAmendCancelled()

        fun trackOrderAmendConfirmed()

    }
}
