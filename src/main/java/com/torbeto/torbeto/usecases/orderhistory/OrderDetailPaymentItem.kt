/*
 * Fills the payment summary card of an order detail screen from one OrderDetailResponse held by
 * the item. bind requires both delivery and total, then shows or hides each amount row depending
 * on the value it carries. It sets the subtotal and grand total text directly. The delivery fee
 * views are handed to showDeliveryFee, which turns the total into a CartSummaryDeliveryFeeUiModel
 * and applies it through showGreenFreeDelivery or showGrayDeliveryFee. createViewHolder prepares
 * the strike-through view once per inflation, so bind only writes text, color and visibility.
 */
package com.torbeto.torbeto.usecases.orderhistory

import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.Money
import com.torbeto.torbeto.network.model.OrderDetailResponse
import com.torbeto.torbeto.network.model.TotalResponse
import com.torbeto.torbeto.usecases.cart.cart_view.CartSummaryDeliveryFeeUiModel
import com.torbeto.torbeto.usecases.cart.cart_view.DeliveryFeePriceUiType
import com.torbeto.torbeto.usecases.cart.cart_view.DeliveryFeeScratchOffUiType
import com.torbeto.torbeto.usecases.cart.cart_view.DeliveryFeeTitleUiType
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMTextView
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

/**
 * Every row's visibility is set on both branches of its check, so a recycled view is fully
 * rewritten by each bind and keeps nothing from a previous order.
 */
class OrderDetailPaymentItem(
    private val order: OrderDetailResponse) : Item<ViewHolder>() {
    /**
     * The strike-through flag is or-ed into the existing paint flags, keeping any flags already
     * set. It is applied when the view is created rather than in bind because the flag stays on
     * the reused view.
     */
    override fun createViewHolder(itemView: View): ViewHolder {
        itemView.findViewById<RMTextView>(R.id.strike_through_delivery_fee).paintFlags =
            itemView.findViewById<RMTextView>(R.id.strike_through_delivery_fee).paintFlags or
                Paint.STRIKE_THRU_TEXT_FLAG
        return super.createViewHolder(itemView)
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val context = viewHolder.itemView.context

        // A response missing delivery or total throws NullPointerException here, so bind fails
        // before any row is written instead of showing a partial summary.
        val delivery =
            order.delivery ?: throw NullPointerException()
        val total = order.total ?: throw NullPointerException()
        // totals
        viewHolder.itemView.findViewById<RMTextView>(R.id.subtotal).text =
            total.getSubTotal().formattedValue

        // A coupon row needs a coupon or untyped discount, a non-empty code and a non-zero amount.
        // The group row below needs an empty code, so one discount never fills both rows.
        if ((total.getDiscountType() == null || total.getDiscountType() ==
                TotalResponse.DiscountType.Coupon) &&
            !total.discountCode.isNullOrEmpty() &&
            total.getDiscount().hasValueAndNotZero()) {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.orderPromoCodeLayout)
                .visibility = View.VISIBLE
            viewHolder.itemView.findViewById<RMTextView>(R.id.promo).text =
                total.getDiscount().formattedValueInvertedSign
        } else {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.orderPromoCodeLayout)
                .visibility = View.GONE
        }

        // live up discount
        total.getLiveupSignupDiscount().let { liveupSignupDiscount ->
            if (liveupSignupDiscount.hasValueAndNotZero()) {
                viewHolder.itemView.findViewById<LinearLayout>(R.id.liveup_discount_layout)
                    .visibility = View.VISIBLE
                val title: Spanned =
                    StringUtils.replaceTextWithImage(context,
                        SpannableString(context.getString(R.string.liveup_first_time_discount)),
                        viewHolder.itemView.findViewById<RMTextView>(R.id.liveup_discount_description),
                        R.drawable.ic_liveup_text, 0, "LiveUp")
                viewHolder.itemView.findViewById<RMTextView>(R.id.liveup_discount_description).text =
                    title
                viewHolder.itemView.findViewById<RMTextView>(R.id.liveup_discount).text =
                    liveupSignupDiscount.formattedValueInvertedSign

                // The subtitle is shown only when a description exists and is formatted into the
                // subtitle string. A null description hides it, while an empty string still shows
                // the subtitle with that empty value inserted.
                total.liveupSignupDiscountDescription?.let {
                    viewHolder.itemView.findViewById<RMTextView>(R.id.liveup_discount_subtitle)
                        .visibility =
                        View.VISIBLE
                    viewHolder.itemView.findViewById<RMTextView>(R.id.liveup_discount_subtitle).text =
                        context.getString(R.string.liveup_first_time_discount_subtitle,
                            it)
                } ?: run {
                    viewHolder.itemView.findViewById<RMTextView>(R.id.liveup_discount_subtitle)
                        .visibility =
                        View.GONE
                }

            } else {
                viewHolder.itemView.findViewById<LinearLayout>(R.id.liveup_discount_layout)
                    .visibility = View.GONE
            }
        }
        // group discount
        if (total.getDiscountType() == TotalResponse.DiscountType.Group &&
            total.discountCode.isNullOrEmpty() &&
            total.getDiscount().hasValueAndNotZero()) {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.groupDiscountLayout).visibility =
                View.VISIBLE
            viewHolder.itemView.findViewById<RMTextView>(R.id.groupDiscount).text =
                order.total?.getDiscount()?.formattedValueInvertedSign
        } else {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.groupDiscountLayout).visibility =
                View.GONE
        }
        // cc discount
        if ((total.getDiscountType() == TotalResponse.DiscountType.CreditCard)) {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ccDiscountLayout).visibility =
                View.VISIBLE
            viewHolder.itemView.findViewById<RMTextView>(R.id.ccDiscount).text =
                order.total?.getDiscount()?.formattedValueInvertedSign
        } else {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ccDiscountLayout).visibility =
                View.GONE
        }
        // Delivery promo
        val deliveryIncentive = delivery.getIncentive()
        // Only a negative incentive is shown here, in green, with its signed formatted value. The
        // block below runs later and decides the final text, label and visibility of the same
        // row.
        if (deliveryIncentive.isNegative == true) {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.deliveryIncentiveLayout).visibility =
                View.VISIBLE
            viewHolder.itemView.findViewById<RMTextView>(R.id.deliveryIncentive).text =
                order.delivery?.getIncentive()?.formattedValue
            viewHolder.itemView.findViewById<RMTextView>(R.id.deliveryIncentive).setTextColor(
                ContextCompat.getColor(context, R.color.greenOne))
        } else {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.deliveryIncentiveLayout).visibility =
                View.GONE
        }
        // The early-delivery row needs both a non-zero edo incentive and the user's acceptance, so
        // either one alone hides it. The test is != 0.0 on the double, so a negative incentive
        // also shows the row.
        val isEdoIncentive = delivery.getEdoIncentive().doubleValue != 0.0 &&
            delivery.isUserAcceptedEarlyDelivery
        // handling for edo and deliver incentive
        if (isEdoIncentive) {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.edoLayout).visibility =
                View.VISIBLE
            viewHolder.itemView.findViewById<RMTextView>(R.id.edo).setTextColor(
                ContextCompat.getColor(context, R.color.greenOne))
            viewHolder.itemView.findViewById<RMTextView>(R.id.edo).text =
                order.delivery?.getEdoIncentive()?.formattedValue
        } else {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.edoLayout).visibility =
                View.GONE
        }

        // Torbeto credits and, below, membership credits each get their own row, shown only when
        // the amount is present and non-zero. Both can appear together.
        if (total.getTorbetoCredits().hasValueAndNotZero()) {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.creditLayout).visibility =
                View.VISIBLE
            viewHolder.itemView.findViewById<RMTextView>(R.id.credit).text =
                order.total?.getTorbetoCredits()?.formattedValueInvertedSign
        } else {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.creditLayout).visibility =
                View.GONE
        }

        if (total.getMembershipCredits().hasValueAndNotZero()) {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.membershipCreditLayout).visibility =
                View.VISIBLE
            viewHolder.itemView.findViewById<RMTextView>(R.id.membershipCredit).text =
                order.total?.getMembershipCredits()?.formattedValueInvertedSign
        } else {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.membershipCreditLayout).visibility =
                View.GONE
        }

        // The delivery fee is drawn before the grand total. The grand total text comes straight
        // from the response and is not computed from the rows shown above.
        showDeliveryFee(
            total = total,
            deliveryFeeHeader = viewHolder.itemView.findViewById(R.id.deliveryDescription),
            deliveryFeeTextView = viewHolder.itemView.findViewById(R.id.delivery),
            scratchOffDeliveryFee = viewHolder.itemView.findViewById(R.id.strike_through_delivery_fee)
        )
        viewHolder.itemView.findViewById<RMTextView>(R.id.total).text =
            order.total?.getGrandTotal()?.formattedValue

        // The incentive row is set twice per bind: the block above sets the text and color, and
        // this block overrides it. A zero or absent incentive hides the row even if the earlier
        // block showed it, and a positive one is shown here as a surcharge using its absolute
        // value.
        val incentive = delivery.getIncentive()
        // A missing or zero incentive hides the row here, which cancels the VISIBLE set earlier in
        // the same bind.
        if (!incentive.hasValueAndNotZero()) {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.deliveryIncentiveLayout).visibility =
                View.GONE
        } else {
            var descriptiveText: String
            var value: String

            // Separate negative and positive deliveryIncentive
            if (incentive.isNegative == true) {
                descriptiveText =
                    context.getString(R.string.delivery_incentives)

                value = incentive.formattedValue

                viewHolder.itemView.findViewById<RMTextView>(R.id.deliveryIncentive).setTextColor(
                    ContextCompat.getColor(context, R.color.greenOne))
            } else if (incentive.isPositive == true) {
                descriptiveText =
                    context.getString(R.string.delivery_surcharge)
                value = incentive.formattedAbsValue
            } else {
                // Reached when the incentive is non-zero but reports neither negative nor
                // positive. The row is then still made visible, with blank label and value.
                descriptiveText = ""
                value = ""
            }

            viewHolder.itemView.findViewById<RMTextView>(R.id.deliveryIncentiveDesc).text =
                descriptiveText
            viewHolder.itemView.findViewById<LinearLayout>(R.id.deliveryIncentiveLayout).visibility =
                View.VISIBLE
            viewHolder.itemView.findViewById<RMTextView>(R.id.deliveryIncentive).text = value
        }
    }

    /**
     * Visibility is first set for all three views from shouldShow. The title, scratch-off and
     * price types then override each view one by one. For example, shouldShow false with titleType
     * SHOW_NORMAL leaves the header visible, and SHOW_NONE hides a view that shouldShow made
     * visible.
     */
    private fun showDeliveryFee(
            total: TotalResponse,
            deliveryFeeHeader: TextView,
            deliveryFeeTextView: TextView,
            scratchOffDeliveryFee: TextView
    ) {
        val context = deliveryFeeTextView.context
        // The model is built from the order total alone with the flag false. All three delivery
        // fee views are driven by this one model.
        val model = CartSummaryDeliveryFeeUiModel.newInstance(total,
            false)

        if (!model.shouldShow) {
            deliveryFeeHeader.visibility = View.GONE
            deliveryFeeTextView.visibility = View.GONE
            scratchOffDeliveryFee.visibility = View.GONE
        } else {
            deliveryFeeHeader.visibility = View.VISIBLE
            deliveryFeeTextView.visibility = View.VISIBLE
            scratchOffDeliveryFee.visibility = View.VISIBLE
        }

        // A null title type hides the header, matching SHOW_NONE.
        model.titleType?.let { titleType ->
            when (titleType) {
                DeliveryFeeTitleUiType.SHOW_LIVEUP -> {
                    val title: Spanned =
                        StringUtils.replaceTextWithImage(context,
                            SpannableString(
                                context.getString(R.string.delivery_fee_picker_title_liveup)),
                            deliveryFeeHeader, R.drawable.ic_liveup_text, 0, "LiveUp")
                    deliveryFeeHeader.text = title
                    deliveryFeeHeader.visibility = View.VISIBLE
                }
                DeliveryFeeTitleUiType.SHOW_NORMAL -> {
                    deliveryFeeHeader.setText(R.string.delivery_fee)
                    deliveryFeeHeader.visibility = View.VISIBLE
                }
                DeliveryFeeTitleUiType.SHOW_NONE -> {
                    deliveryFeeHeader.visibility = View.GONE
                }
            }
        } ?: run {
            deliveryFeeHeader.visibility = View.GONE
        }

        model.scratchOffType?.let { scratchOffType ->
            when (scratchOffType) {
                DeliveryFeeScratchOffUiType.SHOW_SCRATCH_OFF -> {
                    // The text comes from scratchOffValue through a safe call. If that value is
                    // null, the view still becomes visible, with its text set to null.
                    scratchOffDeliveryFee.text = model.scratchOffValue?.formattedValue
                    scratchOffDeliveryFee.visibility = View.VISIBLE
                }
                DeliveryFeeScratchOffUiType.SHOW_NONE -> {
                    scratchOffDeliveryFee.visibility = View.GONE
                }
            }
        } ?: run {
            scratchOffDeliveryFee.visibility = View.GONE
        }

        // Each price branch returns early, so the final GONE applies only when priceType is
        // null.
        model.priceType?.let { priceType ->
            when (priceType) {
                // Free delivery bypasses priceValue entirely and shows the localized free label in
                // green.
                DeliveryFeePriceUiType.SHOW_GREEN_FREE -> {
                    showGreenFreeDelivery(deliveryFeeTextView)
                    return
                }
                DeliveryFeePriceUiType.SHOW_GRAY_PRICE -> {
                    // The gray price requires priceValue. A null value throws
                    // NullPointerException, so this type must always come with a price in the
                    // model.
                    showGrayDeliveryFee(deliveryFeeTextView, model.priceValue ?:
                    throw NullPointerException())
                    return
                }
                DeliveryFeePriceUiType.SHOW_NONE -> {
                    deliveryFeeTextView.visibility = View.GONE
                    return
                }
            }
        }

        deliveryFeeTextView.visibility = View.GONE
    }

    /**
     * The color and visibility are set on every call because the same view may show a gray price
     * in another bind.
     */
    private fun showGreenFreeDelivery(deliveryFeeTextView: TextView) {
        deliveryFeeTextView.text = deliveryFeeTextView.context.getString(R.string.free)
        deliveryFeeTextView.setTextColor(
            ContextCompat.getColor(deliveryFeeTextView.context, R.color.greenOne))
        deliveryFeeTextView.visibility = View.VISIBLE
    }

    /**
     * The fee is shown with the money's formatted value in gray, which replaces the green a free
     * delivery may have left on this recycled view.
     */
    private fun showGrayDeliveryFee(deliveryFeeTextView: TextView, money: Money) {
        deliveryFeeTextView.text = money.formattedValue
        deliveryFeeTextView.setTextColor(
            ContextCompat.getColor(deliveryFeeTextView.context, R.color.gray333))
        deliveryFeeTextView.visibility = View.VISIBLE
    }

    /**
     * Groupie inflates this layout and passes it to createViewHolder. Every view id looked up in
     * bind and createViewHolder must exist in it.
     */
    override fun getLayout(): Int {
        return R.layout.item_layout_order_detail_summary
    }
}
