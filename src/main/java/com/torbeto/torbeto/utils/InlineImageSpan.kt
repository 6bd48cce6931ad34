/*
 * Wraps the platform ImageSpan so that, after the superclass measures the image, the reported line
 * metrics get caller-chosen ascent and top values. The returned width, descent and bottom stay as
 * the superclass computed them.
 */
package com.torbeto.torbeto.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.style.ImageSpan

/**
 * [ImageSpan] that overrides the font metrics' `ascent` and `top` with fixed values.
 */
class InlineImageSpan : ImageSpan {

    /**
     * Fixed value written into fm.ascent on every measure. Like top, it uses font-metric units,
     * where negative values lie above the baseline.
     */
    private val ascent: Int
    private val top: Int

    /**
     * The superclass call must run first because it fills fm itself, so anything written before it
     * would be overwritten. When fm is null, only the width is returned and nothing is overridden.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val size = super.getSize(paint, text, start, end, fm)
        fm?.ascent = this.ascent
        fm?.top = this.top

        return size
    }

    /**
     * Every constructor takes top before ascent, the reverse of the field order, so positional
     * callers must pass them in that sequence.
     */
    constructor(context: Context, bitmap: Bitmap, top: Int, ascent: Int) : super(context, bitmap) {
        this.ascent = ascent
        this.top = top
    }

    constructor(context: Context, bitmap: Bitmap, verticalAlignment: Int, top: Int, ascent: Int) : super(context, bitmap, verticalAlignment) {
        this.ascent = ascent
        this.top = top
    }

    constructor(d: Drawable, top: Int, ascent: Int) : super(d) {
        this.ascent = ascent
        this.top = top
    }

    constructor(d: Drawable, verticalAlignment: Int, top: Int, ascent: Int) : super(d, verticalAlignment) {
        this.ascent = ascent
        this.top = top
    }

    constructor(d: Drawable, source: String, top: Int, ascent: Int) : super(d, source) {
        this.ascent = ascent
        this.top = top
    }

    constructor(d: Drawable, source: String, verticalAlignment: Int, top: Int, ascent: Int) : super(d, source, verticalAlignment) {
        this.ascent = ascent
        this.top = top
    }

    constructor(context: Context, uri: Uri, top: Int, ascent: Int) : super(context, uri) {
        this.ascent = ascent
        this.top = top
    }

    constructor(context: Context, uri: Uri, verticalAlignment: Int, top: Int, ascent: Int) : super(context, uri, verticalAlignment) {
        this.ascent = ascent
        this.top = top
    }

    constructor(context: Context, resourceId: Int, top: Int, ascent: Int) : super(context, resourceId) {
        this.ascent = ascent
        this.top = top
    }

    constructor(context: Context, resourceId: Int, verticalAlignment: Int, top: Int, ascent: Int) : super(context, resourceId, verticalAlignment) {
        this.ascent = ascent
        this.top = top
    }
}
