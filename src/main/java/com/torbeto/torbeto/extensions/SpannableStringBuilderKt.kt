package com.torbeto.torbeto.extensions

import android.text.SpannableStringBuilder
import android.text.style.URLSpan

import com.torbeto.torbeto.ui.TitleClickableSpan

/**
 * Replaces the given URLSpan with a TitleClickableSpan over the same text, keeping its flags.
 *
 * _the string parameter for this action will be the title of the item_
 */
fun SpannableStringBuilder.setTitleClickableOverride(span: URLSpan, underline: Boolean, color: Int, action: (title: String) -> Unit) {
    val start = this.getSpanStart(span)
    val end = this.getSpanEnd(span)
    // A span that is not attached to this builder reports -1, so it is left untouched.
    if (start < 0 || end < 0) {
        return
    }
    val flags = this.getSpanFlags(span)
    // The title is read before the original span is removed, while start and end are still known.
    val text = this.subSequence(start, end).toString()
    this.setSpan(TitleClickableSpan(text, underline, color, action), start, end, flags)
    this.removeSpan(span)
}

fun <T>SpannableStringBuilder.firstSpan(klass: Class<T>): T? {
    // Returns null when no span of the class exists.
    return this.getSpans(0, this.length, klass).firstOrNull()
}
