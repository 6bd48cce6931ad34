/*
 * A confirmation dialog for unsubscribing, built only from the argument bundle that newInstance
 * fills. onAttach stores the host listener. onViewCreated then sets the title, the stats section,
 * the body text and the two buttons, reading each value with arguments!! and view!!. The primary
 * button disables both buttons, tells the listener and dismisses the dialog. The secondary button
 * only dismisses it. Creating the dialog any other way leaves arguments null, and the first !!
 * read then throws.
 */
package com.torbeto.torbeto.usecases.membership.account

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.utils.FragmentUtils
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMButton
import com.torbeto.rmcustomview.RMTextView
import android.support.v7.app.AppCompatDialogFragment
import org.joda.time.DateTime

class UnsubscribeDialog : AppCompatDialogFragment(), View.OnClickListener {
    private
    /**
     * Null until onAttach runs. Link callbacks use ?. so they do nothing without it, but the
     * primary click uses !! and expects it to be set.
     */
    var parent: OnFragmentInteractionListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // If no host implementing the listener is found, attaching fails at once with
        // ClassCastException instead of failing later on a click.
        FragmentUtils.getParent(this, OnFragmentInteractionListener::class.java)
            ?.also {
                parent = it
            }
            ?: throw ClassCastException("$context must implement OnFragmentInteractionListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_liveup_cancel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title).setText(R.string.liveup_unsub_dialog_title)

        // These run after the view exists because each one reads view!!. They run once per view
        // creation, which matters because a ViewStub can be inflated only once.
        initLiveupStats()
        initContent()
        initButton()
    }

    private
    fun initLiveupStats() {
        // The layout holds two stubs and only the chosen one is inflated, so the other section
        // never appears.
        if (arguments!!.getBoolean(ARG_IS_PERSONALIZED_STATS)) {
            val container = view!!.findViewById<ViewStub>(R.id.liveupStatsPersonalized).inflate()
            val statsTopTextView = container.findViewById<TextView>(R.id.statsTopText)
            val savingsStatsTextView = container.findViewById<TextView>(R.id.savingsStats)
            val benefitTextView = container.findViewById<TextView>(R.id.benefitLinkText)

            val statsTopText = StringUtils.replaceTextWithImage(
                context!!,
                SpannableString(getString(R.string.liveup_unsub_dialog_stats_personal_top)),
                statsTopTextView,
                R.drawable.ic_liveup_text,
                0,
                "LiveUp"
            )
            statsTopTextView.text = statsTopText
            // newInstance makes this amount required when stats are personalized. If it is missing
            // anyway, the ?. below leaves the text empty instead of throwing.
            val savingAmount = arguments!!.getParcelable<MoneySg?>(ARG_SAVING_AMOUNT)
            savingsStatsTextView.text = savingAmount?.formattedValue

            val benefitText = StringUtils.getTorbetoUrlCharSequence(context!!,
                getString(R.string.liveup_unsub_dialog_stats_personal_benefit_link), { parent?.onFullBenefitLinkClick(it) })
            benefitTextView.text = benefitText
            // Without LinkMovementMethod, taps on the link spans would not reach the callback,
            // which forwards the tapped URL to the host.
            benefitTextView.movementMethod = LinkMovementMethod.getInstance()
        } else {
            val container = view!!.findViewById<ViewStub>(R.id.liveupStatsGeneric).inflate()
            val statsTopTextView = container.findViewById<TextView>(R.id.statsTopText)
            val pointsTextView = container.findViewById<TextView>(R.id.statsGenericPoints)

            val statsTopText = StringUtils.replaceTextWithImage(
                context!!,
                SpannableString(getString(R.string.liveup_unsub_dialog_stats_generic_top)),
                statsTopTextView,
                R.drawable.ic_liveup_text,
                0,
                "LiveUp"
            )
            statsTopTextView.text = statsTopText

            val pointsText = StringUtils.getTorbetoUrlCharSequence(context!!,
                getString(R.string.liveup_unsub_dialog_stats_generic_points), { parent?.onFullBenefitLinkClick(it) })
            pointsTextView.text = pointsText
            pointsTextView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private
    fun initContent() {
        val isPaidMember = arguments!!.getBoolean(ARG_IS_PAID)
        // This is already formatted text, made from the day number, month name and year at
        // creation time, so it is not parsed again here.
        val termEndDateString = arguments!!.getString(ARG_TERM_END_DATE_STRING)

        val contentString = StringUtils.getSpannedFromHtmlString(
            if (isPaidMember) {
                getString(R.string.liveup_unsub_dialog_content_paid, termEndDateString)
            } else {
                getString(R.string.liveup_unsub_dialog_content_trial, termEndDateString)
            }
        )
        view!!.findViewById<RMTextView>(R.id.contentText).apply {
            text = contentString
            // Lets long HTML content scroll inside its TextView instead of being cut off.
            movementMethod = ScrollingMovementMethod()
        }
    }

    private
    fun initButton() {
        view!!.findViewById<RMButton>(R.id.secondaryButton).text =
                getString(R.string.liveup_unsub_dialog_secondary_button)
        view!!.findViewById<RMButton>(R.id.primaryButton).text =
                getString(R.string.liveup_unsub_dialog_primary_button)

        view!!.findViewById<RMButton>(R.id.secondaryButton).setOnClickListener(this)
        view!!.findViewById<RMButton>(R.id.primaryButton).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.primaryButton -> {
                // Both buttons are disabled before the listener runs, so a second tap before
                // dismissal cannot trigger the unsubscribe twice.
                view!!.findViewById<RMButton>(R.id.primaryButton).isEnabled = false
                view!!.findViewById<RMButton>(R.id.secondaryButton).isEnabled = false

                // Non-null here because onAttach throws when no listener is found.
                parent!!.onUnsubscribeDialogUnsubscribeClick()
                dismiss()
            }
            R.id.secondaryButton -> {
                dismiss()
            }
        }
    }

    /**
     * The host must implement this interface. It receives the confirmed unsubscribe and any URL
     * tapped in the stats links.
     */
    interface OnFragmentInteractionListener {
        fun onUnsubscribeDialogUnsubscribeClick()
        fun onFullBenefitLinkClick(url: String)
    }

    companion object {
        private const val ARG_TERM_END_DATE_STRING = "term_end_date"
        private const val ARG_IS_PERSONALIZED_STATS = "is_personalized_stats"
        private const val ARG_SAVING_AMOUNT = "saving_amount"
        private const val ARG_IS_PAID = "is_paid"
        @JvmStatic
        fun newInstance(
            isPersonalizedStats: Boolean,
            savingAmount: MoneySg?,
            isPaidMember: Boolean,
            currentTermEndDate: DateTime
        ) = UnsubscribeDialog().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_IS_PERSONALIZED_STATS, isPersonalizedStats)

                if (isPersonalizedStats) {
                    // Throws IllegalArgumentException when personalized stats are requested
                    // without an amount. The amount is stored only in this case, so the generic
                    // layout never reads it.
                    require(savingAmount != null) {
                        "savingAmount must not be null for personalized stats"
                    }

                    putParcelable(ARG_SAVING_AMOUNT, savingAmount)
                }

                putBoolean(ARG_IS_PAID, isPaidMember)
                // The date is turned into text when the dialog is created. Later reads therefore
                // see the same string even if the arguments are restored after a configuration
                // change.
                putString(ARG_TERM_END_DATE_STRING, currentTermEndDate.toDayMonthYear())
            }
        }

        private
        /**
         * Joda's asText and asShortText use the default locale, so the month name follows the
         * device language, while the day and year come out as numbers.
         */
        fun DateTime.toDayMonthYear() =
            "${dayOfMonth().asText} ${monthOfYear().asText} ${year().asShortText}"
    }
}
