/*
 * Turns the two incentive amounts of a cart, or of an order amendment, into the surcharge row of
 * the cart summary. Both factories add incentive and edoIncentive and show the row only when that
 * sum is positive. The private constructor means an instance comes only from these factories, so
 * surchargeAmount is non-null exactly when shouldShow is true.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import com.torbeto.torbeto.models.CartPriceDetail
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.network.model.OrderAmendTotalResponse

import kotlin.jvm.JvmStatic

class CartSummarySurchargeUiModel private constructor(
        val shouldShow: Boolean,
        val surchargeAmount: MoneySg?
) {
    companion object {
        @JvmStatic
        fun newInstance(cartPriceDetail: CartPriceDetail): CartSummarySurchargeUiModel {
            // The legacy price fields are converted to MoneySg before adding, so both incentives
            // are summed in one money type.
            val surchargeAmount: MoneySg = MoneySg.convertFromLegacy(cartPriceDetail.incentive)
                    .plus(MoneySg.convertFromLegacy(cartPriceDetail.edoIncentive))

            // isPositive is compared with true, so a null result counts as not positive; a zero or
            // negative sum, such as 0 + 0 or -1 + 0.5, hides the row and drops the amount.
            return if (surchargeAmount.isPositive == true) {
                CartSummarySurchargeUiModel(
                        shouldShow = true,
                        surchargeAmount = surchargeAmount
                )
            } else {
                CartSummarySurchargeUiModel(
                        shouldShow = false,
                        surchargeAmount = null
                )
            }
        }

        @JvmStatic
        fun newInstance(orderAmendTotalResponse: OrderAmendTotalResponse): CartSummarySurchargeUiModel {
            // A missing incentive counts as zero, so with incentive 2.0 and edoIncentive null the
            // sum is 2.0 and the row is shown.
            val surchargeAmount: MoneySg = (orderAmendTotalResponse.incentive ?: MoneySg(0.0)).plus(
                    orderAmendTotalResponse.edoIncentive ?: MoneySg(0.0))

            return if (surchargeAmount.isPositive == true) {
                CartSummarySurchargeUiModel(
                        shouldShow = true,
                        surchargeAmount = surchargeAmount
                )
            } else {
                CartSummarySurchargeUiModel(
                        shouldShow = false,
                        surchargeAmount = null
                )
            }
        }
    }
}
