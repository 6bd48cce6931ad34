/*
 * Draws a drawable divider after each item of a linear RecyclerView: to the right of items in a
 * horizontal list, below them in a vertical one. getItemOffsets reserves a gap of marginPx, and
 * onDraw paints the drawable into that same gap, so both use the one dimension resource. When
 * shouldApplyToLastItem is false, the last adapter item gets no gap and the last visible child
 * gets no drawing.
 */
package com.torbeto.torbeto.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

class DrawableDividerItemDecoration(context: Context,
                                    private val layoutManagerOrientation: Int,
                                    @DrawableRes private val drawableRes: Int,
                                    @DimenRes private val sizeRes: Int,
                                    private val shouldApplyToLastItem: Boolean)
    : RecyclerView.ItemDecoration() {


    /**
     * Dimension resolved to pixels as a float; it is truncated with toInt wherever an integer
     * bound is needed.
     */
    private val marginPx: Float = context.resources.getDimension(sizeRes)
    /**
     * Resolved once at construction; a resource that yields no drawable makes construction throw.
     */
    private val drawable = ContextCompat.getDrawable(context, drawableRes)
            ?: throw IllegalStateException("Divider drawable is null")

    /**
     * Rejecting any other orientation lets the later when blocks handle only the two
     * LinearLayoutManager constants.
     */
    init {
        when (layoutManagerOrientation) {
            LinearLayoutManager.HORIZONTAL, LinearLayoutManager.VERTICAL -> Unit
            else -> throw IllegalStateException("Unknown orientation")
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Returning early leaves outRect at zero for the last adapter item; adapter!! throws if no
        // adapter is set.
        if (!shouldApplyToLastItem && parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
            return
        }

        when (layoutManagerOrientation) {
            LinearLayoutManager.HORIZONTAL -> outRect.right = marginPx.toInt()
            LinearLayoutManager.VERTICAL -> outRect.bottom = marginPx.toInt()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        when (layoutManagerOrientation) {
            LinearLayoutManager.HORIZONTAL -> drawVerticalLine(c, parent)
            LinearLayoutManager.VERTICAL -> drawHorizontalLine(c, parent)
        }
    }

    /**
     * For a horizontal list the divider is a vertical strip the height of the parent, minus
     * padding. With child.right 200, rightMargin 8 and marginPx 12, the bounds run from x 208 to
     * 220.
     */
    private fun drawVerticalLine(c: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom
        val childCountToApplyItemDecoration = getChildCountToApplyDivider(parent)

        (0 until childCountToApplyItemDecoration).forEach { i ->
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.right + params.rightMargin
            val right = left + marginPx

            drawable.setBounds(left, top, right.toInt(), bottom)
            drawable.draw(c)
        }
    }

    /**
     * For a vertical list the strip spans the parent's width, minus padding, and starts at the
     * child's bottom plus its bottom margin.
     */
    private fun drawHorizontalLine(c: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCountToApplyItemDecoration = getChildCountToApplyDivider(parent)

        (0 until childCountToApplyItemDecoration).forEach { i ->
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + marginPx

            drawable.setBounds(left, top, right, bottom.toInt())
            drawable.draw(c)
        }
    }

    /**
     * Counts visible children, not adapter items. With 5 children on screen and the last item
     * excluded, dividers are drawn after the first 4.
     */
    private fun getChildCountToApplyDivider(parent: RecyclerView): Int {
        val itemDecorationMarginsApplied = if (shouldApplyToLastItem) {
            0
        } else {
            1
        }
        return parent.childCount - itemDecorationMarginsApplied
    }
}
