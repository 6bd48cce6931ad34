/*
 * Immutable bundle of the three child models that CartBottomView renders. It can only be built
 * through newInstance from a single CartCollectionItems.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import com.torbeto.torbeto.models.CartCollectionItems

/**
 * This class models the UI for [CartBottomView].
 */
class CartBottomViewUiModel private constructor(
        val progressBarUiModel: LiveupDeliveryFeeProgressBarUiModel,
        val deliveryFeePickerUiModel: DeliveryFeePickerUiModel,
        val cartSummaryUiModel: CartSummaryUiModel) {

    companion object {
        @JvmStatic
        fun newInstance(cartCollectionItems: CartCollectionItems): CartBottomViewUiModel {
            // The picker model is built first because the summary model needs its showPicker flag;
            // the progress bar and the summary both read the cart's totalPrice.
            val deliveryFeePickerUiModel = DeliveryFeePickerPresenter.createUiModel(cartCollectionItems)
            val progressBarUiModel = LiveupDeliveryFeeProgressBarUiModel.newInstance(cartCollectionItems.totalPrice)
            val cartSummaryUiModel = CartSummaryUiModel.newInstance(cartCollectionItems.totalPrice, deliveryFeePickerUiModel.showPicker)
            return CartBottomViewUiModel(progressBarUiModel, deliveryFeePickerUiModel, cartSummaryUiModel)
        }
    }
}
