/*
 * Builds the checkout payment section from the workflows the gateways support, and tracks which
 * single payment method the user has picked. updateSectionContent creates the existing-card rows,
 * the add-card group and the PayPal row, and returns them as a PaymentSectionContent. Every later
 * call must receive that object back, since the presenter itself keeps only the selected id and
 * the gateways. The click handlers and setSelectedPaymentMethod share one selection rule: unselect
 * the previous item, store the new id and notify the view. getPaymentInfo then turns the stored id
 * into a PaymentInfo, using the gateway workflow for the chosen type.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

import com.torbeto.torbeto.models.CreditCard
import com.torbeto.torbeto.models.CreditCardBenefit
import com.torbeto.torbeto.usecases.checkout.payment.CardHelper
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentInfo
import com.torbeto.torbeto.usecases.checkout.payment.model.Workflow.WorkflowType

internal class PaymentMethodSectionPresenter(private val view: PaymentMethodSectionContract.View) :
    PaymentMethodSectionContract.Presenter {

    /**
     * Holds ID_ADD_CREDIT_CARD, ID_PAYPAL, or the list index of an existing card row; null means
     * nothing is picked.
     */
    var selectedPaymentMethodId: Long? = null
        private set
    var paymentGateways: PaymentGateways? = null
        private set

    companion object {
        /**
         * Both sentinels are negative, so they never collide with card row ids, which are list
         * indexes from 0 upward.
         */
        const val ID_ADD_CREDIT_CARD: Long = -1
        const val ID_PAYPAL: Long = -2
        const val CITI = "CITIBANK"
    }

    override fun updateSectionContent(
        paymentGateways: PaymentGateways,
        creditCardList: List<CreditCard>,
        addCreditCardBenefits: List<CreditCardBenefit>,
        creditCardListener: CheckoutCreditCardItem.Listener,
        addCreditCardListener: CheckoutPaymentAddCreditCardExpandableGroup.Listener,
        paypalListener: CheckoutPayPalItem.Listener
    ): PaymentSectionContent {

        this.paymentGateways = paymentGateways
        // The selection is cleared because it referred to rows of the previous content, which are
        // replaced here.
        selectedPaymentMethodId = null


        // Only ever receives the CITI key, which is set when any saved card carries a benefit
        // named CITI.
        val citiAccountNumbers = mutableMapOf<String, Boolean>()

        val creditCardGroupList = if (paymentGateways.supports(WorkflowType.EXISTING_CREDIT_CARD)) {
            for (creditCard in creditCardList) {
                val cardBenefit = creditCard.creditCardBenefit ?: continue
                if (CITI == cardBenefit.name) {
                    citiAccountNumbers[CITI] = true
                }
            }

            // Each row's id is its index in creditCardList: three cards give ids 0, 1 and 2, which
            // later index creditCardGroupList directly.
            creditCardList.mapIndexed { id, creditCard ->
                CheckoutCreditCardItem(
                    id.toLong(),
                    creditCardListener,
                    creditCard
                )
            }

        } else null

        val addCreditCardExpandableGroup =
            if (paymentGateways.supports(WorkflowType.NEW_CREDIT_CARD)) {
                if (addCreditCardBenefits.isEmpty()) {
                    CheckoutPaymentAddCreditCardExpandableGroup.newInstanceWithNoSubtitle(
                        addCreditCardListener
                    )
                } else {
                    // Only the first benefit is considered; any others are ignored.
                    val benefit = addCreditCardBenefits[0]

                    // the benefit is not advertised again when an existing card already has it
                    val userHasCiticard = citiAccountNumbers[benefit.name] ?: false

                    // The subtitle with the CITI percentage appears only when the first benefit is
                    // CITI and no saved card already has it; every other case gets the group
                    // without a subtitle.
                    if (userHasCiticard) {
                        CheckoutPaymentAddCreditCardExpandableGroup.newInstanceWithNoSubtitle(
                            addCreditCardListener
                        )
                    } else if (CITI == benefit.name) {
                        CheckoutPaymentAddCreditCardExpandableGroup.newInstanceWithCitiBenefit(
                            addCreditCardListener,
                            benefit.creditsInPercent
                        )
                    } else {
                        CheckoutPaymentAddCreditCardExpandableGroup.newInstanceWithNoSubtitle(
                            addCreditCardListener
                        )
                    }
                }
            } else null

        val payPalSection = if (paymentGateways.supports(WorkflowType.PAYPAL)) {
            CheckoutPayPalItem(ID_PAYPAL, paypalListener)
        } else null


        return PaymentSectionContent(
            creditCardGroupList,
            addCreditCardExpandableGroup,
            payPalSection
        )
    }

    override fun setSelectedPaymentMethod(
        paymentMethodSelection: PaymentMethodSelection,
        existingCardAccountNumber: String?,
        sectionContent: PaymentSectionContent
    ) {
        when (paymentMethodSelection) {
            // The item is marked selected first, then the click handler unselects the previous
            // method and records the new id; if the same method was already picked, the handler
            // does nothing. A missing item leaves the selection unchanged.
            PaymentMethodSelection.NEW_CARD -> sectionContent.addCreditCardExpandableGroup?.also {
                it.select()
                onAddCreditCardClick(sectionContent)
            }
            PaymentMethodSelection.PAYPAL -> sectionContent.payPalItem?.also {
                it.updateItem(true)
                onPayPalClick(sectionContent)
            }
            PaymentMethodSelection.EXISTING_CARD -> {
                if (existingCardAccountNumber != null && sectionContent.creditCardGroupList != null) {
                    sectionContent.creditCardGroupList.firstOrNull {
                        // Matches by substring, so a partial account number picks the first card
                        // whose number contains it.
                        it.creditCard.accountNumber.contains(existingCardAccountNumber)
                    }?.also {
                        it.updateItem(true)
                        onExistingCardClick(it.id, sectionContent)
                    }
                }
            }
            PaymentMethodSelection.NONE -> {
            }
        }
    }

    override fun onPayPalClick(sectionContent: PaymentSectionContent) {
        // The null check is covered by the inequality; either way, clicking the method already
        // picked neither unselects it nor notifies the view again.
        if (selectedPaymentMethodId == null || selectedPaymentMethodId != ID_PAYPAL) {
            unselectCurrentPaymentMethod(sectionContent)
            selectedPaymentMethodId = ID_PAYPAL
            view.onPaymentMethodPicked()
        }
    }

    override fun onAddCreditCardClick(sectionContent: PaymentSectionContent) {
        if (selectedPaymentMethodId == null || selectedPaymentMethodId != ID_ADD_CREDIT_CARD) {
            unselectCurrentPaymentMethod(sectionContent)
            selectedPaymentMethodId = ID_ADD_CREDIT_CARD
            view.onPaymentMethodPicked()
        }
    }

    override fun onExistingCardClick(id: Long, sectionContent: PaymentSectionContent) {
        // Same guard as the other click handlers: going from card 1 to card 2 unselects row 1,
        // stores 2 and notifies the view once.
        if (selectedPaymentMethodId == null || selectedPaymentMethodId!! != id) {
            unselectCurrentPaymentMethod(sectionContent)
            selectedPaymentMethodId = id
            view.onPaymentMethodPicked()
        }
    }

    override fun setNewCardExpiryDate(
        expiryMonth: CreditCardExpiryMonth,
        expiryYear: Int,
        sectionContent: PaymentSectionContent
    ) {
        // Does nothing when the section has no add-card group.
        sectionContent.addCreditCardExpandableGroup?.setNewCardExpiryDate(expiryMonth, expiryYear)
    }

    override fun getPaymentInfo(sectionContent: PaymentSectionContent): PaymentInfo {
        val paymentInfoBuilder = PaymentInfo.Builder()

        // Cases are checked in order: new card, then PayPal, then an existing card by index;
        // whichever matches returns early.
        val isNewCardSelected = selectedPaymentMethodId == ID_ADD_CREDIT_CARD
        paymentInfoBuilder.isNewCard(isNewCardSelected)

        if (isNewCardSelected) {
            val workflow = paymentGateways?.getWorkflow(WorkflowType.NEW_CREDIT_CARD)

            val newCreditCard =
                sectionContent.addCreditCardExpandableGroup?.getNewCreditCard()

            // Throws when the add-card group is absent or holds no card, since a new-card payment
            // cannot be built without its details.
            if (newCreditCard == null) {
                throw IllegalStateException("New card is null")
            } else {
                // The token is derived from the same values passed to the builder below, with a
                // missing expiry month or year sent as 0.
                val token = CardHelper.anonymizeNewCard(
                    workflow, newCreditCard.cardNumberWithDash, newCreditCard.cardCvv,
                    newCreditCard.cardName,
                    newCreditCard.cardExpiryMonth?.month ?: 0,
                    newCreditCard.cardExpiryYear ?: 0
                )

                return paymentInfoBuilder
                    .cardNumber(newCreditCard.cardNumberWithDash)
                    .workflowType(WorkflowType.NEW_CREDIT_CARD)
                    .cardCvv(newCreditCard.cardCvv)
                    .cardName(newCreditCard.cardName)
                    .expiryMonth(newCreditCard.cardExpiryMonth?.month ?: 0)
                    .expiryYear(newCreditCard.cardExpiryYear ?: 0)
                    .paymentMethod(workflow?.paymentGatewayId ?: 0)
                    .newCreditCardToken(token)
                    .build()
            }
        }

        val isPayPalSelected = selectedPaymentMethodId == ID_PAYPAL
        if (isPayPalSelected) {
            val workflow = paymentGateways?.getWorkflow(WorkflowType.PAYPAL)
            return paymentInfoBuilder
                .paymentMethod(workflow?.paymentGatewayId ?: 0)
                .workflowType(WorkflowType.PAYPAL)
                .build()
        }

        // The stored id is used as an index into creditCardGroupList; return@also leaves only the
        // lambda, so a missing card list falls through to the bare result.
        selectedPaymentMethodId?.also { selectedPaymentGroupId ->
            val selectedCard =
                sectionContent.creditCardGroupList?.get(selectedPaymentGroupId.toInt())?.creditCard
                    ?: return@also

            val workflow = paymentGateways?.getWorkflow(WorkflowType.EXISTING_CREDIT_CARD)

            return paymentInfoBuilder
                .accountNumber(selectedCard.accountNumber)
                .paymentMethod(workflow?.paymentGatewayId ?: 0)
                .workflowType(WorkflowType.EXISTING_CREDIT_CARD)
                .build()
        }

        // Reached when nothing is selected or no card row is found, yielding info that only
        // records isNewCard as false.
        return paymentInfoBuilder.build()
    }


    /**
     * Unselects whichever item matches the stored id, before a click handler overwrites that id.
     */
    private fun unselectCurrentPaymentMethod(paymentSectionContent: PaymentSectionContent) {
        selectedPaymentMethodId?.also {
            when (it) {
                ID_ADD_CREDIT_CARD ->
                    paymentSectionContent.addCreditCardExpandableGroup?.unselect()

                ID_PAYPAL -> paymentSectionContent.payPalItem?.unselect()

                else -> {
                    // Negative ids other than the two sentinels are rejected, since card ids are
                    // never negative.
                    if (it < 0) {
                        throw IllegalStateException("Unknown payment method selected")
                    } else {
                        paymentSectionContent.creditCardGroupList?.get(it.toInt())?.unselect()
                    }
                }
            }
        }
    }
}
