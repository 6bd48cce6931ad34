/*
 * Binds a migration-status banner on the landing page. The migration phase (BEFORE, DURING or
 * AFTER) picks the header and action text, and the account status within that phase picks the
 * status line. The status line is rendered from HTML, so its DETAILS link is coloured red. Status
 * matching ignores case, but phase matching is exact. A null response or phase, or an unlisted
 * phase, leaves all three views unchanged.
 */
package com.torbeto.torbeto.usecases.landing_page

import android.text.Html
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.torbeto.torbeto.R
import com.torbeto.torbeto.network.model.MigrationStatusResponse
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder

class MigrationViewHolder(itemView: View) : AnyItemViewHolder<MigrationStatusResponse>(itemView) {
    @BindView(R.id.currentActionText)
    lateinit var tvActiontext: TextView

    @BindView(R.id.accountStatusText)
    lateinit var tvAccountStatus: TextView

    @BindView(R.id.headerText)
    lateinit var tvHeader: TextView

    init {
        // Fills the three BindView fields from itemView; this has to happen here, before any bind
        // call touches them.
        ButterKnife.bind(this, itemView)
    }

    override fun bind(response: MigrationStatusResponse) {
        showMigrationBanner(response)
    }

    private fun showMigrationBanner(migrationStatusResponse: MigrationStatusResponse?) {
        if (migrationStatusResponse != null) {
            val status = migrationStatusResponse.status
            val migrationPhase = migrationStatusResponse.migrationPhase
            if (migrationPhase != null) {
                // Phase strings must match exactly in upper case, so "before" falls through every
                // branch.
                when (migrationPhase) {
                    "BEFORE" -> {
                        // BEFORE only handles OPTED_IN and OPTED_OUT; any other status, such as
                        // NO_RESPONSE, leaves the banner as it was.
                        if (status.equals("OPTED_IN", ignoreCase = true)) {
                            tvHeader.text = String.format("We are moving to Lazada on %s.", migrationStatusResponse.migrationDate)
                            tvAccountStatus.setText(Html.fromHtml("You've opted in. You're all set ! <font color='red'>  DETAILS > </font>"), TextView.BufferType.SPANNABLE)
                            tvActiontext.text = "Continue shopping here until the move."
                        } else if (status.equals("OPTED_OUT", ignoreCase = true)) {
                            // Kotlin keeps "$%" as a literal dollar sign, and %d needs an integral
                            // voucherAmount; for 25 the header reads "You're missing out on up to
                            // $25.".
                            tvHeader.text = String.format("You're missing out on up to $%d.", migrationStatusResponse.voucherAmount)
                            tvAccountStatus.setText(Html.fromHtml("Move your account and earn vouchers for your TorbeTo orders when we move to Lazada. <font color='red'>  DETAILS > </font>"), TextView.BufferType.SPANNABLE)
                            // Hides the action line for users who opted out before the move.
                            tvActiontext.visibility = View.GONE
                        }
                    }
                    "DURING" -> {
                        tvHeader.text = "Our move to Lazada is under way..."
                        tvActiontext.text = "We've stopped accepting new orders here."
                        // Any status other than OPTED_IN or NO_RESPONSE, not only OPTED_OUT, gets
                        // the not-moving text here.
                        if (status.equals("OPTED_IN", ignoreCase = true) || status.equals("NO_RESPONSE", ignoreCase = true))
                            tvAccountStatus.setText(Html.fromHtml("Your account will be moved. <font color='red'>  DETAILS > </font>"), TextView.BufferType.SPANNABLE)
                        else
                            tvAccountStatus.setText(Html.fromHtml("You chose NOT to move your account. <font color='red'>  DETAILS > </font>"), TextView.BufferType.SPANNABLE)
                    }
                    "AFTER" -> {
                        tvHeader.text = "We've moved to Lazada and stopped accepting new orders here."
                        tvActiontext.visibility = View.GONE
                        // AFTER hides the action line and handles NO_RESPONSE, OPTED_IN and
                        // OPTED_OUT separately; any other status keeps the previous status text.
                        if (status.equals("NO_RESPONSE", ignoreCase = true)) {
                            tvAccountStatus.setText(Html.fromHtml("You can still access your account through the Lazada app. <font color='red'>  DETAILS > </font>"), TextView.BufferType.SPANNABLE)
                        } else if (status.equals("OPTED_IN", ignoreCase = true))
                            tvAccountStatus.setText(Html.fromHtml("Your account has been moved. <font color='red'>  DETAILS > </font>"), TextView.BufferType.SPANNABLE)
                        else if (status.equals("OPTED_OUT", ignoreCase = true)) {
                            tvAccountStatus.setText(Html.fromHtml("You chose NOT to move your account. <font color='red'>  DETAILS > </font>"), TextView.BufferType.SPANNABLE)
                        }
                    }
                }
            }
        }
    }
}
