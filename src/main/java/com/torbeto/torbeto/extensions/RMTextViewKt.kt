package com.torbeto.torbeto.extensions

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView

import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMTextView

/**
 * With an HTML string this sets a SpannableStringBuilder for you so that [RMTextView]s have
 * title clickable spans.
 * Every URLSpan is overridden with a TitleClickableSpan.
 *
 * @param underline true if text should be underlined.
 * @param color clickableSpan color.
 * @param action is invoked when the TitleClickableSpan is clicked. _the string parameters for this action will be the tagName (the span's url) and the title of the item
 * it corresponds to.
 */
fun RMTextView.setTitleClickableOverride(htmlString: String, underline: Boolean, color: Int, action: (tagName: String, title: String) -> Unit) {
    // Each URLSpan is swapped for a title span whose callback gets the span's url and the linked
    // text.
    setClickableOverride(htmlString) { ssb, span ->
        ssb.setTitleClickableOverride(span, underline, color) {
            action.invoke(span.url, it)
        }
    }
}

fun RMTextView.setClickableOverride(htmlString: String, action: (ssb: SpannableStringBuilder, span: URLSpan) -> Unit) {
    val styledText = StringUtils.getSpannedFromHtmlString(htmlString)
    val spanModifiedSpannableStringBuilder = SpannableStringBuilder(styledText)
    // Spans are collected before any callback runs, so replacing spans inside the loop does not
    // disturb the iteration.
    val urlSpans = spanModifiedSpannableStringBuilder.getSpans(0, spanModifiedSpannableStringBuilder.length, URLSpan::class.java)

    urlSpans.forEach { span ->
        action.invoke(spanModifiedSpannableStringBuilder, span)
    }
    // SPANNABLE keeps the spans live in the view. LinkMovementMethod is needed for span clicks to
    // be delivered.
    setText(spanModifiedSpannableStringBuilder, TextView.BufferType.SPANNABLE)
    movementMethod = LinkMovementMethod.getInstance()
}
