/*
 * Shows the membership account screen: a RecyclerView of benefit and subscription rows, a
 * subscribe button with a loading state, and several dialogs, all driven by a presenter through
 * the MvpView methods. onCreate builds the model and presenter and makes the presenter the model's
 * callback, so data flows from model to presenter to this view. Clicks from the button, the
 * dialogs and the adapter are forwarded to the presenter, and navigation requests go to the host
 * activity through OnFragmentInteractionListener. The order matters: onAttach sets parent,
 * onCreate creates the presenter, and onViewCreated builds the list before starting the presenter,
 * which onDestroyView stops.
 */
package com.torbeto.torbeto.usecases.membership.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.androidrm.volley.error.VolleyError
import com.torbeto.torbeto.R
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.app.SessionManager
import com.torbeto.torbeto.config.models.LinkKeys
import com.torbeto.torbeto.config.models.LocalisedLinks
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.network.RequestError
import com.torbeto.torbeto.network.model.BenefitStatsResponse
import com.torbeto.torbeto.network.model.BenefitSummaryResponse
import com.torbeto.torbeto.network.model.EndpointResponse
import com.torbeto.torbeto.network.model.SubscriptionDisplayResponse
import com.torbeto.torbeto.network.model.SubscriptionFlagsResponse
import com.torbeto.torbeto.network.model.SubscriptionInfoResponse
import com.torbeto.torbeto.ui.BaseFragment
import com.torbeto.torbeto.usecases.account.AddCreditCardActivity
import com.torbeto.torbeto.usecases.membership.AddCreditCardDialog
import com.torbeto.torbeto.usecases.membership.MembershipStatusRefresher
import com.torbeto.torbeto.usecases.membership.SubscribeDialog
import com.torbeto.torbeto.usecases.membership.SubscribeDialogFactory
import com.torbeto.torbeto.usecases.membership.SubscribeSuccessDialog
import com.torbeto.torbeto.usecases.membership.account.groupie.AdapterWrapper
import com.torbeto.torbeto.utils.DateFormatter
import com.torbeto.torbeto.utils.NetworkUtils

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_liveup_account.*

class LiveupAccountFragment : BaseFragment(), MembershipAccountContract.MvpView,
        SubscribeDialog.OnFragmentInteractionListener,
        AddCreditCardDialog.OnFragmentInteractionListener,
        SubscribeSuccessDialog.OnFragmentInteractionListener,
        UnsubscribeDialog.OnFragmentInteractionListener, AdapterWrapper.Listener, View.OnClickListener {

    companion object {
        /**
         * Tags the AddCreditCardActivity launch, so onActivityResult can tell its result apart;
         * any other request code is passed to super.
         */
        private const val ADD_CC_REQUEST_CODE = 1

        @JvmStatic
        fun newInstance(): LiveupAccountFragment {
            return LiveupAccountFragment()
        }
    }

    // The host activity must implement this, or onAttach throws; it sets the screen title and
    // handles every navigation leaving this screen.
    interface OnFragmentInteractionListener {
        fun setScreenName(title: String?, subtitle: String?)
        fun goToLiveupBenefits()
        fun goToFullBenefits()
        fun goToLiveupPartner(title: String, endpoint: EndpointResponse)
    }

    // The SubscribeDialog that last reported a subscribe click, kept so dismissSubscribeDialog can
    // close it once the presenter is done; null when no such dialog is pending.
    private var subscribeDialog: SubscribeDialog? = null

    @Inject
    protected lateinit var sessionManager: SessionManager

    @Inject
    protected lateinit var dateFormatter: DateFormatter

    @Inject
    protected lateinit var localisedLinks: LocalisedLinks

    @Inject
    protected lateinit var membershipStatusRefresher: MembershipStatusRefresher

    // Created in onCreate; as a lateinit, any use before that throws
    // UninitializedPropertyAccessException.
    private lateinit var presenter: MembershipAccountContract.MvpPresenter
    private lateinit var parent: OnFragmentInteractionListener
    private lateinit var adapterWrapper: AdapterWrapper

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is rethrown with a message naming the context, so a missing listener
            // fails at attach time and not at the first navigation.
            this.parent = context as OnFragmentInteractionListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because the model below is built with the injected
        // sessionManager.
        TorbetoApp.get().torbetoComponent.inject(this)
        val model = MembershipAccountModel(sessionManager, mTorbetoApi, torbetoApi2)
        presenter = MembershipAccountPresenter(this, model, torbetoApi2)
        // The cast requires the presenter to also implement MvpModelCallback; if it did not, the
        // screen would fail here at creation.
        model.setCallback(presenter as MembershipAccountContract.MvpModelCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_liveup_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is set up before presenter.onCreate, because the presenter may call
        // showScreen at once, and that uses adapterWrapper.
        subscribeButton.setOnClickListener(this)
        liveupAccountRecyclerView.layoutManager = LinearLayoutManager(context)
        adapterWrapper = AdapterWrapper(this)
        liveupAccountRecyclerView.adapter = adapterWrapper.adapter

        // Runs last and gets the saved state, so the presenter can restore what it saved in
        // onSaveInstanceState.
        presenter.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        // Pairs with presenter.onCreate in onViewCreated, so each created view starts and stops
        // the presenter once.
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the title is restored when returning to this screen; the null
        // subtitle clears any earlier one.
        parent.setScreenName(getString(R.string.membership_manage), null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ADD_CC_REQUEST_CODE) {
            handleAddCreditCardResult(resultCode)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleAddCreditCardResult(resultCode: Int) {
        // A cancelled or any other result changes nothing; only RESULT_OK reloads, so a newly
        // added card is seen.
        if (resultCode == Activity.RESULT_OK) {
            presenter.refresh()
        }
    }

    //region Listeners
    //region View Listeners
    override fun onClick(v: View?) {
        // A null view is ignored, and only the subscribe button's id is handled.
        v?.let {
            when (it.id) {
                R.id.subscribeButton -> {
                    presenter.onSubscribeClick()
                }
            }
        }
    }
    //endregion

    override fun refresher() {
        membershipStatusRefresher.refreshMembershipStatus()
    }

    //region SubscribeDialog
    override fun onSubscribeDialogSubscribeClick(subscribeDialog: SubscribeDialog) {
        // Saved before the presenter acts, because the presenter closes the dialog later through
        // dismissSubscribeDialog.
        this.subscribeDialog = subscribeDialog
        presenter.onDialogSubscribeClick()
    }

    override fun onSubscribeDialogCancel() {
        // Cancelling stops the button's spinner, which was left running while the dialog was open.
        subscribeButton.isLoading = false
    }
    //endregion

    //region AddCreditCardDialog
    override fun onAddCreditCardClick() {
        subscribeButton.isLoading = false
        // The spinner is cleared before leaving; the card screen's result comes back through
        // onActivityResult with ADD_CC_REQUEST_CODE.
        startActivityForResult(AddCreditCardActivity.newInstance(activity), ADD_CC_REQUEST_CODE)
    }

    override fun onAddCreditCardCancelClick() {
        subscribeButton.isLoading = false
    }
    //endregion

    //region SuccessDialog
    override fun onSuccessDialogCancel() {
    }
    //endregion

    //region UnsubscribeDialog
    override fun onUnsubscribeDialogUnsubscribeClick() {
        presenter.onDialogUnsubscribeClick()
    }
    //endregion

    //region AdapterWrapper
    override fun onFullBenefitLinkClick(url: String) {
        // Goes the same way as goToFullBenefits, to the host activity.
        goToFullBenefits()
    }

    override fun goToLiveupBenefit() {
        parent.goToLiveupBenefits()
    }

    override fun goToFullBenefits() {
        parent.goToFullBenefits()
    }

    override fun goToPartner(partnerKey: String, endpoint: EndpointResponse) {
        parent.goToLiveupPartner(partnerKey, endpoint)
    }

    override fun onPartnerClick(partnerKey: String, endpoint: EndpointResponse?) {
        // The endpoint may be null here; the presenter decides, and it calls goToPartner with a
        // non-null endpoint to navigate.
        presenter.onPartnerClick(partnerKey, endpoint)
    }
    
    override fun onUnsubscribeButtonClick() {
        presenter.onUnsubscribeClick()
    }
    //endregion
    //endregion

    //region MvpView
    override fun showScreen(
            display: SubscriptionDisplayResponse,
            flag: SubscriptionFlagsResponse,
            info: SubscriptionInfoResponse,
            summary: BenefitSummaryResponse,
            stats: BenefitStatsResponse
    ) {
        liveupAccountRecyclerView.visibility = View.VISIBLE

        // Returns before building the rows if the fragment is detached, so the requireContext call
        // below cannot throw.
        if (context == null) return

        // Logo and banner links are looked up on each call and passed to UiModelCreater together
        // with the five responses.
        val livelogo = localisedLinks.getLink(LinkKeys.LiveUpLogo)
        val livebanner = localisedLinks.getLink(LinkKeys.LiveUpBanner)

        adapterWrapper.update(requireContext(), UiModelCreater.createUiModel(display, flag, info, summary, stats, livelogo, livebanner))
    }

    override fun showLoading(isLoading: Boolean) {
        // A safe call, since the synthetic view reference is null when there is no view.
        loading?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun showNetworkError(error: RequestError) {
        // Needs an attached fragment: activity!! throws if there is no activity.
        NetworkUtils.showError(activity!!, error, null)
    }

    override fun showNetworkError(error: VolleyError) {
        NetworkUtils.showError(context, error)
    }

    override fun showSubscribeButton(shouldShow: Boolean, isLoading: Boolean) {
        if (!shouldShow) {
            // When the button is hidden, the list gets no bottom padding.
            liveupAccountRecyclerView.setPadding(0, 0, 0, 0)
        } else {
            context?.let { context ->
                context.resources?.let { resources ->
                    val heightPixel = resources.getDimension(R.dimen.subscribe_button_height)
                    // The bottom padding equals the button height, so the last row can scroll
                    // clear of the button; a dimension of 56dp on a density-2 screen gives
                    // getDimension 112f, so 112 px of padding.
                    liveupAccountRecyclerView.setPadding(0, 0, 0, heightPixel.toInt())
                }
            }
        }

        subscribeButton?.apply { visibility = if (shouldShow) View.VISIBLE else View.GONE }
        // Visibility and loading are set separately, so a hidden button can still be marked as
        // loading.
        subscribeButton?.apply { this.isLoading = isLoading }
    }

    override fun showImmediateChargeSubscribeDialog(subscriptionPrice: MoneySg) {
        val transaction = childFragmentManager.beginTransaction()
        val dialog = SubscribeDialogFactory.makeImmediateSubscribeDialog(resources, subscriptionPrice)
        transaction.add(dialog, SubscribeDialog::class.java.simpleName)
        // commitAllowingStateLoss lets the dialog be added even after the state was saved; the
        // transaction is then lost if the state is restored.
        transaction.commitAllowingStateLoss()
    }

    override fun showEndOfTermChargeSubscribeDialog(subscriptionPrice: MoneySg, paymentDate: String) {
        val transaction = childFragmentManager.beginTransaction()
        // The formatter's result is forced non-null; a payment date it cannot turn into a date
        // throws here.
        val dialog = SubscribeDialogFactory.makeEndOfTermSubscribeDialog(resources, subscriptionPrice, dateFormatter.getISO8601Date(paymentDate)!!)
        transaction.add(dialog, SubscribeDialog::class.java.simpleName)
        transaction.commitAllowingStateLoss()
    }

    override fun showAddCreditCardDialog() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(AddCreditCardDialog.newInstance(), AddCreditCardDialog::class.java.simpleName)
        transaction.commitAllowingStateLoss()
    }

    override fun dismissSubscribeDialog() {
        subscribeDialog?.dismissAllowingStateLoss()
        // Cleared so a second call does nothing until another dialog reports a subscribe click.
        subscribeDialog = null
    }

    override fun showSubscribeSuccessDialog() {
        val transaction = childFragmentManager.beginTransaction()
        val dialog = SubscribeSuccessDialog.newInstance(
                getString(R.string.membership_join_success_dialog_title),
                getString(R.string.membership_join_success_dialog_button))

        transaction.add(dialog, SubscribeSuccessDialog::class.java.simpleName)
        transaction.commitAllowingStateLoss()
    }

    override fun showResubscribeDialog(welcomeName: String?) {
        val transaction = childFragmentManager.beginTransaction()
        // The welcome name may be null and is passed on unchanged.
        val dialog = ResubscribeDialog.newInstance(welcomeName)
        transaction.add(dialog, ResubscribeDialog::class.java.simpleName)
        transaction.commitAllowingStateLoss()
    }

    override fun showUnsubscribeDialog(
            isPersonalizedStats: Boolean,
            savingAmount: MoneySg?,
            isPaidMember: Boolean,
            currentTermEndDate: String
    ) {
        // Unlike the other dialogs, this one is shown with DialogFragment.show, which uses an
        // ordinary commit and not commitAllowingStateLoss.
        UnsubscribeDialog
                .newInstance(isPersonalizedStats, savingAmount, isPaidMember, dateFormatter.getISO8601Date(currentTermEndDate)!!)
                .show(childFragmentManager, UnsubscribeDialog::class.java.simpleName)
    }
    //endregion

    override fun getAnalyticsScreenName(): String {
        // A fixed screen name that analytics uses for this fragment.
        return "liveup/account"
    }
}
