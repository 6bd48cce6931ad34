/*
 * Decides whether the cart summary shows a discount row, working from a cart price detail or an
 * order-amend total. The row appears only when the amount is positive and the discount type is
 * known, and the amount is always held as MoneySg.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import com.torbeto.torbeto.models.CartPriceDetail
import com.torbeto.torbeto.models.Money
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.network.model.OrderAmendTotalResponse

class CartSummaryDiscountUiModel private constructor(
    val shouldShow: Boolean,
    val discountType: CartDiscountType? = null,
    val discountAmount: MoneySg? = null
) {
    companion object {
        @JvmStatic
        fun newInstance(cartPriceDetail: CartPriceDetail): CartSummaryDiscountUiModel {
            // A missing discount becomes a no-value Money so the conversion below still runs; the
            // row is then hidden because its isPositive is not true.
            val discount = cartPriceDetail.discount ?: Money.noValue()
            val discountAmountSg = MoneySg.convertFromLegacy(discount)
            val discountType = CartDiscountType.toEnum(cartPriceDetail.discountType)
            // isPositive is nullable, so comparing with true treats null as not positive; a
            // discount type that toEnum maps to null also hides the row.
            return if (discountAmountSg.isPositive == true && discountType != null) {
                CartSummaryDiscountUiModel(
                    shouldShow = true,
                    discountType = discountType,
                    discountAmount = discountAmountSg
                )
            } else {
                CartSummaryDiscountUiModel(shouldShow = false)
            }
        }

        @JvmStatic
        fun newInstance(orderAmendTotalResponse: OrderAmendTotalResponse): CartSummaryDiscountUiModel {
            val discount = orderAmendTotalResponse.discount
            val cartDiscountType = orderAmendTotalResponse.discountType
            // Both values come already typed from the response, so a null discount or a null type
            // hides the row.
            return if (discount?.isPositive == true && cartDiscountType != null) {
                CartSummaryDiscountUiModel(
                    shouldShow = true,
                    discountType = cartDiscountType,
                    discountAmount = discount
                )
            } else {
                CartSummaryDiscountUiModel(shouldShow = false)
            }
        }
    }
}
