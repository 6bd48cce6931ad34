/*
 * Shows an unsubscribe button row whose taps are passed to the given Listener.
 */
package com.torbeto.torbeto.usecases.membership.account.groupie

import android.view.View
import com.torbeto.torbeto.R
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class LiveupUnsubscribeButtonItem(id: Long, private val listener: Listener) : Item(id), OnItemClickListener {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        // Registering this item as its own click listener is what makes onItemClick fire and reach
        // onUnsubscribeButtonClick.
        viewHolder.bind(this, this, null)
    }

    override fun onItemClick(item: com.xwray.groupie.Item<*>, view: View) {
        listener.onUnsubscribeButtonClick()
    }

    override fun getLayout(): Int = R.layout.item_layout_liveup_account_unsubscribe_button

    interface Listener {
        fun onUnsubscribeButtonClick()
    }

}
