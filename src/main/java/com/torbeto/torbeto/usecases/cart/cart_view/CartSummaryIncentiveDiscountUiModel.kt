/*
 * Decides whether the cart summary shows an incentive discount row by summing incentive and
 * edoIncentive after flipping the sign of each. The row shows the sum only when it is positive,
 * that is, when the two raw amounts add up to a negative value.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import com.torbeto.torbeto.models.CartPriceDetail
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.network.model.OrderAmendTotalResponse

class CartSummaryIncentiveDiscountUiModel private constructor(
    val shouldShow: Boolean,
    val discountAmount: MoneySg? = null
) {
    companion object {
        @JvmStatic
        fun newInstance(cartPriceDetail: CartPriceDetail): CartSummaryIncentiveDiscountUiModel {
            // Signs are flipped, so e.g. incentive -3.00 and edoIncentive -1.50 become 3.00 and
            // 1.50 and the row shows 4.50.
            val incentive =
                MoneySg.convertFromLegacy(cartPriceDetail.incentive.multiply(-1))
            val edoIncentive =
                MoneySg.convertFromLegacy(cartPriceDetail.edoIncentive.multiply(-1))
            val incentiveTotal = incentive.plus(edoIncentive)
            // A zero or negative sum, or one whose isPositive is null, hides the row.
            return if (incentiveTotal.isPositive == true) {
                CartSummaryIncentiveDiscountUiModel(true, incentiveTotal)
            } else {
                CartSummaryIncentiveDiscountUiModel(false)
            }
        }

        @JvmStatic
        fun newInstance(orderAmendTotalResponse: OrderAmendTotalResponse): CartSummaryIncentiveDiscountUiModel {
            // Missing amounts count as zero, so when both are null the total is 0 and the row is
            // hidden.
            val incentive = orderAmendTotalResponse.incentive?.multiply(-1) ?: MoneySg(0.0)
            val edoIncentive =
                orderAmendTotalResponse.edoIncentive?.multiply(-1) ?: MoneySg(0.0)
            val incentiveTotal = incentive.plus(edoIncentive)

            return if (incentiveTotal.isPositive == true) {
                CartSummaryIncentiveDiscountUiModel(true, incentiveTotal)
            } else {
                CartSummaryIncentiveDiscountUiModel(false)
            }
        }
    }
}
