/*
 * Runs the checkout payment step, where the user picks a payment method, applies or removes
 * account credits and coupon codes, and submits the choice before checkout moves on. On view
 * creation it reads the cart price from the arguments, sets up the credits view and the list, and
 * asks PickPaymentDataSource for credits, gateways, saved cards and the saved selection. The Next
 * button sends the selection through setCheckoutPayment, then refreshes the member record and
 * reports the result to the host through FragmentListener. The arguments Bundle serves as shared
 * state for card and selection values, and mCartPriceDetail is replaced after each credit change
 * and posted on the bus. Cleanup happens in onDestroyView, which clears Rx subscriptions and stops
 * the data source.
 */
package com.torbeto.torbeto.usecases.checkout.payment

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.androidrm.volley.Response
import com.androidrm.volley.error.VolleyError
import com.pnikosis.materialishprogress.ProgressWheel
import com.torbeto.torbeto.R
import com.torbeto.torbeto.analytics.AnalyticsUtils
import com.torbeto.torbeto.api.StatusCodes
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.app.SessionManager
import com.torbeto.torbeto.events.ExpiryDateSelectedEvent
import com.torbeto.torbeto.events.TorbetoCreditPaymentCheckedEvent
import com.torbeto.torbeto.events.UpdateCheckoutDetailsEvent
import com.torbeto.torbeto.models.BaseModel
import com.torbeto.torbeto.models.CartCollectionItems
import com.torbeto.torbeto.models.CartPriceDetail
import com.torbeto.torbeto.models.CheckoutPayment
import com.torbeto.torbeto.models.CheckoutReview
import com.torbeto.torbeto.models.Credit
import com.torbeto.torbeto.models.CreditCard
import com.torbeto.torbeto.models.CreditCardBenefit
import com.torbeto.torbeto.models.Money
import com.torbeto.torbeto.models.User2
import com.torbeto.torbeto.network.Result
import com.torbeto.torbeto.network.model.SubscriptionInfoResponse
import com.torbeto.torbeto.ui.EmptyDividerItemDecoration
import com.torbeto.torbeto.ui.WebActivity
import com.torbeto.torbeto.ui.views.RMAlertDialog
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper
import com.torbeto.torbeto.usecases.checkout.CheckoutActivity
import com.torbeto.torbeto.usecases.checkout.CheckoutBaseFragment
import com.torbeto.torbeto.usecases.checkout.payment.data_source.PickPaymentDataSource
import com.torbeto.torbeto.usecases.checkout.payment.groupie.AdapterWrapper
import com.torbeto.torbeto.usecases.checkout.payment.groupie.CreditCardExpiryMonth
import com.torbeto.torbeto.usecases.checkout.payment.groupie.InputtedCouponResult
import com.torbeto.torbeto.usecases.checkout.payment.groupie.PaymentMethodSelection
import com.torbeto.torbeto.usecases.checkout.payment.membership.ContinueUsingPaypalEvent
import com.torbeto.torbeto.usecases.checkout.payment.membership.OptInPaypalDialog
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways
import com.torbeto.torbeto.usecases.checkout.payment.model.Workflow
import com.torbeto.torbeto.usecases.checkout.payment.pick_card_expiry.ExpiryPickerView
import com.torbeto.torbeto.usecases.fourninety.api.response.Coupon
import com.torbeto.torbeto.usecases.membership.MembershipCalloutViewUiModel
import com.torbeto.torbeto.usecases.membership.OptInMembershipFragment
import com.torbeto.torbeto.usecases.membership.OptInMembershipOpener
import com.torbeto.torbeto.usecases.membership.events.OpenMembershipOptInPageEvent
import com.torbeto.torbeto.utils.AppUtils
import com.torbeto.torbeto.utils.BusProvider
import com.torbeto.torbeto.utils.DialogManager
import com.torbeto.torbeto.utils.NetworkUtils
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMButton
import com.torbeto.rmcustomview.RMTextView
import com.squareup.otto.Subscribe

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Screen name returned by getAnalyticsScreenName.
 */
private const val ANALYTICS_SCREEN_NAME = "cart/checkout/payment_method"
/**
 * Tag passed to applyCredits, redeemCode and cancelAll, so onDestroyView can cancel the calls that
 * carry it.
 */
private const val LOG_TAG = "PickPaymentMethodFragment"

/**
 * The host activity must implement FragmentListener, which onAttach checks. The arguments Bundle
 * must be set, because nearly every method dereferences it with !!.
 */
open class PickPaymentMethodFragment : CheckoutBaseFragment(), AdapterWrapper.Listener {

    /**
     * Supplies the cart that initMembershipInfo reads. Injected in onCreate, so it cannot be used
     * before that call.
     */
    @Inject lateinit var mCartHelper: CartHelper
    @Inject lateinit var mSessionManager: SessionManager

    /**
     * Host callbacks. Set in onAttach and cleared in onDetach, so each call goes through ?. and is
     * skipped after detach.
     */
    var fragmentListener: FragmentListener? = null

    /**
     * Assigned in init from the activity's toolbar, then raised on view creation and reset to 0 in
     * onDestroyView.
     */
    private lateinit var mToolbar: View
    /**
     * Null until loadBundleArguments runs. Replaced by the server's totalPrice after each credit
     * reserve or unreserve. calculateCredits and the credit checkbox handler dereference it with
     * !!.
     */
    private var mCartPriceDetail: CartPriceDetail? = null
    /**
     * True while the payment list is shown. When false, onNextButtonClicked skips card handling
     * and submits gateway id 5 with empty account data.
     */
    private var mPaymentRequired = true
    /**
     * Added to the credit amount in calculateCredits unless usedCredit is already positive. It
     * stays noValue when the deliveryIncentive argument is missing.
     */
    private var mDeliverySlotIncentive: Money = Money.noValue()
    private var expiryPickerView: ExpiryPickerView? = null
    /**
     * One-shot flag that onContinueUsingPaypalAfterOptedIn sets. onNextButtonClicked passes it to
     * setCheckoutPayment and then clears it, so only the next submission carries the opt-out.
     */
    private var mOptOutMembership = false
    private var mDataSource: PickPaymentDataSource? = null
    /**
     * Holds the user's credits. It starts as an empty Credit and is replaced only when the data
     * source returns the success credit status.
     */
    var mCredit: Credit = Credit()

    /**
     * Tracks whether the Next button shows its spinner. onStart reapplies it after the view
     * returns.
     */
    var mIsNextButtonLoading: Boolean = false

    /**
     * Created when the fragment is constructed, with this fragment as its listener. Its adapter is
     * attached in onViewCreated and detached in onDestroyView.
     */
    val adapterWrapper = AdapterWrapper(this)

    /**
     * Holds the getMember subscription from setCheckoutPayment. onDestroyView clears it so a late
     * result cannot reach a destroyed view.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * Lives on the instance, not on the view. forceOpenMembershipOptInPage therefore runs at most
     * once, even if the view is recreated from the back stack.
     */
    private var isPageLoaded = false


    companion object {
        /**
         * Stores the given bundle as the arguments. The fragment later reads cartPriceDetail and
         * deliveryIncentive from it and writes card and selection values back into it.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): PickPaymentMethodFragment {
            val fragmentToShow = PickPaymentMethodFragment()
            fragmentToShow.arguments = bundle
            return fragmentToShow
        }
    }

    /**
     * Injects the lateinit fields. onAttach runs before this, so it must not touch mCartHelper or
     * mSessionManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val torbetoApp = TorbetoApp.get()
        torbetoApp.getTorbetoComponent().inject(this)
    }

    /**
     * Builds a fresh ExpiryPickerView and binds the host as listener. A host that is not a
     * FragmentListener makes the cast fail, and the ClassCastException is rethrown with the host's
     * name in the message.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)

        expiryPickerView = ExpiryPickerView(this.context)

        try {
            fragmentListener = context as FragmentListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(context!!.toString() + " must implement FragmentListener")
        }
    }

    override fun onDetach() {
        fragmentListener = null
        super.onDetach()
    }

    /**
     * Only inflates the layout. All view setup waits for onViewCreated, so that requireView works
     * in init.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cart_payment, container, false)
    }

    /**
     * Wires the Next click, the list's spacing decoration, a vertical layout manager and the
     * adapter, then calls init. The adapter must be attached before init, so the coupon and
     * payment updates from init land in a bound list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RMButton>(R.id.next).setOnClickListener { onNextButtonClicked() }

        val emptyDividerItemDecoration =
            EmptyDividerItemDecoration(
                requireContext(), LinearLayout.VERTICAL, R.dimen.margin_small,
                true
            )
        requireView().findViewById<RecyclerView>(R.id.listview).addItemDecoration(emptyDividerItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.listview).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.listview).adapter = adapterWrapper.adapter

        init(savedInstanceState)
    }

    /**
     * Reapplies the Next spinner state. This covers a submission that was still pending when the
     * fragment was stopped.
     */
    override fun onStart() {
        super.onStart()

        requireView().findViewById<RMButton>(R.id.next).setLoading(mIsNextButtonLoading)
    }

    /**
     * Rebuilds the membership callout on every resume, so a membership change made on another
     * screen shows up when the user returns.
     */
    override fun onResume() {
        super.onResume()
        initMembershipInfo()
    }

    /**
     * Order matters here. loadBundleArguments must come first, because initCreditsView calls
     * calculateCredits, which dereferences mCartPriceDetail. initNextButton disables Next before
     * the async fetch starts. togglePaymentOptions may then re-enable it when the grand total is
     * zero or less.
     */
    private fun init(savedInstanceState: Bundle?) {

        loadBundleArguments()

        mToolbar = activity!!.findViewById(R.id.toolbar)

        elevateToolbar()
        forceOpenMembershipOptInPage(savedInstanceState)
        initCreditsView()
        initNextButton()
        initDataSource()

        // The CVV that onNextButtonClicked stores in the arguments is removed here whenever the
        // view is rebuilt.
        clearSensitiveSavedCardInfo()

        mCartPriceDetail?.let {
            // only show payment options if price > zero
            togglePaymentOptions(it.grandTotal.doubleValue > 0)

            if (StringUtils.isEmptyString(it.discountCode)) {
                // An empty discount code shows the coupon row with no result. A non-empty code is
                // shown as already applied, with no message.
                adapterWrapper.updateCouponResult(InputtedCouponResult.NONE, mCartPriceDetail!!.discountCode, null)
            } else {
                adapterWrapper.updateCouponResult(InputtedCouponResult.SUCCESS, mCartPriceDetail!!.discountCode, null)
            }
        }
    }

    /**
     * Opens the membership opt-in page only on a fresh start. A saved state, or an earlier run on
     * this instance, skips it.
     */
    private fun forceOpenMembershipOptInPage(savedInstanceState: Bundle?) {
        if (savedInstanceState == null && !isPageLoaded) {
            val optInMembershipOpener = OptInMembershipOpener(mSessionManager, activity)

            optInMembershipOpener.forceOpenPage()
            isPageLoaded = true
        }
    }

    /**
     * Fetches every piece of the payment screen through a single callback. The other three
     * callbacks cover the failures that the data source reports separately.
     */
    private fun initDataSource() {
        mDataSource = PickPaymentDataSource(mTorbetoApi, activity)
        mDataSource!!.fetchData(object : PickPaymentDataSource.LoadPickPaymentDataCallback {
            override fun onAllDataLoaded(
                credit: Credit, gateways: PaymentGateways, cards: List<CreditCard>, checkoutPayment: CheckoutPayment,
                campaignCoupons: List<Coupon>?, addCreditCardBenefits: MutableList<CreditCardBenefit>
            ) {
                // The callback may arrive after the fragment has detached or its view is gone. In
                // that case the view lookups below would throw, so the result is ignored.
                if (activity == null || view == null) return

                // On success, the credits label comes from calculateCredits, using the new
                // mCredit. For example, with a cart subtotal of 40, no discount and credit of 25,
                // it shows 25.
                val status = credit.status
                // Any credit status other than 3000 shows zero credits. The gateways, cards and
                // saved selection are still applied below.
                if (status.code != StatusCodes.GET_CREDITS_SUCCESS) {
                    requireView().findViewById<ApplyCreditsView>(R.id.applyCredits).setUserCredits(Money.noValue())
                } else {
                    mCredit = credit

                    // updateUserCredits for deliveryIncentive
                    requireView().findViewById<ApplyCreditsView>(R.id.applyCredits).setUserCredits(calculateCredits())
                }

                // Rebuilds the gateway, saved-card and card-benefit rows before a selection is
                // applied, so that setSelectedPaymentMethod has rows to mark.
                adapterWrapper.updatePaymentMethodSection(gateways, cards, addCreditCardBenefits)

                // Only the first campaign coupon is shown. A null or empty list leaves the coupon
                // row unchanged.
                campaignCoupons?.run {
                    if (isNotEmpty()) {
                        adapterWrapper.updateCampaignCoupon(this[0])
                    }
                }

                val accountNumber = checkoutPayment.accountNumber
                val newCard = checkoutPayment.isNewCard
                var paymentMethod = checkoutPayment.paymentMethod
                // A pending new card disables Next and stores -1 as the selected payment, since
                // the card details must be entered again. Otherwise Next is enabled only when the
                // saved method is not -1.
                if (newCard) {
                    requireView().findViewById<RMButton>(R.id.next).isEnabled = false
                    paymentMethod = -1
                } else {
                    requireView().findViewById<RMButton>(R.id.next).isEnabled = paymentMethod != -1
                }
                // These three values are written into the arguments, where other code in this
                // fragment and its host can read them.
                arguments!!.putInt("selectedPayment", paymentMethod)
                arguments!!.putBoolean("newCard", newCard)
                arguments!!.putString("accountNumber", accountNumber)

                var enum = PaymentMethodSelection.NONE

                // Picks the row to highlight. A new card always wins. Otherwise a method equal to
                // the PayPal gateway id selects PAYPAL, and any other method with an account
                // number selects EXISTING_CARD. Example: method 7, PayPal id 3, account number
                // present gives EXISTING_CARD. With no account number it stays NONE.
                if (newCard) {
                    enum = PaymentMethodSelection.NEW_CARD
                } else {
                    // The gateways are expected to include a PayPal workflow. The !! throws when
                    // they do not.
                    val paypalWorkflow = gateways.getWorkflow(Workflow.WorkflowType.PAYPAL)!!
                    val isPaypal = paymentMethod == paypalWorkflow.getPaymentGatewayId()
                    if (isPaypal) {
                        enum = PaymentMethodSelection.PAYPAL
                    } else if (accountNumber != null) {
                        enum = PaymentMethodSelection.EXISTING_CARD
                    }
                }
                adapterWrapper.setSelectedPaymentMethod(enum, accountNumber)

                requireView().findViewById<ProgressWheel>(R.id.progressBar).visibility = View.GONE
            }

            // Hides the spinner and shows the error. The screen stays open.
            override fun onGenericNetworkError(error: VolleyError) {
                requireView().findViewById<ProgressWheel>(R.id.progressBar).visibility = View.GONE
                NetworkUtils.showError(activity, error)
            }

            // The error dialog's button reports onCheckoutPaymentError to the host. This callback
            // does not hide the spinner.
            override fun onFetchPaymentGatewaysError(error: VolleyError) {
                NetworkUtils.showError(context, error, object : RMAlertDialog.DialogPrimaryListener {
                    override fun onPrimaryTap(alertDialog: RMAlertDialog?) {
                        fragmentListener?.onCheckoutPaymentError()
                    }
                })
            }

            override fun onFetchCheckoutPaymentInfoError(error: VolleyError) {
                // Error code -6 only hides the spinner and keeps the screen. Any other code shows
                // a dialog whose button reports onCheckoutPaymentError.
                if (error.errorCode != -6) {
                    NetworkUtils.showError(activity, error, object : RMAlertDialog.DialogPrimaryListener {
                        override fun onPrimaryTap(rmAlertDialog: RMAlertDialog?) {
                            fragmentListener?.onCheckoutPaymentError()
                        }
                    })
                } else {
                    // Hide loading indicator
                    val progressBarView = requireView().findViewById<ProgressWheel>(R.id.progressBar)
                    progressBarView.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Maps CardHelper validity codes 1 to 5 to messages. Int.MIN_VALUE marks an unmapped code, and
     * that code gets a dialog with the error title and a null message.
     */
    private fun showCreditCardValidityError(validity: Int) {
        var msgResId: Int = Int.MIN_VALUE
        when (validity) {
            1 -> msgResId = R.string.fill_in_all_required_fields
            2 -> msgResId = R.string.invalid_card_name
            3 -> msgResId = R.string.invalid_credit_card
            4 -> msgResId = R.string.invalid_cvv_message
            5 -> msgResId = R.string.visa_mastercard_amex_only
        }

        DialogManager.getInstance().showAlertDialog(
            context,
            getString(R.string.error),
            if (msgResId != Int.MIN_VALUE) getString(msgResId) else null
        )
    }

    /**
     * Does nothing when the cart helper has no cart. Without a stored user, the subscription info
     * stays null and the callout is built with isUserAvailable false.
     */
    private fun initMembershipInfo() {
        mCartHelper.cart?.let {
            val user: User2? = mSessionManager.readUser()
            val isUserAvailable = user != null
            var subscriptionInfo: SubscriptionInfoResponse? = null

            if (isUserAvailable) {
                subscriptionInfo = user!!.subscriptionInfo
            }

            val memberBenefits = it.memberBenefits
            val cartPriceDetail = it.totalPrice
            // The second argument is always false here. The delivery fees come from the cart's
            // totalPrice, not from mCartPriceDetail.
            val membershipCalloutViewUiModel =
                MembershipCalloutViewUiModel.newInstance(
                    isUserAvailable,
                    false,
                    subscriptionInfo,
                    memberBenefits,
                    cartPriceDetail.deliveryFees
                )
            adapterWrapper.updateLiveupBenefits(membershipCalloutViewUiModel)
        }
    }

    /**
     * Clears Rx work and detaches the adapter while the view still exists, then restores the
     * toolbar, cancels requests carrying LOG_TAG and stops the data source. mDataSource is set in
     * init, so the !! assumes onViewCreated ran.
     */
    override fun onDestroyView() {
        compositeDisposable.clear()
        requireView().findViewById<RecyclerView>(R.id.listview).adapter = null
        super.onDestroyView()
        resetToolbarElevation()
        mTorbetoApi.cancelAll(LOG_TAG)
        mDataSource!!.onStop()
    }

    private fun resetToolbarElevation() {
        // Sets the toolbar elevation back to 0, undoing elevateToolbar.
        ViewCompat.setElevation(mToolbar, 0f)
    }

    private fun elevateToolbar() {
        // Raises the shared activity toolbar while this step is shown.
        val elevation = resources.getDimensionPixelSize(R.dimen.toolbar_elevation).toFloat()
        ViewCompat.setElevation(mToolbar, elevation)
    }

    /**
     * cartPriceDetail may be missing, which leaves the field null. The delivery incentive is
     * replaced only when its key exists, so otherwise it stays noValue.
     */
    private fun loadBundleArguments() {
        mCartPriceDetail = arguments!!.getParcelable("cartPriceDetail")
        if (arguments!!.containsKey("deliveryIncentive")) {
            mDeliverySlotIncentive = arguments!!.getParcelable("deliveryIncentive")
        }
    }

    /**
     * Removes only the CVV key. The card number, name and expiry stay in the arguments.
     */
    private fun clearSensitiveSavedCardInfo() {
        arguments!!.remove("cardCvv")
    }

    /**
     * Checks the credits box when the cart already has positive used credit. It then shows the
     * amount from calculateCredits, which uses the default empty mCredit until the fetch returns.
     */
    private fun initCreditsView() {
        var isCreditsApplied = false

        mCartPriceDetail?.let {
            isCreditsApplied = it.usedCredit.doubleValue > 0
        }

        requireView().findViewById<ApplyCreditsView>(R.id.applyCredits).setCreditsUsed(isCreditsApplied)
        requireView().findViewById<ApplyCreditsView>(R.id.applyCredits).setUserCredits(calculateCredits())
    }

    /**
     * Disables Next until a method is picked, loaded, or made unnecessary by a zero total.
     */
    private fun initNextButton() {
        requireView().findViewById<RMButton>(R.id.next).isEnabled = false
        requireView().findViewById<RMButton>(R.id.next).text = activity!!.getString(R.string.cart_step_four_next_button)
    }

    /**
     * Overrides the CheckoutBaseFragment hook so analytics reports this step under its own screen
     * name.
     */
    override fun getAnalyticsScreenName(): String {
        return ANALYTICS_SCREEN_NAME
    }

    /**
     * Hides the keyboard when leaving the screen. hideKeyboard dereferences activity with !!.
     */
    override fun onPause() {
        super.onPause()

        hideKeyboard()
    }

    /**
     * Switches between the method list and the credit-only label. Showing the list leaves Next's
     * enabled state alone. Hiding it enables Next, since no method has to be picked.
     */
    private fun togglePaymentOptions(showPaymentMethodOptions: Boolean) {
        if (showPaymentMethodOptions) {
            requireView().findViewById<RecyclerView>(R.id.listview).visibility = View.VISIBLE
            requireView().findViewById<RMTextView>(R.id.creditPayment).visibility = View.GONE

            mPaymentRequired = true
        } else {
            requireView().findViewById<RecyclerView>(R.id.listview).visibility = View.GONE
            requireView().findViewById<RMTextView>(R.id.creditPayment).visibility = View.VISIBLE

            mPaymentRequired = false

            requireView().findViewById<RMButton>(R.id.next).isEnabled = true
        }
    }

    /**
     * Returns the smaller of the user's credit total and the cart amount credits can cover. When
     * credits are already used, that amount is usedCredit. When a coupon code is set, it is the
     * subtotal plus the incentive. Otherwise it is the subtotal minus the discount plus the
     * incentive. Example: subtotal 50, discount 5, incentive 2 and no code gives 47. A credit
     * total of 30 returns 30, and a total of 60 returns 47.
     */
    internal fun calculateCredits(): Money {
        val credits = if (mCartPriceDetail!!.usedCredit.isPositive) {
            mCartPriceDetail!!.usedCredit
        } else {
            if (!TextUtils.isEmpty(mCartPriceDetail!!.discountCode)) {
                mCartPriceDetail!!.subTotal.plus(mDeliverySlotIncentive)
            } else {
                mCartPriceDetail!!.subTotal.minus(mCartPriceDetail!!.discount).plus(mDeliverySlotIncentive)
            }
        }

        // When the total equals credits, the else branch returns the same value.
        return if (mCredit.total.isGreaterThan(credits)) {
            credits
        } else {
            mCredit.total
        }
    }

    /**
     * Saves the chosen method on the server. On success it refreshes the member record before
     * telling the host, so the next step sees current membership data. The workflow type is null
     * on the credit-only path, which skips the analytics event.
     */
    private fun setCheckoutPayment(workflowType: Workflow.WorkflowType?, pgId: Int, isNewCard: Boolean, promoCode: String, accNo: String?, iin: String?, shouldOptOut: Boolean) {
        mTorbetoApi.setCheckoutPayment(pgId, isNewCard, promoCode, accNo, iin, shouldOptOut,
            object : Response.Listener<CheckoutPayment> {
                override fun onResponse(checkoutPayment: CheckoutPayment) {
                    if (activity == null) return

                    // The flag is cleared on every response. On the success path the button's
                    // spinner keeps running until the member refresh fails or the host moves on.
                    mIsNextButtonLoading = false

                    val status = checkoutPayment.status
                    if (status.code != StatusCodes.PM_SAVE_SUCCESS) {
                        requireView().findViewById<RMButton>(R.id.next).setLoading(false)
                        handleSavePaymentFailure(checkoutPayment)
                        return
                    }

                    workflowType?.let {
                        val analyticsUtils = AnalyticsUtils.getInstance(activity)
                        analyticsUtils.sendPaymentInfoAddedEvent(it)
                    }

                    // getMember runs on the io scheduler and its result is delivered on the main
                    // thread. Only Result.Success continues checkout. Any other result, or a
                    // thrown error, shows the generic error.
                    val memberSubscription = torbetoApi2.getMember()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            if (result is Result.Success) {
                                fragmentListener?.onCheckoutPaymentResult()
                            } else {
                                showMemberRefreshError()
                            }
                        }, { showMemberRefreshError() })
                    compositeDisposable.add(memberSubscription)
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(volleyError: VolleyError) {
                    if (activity == null) return

                    mIsNextButtonLoading = false

                    requireView().findViewById<RMButton>(R.id.next).setLoading(false)

                    // Error 4001 opens OptInPaypalDialog. commitAllowingStateLoss lets the
                    // transaction run even after the state is saved. Every other error shows the
                    // standard network error.
                    val status = NetworkUtils.getErrorCode(volleyError)
                    if (status == 4001) {
                        val ft = activity!!.supportFragmentManager.beginTransaction()

                        val optInPaypalDialog = OptInPaypalDialog.newInstance()
                        ft.add(optInPaypalDialog, OptInPaypalDialog::class.java.simpleName)
                        ft.commitAllowingStateLoss()
                    } else {
                        showErrorDialog(volleyError)
                    }
                }
            }
        )
    }

    /**
     * Stops the Next spinner and shows an error dialog with only a title. mIsNextButtonLoading is
     * already false when this runs.
     */
    private fun showMemberRefreshError() {
        requireView().findViewById<RMButton>(R.id.next).setLoading(false)
        DialogManager.getInstance().showAlertDialog(context, getString(R.string.error), null)
    }

    /**
     * A coupon-or-credit conflict gets a two-button dialog, where the primary button removes the
     * credits and the secondary button does nothing. Any other status shows the server error, and
     * its button runs the group-discount handling.
     */
    internal fun handleSavePaymentFailure(checkoutPayment: CheckoutPayment) {
        val status = checkoutPayment.status
        if (status.code == StatusCodes.COUPON_OR_CREDIT_ERROR) {
            DialogManager.getInstance().showAlertDialog(
                activity,
                getString(R.string.only_one_type_discount_allowed),
                checkoutPayment.status.message,
                getString(R.string.use_coupon_code),
                getString(R.string.use_referral_credit),
                true,
                object : RMAlertDialog.DialogSecondaryListener {
                    override fun onPrimaryTap(rmAlertDialog: RMAlertDialog?) {
                        removeCreditsAndApplyPromoCode()
                    }

                    override fun onSecondaryTap(rmAlertDialog: RMAlertDialog?) {
                    }
                })
        } else {
            NetworkUtils.showServerError(
                activity,
                checkoutPayment.status,
                object : RMAlertDialog.DialogPrimaryListener {
                    override fun onPrimaryTap(alertDialog: RMAlertDialog?) {
                        // Restore the session promo code before reporting the group discount error
                        if (checkoutPayment.status.code == StatusCodes.GROUP_CC_DISCOUNT_ERROR ||
                            checkoutPayment.status.code == StatusCodes.GROUP_COUPON_DISCOUNT_ERROR
                        ) {
                            // Copies the session's promo code into the current price detail when
                            // that code is non-empty, then notifies the host. The !! assumes the
                            // price detail was loaded.
                            val memberPriceDetail = mCartPriceDetail
                            if (!StringUtils.isEmptyString(TorbetoApp.get().sessionManager.promoCode)) {
                                memberPriceDetail!!.discountCode = TorbetoApp.get().sessionManager.promoCode
                            }
                            fragmentListener?.onCheckoutPaymentGroupDiscountError()
                        }
                    }
                })
        }
    }

    /**
     * The credit value is computed once, before the request, and the same number is sent to
     * analytics on success.
     */
    private fun applyCredits() {
        val applyCreditsValue = calculateCredits().doubleValue

        mTorbetoApi.applyCredits(LOG_TAG, applyCreditsValue,
            Response.Listener<BaseModel> { baseModel ->
                if (activity == null) return@Listener
                val status = baseModel.status

                if (status.code != StatusCodes.CREDITS_RESERVE_SUCCESS) {
                    NetworkUtils.showServerError(activity, (baseModel).status)
                    return@Listener
                }

                // A successful reserve is expected to return the cart, whose totalPrice becomes
                // the new mCartPriceDetail.
                val cartCollectionItems = baseModel as CartCollectionItems

                mCartPriceDetail = cartCollectionItems.totalPrice

                // Show credits being used
                requireView().findViewById<ApplyCreditsView>(R.id.applyCredits).setUserCredits(cartCollectionItems.totalPrice.usedCredit)
                requireView().findViewById<ApplyCreditsView>(R.id.applyCredits).setCreditsUsed(true)

                // For zero dollar orders, disable payment options
                val grandTotal = cartCollectionItems.totalPrice.grandTotal
                val areCreditsSufficient = grandTotal.doubleValue > 0
                togglePaymentOptions(areCreditsSufficient)

                // Posts the new price detail on the bus so other checkout screens can update their
                // totals.
                val bundle = Bundle()
                bundle.putParcelable("cartPriceDetail", mCartPriceDetail)
                BusProvider.getInstance().post(UpdateCheckoutDetailsEvent(bundle))

                val analyticsUtils = AnalyticsUtils.getInstance(context)
                analyticsUtils.sendApplyCredits(applyCreditsValue)
            },
            object : Response.ErrorListener {
                // Unchecks the credits box, because the reserve did not happen. A coupon-or-credit
                // conflict shows a dialog that parses the server message from the error body. Its
                // primary button removes credits and its secondary button removes the coupon and
                // retries the credits.
                override fun onErrorResponse(volleyError: VolleyError) {
                    if (activity == null) return

                    requireView().findViewById<ApplyCreditsView>(R.id.applyCredits).setCreditsUsed(false)
                    val status = NetworkUtils.getErrorCode(volleyError)

                    AnalyticsUtils.getInstance(context).sendApplyCreditsError(volleyError)

                    if (status == StatusCodes.COUPON_OR_CREDIT_ERROR) {
                        val baseModel = mNetworkUtils.getParsedResponse(activity, volleyError, false)

                        DialogManager.getInstance().showAlertDialog(
                            activity,
                            getString(R.string.only_one_type_discount_allowed),
                            baseModel!!.status.message,
                            getString(R.string.use_coupon_code),
                            getString(R.string.use_referral_credit),
                            true,
                            object : RMAlertDialog.DialogSecondaryListener {
                                override fun onPrimaryTap(rmAlertDialog: RMAlertDialog?) {
                                    removeCreditsAndApplyPromoCode()
                                }

                                override fun onSecondaryTap(rmAlertDialog: RMAlertDialog?) {
                                    removeCodeAndApplyCredits()
                                }
                            })
                    } else {
                        showErrorDialog(volleyError)
                    }
                }
            })
    }

    /**
     * Unreserves credits. On success it shows the amount from calculateCredits with the new price
     * detail, unchecks the box, shows the method list and posts the new totals.
     */
    private fun removeCredits() {
        AnalyticsUtils.getInstance(context).sendRemoveCredits()

        mTorbetoApi.removeCredits(
            Response.Listener<BaseModel> { baseModel ->
                if (activity == null) return@Listener

                val status = baseModel.status

                if (status.code != StatusCodes.CREDITS_UNRESERVE_SUCCESS) {
                    NetworkUtils.showServerError(activity, (baseModel).status)
                    return@Listener
                }

                mCartPriceDetail = (baseModel as CartCollectionItems).totalPrice

                requireView().findViewById<ApplyCreditsView>(R.id.applyCredits).setUserCredits(calculateCredits())
                requireView().findViewById<ApplyCreditsView>(R.id.applyCredits).setCreditsUsed(false)

                togglePaymentOptions(true)

                val bundle = Bundle()
                bundle.putParcelable("cartPriceDetail", mCartPriceDetail)
                BusProvider.getInstance().post(UpdateCheckoutDetailsEvent(bundle))
            },
            object : Response.ErrorListener {
                // Re-checks the credits box, since the credits are still reserved after a failed
                // removal.
                override fun onErrorResponse(volleyError: VolleyError) {
                    if (activity == null) return

                    requireView().findViewById<ApplyCreditsView>(R.id.applyCredits).setCreditsUsed(true)
                    showErrorDialog(volleyError)
                }
            }
        )
    }

    /**
     * Deletes the coupon typed into the list, then clears the stored promo code and the coupon
     * input. Only after that succeeds does it call applyCredits, so the credit reservation is
     * requested without the coupon.
     */
    internal fun removeCodeAndApplyCredits() {
        AnalyticsUtils.getInstance(context).sendRemoveCouponApplyCredits()

        mTorbetoApi.deleteRedeemCode(
            adapterWrapper.getInputtedCouponCode(),
            Response.Listener<CheckoutReview> { checkoutReview ->
                if (activity == null) return@Listener

                val status = checkoutReview.status
                if (status.code != StatusCodes.REMOVE_CODE_SUCCESS) {
                    NetworkUtils.showServerError(activity, checkoutReview.status)
                    return@Listener
                }

                mSessionManager!!.setPromoCode(null)
                adapterWrapper.setInputtedCouponCode("", InputtedCouponResult.NONE, null)

                // Apply credits on deleteRedeem success
                applyCredits()
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(volleyError: VolleyError) {
                    showErrorDialog(volleyError)
                }
            })
    }

    /**
     * Unreserves credits and shows the method list. Unlike removeCredits, it keeps the credits
     * label as it is and sends no analytics on success.
     */
    internal fun removeCreditsAndApplyPromoCode() {
        AnalyticsUtils.getInstance(context).sendRemoveCreditsApplyCoupon()

        // This listener returns early when the view is gone, so a late response does not reach
        // requireView.
        mTorbetoApi.removeCredits(Response.Listener<BaseModel> { baseModel ->
            if (view == null) return@Listener
            val status = baseModel.status

            if (status.code != StatusCodes.CREDITS_UNRESERVE_SUCCESS) {
                NetworkUtils.showServerError(activity, baseModel.status)
                return@Listener
            }

            mCartPriceDetail = (baseModel as CartCollectionItems).totalPrice

            requireView().findViewById<ApplyCreditsView>(R.id.applyCredits).setCreditsUsed(false)

            togglePaymentOptions(true)

            val bundle = Bundle()
            bundle.putParcelable("cartPriceDetail", mCartPriceDetail)
            BusProvider.getInstance().post(UpdateCheckoutDetailsEvent(bundle))
        }, object : Response.ErrorListener {
            override fun onErrorResponse(volleyError: VolleyError) {
                showErrorDialog(volleyError)
            }
        })
    }

    /**
     * Routes every Volley failure to NetworkUtils.showError with the current activity.
     */
    internal fun showErrorDialog(volleyError: VolleyError) {
        NetworkUtils.showError(activity, volleyError)
    }

    /**
     * Starts the spinner before any checks. The new-card validation failure is the one early exit
     * that stops it again. When a payment is required, the card fields are written into the
     * arguments before validation, so invalid input is stored as well.
     */
    private fun onNextButtonClicked() {
        mIsNextButtonLoading = true
        requireView().findViewById<RMButton>(R.id.next).setLoading(true)

        if (mPaymentRequired) {
            // The adapter must return payment info here, because the !! throws otherwise.
            val paymentInfo = adapterWrapper.getPaymentInfo()
            val isNewCard = paymentInfo!!.isNewCard
            val accountNumber = paymentInfo.accountNumber
            val cardNumber = paymentInfo.cardNumber
            val cardCvv = paymentInfo.cardCvv
            val cardName = paymentInfo.cardName

            val expiryMth = paymentInfo.expiryMonth
            val expiryYr = paymentInfo.expiryYear

            val pgId = paymentInfo.paymentMethod
            arguments!!.putString("cardNumber", cardNumber)
            arguments!!.putString("cardCvv", cardCvv)
            arguments!!.putString("cardName", cardName)
            arguments!!.putBoolean("newCard", isNewCard)
            arguments!!.putInt("cardExpiryMth", expiryMth)
            arguments!!.putInt("cardExpiryYr", expiryYr)

            if (isNewCard) {
                val validity = CardHelper.getValidity(cardNumber, cardCvv, cardName, expiryMth, expiryYr)

                // 6 means the card details are valid
                if (validity != 6) {
                    mIsNextButtonLoading = false
                    requireView().findViewById<RMButton>(R.id.next).setLoading(false)
                    showCreditCardValidityError(validity)
                    return
                }

                // The token of the new card goes to the host, which is cast to CheckoutActivity.
                if (activity != null) {
                    (activity as CheckoutActivity).setCreditCardToken(paymentInfo.newCreditCardToken)
                }
            }

            // The IIN is taken from the card number only for a new card, and saved cards send an
            // empty string. A null coupon is sent as an empty string.
            val promoCode = adapterWrapper.getInputtedCouponCode()
            val iin = if (isNewCard) CardHelper.extractIin(cardNumber) else ""
            setCheckoutPayment(paymentInfo.workflowType, pgId, isNewCard, promoCode ?: "", accountNumber, iin, mOptOutMembership)
            mOptOutMembership = false
        } else {
            hideKeyboard()
            arguments!!.putInt("selectedPayment", 5)
            setCheckoutPayment(null, 5, false, "", "", "", mOptOutMembership)
            mOptOutMembership = false
        }
    }

    /**
     * Hides the keyboard for the currently focused view. It requires an attached activity.
     */
    private fun hideKeyboard() {
        AppUtils.hideKeyboard(activity!!.currentFocus)
    }

    /**
     * Implemented by the host activity. It receives a completed save, a fatal fetch error, and
     * group-discount errors after the user dismisses the dialog.
     */
    interface FragmentListener {
        fun onCheckoutPaymentResult()

        fun onCheckoutPaymentError()

        fun onCheckoutPaymentGroupDiscountError()
    }

    /**
     * Sends a request only when the checkbox state differs from the cart. Checking with zero used
     * credit reserves credits, and unchecking with positive used credit releases them. Other
     * combinations do nothing, which prevents repeat requests.
     */
    @Subscribe
    fun onTorbetoCreditCheckedChanged(event: TorbetoCreditPaymentCheckedEvent) {
        if (event.isChecked) {
            if (mCartPriceDetail!!.usedCredit.doubleValue == 0.0) {
                applyCredits()
            }
        } else {
            if (mCartPriceDetail!!.usedCredit.doubleValue > 0) {
                removeCredits()
            }
        }
    }

    /**
     * Handles ContinueUsingPaypalEvent by resubmitting the current selection with the membership
     * opt-out flag, which that submission then clears.
     */
    @Subscribe
    fun onContinueUsingPaypalAfterOptedIn(event: ContinueUsingPaypalEvent) {
        mOptOutMembership = true
        onNextButtonClicked()
    }

    /**
     * Reads the outcome from the returned totals. An empty discount code with a card-type discount
     * means the coupon cannot combine with the card discount. An empty code without a card-type
     * discount means the code is invalid. Otherwise it succeeded. A network error shows the
     * server's message in the coupon row.
     */
    override fun onCouponCodeApplyClick(code: String) {
        mTorbetoApi.redeemCode(code, LOG_TAG,
            Response.Listener<CheckoutReview> { checkoutReview ->
                if (TextUtils.isEmpty(checkoutReview.total.discountCode) && checkoutReview.total.isCardDiscountType) {
                    adapterWrapper.updateCouponResult(InputtedCouponResult.FAIL_COMBINE_CREDIT_CARD_DISCOUNT, code, null)
                    val errorMsg = getString(R.string.promo_code_incompatible_with_credit_card_discount, code)
                    AnalyticsUtils.getInstance(context).sendApplyCouponError(errorMsg)
                } else {
                    if (TextUtils.isEmpty(checkoutReview.total.discountCode)) {
                        val errorMsg = getString(R.string.promo_code_error, code)
                        adapterWrapper.updateCouponResult(InputtedCouponResult.FAIL_INVALID_CODE, code, null)
                        AnalyticsUtils.getInstance(context).sendApplyCouponError(errorMsg)
                    } else {
                        adapterWrapper.updateCouponResult(InputtedCouponResult.SUCCESS, code, null)
                        AnalyticsUtils.getInstance(context).sendApplyCoupon(code, checkoutReview.total.discount)
                    }
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(volleyError: VolleyError) {
                    val errorMessage = NetworkUtils.getErrorMessage(context, volleyError)
                    adapterWrapper.updateCouponResult(InputtedCouponResult.FAIL_WITH_SPECIAL_MSG, code, errorMessage)
                }
            })
    }

    /**
     * Posts the opt-in request with the payment origin only for users who have not opted in yet.
     * Other users see nothing happen.
     */
    public override fun onLiveupCalloutClick() {
        if (!mSessionManager.subscriptionFlag.hasOptedIn) {
            BusProvider.getInstance().post(
                OpenMembershipOptInPageEvent(OptInMembershipFragment.ORIGIN_TYPE.PAYMENT)
            )
        }
    }

    /**
     * Ignores the current month and year it receives. It opens the picker only when the picker is
     * hidden, and marks the arguments as holding a new card. The chosen date returns through
     * onExpiryDateSelected.
     */
    override fun onCardExpiryClick(currentExpiryMonth: CreditCardExpiryMonth?, currentExpiryYear: Int?) {
        if (!expiryPickerView!!.isShowing()) {
            hideKeyboard()
            expiryPickerView!!.show()
            arguments!!.putBoolean("newCard", true)
        }
    }

    /**
     * Enables Next as soon as any method is picked. The card details are checked only on
     * submission.
     */
    override fun onPaymentMethodPicked() {
        requireView().findViewById<RMButton>(R.id.next).isEnabled = true;
    }

    /**
     * Opens the payment information page from the string resource in WebActivity.
     */
    override fun onFooterLinkClicked() {
        val intent = WebActivity.newInstance(activity!!, getString(R.string.paying_on_torbeto_url), null)
        activity!!.startActivity(intent)
    }

    /**
     * Stores the picked month and year in the arguments and in the new-card row. toEnum must map
     * the month, because the !! throws on an unmapped value.
     */
    @Subscribe
    fun onExpiryDateSelected(event: ExpiryDateSelectedEvent) {
        val cardExpiryMth = event.month
        val cardExpiryYr = event.year
        arguments!!.putInt("cardExpiryMth", event.month)
        arguments!!.putInt("cardExpiryYr", event.year)

        adapterWrapper.setNewCardExpiryDate(CreditCardExpiryMonth.toEnum(cardExpiryMth)!!, cardExpiryYr)
    }
}
