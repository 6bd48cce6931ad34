/*
 * Adds blank spacing after each item of a linear RecyclerView, without drawing anything, and can
 * leave the last adapter item without spacing.
 */
package com.torbeto.torbeto.ui

import android.content.Context
import android.graphics.Rect
import android.support.annotation.DimenRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

class EmptyDividerItemDecoration(context: Context,
                                 private val layoutManagerOrientation: Int,
                                 @DimenRes private val resId: Int,
                                 private val shouldApplyToLastItem: Boolean)
    : RecyclerView.ItemDecoration() {

    /**
     * Assigned in init, after the orientation check has passed.
     */
    private val marginPx: Float

    init {
        when (layoutManagerOrientation) {
            LinearLayoutManager.HORIZONTAL, LinearLayoutManager.VERTICAL -> Unit
            else -> throw IllegalStateException("Unknown orientation")
        }
        marginPx = context.resources.getDimension(resId)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The last adapter item keeps a zero offset when shouldApplyToLastItem is false; adapter!!
        // throws if no adapter is set.
        if (!shouldApplyToLastItem && parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
            return
        }

        when (layoutManagerOrientation) {
            LinearLayoutManager.HORIZONTAL -> outRect.right = marginPx.toInt()
            LinearLayoutManager.VERTICAL -> outRect.bottom = marginPx.toInt()
        }
    }
}
