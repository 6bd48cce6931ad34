/*
 * Shows one saved credit card in the checkout payment list: its number, a brand icon chosen from
 * cardType, a discount label, an optional benefit subtitle and a selected look. A click on an
 * unselected row sets isSelected, calls notifyChanged with the new state as payload, and then
 * passes the item id and the card to the listener. Because that payload is non-empty, the payload
 * bind path redraws only the selection and leaves the rest of the row as it was.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

import android.content.Context
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView

import com.torbeto.torbeto.R
import com.torbeto.torbeto.extensions.stripRedundantZeros
import com.torbeto.torbeto.models.CreditCard
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMTextView
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

import timber.log.Timber

class CheckoutCreditCardItem(
    id: Long,
    var listener: Listener?,
    val creditCard: CreditCard
) : Item<ViewHolder>(id), View.OnClickListener {

    interface Listener {
        fun onCreditCardClick(id: Long, creditCard: CreditCard)
    }

    /**
     * Changed only by updateItem. Both onClick and unselect go through it, so each change also
     * notifies the adapter.
     */
    private var isSelected = false

    override fun bind(viewHolder: ViewHolder, position: Int) {
        with(viewHolder.itemView) {
            setOnClickListener(this@CheckoutCreditCardItem)

            findViewById<RMTextView>(R.id.cardNumber).text = creditCard.cardNumber
            // Card type: 1 = Visa, 2 = Mastercard, 3 = Amex
            when (creditCard.cardType) {
                // Any other cardType clears the image, so a recycled row does not keep an earlier
                // card's logo.
                1 -> findViewById<ImageView>(R.id.paymentType).setImageResource(R.drawable.ic_payment_visa)
                2 -> findViewById<ImageView>(R.id.paymentType).setImageResource(R.drawable.ic_payment_mastercard)
                3 -> findViewById<ImageView>(R.id.paymentType).setImageResource(R.drawable.ic_payment_amex)
                else -> findViewById<ImageView>(R.id.paymentType).setImageDrawable(null)
            }

            bindSelection(this)

            // The label shows only when the amount is above zero, but its text is computed either
            // way.
            findViewById<RMTextView>(R.id.ccDiscount).visibility = if (creditCard.discountAmount.doubleValue > 0) View.VISIBLE else View.GONE
            findViewById<RMTextView>(R.id.ccDiscount).text = getDiscountText(creditCard, context)

            // With a benefit, the subtitle shows its percent with redundant zeros stripped.
            // Without one, the subtitle is hidden explicitly so that a reused view does not keep
            // an earlier subtitle.
            creditCard.creditCardBenefit?.let {
                findViewById<RMTextView>(R.id.subtitleView).apply {
                    text = StringUtils.getSpannedFromHtmlString(context.getString(R.string.existing_credit_card_benefit_citibank,
                        it.creditsInPercent.stripRedundantZeros()))
                    visibility = View.VISIBLE
                }
            } ?: run {
                findViewById<RMTextView>(R.id.subtitleView).visibility = View.GONE
            }
        }
    }

    override fun bind(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            with(holder.itemView) {
                bindSelection(this)
            }
        } else {
            bind(holder, position)
        }
    }

    override fun getLayout(): Int = R.layout.item_layout_cart_payment_cc

    override fun onClick(v: View?) {
        if (!isSelected) {
            updateItem(true)

            listener?.onCreditCardClick(id, creditCard) ?: Timber.w("Credit card clicked but listener is null")
        }
    }

    fun unselect() {
        if (isSelected) {
            updateItem(false)
        }
    }

    /**
     * Public so callers can set the state directly. The Boolean payload routes the rebind to the
     * selection-only path.
     */
    fun updateItem(newIsSelected: Boolean) {
        isSelected = newIsSelected
        notifyChanged(isSelected)
    }

    private fun bindSelection(view: View) {
        with(view) {
            isActivated = isSelected
            val iconColor = if (isSelected) {
                ContextCompat.getColor(context, R.color.white)
            } else {
                ContextCompat.getColor(context, R.color.gray666)
            }

            // SRC_IN replaces the icon's own colors with iconColor wherever the drawable is
            // opaque.
            findViewById<ImageView>(R.id.paymentType).setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        }
    }

    // Builds the discount text from the card's discount type and amount
    private fun getDiscountText(creditCard: CreditCard, context: Context): String {
        // discountType 1 means a percentage, truncated to a whole number, so 12.7 becomes 12. Any
        // other type shows the formatted amount if it has a value, and an empty string otherwise.
        return if (creditCard.discountType == 1) {
                            val discount = creditCard.discountAmount.doubleValue.toInt()
                            String.format(context.getString(R.string.cc_discount_percent), discount)
                        } else if (creditCard.discountAmount.hasValue()) {
                            String.format(context.getString(R.string.cc_discount_dollar), creditCard.discountAmount.formattedValue)
                        } else {
                            ""
                        }
    }
}
