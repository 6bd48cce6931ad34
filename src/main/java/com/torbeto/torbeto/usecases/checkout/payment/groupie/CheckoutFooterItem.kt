/*
 * Draws a checkout footer hint made of a gray prefix and a baseOne-colored postfix joined by a
 * space, and forwards a tap on that text to the listener. The item is built without an explicit
 * id.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.torbeto.torbeto.R
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMTextView
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

import timber.log.Timber

class CheckoutFooterItem(
    var listener: Listener?
) : Item<ViewHolder>(), View.OnClickListener {

    interface Listener {
        fun onFooterLinkClicked()
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView?.run {
            val normalText = StringUtils.coloredString(context.getString(R.string.paying_on_torbeto_prefix),
                R.dimen.text_size_default, ContextCompat.getColor(context, R.color.gray666), context)
            val clickableText = StringUtils.coloredString(context.getString(R.string.paying_on_torbeto_postfix),
                R.dimen.text_size_default, ContextCompat.getColor(context, R.color.baseOne), context)
            findViewById<RMTextView>(R.id.hintText).apply {
                // SPANNABLE keeps the color spans. The listener is on the whole text view, so
                // tapping either part fires onClick.
                setText(TextUtils.concat(normalText, " ", clickableText), TextView.BufferType.SPANNABLE)
                setOnClickListener(this@CheckoutFooterItem)
            }


        }
    }

    override fun getLayout(): Int = R.layout.item_layout_checkout_footer

    override fun onClick(v: View?) {
        // A null listener only logs a warning, and the tap is otherwise ignored.
        listener?.onFooterLinkClicked() ?: Timber.w("Footer link clicked but listener is null")
    }
}
