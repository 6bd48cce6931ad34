/*
 * Hosts the amend-order flow. It reads the order id and origin from the launching intent, shows
 * the amendment fragment, and after submission switches to the submit fragment with the toolbar
 * hidden. Fragment and dialog callbacks set the result returned to the caller: RESULT_OK after
 * submission or on done, and RESULT_CANCELED on an error cancel or when the save-for-later dialog
 * is dismissed. Continuing from that dialog rebuilds the amendment fragment. newIntent builds an
 * intent carrying the extras this screen reads.
 */
package com.torbeto.torbeto.usecases.order_amend

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.AppBarLayout
import android.view.View

import com.torbeto.torbeto.R
import com.torbeto.torbeto.analytics.AnalyticsScreenName
import com.torbeto.torbeto.models.UnavailableProduct
import com.torbeto.torbeto.usecases.main_activity.BaseActivity

/**
 * Entry point for amend-order feature
 */
class OrderAmendActivity : BaseActivity(), OrderAmendFragment.FragmentListener, OrderAmendSubmitFragment.FragmentListener,
        UnavailableSFLDialog.Listener {

    override fun getAnalyticsScreenName(): String? {
        return AnalyticsScreenName.ORDER_AMEND_ACTIVITY
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_order_amend
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationButton(NavigationType.NAVIGATION_CANCEL)
        initOrderAmendmentFragment()
    }

    private fun initOrderAmendmentFragment() {
        val orderId = intent.getStringExtra(ARGS_ORDER_ID)
        // The cast to a non-null type throws if the origin extra is missing, so launches must
        // supply it as newIntent does.
        val origin = intent.getSerializableExtra(ARGS_ORIGIN) as OrderAmendTracker.Origin

        // Without an order id no fragment is shown.
        orderId?.let {
            val fragment = OrderAmendFragment.newInstanceWithId(it, origin)
            // replace is used instead of add, so a second call from onSaveForLaterContinue swaps
            // in a fresh fragment rather than stacking a new one.
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
        }
    }

    override fun setScreenTitle(@StringRes titleStringRes: Int) {
        setToolbarTitleWithTorbetoFont(getString(titleStringRes))
    }

    override fun setScreenSubtitle(subtitle: String) {
        setToolbarSubtitleWithTorbetoFont(subtitle)
    }

    override fun onSubmitAmendment(orderId: String) {
        val toolbarLayout = findViewById<AppBarLayout>(R.id.toolbarLayout)
        toolbarLayout.visibility = View.GONE
        // The result stays set until finish, so leaving the submit screen in any way still reports
        // success to the caller.
        setResult(Activity.RESULT_OK)

        val fragment = OrderAmendSubmitFragment.newInstanceWithId(orderId)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment).commit()
    }

    override fun onDone() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onErrorCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun showOosDialog(unavailableProductList: List<UnavailableProduct>) {
        val fragment = UnavailableSFLDialog.newInstance(unavailableProductList)
        // The activity registers itself as the dialog's listener, so the dismiss and continue
        // choices come back here.
        fragment.listener = this
        fragment.show(supportFragmentManager, "AmendmentSFLDialog")
    }

    override fun onSaveForLaterDismiss() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onSaveForLaterContinue() {
        initOrderAmendmentFragment()
    }

    override fun onBackPressed() {
        // Each amendment fragment gets to react before the default back handling runs.
        supportFragmentManager.fragments
                .filterIsInstance<OrderAmendFragment>()
                .forEach { it.onBackPressed() }

        super.onBackPressed()
    }

    companion object {

        private const val ARGS_ORDER_ID = "ARGS_ORDER_ID"
        private const val ARGS_ORIGIN = "ARGS_ORIGIN"

        @JvmStatic
        fun newIntent(callerActivity: Context, orderId: String, origin: OrderAmendTracker.Origin): Intent {
            val intent = Intent(callerActivity, OrderAmendActivity::class.java)
            intent.putExtra(ARGS_ORDER_ID, orderId)
            intent.putExtra(ARGS_ORIGIN, origin)
            return intent
        }
    }
}
