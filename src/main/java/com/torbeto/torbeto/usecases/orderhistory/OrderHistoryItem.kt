/*
 * Renders one order as a row in a Groupie list, with its formatted public id, grand total,
 * delivery date and hour range, and a status line. bind fills every text view on each call and
 * sets a field to null when it has no value, so a recycled view drops what it showed before.
 * isSameAs lets the list match rows across updates by the order's public id.
 */
package com.torbeto.torbeto.usecases.orderhistory

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.format.DateFormat
import android.widget.TextView

import com.torbeto.torbeto.R
import com.torbeto.torbeto.network.model.OrderResponse
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.torbeto.utils.order.OrderIdFormatter
import com.torbeto.rmcustomview.RMTextView
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.Days

class OrderHistoryItem(
        private val onItemClickListener: OnItemClickListener,
        val order: OrderResponse
) : Item() {

    override fun getLayout(): Int {
        return R.layout.item_layout_order_history
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val context = viewHolder.itemView.context

        // Attaches the click listener so a tap reports this item. No long-click listener is set.
        viewHolder.bind(this, onItemClickListener, null)
        viewHolder.containerView.findViewById<RMTextView>(R.id.orderNumber).text =
                OrderIdFormatter.formatId(order.publicId)

        viewHolder.containerView.findViewById<RMTextView>(R.id.orderTotal).text =
                order.total?.getGrandTotal()?.formattedValue

        viewHolder.containerView.findViewById<RMTextView>(R.id.deliveryDate).text =
                order.getFormattedOrderDate(context)

        viewHolder.containerView.findViewById<RMTextView>(R.id.deliveryStatus)
                .bindDeliveryStatus(context, order)
    }

    private fun OrderResponse.getFormattedOrderDate(context: Context): String? {
        if (delivery != null) {
            val slotDate = StringUtils.getDate(delivery?.slot)

            if (slotDate != null) {
                val startHourId = delivery?.startHourId ?: 0
                // Duration is given in minutes; a missing duration means a 2-hour slot
                val durationMinutes = delivery?.duration?.toInt() ?: 0
                // TimeUnit.HOURS.toMinutes(1) is 60, and the division is on Ints, so 90 minutes
                // gives 1 hour and 150 gives 2. A zero or missing duration gives 2.
                val durationHours = if (durationMinutes == 0) 2 else durationMinutes / TimeUnit.HOURS.toMinutes(1).toInt()
                // The end hour is added to hourId, not to startHourId. For example, hourId 14 with
                // a 60-minute duration gives 15.
                val endHourId = durationHours + (delivery?.hourId ?: 0)

                // Only the end hour gets the am or pm string. For example, start 9 and end 15 give
                // the month, the day, then 9-3 followed by the pm string.
                return DateFormat.format("MMM", slotDate).toString() + " " +
                    DateFormat.format("d", slotDate) + " • " +
                    getFormattedHour(context, startHourId, false) +
                    "-" +
                    getFormattedHour(context, endHourId, true)
            }
        }

        return null
    }

    private fun getFormattedHour(context: Context, hour: Int, suffix: Boolean): String {
        // Hours use a 24-hour count. 12 keeps its number with pm, 0 to 11 keep theirs with am, and
        // 13 and above drop 12, so 15 becomes 3 with pm. The suffix is added only when suffix is
        // true.
        return if (hour == HOUR_DAY) {
            hour.toString() + if (suffix) context.getString(R.string.pm) else ""
        } else if (hour < HOUR_DAY + 1) {
            hour.toString() + if (suffix) context.getString(R.string.am) else ""
        } else {
            (hour - HOUR_DAY).toString() + if (suffix) context.getString(R.string.pm) else ""
        }
    }

    private fun TextView.bindDeliveryStatus(context: Context, order: OrderResponse) {
        when(order.state) {
            OrderResponse.OrderState.CANCELLED, OrderResponse.OrderState.PENDING_CANCELLATION -> {
                text = getCancelledStateText(context)
            }
            OrderResponse.OrderState.PAYMENT_COMPLETE, OrderResponse.OrderState.PAYMENT_PENDING,
            OrderResponse.OrderState.PROCESSING, OrderResponse.OrderState.PICKING,
            OrderResponse.OrderState.PACKING, OrderResponse.OrderState.SHIPPING,
            OrderResponse.OrderState.SHORT_PICK -> {
                text = getOnTheWayText(context, order)
            }
            // Completed orders and any other state clear the text, so a recycled view does not
            // keep the previous order's status.
            OrderResponse.OrderState.COMPLETED -> text = null
            else -> text = null
        }
    }

    private fun getCancelledStateText(context: Context): CharSequence {
        return StringUtils.coloredSemiBoldString(context.getString(R.string.order_history_state_cancelled),
                R.dimen.text_size_bigger,
                ContextCompat.getColor(context, R.color.baseOne), context)
    }

    private fun getOnTheWayText(context: Context, order: OrderResponse): CharSequence {
        val daysDiff = order.daysDiff
        // A delivery day still ahead shows a pluralised days-left count. Today or a past day shows
        // the on-the-way text.
        return if (daysDiff > 0) {
            context.resources.getQuantityString(R.plurals.delivery_days_left, daysDiff, daysDiff)
        } else {
            context.getString(R.string.delivery_days_on_the_way)
        }
    }

    private val OrderResponse.daysDiff: Int
        get() = Days.daysBetween(DateTime(), DateTime(delivery?.slot)).days

    override fun isSameAs(other: com.xwray.groupie.Item<*>?): Boolean {
        return other is OrderHistoryItem && order.publicId == other.order.publicId
    }

    private companion object {
        private const val HOUR_DAY = 12
    }

}
