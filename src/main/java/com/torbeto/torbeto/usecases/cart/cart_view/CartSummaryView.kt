/*
 * Renders a cart's price summary (delivery fee, grand total, and collapsible discount and
 * surcharge groups) from a CartSummaryUiModel, and passes checkout taps to a listener. Every
 * constructor runs init, which inflates the layout and wires clicks; after that, updateView can be
 * called again and again to push a whole model into the child views. Most sections set their
 * visibility in every branch, so one call fully replaces the previous model's state. Checkout and
 * total taps go to the Listener, which is held in a nullable field until setListener is called;
 * header taps toggle their groups in place.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.Money
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.utils.AppUtils
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMTextView

import kotlinx.android.synthetic.main.layout_cart_summary_view.view.*

import timber.log.Timber

class CartSummaryView : LinearLayout, View.OnClickListener {

    interface Listener {
        fun onCheckoutClick()
    }

    /**
     * Stays null until setListener is called; onClick then logs a warning instead of failing.
     */
    private var listener: Listener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    /**
     * Every constructor runs this, so the synthetic view properties used below resolve only after
     * the inflate call attaches the layout's children to this LinearLayout.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.layout_cart_summary_view, this)
        orientation = LinearLayout.VERTICAL
        isClickable = true

        // This is checked once at construction: while it is true, checkout and total get no click
        // handler and are dimmed to 30% opacity. Because nothing re-checks it later, the view must
        // be rebuilt for the change to show. The discount and surcharge headers stay clickable
        // either way.
        if (AppUtils.isMigrationUnderWay()) {
            cartCheckout.setOnClickListener(null)
            cartTotal.setOnClickListener(null)
            cartCheckout.alpha = 0.3f
            cartTotal.alpha = 0.3f
        } else {
            cartCheckout.setOnClickListener(this)
            cartTotal.setOnClickListener(this)
        }

        // OR keeps the paint flags already set on the view and adds strike-through; assigning the
        // flag alone would clear the others.
        strikeThroughDeliveryFee.paintFlags = strikeThroughDeliveryFee.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        discountHeader.setOnClickListener(this)
        surchargeHeader.setOnClickListener(this)
    }

    /**
     * Each section reads its own sub-model. The discount and surcharge steps take the whole model
     * because the discount header depends on four discount sub-models at once.
     */
    fun updateView(uiModel: CartSummaryUiModel) {
        updateDeliveryFees(uiModel.deliveryFeeUiModel)
        updateTotal(uiModel.totalUiModel)
        updateDiscountGroup(uiModel)
        updateSurchargeGroup(uiModel)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Checkout and total share one callback. In each header branch the group is toggled first, so
     * isExpanded already reports the new state when the header is synced.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cartCheckout,
            R.id.cartTotal -> {
                listener?.onCheckoutClick() ?: Timber.w("Checkout was clicked but listener is null")
            }
            R.id.discountHeader -> {
                discountGroup.toggle()
                discountHeader.setToggle(discountGroup.isExpanded)
            }
            R.id.surchargeHeader -> {
                surchargeGroup.toggle()
                surchargeHeader.setToggle(surchargeGroup.isExpanded)
            }
        }
    }

    private fun showGreenFreeDelivery() {
        cartDelivery.text = context.getString(R.string.free)
        cartDelivery.setTextColor(ContextCompat.getColor(context, R.color.greenOne))
        cartDelivery.visibility = View.VISIBLE
    }

    /**
     * A null fee changes nothing here, so cartDelivery keeps whatever text, colour and visibility
     * it had from the previous update.
     */
    private fun showGrayDeliveryFee(deliveryFee: Money?) {
        deliveryFee?.let {
            cartDelivery.text = it.formattedValue
            cartDelivery.setTextColor(ContextCompat.getColor(context, R.color.gray333))
            cartDelivery.visibility = View.VISIBLE
        }
    }

    /**
     * The outer layout's visibility comes only from shouldShow. The title, scratch-off and price
     * are then set on their own, and every branch (else included) sets visibility, so no stale
     * state survives a model change.
     */
    private fun updateDeliveryFees(uiModel: CartSummaryDeliveryFeeUiModel) {

        deliveryFeeLayout.visibility = if (uiModel.shouldShow) View.VISIBLE else View.GONE

        when(uiModel.titleType) {
            DeliveryFeeTitleUiType.SHOW_LIVEUP -> {
                deliveryDescription.text = StringUtils.replaceTextWithImage(
                    context,
                    SpannableString(context.getString(R.string.delivery_fee_picker_title_liveup)),
                    deliveryDescription,
                    R.drawable.ic_liveup_text,
                    0,
                    "LiveUp"
                )
                deliveryDescription.visibility = View.VISIBLE
            }
            DeliveryFeeTitleUiType.SHOW_NORMAL -> {
                deliveryDescription.setText(R.string.delivery_fee)
                deliveryDescription.visibility = View.VISIBLE
            }
            DeliveryFeeTitleUiType.SHOW_NONE -> {
                deliveryDescription.visibility = View.GONE
            }
            else -> { deliveryDescription.visibility = View.GONE }
        }

        when(uiModel.scratchOffType) {
            DeliveryFeeScratchOffUiType.SHOW_SCRATCH_OFF -> {
                // A null scratchOffValue clears the text but still leaves the struck-through view
                // visible.
                strikeThroughDeliveryFee.text = uiModel.scratchOffValue?.formattedValue
                strikeThroughDeliveryFee.visibility = View.VISIBLE
            }
            DeliveryFeeScratchOffUiType.SHOW_NONE -> {
                strikeThroughDeliveryFee.visibility = View.GONE
            }
            else -> { strikeThroughDeliveryFee.visibility = View.GONE }
        }

        when(uiModel.priceType) {
            DeliveryFeePriceUiType.SHOW_GRAY_PRICE -> showGrayDeliveryFee(uiModel.priceValue)
            DeliveryFeePriceUiType.SHOW_GREEN_FREE -> showGreenFreeDelivery()
            DeliveryFeePriceUiType.SHOW_NONE -> { cartDelivery.visibility = View.GONE }
            else -> { cartDelivery.visibility = View.GONE }
        }
    }

    private fun updateTotal(uiModel: CartSummaryTotalUiModel) {
        // Only the text is updated; a null grand total blanks it, and cartTotal's visibility is
        // never changed here.
        cartTotal.text = uiModel.cartGrandTotal?.formattedValue
    }

    private fun updateLiveUpDiscount(uiModel: CartSummaryLiveupDiscountUiModel) {
        // The subtitle is driven by its own nullability before shouldShow is checked, so it can be
        // visible while the LiveUp item itself is hidden.
        updateLiveUpDiscountSubtitle(uiModel.subtitle)
        if (uiModel.shouldShow) {
            liveupDiscountItem.findViewById<RMTextView>(R.id.lineItemLabel).text = StringUtils.replaceTextWithImage(
                context, SpannableString(context.getString(R.string.liveup_first_time_discount)),
                liveupDiscountItem.findViewById<RMTextView>(R.id.lineItemLabel), R.drawable.ic_liveup_text, 0, "LiveUp")
            liveupDiscountItem.findViewById<RMTextView>(R.id.lineItemPrice).text = uiModel.discountAmount?.formattedValueInvertedSign
            liveupDiscountItem.visibility = View.VISIBLE
        } else {
            liveupDiscountItem.visibility = View.GONE
        }
    }

    private fun updateLiveUpDiscountSubtitle(discountDescription: String?) {
        if (discountDescription == null) {
            liveupDiscountSubtitle.visibility = View.GONE
        } else {
            liveupDiscountSubtitle.visibility = View.VISIBLE
            liveupDiscountSubtitle.text = context.getString(R.string.liveup_first_time_discount_subtitle, discountDescription)
        }
    }

    private fun updateGeneralDiscount(uiModel: CartSummaryDiscountUiModel) {
        // The item needs both shouldShow and a non-null amount. An unlisted discountType keeps the
        // label from the previous update.
        if (uiModel.shouldShow && uiModel.discountAmount != null) {
            generalDiscountItem.findViewById<RMTextView>(R.id.lineItemPrice).text = uiModel.discountAmount?.formattedValueInvertedSign
            when(uiModel.discountType) {
                CartDiscountType.Coupon -> generalDiscountItem.findViewById<RMTextView>(R.id.lineItemLabel).text = context.getString(R.string.discount)
                CartDiscountType.Group -> generalDiscountItem.findViewById<RMTextView>(R.id.lineItemLabel).text = context.getString(R.string.group_discount)
                CartDiscountType.CreditCard -> generalDiscountItem.findViewById<RMTextView>(R.id.lineItemLabel).text = context.getString(R.string.cc_discount)
                else -> {}
            }
            generalDiscountItem.visibility = View.VISIBLE
        } else {
            generalDiscountItem.visibility = View.GONE
        }
    }

    private fun updateCreditDiscount(uiModel: CartSummaryCreditDiscountUiModel) {
        if (uiModel.shouldShow && uiModel.discountAmount != null) {
            creditDiscountItem.visibility = View.VISIBLE
            creditDiscountItem.findViewById<RMTextView>(R.id.lineItemPrice).text = uiModel.discountAmount?.formattedValueInvertedSign
        } else {
            creditDiscountItem.visibility = View.GONE
        }
    }

    private fun updateIncentiveDiscount(uiModel: CartSummaryIncentiveDiscountUiModel) {
        if (uiModel.shouldShow && uiModel.discountAmount != null) {
            incentiveDiscountItem.visibility = View.VISIBLE
            incentiveDiscountItem.findViewById<RMTextView>(R.id.lineItemPrice).text = uiModel.discountAmount?.formattedValueInvertedSign
        } else {
            incentiveDiscountItem.visibility = View.GONE
        }
    }

    private fun updateDiscountGroup(uiModel: CartSummaryUiModel) {
        // The header hides only when all four flags are false. It checks shouldShow, not amounts,
        // so a flag set with a null amount shows the header while that item stays hidden.
        if (!uiModel.discountUiModel.shouldShow && !uiModel.creditDiscountUiModel.shouldShow &&
                !uiModel.liveupDiscountUiModel.shouldShow && !uiModel.incentiveDiscountUiModel.shouldShow) {
            discountHeader.visibility = View.GONE
        } else {
            discountHeader.findViewById<RMTextView>(R.id.lineItemLabel).text = context.getString(R.string.line_item_discount_header)
            discountHeader.visibility = View.VISIBLE
            // This syncs the header's toggle with the group's current expansion, which persists
            // across updates because updateView never collapses the group.
            discountHeader.setToggle(discountGroup.isExpanded)
        }

        updateGeneralDiscount(uiModel.discountUiModel)
        updateLiveUpDiscount(uiModel.liveupDiscountUiModel)
        updateCreditDiscount(uiModel.creditDiscountUiModel)
        updateIncentiveDiscount(uiModel.incentiveDiscountUiModel)

        // All four amounts are summed whether or not their item is shown, with null counting as
        // 0.0. For example, coupon 5.0, credit null, LiveUp 2.5 and incentive 0.0 give 7.5. The
        // text is written even when the header is hidden.
        val totalDiscount = (uiModel.discountUiModel.discountAmount?.doubleValue ?: 0.0) +
                (uiModel.creditDiscountUiModel.discountAmount?.doubleValue ?: 0.0) +
                (uiModel.liveupDiscountUiModel.discountAmount?.doubleValue ?: 0.0) +
                (uiModel.incentiveDiscountUiModel.discountAmount?.doubleValue ?: 0.0)
        // Wrapping the summed double in MoneySg formats it with the same inverted-sign style as
        // the individual discount rows.
        discountHeader.findViewById<RMTextView>(R.id.lineItemPrice).text = MoneySg(totalDiscount).formattedValueInvertedSign
    }

    private fun updateSurchargeGroup(uiModel: CartSummaryUiModel) {
        // The header and the delivery-surcharge item below share this one flag, so they always
        // appear and disappear together.
        if (uiModel.surchargeUiModel.shouldShow) {
            surchargeHeader.findViewById<RMTextView>(R.id.lineItemLabel).text = context.getString(R.string.line_item_surcharge_header)
            surchargeHeader.findViewById<RMTextView>(R.id.lineItemPrice).text = uiModel.surchargeUiModel.surchargeAmount?.formattedValue
            // The price colour is reapplied on every visible update rather than once in init.
            surchargeHeader.findViewById<RMTextView>(R.id.lineItemPrice).setTextColor(ContextCompat.getColor(context, R.color.gray333))
            surchargeHeader.visibility = View.VISIBLE
            surchargeHeader.setToggle(surchargeGroup.isExpanded)
        } else {
            surchargeHeader.visibility = View.GONE
        }

        updateDeliverySurcharge(uiModel.surchargeUiModel)
    }

    private fun updateDeliverySurcharge(uiModel: CartSummarySurchargeUiModel) {
        if (uiModel.shouldShow) {
            // Unlike the discount rows, the amount goes through the item's lineItemAmount
            // property, not straight into the lineItemPrice text.
            deliverySurchargeItem.lineItemAmount = uiModel.surchargeAmount
            deliverySurchargeItem.findViewById<RMTextView>(R.id.lineItemLabel).text = context.getString(R.string.delivery_surcharge)
            deliverySurchargeItem.visibility = View.VISIBLE
        } else {
            deliverySurchargeItem.visibility = View.GONE
        }
    }
}
