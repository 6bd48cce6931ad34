/*
 * Shows the "add credit card" row as an expandable group: a header item that is always visible and
 * a body item for entering a new card, which shows only while the group is expanded. Both items
 * report clicks to this group, and the group passes them on to its own listener; if that listener
 * is null, it logs a warning instead. Clicking "add card" expands the group first. unselect()
 * collapses the group and clears the header selection, but select() marks only the header and does
 * not expand. An expiry date picked outside the group comes back through setNewCardExpiryDate and
 * is written into the body's model.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

import com.xwray.groupie.ExpandableGroup

import timber.log.Timber

class CheckoutPaymentAddCreditCardExpandableGroup private constructor(headerItem: CheckoutAddCreditCardHeaderItem,
                                                                      var listener: Listener?) : ExpandableGroup(headerItem),
    CheckoutAddCreditCardHeaderItem.Listener,
        CheckoutAddCreditCardBodyItem.Listener {

    interface Listener {
        fun onAddCreditCardClick()
        fun onCardExpiryClick(currentExpiryMonth: CreditCardExpiryMonth?, currentExpiryYear: Int?)
    }


    companion object {
        @JvmStatic
        fun newInstanceWithNoSubtitle(listener: Listener?) = newInstance(listener,
                AddCreditCardSubtitleType.NONE, null)
        @JvmStatic
        fun newInstanceWithCitiBenefit(listener: Listener?, benefitPercent: Double) =
                newInstance(listener, AddCreditCardSubtitleType.CITIBANK, benefitPercent)

        private fun newInstance(listener: Listener?, subtitleType: AddCreditCardSubtitleType,
                           benefitPercent: Double?): CheckoutPaymentAddCreditCardExpandableGroup {
            // The header is built with a null listener because the group does not exist yet; the
            // headerItem property below sets the listener to this group while the group is being
            // constructed.
            val header = CheckoutAddCreditCardHeaderItem(ID_ADD_CREDIT_CARD_HEADER,
                    listener = null, subtitleType = subtitleType, benefitPercent = benefitPercent)
            return CheckoutPaymentAddCreditCardExpandableGroup(header, listener)
        }

        private const val ID_ADD_CREDIT_CARD_HEADER = 1L
        private const val ID_ADD_CREDIT_CARD_BODY = 2L
    }

    private val headerItem: CheckoutAddCreditCardHeaderItem = headerItem.apply {
        this.listener = this@CheckoutPaymentAddCreditCardExpandableGroup
    }
    private val bodyItem: CheckoutAddCreditCardBodyItem =
            CheckoutAddCreditCardBodyItem(ID_ADD_CREDIT_CARD_BODY, this,
                    NewCreditCardInputUiModel())

    override fun onAddCreditCardClick() {
        // onToggleExpanded flips the state, so this guard stops a second click from collapsing a
        // group that is already open.
        if (!isExpanded) {
            onToggleExpanded()
        }
        listener?.onAddCreditCardClick() ?: Timber.w("Add credit card clicked but listener is null")
    }

    override fun onCardExpiryClick(currentExpiryMonth: CreditCardExpiryMonth?, currentExpiryYear: Int?) {
        listener?.onCardExpiryClick(currentExpiryMonth, currentExpiryYear)
                ?: Timber.w("Card expiry clicked but listener is null")
    }

    fun unselect() {
        // Same guard in the other direction: the group only collapses if it is open, so calling
        // unselect twice leaves it collapsed.
        if (isExpanded) {
            onToggleExpanded()
        }
        headerItem.unselect()
    }

    fun select() {
        headerItem.select()
    }

    fun getNewCreditCard() = bodyItem.uiModel

    /**
     * Initializers run in declaration order, so bodyItem is already built when this block adds it
     * as the group's only child.
     */
    init {
        add(bodyItem)
    }

    fun setNewCardExpiryDate(expiryMonth: CreditCardExpiryMonth, expiryYear: Int) {
        // copy replaces only the month and year, so anything else already in the model is kept.
        bodyItem.updateItem(bodyItem.uiModel.copy(cardExpiryMonth = expiryMonth, cardExpiryYear = expiryYear))
    }

}
