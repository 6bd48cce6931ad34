/*
 * Decides whether the cart summary shows the live-up signup discount row, working from a cart
 * price detail or an order-amend total. The row carries the amount and uses the discount
 * description as its subtitle, and it appears only for a positive discount.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import com.torbeto.torbeto.models.CartPriceDetail
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.network.model.OrderAmendTotalResponse

class CartSummaryLiveupDiscountUiModel private constructor(
    val shouldShow: Boolean,
    val discountAmount: MoneySg? = null,
    val subtitle: String? = null
) {
    companion object {
        @JvmStatic
        fun newInstance(cartPriceDetail: CartPriceDetail): CartSummaryLiveupDiscountUiModel {
            // On the cart path isPositive is read directly as a Boolean, and the legacy amount is
            // converted to MoneySg only when the row will show.
            return if (cartPriceDetail.liveupSignupDiscount.isPositive) {
                val discountAmountSg =
                    MoneySg.convertFromLegacy(cartPriceDetail.liveupSignupDiscount)
                CartSummaryLiveupDiscountUiModel(
                    shouldShow = true,
                    discountAmount = discountAmountSg,
                    subtitle = cartPriceDetail.liveupSignupDiscountDescription
                )
            } else {
                CartSummaryLiveupDiscountUiModel(shouldShow = false)
            }
        }

        @JvmStatic
        fun newInstance(orderAmendTotalResponse: OrderAmendTotalResponse): CartSummaryLiveupDiscountUiModel {
            // A null discount on the amend response hides the row, and so does a zero or negative
            // amount.
            return if (orderAmendTotalResponse.liveupSignupDiscount?.isPositive == true) {
                CartSummaryLiveupDiscountUiModel(
                    shouldShow = true,
                    discountAmount = orderAmendTotalResponse.liveupSignupDiscount,
                    subtitle = orderAmendTotalResponse.liveupSignupDiscountDescription
                )
            } else {
                CartSummaryLiveupDiscountUiModel(shouldShow = false)
            }
        }
    }
}
