/*
 * Hosts the membership account screen, starting with the account fragment and reacting to
 * callbacks from both hosted fragments through their listener interfaces. Partner details replace
 * the account fragment under a named back-stack entry, which finishPartnerFragment later pops to
 * bring the account view back. Benefits navigation hands off to the home screen and closes this
 * activity, while full benefits open a web page on top of it.
 */
package com.torbeto.torbeto.usecases.membership.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.ActionBar

import com.torbeto.torbeto.R
import com.torbeto.torbeto.network.model.EndpointResponse
import com.torbeto.torbeto.ui.ToolbarHelper
import com.torbeto.torbeto.ui.WebActivity
import com.torbeto.torbeto.usecases.main_activity.BaseActivity
import com.torbeto.torbeto.usecases.main_activity.HomeActivity

class LiveupAccountActivity : BaseActivity(), LiveupAccountFragment.OnFragmentInteractionListener,
    LiveupPartnerFragment.OnFragmentInteractionListener {

    companion object {
        /**
         * Shared by goToLiveupPartner and finishPartnerFragment, so the pop targets exactly the
         * entry the partner transaction pushed.
         */
        private val FRAGMENT_BACKSTACK_NAME_PARTNER = "partner_fragment"

        /**
         * Extra key that goToLiveupBenefits puts into the home intent with the value true.
         */
        @JvmField
        val ARG_VIEW_EXCLUSIVE_PROMOTION = "arg_view_exclusive_promotion"

        @JvmStatic
        fun newInstance(callingActivity: Activity): Intent {
            val intent = Intent(callingActivity, LiveupAccountActivity::class.java)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar()
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // already in the container, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment: Fragment = LiveupAccountFragment.newInstance()
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_liveup_account

    private fun initToolbar() {
        val helper = ToolbarHelper(this, mToolbar)
        helper.setNavigationStyle(BaseActivity.NavigationType.NAVIGATION_BACK)
        helper.setTitle(getString(R.string.membership_manage))
        // The toolbar icon acts like the system back, so while the partner fragment is shown it
        // pops the back stack before leaving the activity.
        helper.setNavigationPressedListener(object : ToolbarHelper.OnPressNavigationIconListener { override fun onPressed() { onBackPressed() } })
    }

    override fun setScreenName(title: String?, subtitle: String?) {
        // The action bar can be null, in which case the title and subtitle are silently dropped.
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.title = title
            actionBar.subtitle = subtitle
        }
    }

    override fun getAnalyticsScreenName(): String? {
        return null
    }

    override fun goToLiveupBenefits() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra(ARG_VIEW_EXCLUSIVE_PROMOTION, true)
        startActivity(intent)
        // Must follow startActivity to set the transition; finish then removes this screen so back
        // does not return here.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom)
        finish()
    }

    override fun goToFullBenefits() {
        startActivity(
            WebActivity.newInstance(
                this,
                "http://www.benefits.example/",
                getString(R.string.membership_full_benefits)
            )
        )
    }

    override fun goToLiveupPartner(title: String, endpoint: EndpointResponse) {
        val fragment = LiveupPartnerFragment.newInstance(title, endpoint)
        // Replace plus addToBackStack lets back or finishPartnerFragment restore the account
        // fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(FRAGMENT_BACKSTACK_NAME_PARTNER)
            .commit()
    }

    override fun finishPartnerFragment() {
        // INCLUSIVE also removes the named entry itself, undoing the replace and showing the
        // account fragment again.
        supportFragmentManager.popBackStack(
            FRAGMENT_BACKSTACK_NAME_PARTNER,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }
}
