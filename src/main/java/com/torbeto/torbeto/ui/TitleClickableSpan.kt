/*
 * A clickable text span that gives its stored title to the callback when tapped, and draws with
 * the set underline flag and color.
 */
package com.torbeto.torbeto.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class TitleClickableSpan(private val title:String="",private val underline:Boolean = false,private val color:Int = 0,
                         private val action:(String) -> Unit): ClickableSpan(){

    override fun onClick(widget: View?) {
        action(title)
    }

    override fun updateDrawState(ds: TextPaint?) {
        ds?.let {
            // Calls super first so that the underline and color set below replace the default link
            // styling.
            super.updateDrawState(it)
            it.isUnderlineText = underline
            it.color = color
        }
    }
}
