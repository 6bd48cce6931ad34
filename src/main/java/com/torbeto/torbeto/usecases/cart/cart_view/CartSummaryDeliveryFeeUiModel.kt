/*
 * Builds the delivery-fee row of the cart summary from either a cart price detail or a total
 * response, choosing how the price, the title and a struck-through original fee are shown. Each
 * public factory checks for a deliveryFees breakdown. Without one it goes to a legacy builder that
 * shows only the total, with a normal title and no scratch-off. With one it goes to a full builder
 * that also compares the total with the subtotal. One shared hidden instance is returned whenever
 * the row should not appear.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import com.torbeto.torbeto.models.CartPriceDetail
import com.torbeto.torbeto.models.Money
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.network.model.TotalResponse
import com.torbeto.torbeto.usecases.cart.cart_view.DeliveryFeePriceUiType.SHOW_GRAY_PRICE
import com.torbeto.torbeto.usecases.cart.cart_view.DeliveryFeePriceUiType.SHOW_GREEN_FREE
import com.torbeto.torbeto.usecases.cart.cart_view.DeliveryFeeScratchOffUiType.SHOW_NONE
import com.torbeto.torbeto.usecases.cart.cart_view.DeliveryFeeScratchOffUiType.SHOW_SCRATCH_OFF
import com.torbeto.torbeto.usecases.cart.cart_view.DeliveryFeeTitleUiType.SHOW_LIVEUP
import com.torbeto.torbeto.usecases.cart.cart_view.DeliveryFeeTitleUiType.SHOW_NORMAL

/**
 * When shouldShow is false every other field is null, since only the hidden instance passes false
 * and sets nothing else.
 */
class CartSummaryDeliveryFeeUiModel private constructor(
    val shouldShow: Boolean,
    val priceType: DeliveryFeePriceUiType? = null,
    val scratchOffType: DeliveryFeeScratchOffUiType? = null,
    val titleType: DeliveryFeeTitleUiType? = null,
    val scratchOffValue: Money? = null,
    val priceValue: Money? = null
) {
    companion object {
        /**
         * Single hidden model reused by both full builders, built with shouldShow false and every
         * other field null.
         */
        private val NO_SHOW_UI_MODEL = CartSummaryDeliveryFeeUiModel(false)

        @JvmStatic
        fun newInstance(
            cartPriceDetail: CartPriceDetail,
            isDeliveryFeePickerShown: Boolean
        ): CartSummaryDeliveryFeeUiModel {
            // Without a deliveryFees breakdown the total is still computed from the cart and shown
            // alone; the picker flag is ignored on this path, so the row appears even while the
            // picker is shown.
            return if (cartPriceDetail.deliveryFees == null) {
                val deliveryFeeTotal = cartPriceDetail.calculateDeliveryFeeTotal()
                createLegacyDeliveryFeeUiModel(deliveryFeeTotal)
            } else {
                createDeliveryFeeUiModel(cartPriceDetail, isDeliveryFeePickerShown)
            }
        }

        @JvmStatic
        fun newInstance(
            total: TotalResponse,
            isDeliveryFeePickerShown: Boolean
        ): CartSummaryDeliveryFeeUiModel {
            // Same routing for a total response; the legacy overload is picked at compile time by
            // the static type of the computed total.
            return if (total.deliveryFees == null) {
                createLegacyDeliveryFeeUiModel(total.calculateDeliveryFeeTotal())
            } else {
                createDeliveryFeeUiModel(total, isDeliveryFeePickerShown)
            }
        }

        /**
         * A zero total shows as green free and anything else as a gray price; e.g. total 0 gives
         * SHOW_GREEN_FREE, total 3.50 gives SHOW_GRAY_PRICE.
         */
        private fun createLegacyDeliveryFeeUiModel(deliveryFeeTotal: Money) = CartSummaryDeliveryFeeUiModel(
            shouldShow = true,
            priceType = if (deliveryFeeTotal.isZero()) SHOW_GREEN_FREE else SHOW_GRAY_PRICE,
            scratchOffType = SHOW_NONE,
            titleType = SHOW_NORMAL,
            priceValue = deliveryFeeTotal
        )

        /**
         * Here a total with no value counts as free, as does a zero one, and the amount is
         * converted back to Money for priceValue.
         */
        private fun createLegacyDeliveryFeeUiModel(deliveryFeeTotal: MoneySg) = CartSummaryDeliveryFeeUiModel(
            shouldShow = true,
            priceType = if (!deliveryFeeTotal.hasValueAndNotZero()) SHOW_GREEN_FREE else SHOW_GRAY_PRICE,
            scratchOffType = SHOW_NONE,
            titleType = SHOW_NORMAL,
            priceValue = deliveryFeeTotal.toLegacy()
        )

        private fun createDeliveryFeeUiModel(
            total: TotalResponse,
            isDeliveryFeePickerShown: Boolean
        ): CartSummaryDeliveryFeeUiModel {
            // When the delivery-fee picker is shown the summary row is hidden entirely, whatever
            // the amounts are.
            total.deliveryFees?.let { deliveryFeeResponse ->
                return if (isDeliveryFeePickerShown) NO_SHOW_UI_MODEL
                else {
                    val deliveryFeeTotal = total.calculateDeliveryFeeTotal()
                    val deliveryFeeSubtotal = total.calculateDeliveryFeeSubtotal()
                    // A total with no value, or a zero total, is treated as free.
                    val priceType =
                        if (!deliveryFeeTotal.hasValueAndNotZero()) SHOW_GREEN_FREE else SHOW_GRAY_PRICE
                    // The live-up title needs both a free total and the response flag; a nonzero
                    // total with the flag set still gets the normal title.
                    val titleType =
                        if (!deliveryFeeTotal.hasValueAndNotZero() && deliveryFeeResponse.isApplicableDeliveryFeeLiveUp) SHOW_LIVEUP else SHOW_NORMAL
                    // Subtotal is struck through only when it differs from the total and the title
                    // is not live-up; e.g. subtotal 5.00 and total 2.00 gives a gray 2.00 with
                    // 5.00 scratched off, while total 0 with the live-up flag gives green free and
                    // no scratch-off.
                    val scratchOffType = if (titleType == SHOW_LIVEUP || deliveryFeeTotal == deliveryFeeSubtotal) SHOW_NONE else SHOW_SCRATCH_OFF
                    CartSummaryDeliveryFeeUiModel(
                        shouldShow = true,
                        priceType = priceType,
                        titleType = titleType,
                        scratchOffType = scratchOffType,
                        scratchOffValue = deliveryFeeSubtotal.toLegacy(),
                        priceValue = deliveryFeeTotal.toLegacy()
                    )
                }
            } ?: return NO_SHOW_UI_MODEL
        }

        private fun createDeliveryFeeUiModel(
            cart: CartPriceDetail,
            isDeliveryFeePickerShown: Boolean
        ): CartSummaryDeliveryFeeUiModel {
            // Mirrors the total-response builder on Money values, so free here means isZero() and
            // no conversion is needed.
            cart.deliveryFees?.let { deliveryFees ->
                return if (isDeliveryFeePickerShown) NO_SHOW_UI_MODEL
                else {
                    val deliveryFeeTotal = cart.calculateDeliveryFeeTotal()
                    val deliveryFeeSubtotal = cart.calculateDeliveryFeeSubtotal()
                    val priceType =
                        if (deliveryFeeTotal.isZero()) SHOW_GREEN_FREE else SHOW_GRAY_PRICE
                    val titleType =
                        if (deliveryFeeTotal.isZero() && deliveryFees.isApplicableDeliveryFeeLiveUp) SHOW_LIVEUP else SHOW_NORMAL
                    // E.g. subtotal 4.00 and total 0 without the live-up flag gives green free, a
                    // normal title and 4.00 scratched off.
                    val scratchOffType = if (titleType == SHOW_LIVEUP || deliveryFeeTotal == deliveryFeeSubtotal) SHOW_NONE else SHOW_SCRATCH_OFF
                    CartSummaryDeliveryFeeUiModel(
                        shouldShow = true,
                        priceType = priceType,
                        titleType = titleType,
                        scratchOffType = scratchOffType,
                        scratchOffValue = deliveryFeeSubtotal,
                        priceValue = deliveryFeeTotal
                    )
                }
            } ?: return NO_SHOW_UI_MODEL
        }
    }
}
