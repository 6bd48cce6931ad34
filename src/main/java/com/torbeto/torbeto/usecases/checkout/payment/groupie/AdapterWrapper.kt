/*
 * Builds a Groupie adapter with three fixed items (a top section, a payment method section and a
 * footer) and gives the checkout screen one object to talk to them through. Update and query calls
 * go down to the section that holds the state. Clicks come back up through the section listener
 * interfaces this class implements and are relayed to its own listener. The sections are created
 * once, so every call reaches the same instances.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

import com.torbeto.torbeto.models.CreditCard
import com.torbeto.torbeto.models.CreditCardBenefit
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentInfo
import com.torbeto.torbeto.usecases.checkout.payment.repay.RepayMessage
import com.torbeto.torbeto.usecases.fourninety.api.response.Coupon
import com.torbeto.torbeto.usecases.membership.MembershipCalloutViewUiModel
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder
import timber.log.Timber

class AdapterWrapper(var listener: Listener?) : CheckoutPaymentMethodSection.Listener, CheckoutPaymentTopSection.Listener, CheckoutFooterItem.Listener {
    /**
     * Callbacks the hosting screen implements; each is invoked only from the matching override
     * below, with its arguments passed through unchanged.
     */
    interface Listener {
        fun onCardExpiryClick(currentExpiryMonth: CreditCardExpiryMonth?, currentExpiryYear: Int?)
        fun onCouponCodeApplyClick(code: String)
        fun onFooterLinkClicked()
        fun onLiveupCalloutClick()
        fun onPaymentMethodPicked()
    }

    /**
     * Exposed so the caller can attach it to a RecyclerView; items are added once in init and
     * never removed here.
     */
    val adapter = GroupAdapter<ViewHolder>()
    /**
     * Both sections receive this wrapper as their listener, so their clicks arrive in the
     * overrides below; keeping the references lets the forwarding methods reach their state later.
     */
    private val firstSection = CheckoutPaymentTopSection(this)
    private val paymentMethodSection = CheckoutPaymentMethodSection(this)

    /**
     * Add order fixes display order: top section first, payment methods second, footer last.
     */
    init {
        adapter.apply {
            add(firstSection)
            add(paymentMethodSection)
            // The footer is not stored, so no method here can update it after construction; only
            // its click callback is used.
            add(CheckoutFooterItem(this@AdapterWrapper))
        }
    }

    // PaymentMethodSection Wrapping Functions
    fun updatePaymentMethodSection(paymentGateways: PaymentGateways, creditCardList: List<CreditCard>, addCreditCardBenefits: List<CreditCardBenefit>) {
        paymentMethodSection.update(paymentGateways, creditCardList, addCreditCardBenefits)
    }

    // CheckoutPaymentTopSection Wrapping Functions
    fun updateCampaignCoupon(campaignCoupon: Coupon?) {
        firstSection.updateCampaignCoupon(campaignCoupon)
    }

    fun updateCouponResult(inputtedCouponResult: InputtedCouponResult, couponCodeSubmitted: String? = null, specialMessage: String? = null) {
        firstSection.updateCouponResult(inputtedCouponResult, couponCodeSubmitted, specialMessage)
    }

    fun updateLiveupBenefits(uiModel: MembershipCalloutViewUiModel) {
        firstSection.updateLiveupBenefits(uiModel)
    }

    fun updateRepayMessage(repayMessage: RepayMessage?) {
        firstSection.updateRepayMessage(repayMessage)
    }

    fun setSelectedPaymentMethod(paymentMethodSelection: PaymentMethodSelection, existingCardAccountNumber: String?) {
        paymentMethodSection.setSelectedPaymentMethod(paymentMethodSelection, existingCardAccountNumber)
    }

    /**
     * Returns whatever code the top section currently holds; a null is passed to the caller as is.
     */
    fun getInputtedCouponCode(): String? {
        return firstSection.getInputtedCouponCode()
    }

    /**
     * When only a code is given, the result resets to NONE and the message to null.
     */
    fun setInputtedCouponCode(newInputtedCouponCode: String, inputtedCouponResult: InputtedCouponResult = InputtedCouponResult.NONE, inputtedCouponResultMessage: String? = null) {
        firstSection.setInputtedCouponCode(newInputtedCouponCode, inputtedCouponResult, inputtedCouponResultMessage)
    }

    fun setNewCardExpiryDate(expiryMonth: CreditCardExpiryMonth, expiryYear: Int) {
        paymentMethodSection.setNewCardExpiryDate(expiryMonth, expiryYear)
    }

    /**
     * A null from the section is returned unchanged, so callers must handle that case.
     */
    fun getPaymentInfo(): PaymentInfo? {
        return paymentMethodSection.getPaymentInfo()
    }

    // CheckoutPaymentTopSection.Listener
    override fun onCouponCodeApplyClick(code: String) {
        // The Elvis branch runs only when listener is null, because a delivered call yields Unit;
        // a warning is logged only for a dropped click. The other overrides follow the same
        // pattern.
        listener?.onCouponCodeApplyClick(code)
            ?: Timber.w("Apply clicked but listener is null")
    }

    override fun onLiveupCalloutClick() {
        listener?.onLiveupCalloutClick()
            ?: Timber.w("Liveup callout clicked but listener is null")
    }

    // CheckoutPaymentMethodSection.Listener
    override fun onCardExpiryClick(currentExpiryMonth: CreditCardExpiryMonth?, currentExpiryYear: Int?) {
        // Both values are nullable and are forwarded exactly as received.
        listener?.onCardExpiryClick(currentExpiryMonth, currentExpiryYear)
            ?: Timber.w("Expiry clicked but listener is null")
    }

    override fun onPaymentMethodPicked() {
        listener?.onPaymentMethodPicked()
            ?: Timber.w("Payment method clicked but listener is null")
    }

    // CheckoutFooterItem.Listener
    override fun onFooterLinkClicked() {
        listener?.onFooterLinkClicked()
            ?: Timber.w("Footer link clicked but listener is null")
    }
}
