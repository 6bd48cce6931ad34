/*
 * Draws solid colored dividers between the items of a linear RecyclerView. getItemOffsets reserves
 * a gap after each item, sized by a dimension resource: to the right for horizontal lists and
 * below for vertical ones. onDraw then paints a ColorDrawable into that gap for each attached
 * child. When shouldApplyToLastItem is false, getItemOffsets leaves no gap after the adapter's
 * last item and onDraw skips the last attached child.
 */
package com.torbeto.torbeto.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.support.annotation.ColorInt
import android.support.annotation.DimenRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * colorInt is a resolved color value, while sizeRes is a dimension resource id that sets both the
 * gap and the divider thickness.
 */
class ColorDividerItemDecoration(context: Context, private val layoutManagerOrientation: Int, @ColorInt private val colorInt: Int, @DimenRes private val sizeRes: Int, private val shouldApplyToLastItem: Boolean) : RecyclerView.ItemDecoration() {
    private val marginPx: Float
    private val colorDrawable: ColorDrawable

    init {
        // getDimension gives pixels as a float, which is truncated with toInt wherever it becomes
        // an offset or bound.
        this.marginPx = context.resources.getDimension(sizeRes)

        this.colorDrawable = ColorDrawable(colorInt)

        // Only LinearLayoutManager.HORIZONTAL or VERTICAL are accepted, so the when blocks below
        // never fall through silently.
        if (layoutManagerOrientation != LinearLayoutManager.HORIZONTAL && layoutManagerOrientation != LinearLayoutManager.VERTICAL) {
            throw IllegalStateException("Unknown orientation")
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Requires an attached adapter, since the !! throws without one. With 10 items, position 9
        // gets no offset.
        if (!shouldApplyToLastItem && parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
            return
        }

        when (layoutManagerOrientation){
            // Only one edge is set, so the other three sides keep a zero offset.
            LinearLayoutManager.HORIZONTAL -> outRect.right = marginPx.toInt()
            LinearLayoutManager.VERTICAL -> outRect.bottom = marginPx.toInt()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        when (layoutManagerOrientation){
            LinearLayoutManager.HORIZONTAL -> drawVerticalLine(c, parent)
            LinearLayoutManager.VERTICAL -> drawHorizontalLine(c, parent)
        }
    }

    private fun drawVerticalLine(c: Canvas, parent: RecyclerView) {

        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom

        val children = getChildCountToApplyDivider(parent)
        for (i in 0 until children) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // The strip starts after the child's right margin and spans the padded height. For
            // example, right 200, margin 8 and marginPx 4 give x from 208 to 212.
            val left = child.right + params.rightMargin
            val right = left + marginPx

            colorDrawable.setBounds(left, top, right.toInt(), bottom)
            colorDrawable.draw(c)
        }
    }

    private fun drawHorizontalLine(c: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val children = getChildCountToApplyDivider(parent)
        for (i in 0 until children) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // Mirrors drawVerticalLine on the other axis: the strip starts below the child's
            // bottom margin and runs across the padded width.
            val top = child.bottom + params.bottomMargin
            val bottom = top + marginPx

            colorDrawable.setBounds(left, top, right, bottom.toInt())
            colorDrawable.draw(c)
        }
    }

    private fun getChildCountToApplyDivider(parent: RecyclerView): Int {
        // With no children and shouldApplyToLastItem false this returns -1, and 0 until -1 is an
        // empty range, so nothing is drawn.
        return if (shouldApplyToLastItem) parent.childCount else parent.childCount - 1
    }
}
