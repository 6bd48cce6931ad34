/*
 * Holds a list row that shows how many items a ListCollectionItems contains. A click anywhere on
 * the row goes to a Listener along with the row's adapter position.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import android.support.v7.widget.RecyclerView
import android.view.View

import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.ListCollectionItems
import com.torbeto.rmcustomview.RMTextView

class SaveForLaterCalloutViewHolder(
    itemView: View,
    private val mListener: Listener
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    /**
     * Clicks on the whole item are passed on to [mListener].
     */
    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = adapterPosition
        // A click that comes while the holder has no adapter position, such as during removal, is
        // dropped and the listener is not called.
        if (position != RecyclerView.NO_POSITION) {
            mListener.onSaveForLaterCalloutClick(position)
        }
    }

    fun bind(item: ListCollectionItems) {
        itemView.findViewById<RMTextView>(R.id.saveForLaterCount).text = item.items.size.toString()
    }
    
    interface Listener {
        fun onSaveForLaterCalloutClick(adapterPosition: Int)
    }
}
