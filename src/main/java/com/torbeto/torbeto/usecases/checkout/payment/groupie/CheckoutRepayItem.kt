/*
 * Shows a repay message as one row: the error content, the formatted total and, when present, the
 * payment info with its title. Both payment-info views are hidden when the info is null or empty.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

import android.view.View

import com.torbeto.torbeto.R
import com.torbeto.torbeto.usecases.checkout.payment.repay.RepayMessage
import com.torbeto.rmcustomview.RMTextView
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

class CheckoutRepayItem(id: Long,
                        private val repayMessage: RepayMessage) : Item<ViewHolder>(id){

    override fun bind(viewHolder: ViewHolder, position: Int) {
        with(viewHolder.itemView) {
            findViewById<RMTextView>(R.id.errorContent).setText(repayMessage.errorContent)
            findViewById<RMTextView>(R.id.total).text = repayMessage.total.formattedValue
            // The else branch resets visibility to VISIBLE, so a recycled view hidden
            // for an empty message is shown again.
            if(repayMessage.paymentInfo.isNullOrEmpty()){
                findViewById<RMTextView>(R.id.paymentInfo).visibility = View.GONE
                findViewById<RMTextView>(R.id.paymentInfoTitle).visibility = View.GONE
            }else{
                findViewById<RMTextView>(R.id.paymentInfo).text = repayMessage.paymentInfo
                findViewById<RMTextView>(R.id.paymentInfo).visibility = View.VISIBLE
                findViewById<RMTextView>(R.id.paymentInfoTitle).visibility = View.VISIBLE
            }

        }
    }

    /**
     * bind looks up errorContent, total, paymentInfo and paymentInfoTitle as RMTextView in this
     * layout, so the layout must contain all four.
     */
    override fun getLayout() = R.layout.item_layout_repay_message
}
