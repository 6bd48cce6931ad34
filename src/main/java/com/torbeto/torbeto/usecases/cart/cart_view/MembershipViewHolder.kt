/*
 * Binds a membership callout as a RecyclerView row and forwards its clicks to a listener.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import android.support.v7.widget.RecyclerView
import android.view.View

import com.torbeto.torbeto.usecases.membership.MembershipCalloutView
import com.torbeto.torbeto.usecases.membership.MembershipCalloutViewUiModel

class MembershipViewHolder(itemView: View, private val mListener: VhListener) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener {
    /**
     * The row view must itself be a MembershipCalloutView, or this cast throws.
     */
    private val calloutView: MembershipCalloutView = itemView as MembershipCalloutView

    init {
        calloutView.setOnClickListener(this)
    }

    fun bind(uiModel: MembershipCalloutViewUiModel) {
        calloutView.setContent(uiModel)
    }

    override fun onClick(v: View) {
        // Clicks are ignored while the holder has no adapter position, for example during removal
        // or pending layout.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            mListener.onMembershipClick()
        }
    }

    interface VhListener {
        fun onMembershipClick()
    }
}
