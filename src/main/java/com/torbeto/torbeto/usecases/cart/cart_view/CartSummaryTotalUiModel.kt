/*
 * Holds the cart's grand total and subtotal for the summary, copied unchanged from a
 * CartPriceDetail by the single factory; either value stays null when the price detail has none.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import com.torbeto.torbeto.models.CartPriceDetail
import com.torbeto.torbeto.models.Money

import kotlin.jvm.JvmStatic

class CartSummaryTotalUiModel private constructor(
        val cartGrandTotal: Money?,
        val cartSubtotal: Money?
) {
    companion object {
        @JvmStatic
        fun newInstance(cartPriceDetail: CartPriceDetail): CartSummaryTotalUiModel {
            return CartSummaryTotalUiModel(
                    cartGrandTotal = cartPriceDetail.grandTotal,
                    cartSubtotal = cartPriceDetail.subTotal
            )
        }
    }
}
