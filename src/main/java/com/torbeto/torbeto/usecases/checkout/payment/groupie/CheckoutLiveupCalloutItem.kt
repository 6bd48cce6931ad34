/*
 * Shows a membership callout row by handing uiModel to the MembershipCalloutView in the layout. A
 * tap anywhere on the row goes to the listener, and a warning is logged when no listener is set.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

import android.view.View

import com.torbeto.torbeto.R
import com.torbeto.torbeto.usecases.membership.MembershipCalloutView
import com.torbeto.torbeto.usecases.membership.MembershipCalloutViewUiModel
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

import timber.log.Timber

class CheckoutLiveupCalloutItem(
    id: Long,
    private val uiModel: MembershipCalloutViewUiModel,
    var listener: Listener?
) : Item<ViewHolder>(id), View.OnClickListener {

    interface Listener {
        fun onCalloutClick()
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        with(viewHolder.itemView) {
            // Content is set on every bind, because the view holder may have shown another model
            // before.
            this.findViewById<MembershipCalloutView>(R.id.membershipCallout).setContent(uiModel)
        }
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun getLayout(): Int = R.layout.item_layout_membership_callout

    override fun onClick(v: View?) {
        listener?.onCalloutClick() ?: Timber.w("Callout clicked but listener is null")
    }
}
