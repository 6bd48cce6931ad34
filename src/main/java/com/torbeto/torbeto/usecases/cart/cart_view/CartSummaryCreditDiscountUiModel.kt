/*
 * Builds the display state for the used-credit line in a cart summary, from either a cart price
 * detail or an order-amend total response. Both factories show the line only when the used credit
 * is positive, and then they carry that amount. In every other case the line is hidden and the
 * amount is null.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import com.torbeto.torbeto.models.CartPriceDetail
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.network.model.OrderAmendTotalResponse

import kotlin.jvm.JvmStatic

class CartSummaryCreditDiscountUiModel private constructor(val shouldShow: Boolean, val discountAmount: MoneySg?) {

    companion object {

        @JvmStatic
        fun newInstance(cartPriceDetail: CartPriceDetail): CartSummaryCreditDiscountUiModel {
            val usedCredit = MoneySg.convertFromLegacy(cartPriceDetail.usedCredit)
            // Converts the legacy amount first. The comparison with true treats a null isPositive
            // as not positive.
            if (usedCredit.isPositive == true) {
                return CartSummaryCreditDiscountUiModel(true, usedCredit)
            } else {
                return CartSummaryCreditDiscountUiModel(false, null)
            }
        }

        @JvmStatic
        fun newInstance(orderAmendTotalResponse: OrderAmendTotalResponse): CartSummaryCreditDiscountUiModel {
            val usedCredit = orderAmendTotalResponse.usedCredit
            // A null usedCredit also falls through to the hidden state.
            if (usedCredit?.isPositive == true) {
                return CartSummaryCreditDiscountUiModel(true, usedCredit)
            } else {
                return CartSummaryCreditDiscountUiModel(false, null)
            }
        }

    }

}
