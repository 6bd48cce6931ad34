/*
 * Inflates a label-and-price row into this ConstraintLayout and styles it from XML attributes.
 * Callers can later change the amount, price color, weight and text size. Every setter looks up
 * its child view by ID on each call rather than caching it. Subclasses swap the inflated layout by
 * overriding getLayout, and that layout must still contain lineItemLabel and lineItemPrice.
 */
package com.torbeto.torbeto.ui.views.lineitemgroupview

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.rmcustomview.RMTextView

open class PricingLineItemView : ConstraintLayout {

    var lineItemAmount: MoneySg? = null
        set(value) {
            field = value
            // A null amount passes null text to the price view.
            findViewById<RMTextView>(R.id.lineItemPrice).text = value?.formattedValue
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

    private fun init(attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) {
        // getLayout is called during construction, before a subclass's own fields are initialised,
        // so an override should only return a constant.
        LayoutInflater.from(context).inflate(getLayout(), this)
        this.isClickable = true

        val defaultTextSize = resources.getDimensionPixelSize(R.dimen.text_size_default)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PricingLineItemView,
                defStyle, defStyleRes)
        try {
            // Index 1 is the label text and index 2 the price color, black if unset. Index 0 is
            // bold, false if unset. Index 3 is one pixel size used for both texts, falling back to
            // text_size_default.
            findViewById<RMTextView>(R.id.lineItemLabel).text = typedArray.getString(1)
            setPriceColor(typedArray.getColor(2, resources.getColor(R.color.black)))
            setPriceTextIsBold(typedArray.getBoolean(0, false))
            setTextSize(typedArray.getDimensionPixelSize(3, defaultTextSize))
        } finally {
            typedArray.recycle()
        }
    }

    fun setPriceColor(color: Int) {
        findViewById<RMTextView>(R.id.lineItemPrice).setTextColor(color)
    }

    fun setPriceTextIsBold(isBold: Boolean) {
        if (isBold) {
            findViewById<RMTextView>(R.id.lineItemPrice).setRMTextStyle(1)
        } else {
            findViewById<RMTextView>(R.id.lineItemPrice).setRMTextStyle(5)
        }
    }

    fun setTextSize(pxSize: Int) {
        // Both label and price get the same raw pixel size, so no density or font scaling is
        // applied on top.
        findViewById<RMTextView>(R.id.lineItemLabel).setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize.toFloat())
        findViewById<RMTextView>(R.id.lineItemPrice).setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize.toFloat())
    }

    open fun getLayout(): Int {
        return R.layout.layout_pricing_line_item
    }

}
