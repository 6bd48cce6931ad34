/*
 * Shows the checkout review step. When the fragment starts, it refreshes the cart and requests the
 * checkout review. On a response, it fills the RecyclerView adapter with the review, an optional
 * card number and a membership callout model built from the cached cart and stored user, then
 * swaps the progress wheel for the content. Each response is also broadcast as an
 * UpdateCheckoutDetailsEvent. The host activity must implement FragmentListener, which receives
 * the next-button, edit-click and error callbacks; dependencies are injected in onCreate and the
 * adapter is built in onViewCreated, both before onStart triggers the first fetch.
 */
package com.torbeto.torbeto.usecases.checkout

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.androidrm.volley.Response
import com.androidrm.volley.error.VolleyError
import com.pnikosis.materialishprogress.ProgressWheel
import com.torbeto.torbeto.R
import com.torbeto.torbeto.api.StatusCodes
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.app.SessionManager
import com.torbeto.torbeto.events.UpdateCheckoutDetailsEvent
import com.torbeto.torbeto.models.CheckoutReview
import com.torbeto.torbeto.network.model.SubscriptionInfoResponse
import com.torbeto.torbeto.parsers.GenericResponseParser
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper
import com.torbeto.torbeto.usecases.checkout.review.CheckoutReviewAdapter
import com.torbeto.torbeto.usecases.checkout.review.CheckoutReviewClickListener
import com.torbeto.torbeto.usecases.membership.MembershipCalloutViewUiModel
import com.torbeto.torbeto.usecases.membership.OptInMembershipFragment
import com.torbeto.torbeto.usecases.membership.events.OpenMembershipOptInPageEvent
import com.torbeto.torbeto.ui.views.RMAlertDialog
import com.torbeto.torbeto.utils.NetworkUtils
import com.torbeto.rmcustomview.RMButton

import javax.inject.Inject

class CheckoutReviewFragment : CheckoutBaseFragment(), View.OnClickListener, CheckoutReviewClickListener {
    /**
     * Starts as an empty review, so placeOrder before any response reads the payment type of this
     * default instance; replaced by every review response, including responses whose status is not
     * a success.
     */
    private var mReview = CheckoutReview()
    private var fragmentListener: FragmentListener? = null
    @Inject
    lateinit var mCartHelper: CartHelper
    @Inject
    lateinit var mSessionManager: SessionManager
    private var mReviewAdapter: CheckoutReviewAdapter? = null

    override fun getAnalyticsScreenName(): String {
        return ANALYTICS_SCREEN_NAME
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // A host that does not implement FragmentListener fails here with a ClassCastException
            // naming the host; a null context casts to a null listener instead.
            fragmentListener = context as FragmentListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(context!!.toString()
                    + " must implement FragmentListener")
        }
    }

    override fun onDetach() {
        // Cleared on detach so the null-safe listener calls in the callbacks do nothing once the
        // host is gone.
        fragmentListener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cart_review, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first, so mCartHelper and mSessionManager are set before onStart uses
        // them.
        TorbetoApp.get().torbetoComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFooterView()
        initialize()
    }

    override fun onStart() {
        super.onStart()
        // The cart is refreshed alongside the review because the membership callout reads
        // mCartHelper.cart.
        mCartHelper.fetchCart(context)
        fetchReview()
    }

    private fun setFooterView() {
        val footer = view?.findViewById(R.id.next) as RMButton
        footer.text = getString(R.string.cart_step_five_next_button)
    }

    private fun initialize() {
        (view!!.findViewById(R.id.next) as RMButton).setRightIcon(0)
        (view!!.findViewById(R.id.next) as RMButton).setPadding(0, 0, 0, 0)
        (view!!.findViewById(R.id.listview) as RecyclerView).layoutManager = LinearLayoutManager(context)
        // The fragment passes itself as the click listener, so the adapter's edit and callout
        // clicks arrive at the on*Click methods below.
        mReviewAdapter = CheckoutReviewAdapter(context!!, this)
        (view!!.findViewById(R.id.listview) as RecyclerView).adapter = mReviewAdapter!!.adapter()
        (view!!.findViewById(R.id.next) as RMButton).setOnClickListener(this)
    }


    private fun placeOrder() {
        // Forwards the fragment's original arguments together with the payment type of the latest
        // review.
        fragmentListener!!.goToPayment(arguments, mReview.paymentType)
    }

    private fun getMembershipCalloutViewUiModel(): MembershipCalloutViewUiModel? {
        // With no cart loaded there is no callout model, and the adapter receives null.
        val cart = mCartHelper.cart ?: return null
        val user = mSessionManager.readUser()
        // A stored user counts as logged in, and only then is its subscription info passed on;
        // isLastChance is always true on this screen.
        val isSubsLogin = user != null
        var subscriptionInfo: SubscriptionInfoResponse? = null
        if (isSubsLogin) {
            subscriptionInfo = user!!.subscriptionInfo
        }
        return MembershipCalloutViewUiModel.newInstance(
                isLoggedIn = isSubsLogin,
                isLastChance = true,
                subscriptionInfo = subscriptionInfo,
                benefits = cart.memberBenefits,
                deliveryFees = cart.totalPrice.deliveryFees
        )
    }

    fun fetchReview() {
        mTorbetoApi.getCheckoutReview(object : Response.Listener<CheckoutReview> {
            override fun onResponse(response: CheckoutReview) {
                // The response can arrive after the fragment has lost its activity or view, in
                // which case it is dropped.
                if (activity == null || view == null) {
                    return
                }
                // A non-success status shows the server error dialog but does not stop processing:
                // the review is still stored and displayed. Pressing the dialog's button reports
                // the error to the host.
                if (response.status.code != StatusCodes.GET_REVIEW_SUCCESS) {
                    NetworkUtils.showServerError(activity, response.status, RMAlertDialog.DialogPrimaryListener {
                        fragmentListener?.onCheckoutReviewError()
                    })
                }
                mReview = response
                // Read from the fragment arguments given to newInstance; it can be null.
                val cardNumber = arguments?.getString("cardNumber")
                mReviewAdapter!!.update(mReview, cardNumber, getMembershipCalloutViewUiModel())
                view!!.findViewById<ProgressWheel>(R.id.progressBar).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.root).visibility = View.VISIBLE
                // A fresh Bundle that shadows the fragment's own arguments and carries only slot,
                // payment type and total.
                val arguments = Bundle()
                arguments.putParcelable("selectedSlot", mReview.selectedSlot)
                arguments.putInt("selectedPayment", mReview.paymentType)
                arguments.putParcelable("cartPriceDetail", mReview.total)
                mEventBus.post(UpdateCheckoutDetailsEvent(arguments))
            }
        }, object : Response.ErrorListener {
            override fun onErrorResponse(error: VolleyError) {
                if (activity == null) {
                    return
                }
                NetworkUtils.showError(activity, error, RMAlertDialog.DialogPrimaryListener {
                    // After the dialog is dismissed, the error body is parsed; a status code of
                    // 4004 starts another fetchReview, while any other code or an unparsable body
                    // reports the error to the host.
                    val parserResponse = GenericResponseParser(error.networkResponse.data).getParserResponse()
                    if (parserResponse != null && parserResponse.status != null) {
                        val statusCode = parserResponse.status.code
                        if (statusCode == 4004) {
                            fetchReview()
                            return@DialogPrimaryListener
                        }
                    }
                    fragmentListener?.onCheckoutReviewError()

                })
            }
        })
    }

    /**
     * The next button is the only view registered with this listener, so any click here places the
     * order.
     */
    override fun onClick(v: View) {
        placeOrder()
    }

    override fun onAddressEditClick() {
        // Each edit click logs its own analytics label and then forwards to the matching host
        // callback.
        mAnalytics.sendReviewScreenClickEdit("edit_address")
        fragmentListener?.onCheckoutReviewEditAddress()
    }

    override fun onDeliveryTimeEditClick() {
        mAnalytics.sendReviewScreenClickEdit("edit_delivery_time")
        fragmentListener?.onCheckoutReviewEditSlot()
    }

    override fun onPaymentEditClick() {
        mAnalytics.sendReviewScreenClickEdit("edit_payment")
        fragmentListener?.onCheckoutReviewEditPayment()
    }

    override fun onLiveUpCalloutClick() {
        // Users who have already opted in get no action from the callout; everyone else triggers
        // an opt-in page event tagged with the checkout review origin.
        if (!mSessionManager.subscriptionFlag.hasOptedIn) {
            mEventBus.post(OpenMembershipOptInPageEvent(OptInMembershipFragment.ORIGIN_TYPE.CHECKOUT_REVIEW))
        }
    }

    /**
     * Callbacks the host activity must provide; onCheckoutReviewResult is never invoked by this
     * fragment.
     */
    interface FragmentListener {
        fun onCheckoutReviewResult()
        fun onCheckoutReviewEditAddress()
        fun onCheckoutReviewEditSlot()
        fun onCheckoutReviewEditPayment()
        fun onCheckoutReviewError()
        fun goToPayment(extras: Bundle?, type: Int)
    }

    companion object {

        private const val ANALYTICS_SCREEN_NAME = "cart/checkout/review"

        @JvmStatic
        fun newInstance(extras: Bundle): CheckoutReviewFragment {
            val checkoutReviewFragment = CheckoutReviewFragment()
            checkoutReviewFragment.arguments = extras
            return checkoutReviewFragment
        }
    }
}
