/*
 * Lists the payment choices for checkout: groups for saved cards, the add-card group and a PayPal
 * item, all built by the presenter from the gateways, cards and benefits passed to update. The
 * section is the presenter's view and also the listener for all three item types. Item clicks
 * arrive here and go to the presenter together with the current sectionContent, while expiry
 * clicks and the "payment method picked" event go to the outer listener. Call update first: before
 * that, sectionContent is null, so the other calls do nothing and getPaymentInfo returns null.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

import com.torbeto.torbeto.models.CreditCard
import com.torbeto.torbeto.models.CreditCardBenefit
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentInfo
import com.xwray.groupie.Group
import com.xwray.groupie.Section

import timber.log.Timber

class CheckoutPaymentMethodSection(var listener: Listener?) : Section(),
    PaymentMethodSectionContract.View,
    CheckoutCreditCardItem.Listener,
    CheckoutPaymentAddCreditCardExpandableGroup.Listener,
    CheckoutPayPalItem.Listener {

    interface Listener {
        fun onCardExpiryClick(currentExpiryMonth: CreditCardExpiryMonth?, currentExpiryYear: Int?)
        fun onPaymentMethodPicked()
    }

    val presenter: PaymentMethodSectionContract.Presenter

    private var sectionContent: PaymentSectionContent? = null

    init {
        // The presenter keeps this section as its view, so it can call back into it, for example
        // through onPaymentMethodPicked.
        presenter = PaymentMethodSectionPresenter(view = this)
    }

    fun update(paymentGateways: PaymentGateways,
               creditCardList: List<CreditCard>,
               addCreditCardBenefits: List<CreditCardBenefit>) {
        // this is passed once for each item listener role it fills: saved card, add-card group and
        // PayPal.
        sectionContent = presenter.updateSectionContent(paymentGateways,
                creditCardList,
                addCreditCardBenefits,
                this,
                this,
                this)
        // Rows appear in this order: saved cards, then the add-card group, then PayPal. Any part
        // the presenter left null is skipped.
        val sectionGroup = mutableListOf<Group>()
        sectionContent?.creditCardGroupList?.let {
            sectionGroup.addAll(it)
        }
        sectionContent?.addCreditCardExpandableGroup?.let {
            sectionGroup.add(it)
        }
        sectionContent?.payPalItem?.let {
            sectionGroup.add(it)
        }
        // Replaces all of the section's children with the list just built.
        update(sectionGroup)
    }

    fun setSelectedPaymentMethod(paymentMethodSelection: PaymentMethodSelection,
                                 existingCardAccountNumber: String?) {
        sectionContent?.let {
            presenter.setSelectedPaymentMethod(paymentMethodSelection, existingCardAccountNumber, it)
        }
    }

    fun setNewCardExpiryDate(expiryMonth: CreditCardExpiryMonth, expiryYear: Int) {
        sectionContent?.let {
            presenter.setNewCardExpiryDate(expiryMonth, expiryYear, it)
        }
    }

    fun getPaymentInfo(): PaymentInfo? {
        return sectionContent?.let {
            presenter.getPaymentInfo(it)
        }
    }

    override fun onCreditCardClick(id: Long, creditCard: CreditCard) {
        sectionContent?.let {
            // The presenter finds the tapped card by the item id; it also receives the current
            // content so it can change selection on the items.
            presenter.onExistingCardClick(id, it)
        }
    }

    override fun onAddCreditCardClick() {
        sectionContent?.let {
            presenter.onAddCreditCardClick(it)
        }
    }

    override fun onCardExpiryClick(currentExpiryMonth: CreditCardExpiryMonth?, currentExpiryYear: Int?) {
        listener?.onCardExpiryClick(currentExpiryMonth, currentExpiryYear)
                ?: Timber.w("Expiry clicked but listener is null")
    }

    override fun onPayPalClick() {
        sectionContent?.let {
            presenter.onPayPalClick(it)
        }
    }

    override fun onPaymentMethodPicked() {
        listener?.onPaymentMethodPicked() ?: Timber.w("Payment method picked but listener is null")
    }
}
