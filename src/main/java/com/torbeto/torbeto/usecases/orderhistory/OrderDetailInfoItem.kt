/*
 * Binds one order's delivery time, shipping address, grand total and payment label onto the
 * layout_order_detail_info row for a Groupie list. Each bind call rewrites every view from the
 * held response, and the unit and payment rows are hidden when there is nothing to show.
 */
package com.torbeto.torbeto.usecases.orderhistory

import android.content.Context
import android.view.View
import com.torbeto.torbeto.R
import com.torbeto.torbeto.network.model.OrderDetailResponse
import com.torbeto.torbeto.utils.OrderInfoFormatter
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMTextView
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder
import kotlinx.android.synthetic.main.layout_order_detail_info.view.*
import kotlinx.android.synthetic.main.layout_order_detail_info.view.unitNumber as unitNumberLabel

class OrderDetailInfoItem(private val order: OrderDetailResponse): Item<ViewHolder>() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.run {
            orderDate.text = OrderInfoFormatter.getFormattedDeliveryTime(context, order.delivery)

            val buildingNo = StringUtils.uppercaseFirstLetters(order.shippingAddress?.buildingNo)
            val street = StringUtils.uppercaseFirstLetters(order.shippingAddress?.street)
            addressStreet.text = "$buildingNo $street"

            val floor = order.shippingAddress?.floor
            val unitNumber = order.shippingAddress?.unitNumber

            // shouldShowUnitNumber already requires a non-empty floor, so only the first two
            // branches are reached. For example, floor "3" with unitNumber "12" uses
            // floor_and_unit_number, while floor "3" with no unit uses level_prefix.
            if (shouldShowUnitNumber(floor)) {
                unitNumberLabel.visibility = View.VISIBLE
                unitNumberLabel.text = when {
                    !floor.isNullOrEmpty() && !unitNumber.isNullOrEmpty() -> {
                        context.getString(R.string.floor_and_unit_number, floor, unitNumber)
                    }
                    !floor.isNullOrEmpty() -> {
                        context.getString(R.string.level_prefix, floor)
                    }
                    else -> {
                        context.getString(R.string.level_prefix, floor)
                    }
                }
            } else {
                // Visibility is set on both paths because the adapter may rebind a recycled view,
                // which would otherwise keep the previous order's unit label.
                unitNumberLabel.visibility = View.GONE
            }

            val formattedPostalCode = context.getString(R.string.singapore_postal_code, order.shippingAddress?.postcode)
            addressPostal.text = formattedPostalCode

            // Safe calls leave the price text null when the total or grand total is absent.
            price.text = order.total?.getGrandTotal()?.formattedValue

            val paymentType = getPaymentMethodDisplayableString(context, order.paymentCategory)
            // An unrecognised payment category maps to null, which hides the row. VISIBLE is
            // restored in the other branch for the same recycling reason.
            if (paymentType.isNullOrEmpty()) {
                orderPaymentType.visibility = View.GONE
            } else {
                orderPaymentType.visibility = View.VISIBLE
                orderPaymentType.text = paymentType
            }
        }
    }

    // Unit details are hidden for address types "S" and "U", and when no floor is given.
    private fun shouldShowUnitNumber(floor: String?): Boolean {
        val addressType = order.shippingAddress?.addressType
        return addressType != "S" && addressType != "U" && !floor.isNullOrEmpty()
    }

    /**
     * Converts the raw payment category code into a localized label. Any unlisted value, including
     * null, yields null.
     */
    private fun getPaymentMethodDisplayableString(context: Context, rawPaymentMethod: String?): String? {
        return when (rawPaymentMethod) {
            "CORPORATE_CREDIT" -> context.getString(R.string.paid_with_corporate_credit)
            "PAYMENT_OVER_PHONE" -> context.getString(R.string.phone_payment)
            "CREDITS" -> context.getString(R.string.no_payment_required)
            "CREDIT_CARD" -> context.getString(R.string.paid_with_credit_card)
            "PAYPAL" -> context.getString(R.string.paid_with_paypal)
            "CASH_ON_DELIVERY" -> context.getString(R.string.payment_on_delivery)
            else -> null
        }
    }

    /**
     * Tells the adapter which layout to inflate for this item.
     */
    override fun getLayout(): Int {
        return R.layout.layout_order_detail_info
    }
}
