/*
 * Shows or hides itself as a collapsible group. The isExpanded setter maps the flag straight onto
 * visibility, each constructor seeds the flag from a styled attribute, and toggle flips it. A
 * header's arrow is set separately, so callers must update both.
 */
package com.torbeto.torbeto.ui.views.lineitemgroupview

import android.content.Context
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.torbeto.torbeto.R

class PricingLineItemGroup : LinearLayout {

    var isExpanded: Boolean = false
        set(value) {
            field = value
            // This reads the field that was just assigned. False gives GONE, so a collapsed group
            // takes no layout space.
            visibility = if (isExpanded) View.VISIBLE else View.GONE
        }

    constructor(context: Context) : super(context) {
        init(null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle, 0)
    }

    @RequiresApi(api = 21)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int, defStyleRes: Int)
            : super(context, attrs, defStyle, defStyleRes) {
        init(attrs, defStyle, defStyleRes)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PricingLineItemGroup, defStyle, defStyleRes)
        try {
            // Index 0 of the styleable holds the starting state. When it is unset, the default
            // false still runs the setter and hides the group.
            isExpanded = typedArray.getBoolean(0, false)
        } finally {
            typedArray.recycle()
        }
    }

    fun toggle() {
        isExpanded = !isExpanded
    }

}
