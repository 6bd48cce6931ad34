/*
 * Shows an expand or collapse arrow on a pricing line item row, reusing the layout the parent
 * inflates. setToggle swaps the arrow text to match a given state.
 */
package com.torbeto.torbeto.ui.views.lineitemgroupview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.torbeto.torbeto.R
import com.torbeto.rmcustomview.RMTextView

class PricingLineItemHeader : PricingLineItemView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * This runs after the superclass constructor has inflated the layout, so toggleArrow can be
     * found. It must exist in the layout that getLayout returns.
     */
    init {
        init()
    }

    private fun init() {
        findViewById<RMTextView>(R.id.toggleArrow).visibility = View.VISIBLE
    }

    fun setToggle(isExpanded: Boolean) {
        if (isExpanded) {
            findViewById<RMTextView>(R.id.toggleArrow).text = context.getString(R.string.line_item_collapse_arrow)
        } else {
            findViewById<RMTextView>(R.id.toggleArrow).text = context.getString(R.string.line_item_expand_arrow)
        }
    }

}
