package com.torbeto.torbeto.usecases.checkout.payment.groupie

import com.torbeto.torbeto.models.CreditCard
import com.torbeto.torbeto.models.CreditCardBenefit
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentInfo

/**
 * Contract between the payment method section view and its presenter.
 */
interface PaymentMethodSectionContract {

    /**
     * Callbacks the presenter uses to drive the view.
     */
    interface View {

        /** When expiry month or year button is clicked */
        fun onCardExpiryClick(currentExpiryMonth: CreditCardExpiryMonth?, currentExpiryYear: Int?)

        /** Called when a payment method has been picked */
        fun onPaymentMethodPicked()
    }

    /**
     * Keeps the selected payment method and the new card input in step with the section content.
     */
    interface Presenter {

        /** Updates adapter section content items to reflect latest changes */
        fun updateSectionContent(
            paymentGateways: PaymentGateways,
            creditCardList: List<CreditCard>,
            addCreditCardBenefits: List<CreditCardBenefit>,
            creditCardListener: CheckoutCreditCardItem.Listener,
            addCreditCardListener: CheckoutPaymentAddCreditCardExpandableGroup.Listener,
            paypalListener: CheckoutPayPalItem.Listener
        ): PaymentSectionContent

        /** Common handler for when any of the payment method is selected or picked */
        fun setSelectedPaymentMethod(
            paymentMethodSelection: PaymentMethodSelection,
            existingCardAccountNumber: String?,
            sectionContent: PaymentSectionContent
        )

        /** Scoped handler for when pay pal option is chosen */
        fun onPayPalClick(sectionContent: PaymentSectionContent)

        /** Scoped handler for when existing credit card option is chosen */
        fun onExistingCardClick(id: Long, sectionContent: PaymentSectionContent)

        /** Scoped handler for when add new credit card option is chosen */
        fun onAddCreditCardClick(sectionContent: PaymentSectionContent)

        /** Updates the new credit card input expiry date */
        fun setNewCardExpiryDate(
            expiryMonth: CreditCardExpiryMonth,
            expiryYear: Int,
            sectionContent: PaymentSectionContent
        )

        /** Returns the payment information for the current method selection */
        fun getPaymentInfo(sectionContent: PaymentSectionContent): PaymentInfo
    }
}
