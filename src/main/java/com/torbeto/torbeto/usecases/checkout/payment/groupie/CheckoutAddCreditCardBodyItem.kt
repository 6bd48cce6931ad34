/*
 * Renders a new-card form (name, CVV, number, expiry) as a Groupie item whose
 * NewCreditCardInputUiModel holds the entered values. Typing flows through text watchers into
 * updateItem, which replaces the model and calls notifyChanged with it. Groupie then rebinds with
 * a payload, and that light path only re-syncs the fields. Each field sync skips views that
 * already match and detaches its watcher while writing, so a rebind never feeds back into another
 * update. Expiry is never typed; its clicks go to the listener.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

import android.text.Editable
import android.view.View
import android.widget.LinearLayout
import com.torbeto.torbeto.R
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.extensions.addTextChangedListenerIfNotAdded
import com.torbeto.torbeto.extensions.hideKeyboard
import com.torbeto.torbeto.extensions.setTextIfNotEqual
import com.torbeto.torbeto.ui.AfterTextChangeTextWatcher
import com.torbeto.torbeto.usecases.checkout.payment.CardHelper
import com.torbeto.rmcustomview.RMButton
import com.torbeto.rmcustomview.RMEditText
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

class CheckoutAddCreditCardBodyItem(id: Long, var listener: Listener?, initialUiModel: NewCreditCardInputUiModel) : Item<ViewHolder>(id), View.OnClickListener, View.OnFocusChangeListener {
    interface Listener {
        fun onCardExpiryClick(currentExpiryMonth: CreditCardExpiryMonth?, currentExpiryYear: Int?)
    }

    companion object {
        /**
         * Fixed sample inputs that the two test buttons load; initTestCardButtons shows those
         * buttons only outside production.
         */
        private val TEST_CARD = NewCreditCardInputUiModel(
            cardName = "Test Master",
            cardCvv = "737",
            cardNumberWithDash = "4111-1111-1111-1111",
            cardExpiryMonth = CreditCardExpiryMonth.Aug,
            cardExpiryYear = 2018
        )

        private val TEST_CARD_3DS = NewCreditCardInputUiModel(
            cardName = "Test Master",
            cardCvv = "737",
            cardNumberWithDash = "4212-3456-7890-1237",
            cardExpiryMonth = CreditCardExpiryMonth.Aug,
            cardExpiryYear = 2018
        )
    }

    /**
     * Only updateItem replaces the model, and every field change builds a new copy.
     */
    var uiModel: NewCreditCardInputUiModel = initialUiModel
        private set

    /**
     * A non-empty payload list comes from notifyChanged in updateItem, so only field values are
     * re-synced and button setup and listeners are skipped. An empty list means a full bind.
     */
    override fun bind(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if(payloads.isNotEmpty()) {
            bindCardName(holder.itemView)
            bindCardCvv(holder.itemView)
            bindCardNumberWithDash(holder.itemView)
            bindExpiryMonthAndYear(holder.itemView)
        } else {
            bind(holder, position)
        }
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val rootView = viewHolder.itemView

        initTestCardButtons(rootView)

        bindCardName(rootView)
        bindCardCvv(rootView)
        bindCardNumberWithDash(rootView)
        bindExpiryMonthAndYear(rootView)

        rootView.findViewById<RMEditText>(R.id.name).onFocusChangeListener = this
        rootView.findViewById<RMEditText>(R.id.cvv).onFocusChangeListener = this
        rootView.findViewById<RMEditText>(R.id.number).onFocusChangeListener = this
        // Watchers are attached here as well because each bind helper returns early, without
        // touching watchers, when the text already matches.
        rootView.findViewById<RMEditText>(R.id.name).addTextChangedListenerIfNotAdded(cardNameTextWatcher)
        rootView.findViewById<RMEditText>(R.id.cvv).addTextChangedListenerIfNotAdded(cardCvvTextWatcher)
        rootView.findViewById<RMEditText>(R.id.number).addTextChangedListenerIfNotAdded(cardNumberTextWatcher)

        // Expiry is chosen through the listener instead of being typed
        rootView.findViewById<RMEditText>(R.id.expiry).setOnClickListener(this)
    }

    //  TextWatchers
    private val cardNameTextWatcher = object : AfterTextChangeTextWatcher() {
        // Every edit, including clearing the field, stores the raw text; the rebind that follows
        // finds the field already equal and leaves the cursor alone.
        override fun afterTextChanged(afterTextChange: Editable?) {
            afterTextChange?.let {
                updateItem(uiModel.copy(cardName = it.toString()))
            }
        }
    }

    private val cardCvvTextWatcher = object : AfterTextChangeTextWatcher() {
        override fun afterTextChanged(afterTextChange: Editable?) {
            afterTextChange?.let {
                updateItem(uiModel.copy(cardCvv = it.toString()))
            }
        }
    }

    private val cardNumberTextWatcher = object : AfterTextChangeTextWatcher() {
        override fun afterTextChanged(afterTextChange: Editable?) {
            afterTextChange?.let {
                // Unlike name and CVV, the number is reformatted first. When the result differs
                // from the field text, bindCardNumberWithDash rewrites the field and moves the
                // cursor to the end.
                val properCreditCardNumberWithDash = CardHelper.coerceIntoProperCardNumberWithDashFormat(it.toString())
                updateItem(uiModel.copy(cardNumberWithDash = properCreditCardNumberWithDash))
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_layout_cart_payment_new_card
    }

    /**
     * Detaches the watchers and the expiry click so a recycled view stops writing into this item's
     * model.
     */
    override fun unbind(holder: ViewHolder) {
        with(holder.itemView) {
            findViewById<RMEditText>(R.id.name).removeTextChangedListener(cardNameTextWatcher)
            findViewById<RMEditText>(R.id.cvv).removeTextChangedListener(cardCvvTextWatcher)
            findViewById<RMEditText>(R.id.number).removeTextChangedListener(cardNumberTextWatcher)
            findViewById<RMEditText>(R.id.expiry).setOnClickListener(null)
        }
        super.unbind(holder)
    }

    /**
     * A null view, or any id other than the three below, does nothing.
     */
    override fun onClick(v: View?) {
        v ?: return

        when(v.id) {
            // Replacing the whole model triggers a payload rebind that writes every sample value
            // into the form.
            R.id.addTestCardData -> updateItem(TEST_CARD)
            R.id.addTestCardData3DSecure -> updateItem(TEST_CARD_3DS)

            R.id.expiry -> {
                // Passes the current month and year; either may be null.
                listener?.onCardExpiryClick(uiModel.cardExpiryMonth, uiModel.cardExpiryYear)
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if(!hasFocus && v != null) {
            // Hide the keyboard once a field loses focus
            v.hideKeyboard()
        }
    }

    /**
     * notifyChanged with the model as payload makes Groupie call the payload bind above rather
     * than a full bind.
     */
    fun updateItem(newUiModel: NewCreditCardInputUiModel) {
        uiModel = newUiModel

        // Function from GroupADapter Item
        notifyChanged(uiModel)
    }

    /**
     * Runs only on full binds. In production the test layout is hidden and its buttons get no
     * click listener.
     */
    private fun initTestCardButtons(rootView: View) {
        if (!TorbetoApp.isProduction()) {
            rootView.findViewById<LinearLayout>(R.id.testCardLayout).visibility = View.VISIBLE
            rootView.findViewById<RMButton>(R.id.addTestCardData).setOnClickListener(this)
            rootView.findViewById<RMButton>(R.id.addTestCardData3DSecure).setOnClickListener(this)
        } else {
            rootView.findViewById<LinearLayout>(R.id.testCardLayout).visibility = View.GONE
        }
    }

    // Keep bind text here to prevent EditText from moving cursor to the beginning when text needs to change
    private fun bindCardName(rootView: View) {
        // This early return breaks the typing loop: after the watcher updates the model, the
        // rebind finds identical text and does nothing.
        if (rootView.findViewById<RMEditText>(R.id.name).text.toString() == uiModel.cardName) {
            return
        }

        // The watcher is removed before writing so the programmatic change is not treated as
        // input, then added back.
        rootView.findViewById<RMEditText>(R.id.name).removeTextChangedListener(cardNameTextWatcher)
        rootView.findViewById<RMEditText>(R.id.name).setTextIfNotEqual(uiModel.cardName)
        // Puts the cursor at the end of the new text, e.g. position 19 for sixteen digits plus
        // three dashes.
        rootView.findViewById<RMEditText>(R.id.name).setSelection(rootView.findViewById<RMEditText>(R.id.name).length())
        rootView.findViewById<RMEditText>(R.id.name).addTextChangedListenerIfNotAdded(cardNameTextWatcher)
    }

    // Keep bind text here to prevent EditText from moving cursor to the beginning when text needs to change
    private fun bindCardCvv(rootView: View) {
        // Same guard and watcher handling as bindCardName, applied to the CVV field.
        if (rootView.findViewById<RMEditText>(R.id.cvv).text.toString() == uiModel.cardCvv) {
            return
        }

        rootView.findViewById<RMEditText>(R.id.cvv).removeTextChangedListener(cardCvvTextWatcher)
        rootView.findViewById<RMEditText>(R.id.cvv).setTextIfNotEqual(uiModel.cardCvv)
        rootView.findViewById<RMEditText>(R.id.cvv).setSelection(rootView.findViewById<RMEditText>(R.id.cvv).length())
        rootView.findViewById<RMEditText>(R.id.cvv).addTextChangedListenerIfNotAdded(cardCvvTextWatcher)
    }

    // Keep bind text here to prevent EditText from moving cursor to the beginning when text needs to change
    private fun bindCardNumberWithDash(rootView: View) {
        // Same pattern for the number field; this branch runs when formatting changed what was
        // typed.
        if (rootView.findViewById<RMEditText>(R.id.number).text.toString() == uiModel.cardNumberWithDash) {
            return
        }

        rootView.findViewById<RMEditText>(R.id.number).removeTextChangedListener(cardNumberTextWatcher)
        rootView.findViewById<RMEditText>(R.id.number).setTextIfNotEqual(uiModel.cardNumberWithDash)
        rootView.findViewById<RMEditText>(R.id.number).setSelection(rootView.findViewById<RMEditText>(R.id.number).length())
        rootView.findViewById<RMEditText>(R.id.number).addTextChangedListenerIfNotAdded(cardNumberTextWatcher)
    }

    private fun bindExpiryMonthAndYear(rootView: View) {
        // Expiry has no watcher, so it is written directly; the month enum is first reduced to its
        // month number.
        val expiryText = formatExpiryForDisplay(uiModel.cardExpiryMonth?.month, uiModel.cardExpiryYear)
        if (rootView.findViewById<RMEditText>(R.id.expiry).text.toString() == expiryText) {
            return
        }
        rootView.findViewById<RMEditText>(R.id.expiry).setTextIfNotEqual(expiryText)
    }

    /**
     * Zero-pads the month and appends the year as stored: month 3 with year 27 gives "03/27". If
     * either part is null the field is set to an empty string.
     */
    private fun formatExpiryForDisplay(month: Int?, year: Int?): String {
        return if (month != null && year != null) {
            "${String.format("%02d", month)}/$year"
        } else {
            ""
        }
    }
}
