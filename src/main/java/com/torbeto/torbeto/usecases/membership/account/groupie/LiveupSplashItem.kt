/*
 * Shows the account splash header. Picasso loads the logo and background images, and the credit
 * balance and a subtitle are filled in from the ui model. Equality and hashing depend only on
 * uiModel, so two items with the same model count as the same content whatever their ids.
 */
package com.torbeto.torbeto.usecases.membership.account.groupie

import android.widget.ImageView
import com.torbeto.torbeto.R
import com.torbeto.rmcustomview.RMTextView
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class LiveupSplashItem(id: Long, private val uiModel: LiveupAccountUiModel) : Item(id) {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        val ctx = viewHolder.itemView.context
        // The max-earned text is used only when both conditions hold. For example,
        // isMaxCreditsEarned true with creditsEarnedForMonth "" still falls back to the default
        // text.
        val subtext = when {
            !uiModel.isMaxCreditsEarned -> ctx.getString(R.string.membership_account_credits_default)
            uiModel.creditsEarnedForMonth.isNullOrEmpty() -> ctx.getString(R.string.membership_account_credits_default)
            else -> ctx.getString(R.string.membership_account_credits_max_earned, uiModel.creditsEarnedForMonth)
        }

        // Load images
        Picasso.with(ctx)
                .load(uiModel.logoImageLink)
                .into(viewHolder.containerView.findViewById<ImageView>(R.id.logo))

        // Each image load is started separately, so a failure loading one image does not stop the
        // other call.
        Picasso.with(ctx)
                .load(uiModel.backgroundImageLink)
                .into(viewHolder.containerView.findViewById<ImageView>(R.id.splashBackground))



        // Set text data
        viewHolder.containerView.findViewById<RMTextView>(R.id.membershipCreditBalance).text = uiModel.creditBalance.formattedValue
        viewHolder.containerView.findViewById<RMTextView>(R.id.membershipCreditSubtext).text = subtext
    }

    /**
     * The id is ignored here, and only the ui model decides equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LiveupSplashItem

        if (uiModel != other.uiModel) return false

        return true
    }

    override fun hashCode(): Int {
        return uiModel.hashCode()
    }


    override fun getLayout(): Int = R.layout.item_layout_liveup_account_splash
}
