/*
 * Shows the PayPal option in the checkout payment list with a selected look. A click on an
 * unselected row sets isSelected through updateItem, which calls notifyChanged with the new state
 * as payload, and then notifies the listener. The non-empty payload sends the rebind to the
 * payload path, which redraws only the icon tint and the activated state.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView

import com.torbeto.torbeto.R
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

import timber.log.Timber

class CheckoutPayPalItem(
    id: Long,
    var listener: Listener?
) : Item<ViewHolder>(id), View.OnClickListener {

    interface Listener {
        fun onPayPalClick()
    }

    private var isSelected = false

    override fun bind(viewHolder: ViewHolder, position: Int) {
        with(viewHolder.itemView) {
            setOnClickListener(this@CheckoutPayPalItem)

            bindSelection(this)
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

    override fun getLayout(): Int = R.layout.item_layout_cart_payment_paypal

    /**
     * The guard keeps repeated taps from calling onPayPalClick more than once while the row is
     * selected.
     */
    override fun onClick(v: View?) {
        if (!isSelected) {
            updateItem(true)

            listener?.onPayPalClick() ?: Timber.w("PayPal clicked but listener is null")
        }
    }

    fun unselect() {
        if (isSelected) {
            updateItem(false)
        }
    }

    private fun bindSelection(view: View) {
        with(view) {
            isActivated = isSelected
            val iconColor = if (isSelected) {
                ContextCompat.getColor(context, R.color.white)
            } else {
                ContextCompat.getColor(context, R.color.gray666)
            }

            // The single-argument setColorFilter tints in SRC_ATOP mode, unlike the SRC_IN mode
            // used for the card icons.
            findViewById<ImageView>(R.id.paymentType).setColorFilter(iconColor)
        }
    }

    fun updateItem(newIsSelected: Boolean) {
        isSelected = newIsSelected
        notifyChanged(isSelected)
    }
}
