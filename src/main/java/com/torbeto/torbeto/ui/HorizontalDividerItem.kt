/*
 * A Groupie item whose divider layout is filled with a solid color from a color resource. The
 * color is applied once, when the view holder is created, so binding has nothing to do.
 */
package com.torbeto.torbeto.ui

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.view.View

import com.torbeto.torbeto.R
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class HorizontalDividerItem(id: Long, @ColorRes private val colorResId: Int) : Item(id) {


    override fun createViewHolder(itemView: View): ViewHolder {
        val color = ContextCompat.getColor(itemView.context, colorResId)
        val drawable = ColorDrawable(color)

        val viewHolder = ViewHolder(itemView)

        // View.setBackground was added in API 16, so older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            viewHolder.itemView.setBackgroundDrawable(drawable)
        } else {
            viewHolder.itemView.background = drawable
        }

        return viewHolder
    }

    /**
     * The color is fixed at view holder creation, so nothing changes per position.
     */
    override fun bind(viewHolder: ViewHolder, position: Int) {
        //do nothing
    }

    override fun getLayout(): Int {
        return R.layout.item_layout_divider
    }
}
