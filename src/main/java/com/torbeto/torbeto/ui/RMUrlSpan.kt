/*
 * A URL span drawn in the app's baseOne color without an underline, whose click goes to an
 * optional callback instead of the default URL handling.
 */
package com.torbeto.torbeto.ui

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

import com.torbeto.torbeto.R

class RMUrlSpan(val context: Context, urlString: String, val action: ((String) -> Unit)?): URLSpan(urlString) {
    override fun updateDrawState(ds: TextPaint?) {
        super.updateDrawState(ds)
        ds?.isUnderlineText = false
        ds?.color = ContextCompat.getColor(context, R.color.baseOne)
    }

    /**
     * With no callback, URLSpan's own click handling opens the URL; otherwise the callback
     * receives the span's URL.
     */
    override fun onClick(widget: View?) {
        if (action == null) {
            super.onClick(widget)
        } else {
            action.invoke(url)
        }
    }
}
