/*
 * Turns a CartPriceDetail into the state of the liveup free-delivery progress bar: whether to show
 * it, how full it is, and how much is left. A missing or valueless subtotal, or a missing liveup
 * fee, gives the shared hidden model.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import com.torbeto.torbeto.models.CartPriceDetail
import com.torbeto.torbeto.models.Money
import com.torbeto.torbeto.network.model.DeliveryFeeResponse

class LiveupDeliveryFeeProgressBarUiModel private constructor(
    val shouldShow: Boolean,
    val currentProgressFraction: Double,
    val amountToFreeDelivery: Money
) {
    companion object {
        private val NO_SHOW_UI_MODEL = LiveupDeliveryFeeProgressBarUiModel(false, 0.0, Money.noValue())

        @JvmStatic
        fun newInstance(cartPriceDetail: CartPriceDetail): LiveupDeliveryFeeProgressBarUiModel {
            val cartSubtotal = cartPriceDetail.subTotal

            // Without a usable subtotal, no progress can be computed, so the hidden model is
            // returned.
            if (cartSubtotal == null || !cartSubtotal.hasValue()) {
                return NO_SHOW_UI_MODEL
            }

            val deliveryFee = cartPriceDetail.deliveryFees?.liveup ?: return NO_SHOW_UI_MODEL

            return LiveupDeliveryFeeProgressBarUiModel(shouldShow(deliveryFee, cartSubtotal),
                getCurrentProgressFraction(cartSubtotal, deliveryFee),
                deliveryFee.dollarsToFreeDeliveryMoney.toLegacy())
        }

        /**
         * The bar shows only while the free-delivery minimum is still greater than the subtotal.
         * It disappears once the threshold is reached.
         */
        private fun shouldShow(deliveryFee: DeliveryFeeResponse, cartSubtotal: Money): Boolean {
            return deliveryFee.minimumOrderValueForFreeDeliveryMoney.toLegacy().isGreaterThan(cartSubtotal)
        }

        private fun getCurrentProgressFraction(cartSubtotal: Money, deliveryFee: DeliveryFeeResponse): Double {
            val cartSubtotalDouble = cartSubtotal.doubleValue
            val requiredMoqDouble = deliveryFee.minimumOrderValueForFreeDeliveryMoney.doubleValue

            // A zero minimum counts as already complete, which also avoids dividing by zero.
            if (requiredMoqDouble == 0.0) {
                return 1.0
            }

            val fraction = cartSubtotalDouble / requiredMoqDouble

            // Clamps the result to 0..1. For example, a subtotal of 15 against a minimum of 20
            // gives 0.75, while 25 against 20 gives 1.25, which is capped to 1.0.
            return when {
                fraction > 1 -> 1.0
                fraction < 0 -> 0.0
                else -> fraction
            }
        }
    }
}
