/*
 * Builds the whole cart summary by passing one CartPriceDetail to the factory of each row model.
 * Each row model decides on its own whether and what to show. This class only bundles the seven
 * results. Its private constructor means a summary exists only after every row has been derived
 * from the same price detail, so the rows cannot disagree about which cart they describe.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import com.torbeto.torbeto.models.CartPriceDetail

import kotlin.jvm.JvmStatic

class CartSummaryUiModel private constructor(
        val deliveryFeeUiModel: CartSummaryDeliveryFeeUiModel,
        val totalUiModel: CartSummaryTotalUiModel,
        val discountUiModel: CartSummaryDiscountUiModel,
        val liveupDiscountUiModel: CartSummaryLiveupDiscountUiModel,
        val creditDiscountUiModel: CartSummaryCreditDiscountUiModel,
        val incentiveDiscountUiModel: CartSummaryIncentiveDiscountUiModel,
        val surchargeUiModel: CartSummarySurchargeUiModel
) {
    companion object {
        /**
         * isDeliveryFeePickerShown reaches only the delivery fee row; every other row depends on
         * the price detail alone.
         */
        @JvmStatic
        fun newInstance(cartPriceDetail: CartPriceDetail,
                        isDeliveryFeePickerShown: Boolean): CartSummaryUiModel {
            // The surcharge row is built through its CartPriceDetail overload here, so it sums the
            // cart's incentive and edoIncentive rather than an order amendment's totals.
            return CartSummaryUiModel(
                    deliveryFeeUiModel = CartSummaryDeliveryFeeUiModel
                            .newInstance(
                                    cartPriceDetail = cartPriceDetail,
                                    isDeliveryFeePickerShown = isDeliveryFeePickerShown
                            ),
                    totalUiModel = CartSummaryTotalUiModel
                            .newInstance(
                                    cartPriceDetail = cartPriceDetail
                            ),
                    discountUiModel = CartSummaryDiscountUiModel
                            .newInstance(
                                    cartPriceDetail = cartPriceDetail
                            ),
                    liveupDiscountUiModel = CartSummaryLiveupDiscountUiModel
                            .newInstance(
                                    cartPriceDetail = cartPriceDetail
                            ),
                    creditDiscountUiModel = CartSummaryCreditDiscountUiModel
                            .newInstance(
                                    cartPriceDetail = cartPriceDetail
                            ),
                    incentiveDiscountUiModel = CartSummaryIncentiveDiscountUiModel
                            .newInstance(
                                    cartPriceDetail = cartPriceDetail
                            ),
                    surchargeUiModel = CartSummarySurchargeUiModel
                            .newInstance(
                                    cartPriceDetail = cartPriceDetail
                            )
            )
        }
    }
}
