/*
 * Renders the header row of an expandable group that lets the user start adding a new credit card,
 * with an optional bank-benefit subtitle and a selected look. A click runs select, which flips
 * isSelected, asks the owning ExpandableGroup to redraw position 0 and then tells the listener.
 * The group reference arrives through setExpandableGroup and must be set before select or unselect
 * runs, since updateItem reads it.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torbeto.torbeto.R
import com.torbeto.torbeto.extensions.stripRedundantZeros
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMTextView
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

import timber.log.Timber

class CheckoutAddCreditCardHeaderItem(
    id: Long,
    var listener: Listener?,
    val subtitleType: AddCreditCardSubtitleType,
    val benefitPercent: Double? = null
) : Item<ViewHolder>(id), ExpandableItem, View.OnClickListener {

    /**
     * Declared lateinit, so reading it before setExpandableGroup has run throws; updateItem
     * depends on that call having happened first.
     */
    private lateinit var onToggleListener: ExpandableGroup
    private var isSelected = false

    interface Listener {
        fun onAddCreditCardClick()
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        with(viewHolder.itemView) {
            setOnClickListener(this@CheckoutAddCreditCardHeaderItem)

            val subtitle = findViewById<RMTextView>(R.id.subtitle)
            bindSubtitle(subtitle)

            bindSelection(this)
        }
    }

    /**
     * The payload path redraws only the subtitle and the selection and does not set the click
     * listener again. An empty payload list falls back to the full bind.
     */
    override fun bind(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            with(holder.itemView) {
                val subtitle = findViewById<RMTextView>(R.id.subtitle)
                bindSubtitle(subtitle)

                bindSelection(this)
            }
        } else {
            bind(holder, position)
        }
    }

    override fun getLayout(): Int = R.layout.item_layout_cart_payment_new_card_header

    override fun onClick(v: View?) {
        select()
    }

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        this.onToggleListener = onToggleListener
    }

    fun unselect() {
        if (isSelected) {
            updateItem(false)
        }
    }

    /**
     * The guard keeps a repeated click on an already selected header from notifying the listener a
     * second time.
     */
    fun select() {
        if (!isSelected) {
            updateItem(true)

            listener?.onAddCreditCardClick() ?: Timber.w("Add credit card clicked but listener is null")
        }
    }

    private fun bindSelection(view: View) {
        with(view) {
            isActivated = isSelected
            val iconColor = if (isSelected) {
                ContextCompat.getColor(context, R.color.white)
            } else {
                ContextCompat.getColor(context, R.color.baseOne)
            }

            findViewById<ImageView>(R.id.addIcon).setColorFilter(iconColor)
        }
    }

    private fun bindSubtitle(subtitleView: TextView) {
        when (subtitleType) {
            // GONE is set explicitly, and VISIBLE is set below, because a recycled view may still
            // show the other state from an earlier bind.
            AddCreditCardSubtitleType.NONE -> subtitleView.visibility = View.GONE
            AddCreditCardSubtitleType.CITIBANK -> {
                subtitleView.text = StringUtils.getSpannedFromHtmlString(subtitleView.context.getString(
                    R.string.add_credit_card_benefit_citibank, benefitPercent?.stripRedundantZeros()))
                subtitleView.visibility = View.VISIBLE
            }
        }
    }

    private fun updateItem(newIsSelected: Boolean) {
        isSelected = newIsSelected
        // Position 0 is passed because the header is the first item of its own group. This rebinds
        // the row so bindSelection picks up the new state.
        onToggleListener.notifyItemChanged(0)
    }
}
