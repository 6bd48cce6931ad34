/*
 * Binds one slot model to a row's views: the icon comes from the tick's drawable, and the label
 * and date come from the model's text.
 */
package com.torbeto.torbeto.usecases.product_details.view_models

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.torbeto.torbeto.R
import com.torbeto.rmcustomview.RMTextView

class ProductDetailAtpSlotViewHolder(private val context: Context, private val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(uiModel: ProductDetailAtpSlotUiModel) {
        view.findViewById<ImageView>(R.id.tickCross).setImageResource(uiModel.tick.resourceId)
        // The first slot shows the localized today string in place of its weekday, and the date is
        // shown either way.
        view.findViewById<RMTextView>(R.id.day).text = when(uiModel.dayType) {
            ProductDetailAtpSlotUiModel.DayType.Today -> context.getString(R.string.product_details_atp_slot_today)
            else -> uiModel.day
        }
        view.findViewById<RMTextView>(R.id.date).text = uiModel.date
    }
}
