/*
 * A replacement span that draws its text over a rounded rectangle, with optional text and
 * background colors; a color of 0 skips that layer.
 */
package com.torbeto.torbeto.usecases.product_details

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.annotation.ColorInt
import android.text.style.ReplacementSpan

class RoundedBackgroundSpan : ReplacementSpan {

    @ColorInt private var backgroundColor: Int = 0
    private var textColor: Int = 0
    private var mRadius: Int = 0
    /**
     * A single rectangle that every draw call reuses and overwrites.
     */
    private val rect =  RectF(0f, 0f, 0f, 0f)

    constructor(@ColorInt backgroundColor: Int, radius: Int) {
        this.backgroundColor = backgroundColor
        this.mRadius = radius
    }

    constructor(@ColorInt textColor: Int, @ColorInt backgroundColor: Int, radius: Int) : this(backgroundColor, radius) {
        this.textColor = textColor
    }

    /**
     * Reserves just the measured width of the text from start to end.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return paint.measureText(text.subSequence(start, end).toString()).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {

        // startCared is true only when the span begins at x 0.
        val startCared = x == 0f

        if (backgroundColor != 0) {
            val width = paint.measureText(text.subSequence(start, end).toString())
            // With radius 8 and width 50: at x 0 the rect spans 0..66 and the text starts at 8; at
            // x 20 it spans 12..78 and the text starts at 20.
            rect.left = if(startCared) x else x - mRadius
            rect.right = if (startCared) x +  width + (mRadius * 2) else x + width + mRadius
            rect.top = top.toFloat()
            rect.bottom =bottom.toFloat()

            // Sets the color on the paint passed in, so the text step below sets its own color
            // again before drawing.
            paint.color = backgroundColor
            canvas.drawRoundRect(rect, mRadius.toFloat(), mRadius.toFloat(), paint)
        }

        if (textColor != 0) {
            val xStart = if (startCared) x + (mRadius) else x
            paint.color = textColor
            canvas.drawText(text, start, end, xStart, y.toFloat(), paint)
        }
    }
}
