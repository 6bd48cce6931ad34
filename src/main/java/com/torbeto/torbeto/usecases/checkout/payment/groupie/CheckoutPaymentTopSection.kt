/*
 * Manages the top of the payment screen: a coupon item that is always shown, an optional
 * membership callout and an optional repay message. Each row has a fixed slot in a three-element
 * array. Every change writes to one slot and then publishes the non-null slots to the section, so
 * the order stays the same as rows come and go. The coupon row's state is changed by copying its
 * UI model with fields chosen by the coupon result. Apply-code and callout clicks go to the
 * listener, or a warning is logged if it is null.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

import com.torbeto.torbeto.usecases.checkout.payment.repay.RepayMessage
import com.torbeto.torbeto.usecases.fourninety.api.response.Coupon
import com.torbeto.torbeto.usecases.membership.MembershipCalloutViewUiModel
import com.xwray.groupie.Group
import com.xwray.groupie.Section

import timber.log.Timber

class CheckoutPaymentTopSection(var listener: Listener?) : Section(),
        CheckoutCouponItem.Listener,
        CheckoutLiveupCalloutItem.Listener {

    interface Listener {
        fun onCouponCodeApplyClick(code: String)
        fun onLiveupCalloutClick()
    }

    companion object {
        /**
         * These are slot indexes into itemArray, and they also set the display order, because
         * filterNotNull keeps the array order.
         */
        private const val INDEX_COUPON_ITEM = 0
        private const val INDEX_LIVEUP_ITEM = 1
        private const val INDEX_REPAY_ITEM = 2
    }

    /**
     * The coupon item uses id 0; the callout and repay items below use 1 and 2, so the three rows
     * have different ids.
     */
    private var couponItem = CheckoutCouponItem(
            0L, this,
            CheckoutCouponItem.UiModel()
    )
    private val itemArray = arrayOfNulls<Group>(3)

    init {
        itemArray[INDEX_COUPON_ITEM] = couponItem
        // At first only the coupon slot is filled, so the section starts with one row.
        update(itemArray.filterNotNull())
    }

    /** -----------------------------------------------------------------------------------------
     *   Custom functions
     *  -----------------------------------------------------------------------------------------
     */
    fun updateCampaignCoupon(campaignCoupon: Coupon?) {
        couponItem.updateItem(
                couponItem.getUiModel().copy(campaignCoupon = campaignCoupon)
        )
    }

    fun updateCouponResult(inputtedCouponResult: InputtedCouponResult,
                           couponCodeSubmitted: String? = null,
                           specialMessage: String? = null) {
        // Every branch stores the result, the submitted code and the message; the branches differ
        // only in how they set inputCode and buttonState.
        when(inputtedCouponResult) {
            InputtedCouponResult.NONE -> {
                // NONE leaves the typed code and the button state as they are.
                couponItem.updateItem(couponItem.getUiModel().copy(
                        inputtedCouponResult = inputtedCouponResult,
                        couponCodeSubmitted = couponCodeSubmitted,
                        couponResultMessage = specialMessage
                ))
            }
            InputtedCouponResult.SUCCESS -> {
                // Keeps what the user typed; if the field is empty, the submitted code is shown
                // instead, or "" when that is null. For example, inputCode "" with submitted "ABC"
                // gives "ABC".
                val inputCode =
                        if (couponItem.getUiModel().inputCode.isEmpty()) {
                            couponCodeSubmitted ?: ""
                        } else {
                            couponItem.getUiModel().inputCode
                        }
                couponItem.updateItem(
                        couponItem.getUiModel().copy(inputCode = inputCode,
                                buttonState = CheckoutCouponItem.ButtonState.Remove,
                                inputtedCouponResult = inputtedCouponResult,
                                couponCodeSubmitted = couponCodeSubmitted,
                                couponResultMessage = specialMessage))
            }
            InputtedCouponResult.SUCCESS_WITH_SPECIAL_MSG -> {
                // Unlike SUCCESS, this branch keeps inputCode as it is, even when it is empty.
                couponItem.updateItem(
                        couponItem.getUiModel().copy(
                                buttonState = CheckoutCouponItem.ButtonState.Remove,
                                inputtedCouponResult = inputtedCouponResult,
                                couponCodeSubmitted = couponCodeSubmitted,
                                couponResultMessage = specialMessage))
            }
            InputtedCouponResult.FAIL_COMBINE_CREDIT_CARD_DISCOUNT -> {
                // All three failure branches clear the typed code and set the button to None, so
                // the field goes back to its empty state.
                couponItem.updateItem(
                        couponItem.getUiModel().copy(inputCode = "",
                                buttonState = CheckoutCouponItem.ButtonState.None,
                                inputtedCouponResult = inputtedCouponResult,
                                couponCodeSubmitted = couponCodeSubmitted,
                                couponResultMessage = specialMessage))
            }
            InputtedCouponResult.FAIL_INVALID_CODE -> {
                couponItem.updateItem(
                        couponItem.getUiModel().copy(inputCode = "",
                                buttonState = CheckoutCouponItem.ButtonState.None,
                                inputtedCouponResult = inputtedCouponResult,
                                couponCodeSubmitted = couponCodeSubmitted,
                                couponResultMessage = specialMessage))
            }
            InputtedCouponResult.FAIL_WITH_SPECIAL_MSG -> {
                couponItem.updateItem(
                        couponItem.getUiModel().copy(inputCode = "",
                                buttonState = CheckoutCouponItem.ButtonState.None,
                                inputtedCouponResult = inputtedCouponResult,
                                couponCodeSubmitted = couponCodeSubmitted,
                                couponResultMessage = specialMessage))
            }
        }
    }

    fun updateLiveupBenefits(uiModel: MembershipCalloutViewUiModel) {
        // A NONE text removes the callout; any other model builds a new item with id 1 on every
        // call.
        itemArray[INDEX_LIVEUP_ITEM] =
                if (uiModel.text == MembershipCalloutViewUiModel.Text.NONE) {
                    null
                } else {
                    CheckoutLiveupCalloutItem(
                            1L,
                            uiModel, this)
                }
        update(itemArray.filterNotNull())
    }

    fun updateRepayMessage(repayMessage: RepayMessage?) {
        // A null message clears the repay slot, which removes the row on the next update.
        itemArray[INDEX_REPAY_ITEM] =
                if (repayMessage == null) {
                    null
                } else {
                    CheckoutRepayItem(
                            2,
                            repayMessage)
                }
        update(itemArray.filterNotNull())
    }

    fun getInputtedCouponCode() = couponItem.getUiModel()?.inputCode

    fun setInputtedCouponCode(newInputtedCouponCode: String,
                              inputtedCouponResult: InputtedCouponResult = InputtedCouponResult.NONE,
                              inputtedCouponResultMessage: String? = null) {
        // The new code is stored as both the typed code and the submitted code; buttonState is
        // left unchanged.
        couponItem.updateItem(couponItem.getUiModel().copy(
                inputCode = newInputtedCouponCode,
                inputtedCouponResult = inputtedCouponResult,
                couponCodeSubmitted = newInputtedCouponCode,
                couponResultMessage = inputtedCouponResultMessage
        ))
    }

    /** -----------------------------------------------------------------------------------------
     *   Override functions
     *  -----------------------------------------------------------------------------------------
     */
    override fun onApplyCodeClick(code: String) {
        listener?.onCouponCodeApplyClick(code)
                ?: Timber.w("Apply coupon code clicked but listener is null")
    }

    override fun onCalloutClick() {
        listener?.onLiveupCalloutClick()
                ?: Timber.w("Liveup callout clicked but listener is null")
    }
}
