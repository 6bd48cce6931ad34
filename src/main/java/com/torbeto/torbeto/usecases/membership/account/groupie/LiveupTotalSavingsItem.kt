/*
 * Shows a total-savings line made of a plain label followed by the amount, which is bold and
 * green. Equality depends only on the formatted amount text.
 */
package com.torbeto.torbeto.usecases.membership.account.groupie

import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMTextView
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class LiveupTotalSavingsItem(
        id: Long,
        val totalSavings: MoneySg
) : Item(id) {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        val ctx = viewHolder.itemView.context

        val color = ContextCompat.getColor(ctx, R.color.greenOne)
        val savings = StringUtils.boldString(totalSavings.formattedValue, ctx)
        // The color span covers the whole bold amount, from index 0 to its length.
        savings.setSpan(ForegroundColorSpan(color), 0, savings.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val text = ctx.getString(R.string.liveup_account_total_saving)
        // The label comes first and the styled amount is appended after it, so only the amount
        // carries the spans.
        val builder = SpannableStringBuilder(text)
        builder.append(savings)
        viewHolder.containerView.findViewById<RMTextView>(R.id.totalSavingTextView).text = builder
    }

    /**
     * Two instances compare equal when their formatted totalSavings match, and hashCode stays
     * consistent by using only the class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveupTotalSavingsItem) return false

        // Amounts are compared by their formatted text, so values that format identically count as
        // equal.
        return totalSavings.formattedValue == other.totalSavings.formattedValue
    }

    /**
     * Every instance returns the same hash, which stays valid for any equals outcome but puts all
     * these items in one hash bucket.
     */
    override fun hashCode(): Int = javaClass.hashCode()


    override fun getLayout(): Int = R.layout.item_layout_liveup_account_total_savings
}
