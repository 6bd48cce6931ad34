/*
 * Runs a five-step checkout (address, contact, delivery timing, payment, review) as fragments
 * swapped inside one container, with a row of step circles in the action bar that tracks progress.
 * In normal mode, onCreate asks the API to begin checkout, and the server's cart state picks the
 * first step shown. Each step fragment reports back through a listener method that stores its
 * result in the shared mOrderDetails bundle and moves to the next step. Backward moves pop the
 * fragment back stack to the named step. In reserve mode the circles are not set up, and the flow
 * starts at the address step with no checkout request.
 */
package com.torbeto.torbeto.usecases.checkout

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.util.JsonReader
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.RelativeLayout
import com.androidrm.volley.Response
import com.androidrm.volley.error.VolleyError
import com.pnikosis.materialishprogress.ProgressWheel
import com.torbeto.torbeto.R
import com.torbeto.torbeto.analytics.AnalyticsUtils
import com.torbeto.torbeto.api.StatusCodes
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.events.ReservedSlotExpiredEvent
import com.torbeto.torbeto.events.ReservedSlotExpiringEvent
import com.torbeto.torbeto.events.UpdateCheckoutDetailsEvent
import com.torbeto.torbeto.models.BaseModel
import com.torbeto.torbeto.models.CheckoutDelivery
import com.torbeto.torbeto.models.CheckoutReview
import com.torbeto.torbeto.models.DeliveryAddress
import com.torbeto.torbeto.models.Money
import com.torbeto.torbeto.models.Product
import com.torbeto.torbeto.models.Slot
import com.torbeto.torbeto.models.Status
import com.torbeto.torbeto.network.model.AddressInfo
import com.torbeto.torbeto.ui.views.CircleView
import com.torbeto.torbeto.ui.views.RMAlertDialog
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper
import com.torbeto.torbeto.usecases.checkout.delivery.day.SelectDeliveryDayFragment
import com.torbeto.torbeto.usecases.checkout.payment.PickPaymentMethodFragment
import com.torbeto.torbeto.usecases.checkout.payment.process_payment.PaymentActivity
import com.torbeto.torbeto.usecases.main_activity.BaseActivity
import com.torbeto.torbeto.usecases.membership.OptInMembershipOpener
import com.torbeto.torbeto.usecases.membership.events.OpenMembershipOptInPageEvent
import com.torbeto.torbeto.utils.Constants
import com.torbeto.torbeto.utils.DialogManager
import com.torbeto.torbeto.utils.NetworkUtils
import com.squareup.otto.Subscribe
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import javax.inject.Inject
import timber.log.Timber

/**
 * Host activity for the checkout steps; it implements every step fragment's listener so that
 * fragments move the flow on only through these callbacks and never swap fragments themselves.
 */
class CheckoutActivity : BaseActivity(), FragmentManager.OnBackStackChangedListener, View.OnClickListener,
    CheckoutAddressFragment.FragmentListener, CheckoutDeliveryContactFragment.FragmentListener,
    SelectDeliveryDayFragment.FragmentListener, PickPaymentMethodFragment.FragmentListener,
    CheckoutReviewFragment.FragmentListener {

    /**
     * Bound only in the non-reserve branch of initialize.
     */
    private lateinit var mProgressBar: ProgressWheel
    /**
     * Set only in non-reserve mode, so getRootView returns null in reserve mode.
     */
    private var mFragmentContainer: View? = null
    /**
     * True until the first back stack change, so the first step highlight is drawn without
     * animation.
     */
    private var mInitial = true

    //Views
    private lateinit var mFirstStep: CircleView
    /**
     * The five circles map to step indices 0 to 4 in scaleStepView, in the same order as the
     * CHECKOUT_ constants.
     */
    private lateinit var mSecondStep: CircleView
    private lateinit var mThirdStep: CircleView
    private lateinit var mFourthStep: CircleView
    private lateinit var mFifthStep: CircleView

    /**
     * Parents of the circles; their measured widths size the connecting strokes in setUpStrokes.
     */
    private lateinit var mFirstStepLayout: RelativeLayout
    private lateinit var mSecondStepLayout: RelativeLayout
    private lateinit var mThirdStepLayout: RelativeLayout
    private lateinit var mFourthStepLayout: RelativeLayout
    private lateinit var mFifthStepLayout: RelativeLayout

    /**
     * Lines joining the circles; their layout params are rebuilt in setUpStrokes after
     * measurement.
     */
    private lateinit var mFirstStroke: View
    private lateinit var mSecondStroke: View
    private lateinit var mThirdStroke: View
    private lateinit var mFourthStroke: View
    private lateinit var mFifthStroke: View

    //Instance fields
    private lateinit var mOrderDetails: Bundle
    /**
     * Read once from the intent extra in loadArguments and copied into mOrderDetails so fragments
     * can read it too.
     */
    private var mIsReserve = false
    /**
     * Index of the step being shown. It is assigned before a fragment transaction, so
     * onBackStackChanged can animate toward it.
     */
    private var mCheckoutCurrentStep = 0
    /**
     * Step highlighted at the last back stack change, used as the circle to shrink on the next
     * one.
     */
    private var mCheckoutPrevStep = 0

    /**
     * Injected in onCreate; supplies the cart id and cart products used when matching out-of-stock
     * ids.
     */
    @Inject
    lateinit var mCartHelper: CartHelper

    override fun getLayoutResource() = R.layout.activity_checkout

    override fun getRootView(): View? = mFragmentContainer

    override fun getAnalyticsScreenName(): String? {
        return ""
    }

    /**
     * Injection must run before loadArguments and the cart id read, because mCartHelper is
     * lateinit and only set by inject.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TorbetoApp.get().torbetoComponent.inject(this)
        loadArguments(savedInstanceState)
        val cartId = mCartHelper.cartId
        // A cart id of -1 is stored as 0, so fragments reading this key never see the negative
        // value.
        mOrderDetails.putLong(ORDER_DETAIL_KEY_CART_ID, if (cartId == -1L) 0 else cartId)
        initialize()
        // Every circle is first set to its start size without animation, with only the current
        // step enlarged; then the server call decides which fragment to show.
        if (!mIsReserve) {
            for (i in 0 until NUM_OF_STEPS) {
                scaleStepView(i, i == mCheckoutCurrentStep, false)
            }
            beginCheckout()
        } else {
            // Reserve mode skips beginCheckout and the step circles and shows the address step
            // directly.
            mCheckoutCurrentStep = CHECKOUT_SELECT_DELIVERY_ADDRESS
            if (!isFinishing) {
                switchMainFragment(CHECKOUT_SELECT_DELIVERY_ADDRESS)
            }
        }
    }

    /**
     * Rebuilds order details from saved state when recreated, so selections from earlier steps
     * survive recreation; on first launch it starts from an empty bundle.
     */
    private fun loadArguments(savedInstanceState: Bundle?) {
        mIsReserve = intent.getBooleanExtra(EXTRA_IS_RESERVE, false)
        // The starting step comes from the "currentStep" intent extra and defaults to the address
        // step (0).
        mCheckoutCurrentStep = intent.getIntExtra("currentStep", 0)
        mOrderDetails = if (savedInstanceState != null) savedInstanceState.getBundle("orderDetails") else Bundle()
        mOrderDetails.putBoolean(EXTRA_IS_RESERVE, mIsReserve)
    }

    /**
     * Reserve mode uses the standard toolbar with a back arrow. The normal mode inflates a custom
     * action bar holding the step circles, strokes and back button and binds them here. Both modes
     * listen to back stack changes.
     */
    private fun initialize() {
        if (mIsReserve) {
            setNavigationButton(BaseActivity.NavigationType.NAVIGATION_BACK)
            setToolbarTitleWithTorbetoFont(getString(R.string.reserve_delivery_slot))
            supportFragmentManager.addOnBackStackChangedListener(this)
        } else {
            supportActionBar!!.setDisplayShowCustomEnabled(true)
            supportActionBar!!.setCustomView(R.layout.layout_ab_checkout)

            mProgressBar = findViewById(R.id.progressBar)
            mFirstStep = supportActionBar!!.customView.findViewById(R.id.firstStep)
            mSecondStep = supportActionBar!!.customView.findViewById(R.id.secondStep)
            mThirdStep = supportActionBar!!.customView.findViewById(R.id.thirdStep)
            mFourthStep = supportActionBar!!.customView.findViewById(R.id.fourthStep)
            mFifthStep = supportActionBar!!.customView.findViewById(R.id.fifthStep)

            mFirstStepLayout = supportActionBar!!.customView.findViewById(R.id.firstStepLayout)
            mSecondStepLayout = supportActionBar!!.customView.findViewById(R.id.secondStepLayout)
            mThirdStepLayout = supportActionBar!!.customView.findViewById(R.id.thirdStepLayout)
            mFourthStepLayout = supportActionBar!!.customView.findViewById(R.id.fourthStepLayout)
            mFifthStepLayout = supportActionBar!!.customView.findViewById(R.id.fifthStepLayout)

            mFirstStroke = supportActionBar!!.customView.findViewById(R.id.firstStroke)
            mSecondStroke = supportActionBar!!.customView.findViewById(R.id.secondStroke)
            mThirdStroke = supportActionBar!!.customView.findViewById(R.id.thirdStroke)
            mFourthStroke = supportActionBar!!.customView.findViewById(R.id.fourthStroke)
            mFifthStroke = supportActionBar!!.customView.findViewById(R.id.fifthStroke)

            mFragmentContainer = findViewById(R.id.fragment_container)

            // The custom back button and all five circles route to onClick.
            supportActionBar!!.customView.findViewById<View>(R.id.backButton).setOnClickListener(this)
            mFirstStep.setOnClickListener(this)
            mSecondStep.setOnClickListener(this)
            mThirdStep.setOnClickListener(this)
            mFourthStep.setOnClickListener(this)
            mFifthStep.setOnClickListener(this)

            supportFragmentManager.addOnBackStackChangedListener(this)
        }
    }

    /**
     * Order details are written before calling super so they are included in the saved state; an
     * IllegalStateException from super is caught and printed instead of crashing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState!!.putBundle("orderDetails", mOrderDetails)

        try {
            super.onSaveInstanceState(outState)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    /**
     * Replacing the stored intent lets onResumeFragments read extras delivered to the
     * already-running activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * A "requestCode" extra is handled once and then removed, so a later resume runs the reserved
     * slot check instead.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()

        if (intent.hasExtra("requestCode")) {
            val errorRequestCode = intent.getIntExtra("requestCode", 0)
            // With request code 10100 and a step past delivery timing, the flow returns to timing;
            // at timing or earlier nothing moves.
            if (errorRequestCode == 10100 && mCheckoutCurrentStep > CHECKOUT_SELECT_DELIVERY_TIMING) {
                onBackSelected(CHECKOUT_SELECT_DELIVERY_TIMING)
            }
            intent.removeExtra("requestCode")
        } else {
            ReservedSlotValidator.getInstance().checkIfReservedSlotIsValid(applicationContext, false)
        }

        // Registers this screen with the app as both the current and the last known activity;
        // onPause clears the current one.
        TorbetoApp.get().setCurrentActivity(this)
        TorbetoApp.get().setLastKnownActivity(this)
    }

    /**
     * Handles an error model returned by the payment activity. Code 2613 returns to delivery
     * timing; out-of-stock codes finish with RESULT_ERROR and the out-of-stock item lists; every
     * other code goes to navigateToScreen.
     */
    private fun handleErrorWithStatus(bModel: BaseModel) {
        val status = bModel.status
        if (status.code == 2613) {
            mProgressBar.visibility = View.GONE
            onBackSelected(CHECKOUT_SELECT_DELIVERY_TIMING)
        } else if (status.code == StatusCodes.CART_CHECKOUT_NO_STOCK || status.code == StatusCodes.CART_CHECKOUT_NO_STOCK_BUNDLE) {
            val data = Intent()
            data.putExtra("status", status.code)
            data.putExtra(EXTRA_OOS_ITEMS, bModel.oosItems)
            data.putExtra("partoosItems", bModel.partoosItems)
            setResult(Constants.RESULT_ERROR, data)
            finish()
        } else {
            navigateToScreen(status)
        }
    }

    /**
     * Maps payment failure codes to a step. Card and bank errors, 5087, 4001 and 4003 return to
     * payment; an invalid slot returns to timing; 4004 only logs and leaves the screen as it is;
     * any other code finishes the activity.
     */
    private fun navigateToScreen(status: Status) {
        if (status.code == StatusCodes.INVALID_CREDIT_CARD_FIELDS || status.code == StatusCodes.ONE_TIME_PASSWORD_CANNOT_VALIDATE || status.code == StatusCodes.PLACE_ORDER_INVALID_CCV
            || status.code == StatusCodes.INVALID_CARD_NUMBER || status.code == StatusCodes.TRANSACTION_DECLINED_BANK || status.code == 5087
            || status.code == StatusCodes.INSUFFICIENT_FUNDS || status.code == StatusCodes.CREDIT_LIMIT_REACHED || status.code == StatusCodes.PP_GET_ECTOKEN_ERROR
        ) {
            onBackSelected(CHECKOUT_SELECT_PAYMENT)
        } else if (status.code == StatusCodes.INVALID_DELIVERY_SLOT_ERROR) {
            onBackSelected(CHECKOUT_SELECT_DELIVERY_TIMING)
        } else if (status.code == 4001) {
            onBackSelected(CHECKOUT_SELECT_PAYMENT)
        } else if (status.code == 4003) {
            onBackSelected(CHECKOUT_SELECT_PAYMENT)
        } else if (status.code == 4004) {
            Timber.d("Receive liveup checkout fraud error")
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        TorbetoApp.get().setCurrentActivity(null)
    }

    /**
     * Pending API requests are cancelled first, so a late checkout response cannot switch
     * fragments after the user has gone back.
     */
    override fun onBackPressed() {
        mTorbetoApi.cancelAll()
        handleBackEvent()
    }

    /**
     * Handles results from the address editor and the payment activity; other request codes go to
     * the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_EDIT_OR_DELETE_ADDRESS -> if (resultCode == Activity.RESULT_OK) {
                // The address fragment is found by its class simple name, the tag
                // switchMainFragment gives it; the cast throws if that fragment is not in the
                // manager.
                val fragment = supportFragmentManager.findFragmentByTag(CheckoutAddressFragment::class.java.simpleName) as CheckoutAddressFragment
                fragment.setDataDirtyFlag()
            }
            REQUEST_CODE_ADD_ADDRESS -> if (resultCode == Activity.RESULT_OK) {
                val fragment = supportFragmentManager.findFragmentByTag(CheckoutAddressFragment::class.java.simpleName) as CheckoutAddressFragment
                // A successful add must carry "result_address"; without it this throws.
                val address = data?.getParcelableExtra<AddressInfo>("result_address") ?: throw NullPointerException()

                fragment.setDataDirtyFlag()
                fragment.flagNewAddressAdded(address.toLegacy())

                // The new address also becomes the selected address, and the flow then moves on
                // to the contact step.
                mOrderDetails.putParcelable(ORDER_DETAIL_KEY_SELECTED_ADDRESS, address.toLegacy())
                mCheckoutCurrentStep = CHECKOUT_SELECT_DELIVERY_CONTACT
                if (!isFinishing) {
                    switchMainFragment(CHECKOUT_SELECT_DELIVERY_CONTACT)
                }
            }
            // A payment error result carries a BaseModel under "error"; when it or its status is
            // missing, the activity just finishes.
            REQUEST_CODE_PAYMENT -> if (resultCode == Constants.RESULT_ERROR) {
                val mBundle = data?.getParcelableExtra<Parcelable>("error") as BaseModel?
                if (mBundle != null && mBundle.status != null) {
                    handleErrorWithStatus(mBundle)
                } else {
                    finish()
                }
            } else if (resultCode == Activity.RESULT_OK) {
                // Passes success back to the caller of checkout.
                setResult(Activity.RESULT_OK)//send the same again
                finish()
            } else {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Replaces the container with the fragment for step, and pushes a back stack entry named for
     * that step so onBackSelected can later pop back to it by name. An unknown step shows the
     * address fragment.
     */
    private fun switchMainFragment(step: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment: Fragment
        when (step) {
            CHECKOUT_SELECT_DELIVERY_ADDRESS -> {
                // The address fragment gets the reserve flag from the intent, while the later
                // steps get the whole mOrderDetails bundle.
                fragment = CheckoutAddressFragment.newInstance(intent.getBooleanExtra(EXTRA_IS_RESERVE, false))
                transaction.addToBackStack(DELIVERY_ADDRESS)
            }

            CHECKOUT_SELECT_DELIVERY_CONTACT -> {
                fragment = CheckoutDeliveryContactFragment.newInstance(mOrderDetails)
                transaction.addToBackStack(DELIVERY_CONTACT)
            }

            CHECKOUT_SELECT_DELIVERY_TIMING -> {
                fragment = SelectDeliveryDayFragment.newInstance(mOrderDetails)
                transaction.addToBackStack(DELIVERY_TIMING)
            }

            CHECKOUT_SELECT_PAYMENT -> {
                fragment = PickPaymentMethodFragment.newInstance(mOrderDetails)
                transaction.addToBackStack(PAYMENT)
            }

            CHECKOUT_REVIEW -> {
                fragment = CheckoutReviewFragment.newInstance(mOrderDetails)
                transaction.addToBackStack(REVIEW)
            }

            else -> {
                fragment = CheckoutAddressFragment.newInstance(intent.getBooleanExtra(EXTRA_IS_RESERVE, false))
                transaction.addToBackStack(DELIVERY_ADDRESS)
            }
        }
        // The fragment's class simple name is used as its tag, which onActivityResult relies on to
        // look up the address fragment.
        transaction.replace(R.id.fragment_container, fragment, fragment.javaClass.simpleName)
        try {
            // A commit after state has been saved throws IllegalStateException; it is caught and
            // printed, so the step switch is dropped in that case.
            transaction.commit()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Back at the address step leaves checkout; otherwise it moves one step back, for example from
     * payment (3) to timing (2).
     */
    private fun handleBackEvent() {
        if (mCheckoutCurrentStep == CHECKOUT_SELECT_DELIVERY_ADDRESS) {
            finish()
        } else {
            onBackSelected(mCheckoutCurrentStep - 1)
        }
    }

    /**
     * Shrinks the previous step's circle and enlarges the new one.
     */
    private fun animateStepView(step: Int, prevStep: Int, animate: Boolean) {
        scaleStepView(prevStep, false, animate)
        scaleStepView(step, true, animate)
    }

    /**
     * Selected circles go from 0.75 to 0.98 scale and unselected ones from 0.98 to 0.75. With
     * animate false the duration is 0, so the end size is applied at once. Only an enlarged circle
     * gets its step icon.
     */
    private fun scaleStepView(step: Int, scaleUp: Boolean, animate: Boolean) {

        val circleView: CircleView = when (step) {
            CHECKOUT_SELECT_DELIVERY_ADDRESS -> {
                if (scaleUp) mFirstStep.setCircleImageSrc(R.drawable.ic_ab_cart_delivery)
                mFirstStep
            }

            CHECKOUT_SELECT_DELIVERY_CONTACT -> {
                if (scaleUp) mSecondStep.setCircleImageSrc(R.drawable.ic_ab_cart_delivery_contact)
                mSecondStep
            }

            CHECKOUT_SELECT_DELIVERY_TIMING -> {
                if (scaleUp) mThirdStep.setCircleImageSrc(R.drawable.ic_ab_cart_delivery_timing)
                mThirdStep
            }

            CHECKOUT_SELECT_PAYMENT -> {
                if (scaleUp) mFourthStep.setCircleImageSrc(R.drawable.ic_ab_cart_payment)
                mFourthStep
            }

            CHECKOUT_REVIEW -> {
                if (scaleUp) mFifthStep.setCircleImageSrc(R.drawable.ic_ab_cart_review)
                mFifthStep
            }

            else -> {
                if (scaleUp) mFirstStep.setCircleImageSrc(R.drawable.ic_ab_cart_delivery_contact)
                mFirstStep
            }
        }
        // The icon shows only while the circle is selected.
        circleView.setCircleShowImage(scaleUp)
        circleView.requestLayout()

        val scaleXAnim = ObjectAnimator.ofFloat(circleView, "scaleX", (if (scaleUp) 0.75f else 0.98f), (if (scaleUp) 0.98f else 0.75f)).setDuration((if (animate) 300 else 0).toLong())
        val scaleYAnim = ObjectAnimator.ofFloat(circleView, "scaleY", (if (scaleUp) 0.75f else 0.98f), (if (scaleUp) 0.98f else 0.75f)).setDuration((if (animate) 300 else 0).toLong())

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnim).with(scaleYAnim)
        // The anticipate-overshoot curve makes the circle dip past its start size and then
        // overshoot its end size before settling.
        animatorSet.interpolator = AnticipateOvershootInterpolator()
        animatorSet.start()
    }

    /**
     * Sizes the lines between circles from measured widths, so it has to run after layout;
     * onWindowFocusChanged calls it. Reserve mode returns at once because these views are never
     * bound there.
     */
    private fun setUpStrokes() {
        if (mIsReserve) {
            return
        }

        val strokeHeight = resources.getDimensionPixelOffset(R.dimen.cart_step_line)

        // The first stroke is half its layout's width and aligned right, so it starts at the
        // centre of the first circle and runs to the next layout.
        val firstStrokeParams = RelativeLayout.LayoutParams(mFirstStepLayout.measuredWidth / 2, strokeHeight)
        // The top margin centres the line on the circle: with a 40px circle and a 4px stroke, 40/2
        // - 4/2 = 18px.
        firstStrokeParams.setMargins(0, mFirstStep.height / 2 - strokeHeight / 2, 0, 0)
        firstStrokeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        mFirstStroke.layoutParams = firstStrokeParams

        // The middle strokes span their layout's full width, joining neighbouring circles.
        val secondStrokeParams = RelativeLayout.LayoutParams(mSecondStepLayout.measuredWidth, strokeHeight)
        secondStrokeParams.setMargins(0, mSecondStep.height / 2 - strokeHeight / 2, 0, 0)
        mSecondStroke.layoutParams = secondStrokeParams

        val thirdStrokeParams = RelativeLayout.LayoutParams(mThirdStepLayout.measuredWidth, strokeHeight)
        thirdStrokeParams.setMargins(0, mThirdStep.height / 2 - strokeHeight / 2, 0, 0)
        mThirdStroke.layoutParams = thirdStrokeParams

        val fourthStrokeParams = RelativeLayout.LayoutParams(mFourthStepLayout.measuredWidth, strokeHeight)
        fourthStrokeParams.setMargins(0, mFourthStep.height / 2 - strokeHeight / 2, 0, 0)
        mFourthStroke.layoutParams = fourthStrokeParams

        // The last stroke is half width and aligned left, so it stops at the centre of the fifth
        // circle.
        val fifthStrokeParams = RelativeLayout.LayoutParams(mFifthStepLayout.measuredWidth / 2, strokeHeight)
        fifthStrokeParams.setMargins(0, mFirstStep.height / 2 - strokeHeight / 2, 0, 0)
        fifthStrokeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        mFifthStroke.layoutParams = fifthStrokeParams
    }

    /**
     * Chooses the step from the server cart state by checking thresholds in order. Below 4 shows
     * address; below 5 shows timing, so the contact step is never chosen here; below 6 shows
     * payment. States 10 and 11, or a new card, also go to payment, and everything else goes to
     * review. For example, state 7 with no new card shows review, and state 11 shows payment.
     */
    private fun resumeCheckoutState(cart: CheckoutReview) {
        when {
            cart.state < STATE_CHECKOUT_ADDRESS -> {
                mCheckoutCurrentStep = CHECKOUT_SELECT_DELIVERY_ADDRESS
                if (!isFinishing) {
                    switchMainFragment(CHECKOUT_SELECT_DELIVERY_ADDRESS)
                }
            }

            cart.state < STATE_CHECKOUT_SLOT -> {
                mCheckoutCurrentStep = CHECKOUT_SELECT_DELIVERY_TIMING
                if (!isFinishing) {
                    switchMainFragment(CHECKOUT_SELECT_DELIVERY_TIMING)
                }
            }

            cart.state < STATE_CHECKOUT_PAYMENT_TYPE -> {
                mCheckoutCurrentStep = CHECKOUT_SELECT_PAYMENT
                if (!isFinishing) {
                    switchMainFragment(CHECKOUT_SELECT_PAYMENT)
                }
            }

            cart.state == STATE_PAYMENT_FAILED || cart.state == STATE_PAYMENT_CANCELLED
                    || cart.isNewCard -> {
                mCheckoutCurrentStep = CHECKOUT_SELECT_PAYMENT
                if (!isFinishing) {
                    switchMainFragment(CHECKOUT_SELECT_PAYMENT)
                }
            }

            else -> {
                mCheckoutCurrentStep = CHECKOUT_REVIEW
                if (!isFinishing) {
                    switchMainFragment(CHECKOUT_REVIEW)
                }
            }
        }
    }

    /**
     * On the error path it copies the same cart fields as handleCheckoutResponse from the error
     * body, so later steps still have cart id, totals and address. If the body can't be parsed
     * into checkout details, nothing is stored.
     */
    private fun updateCheckoutDetails(error: VolleyError) {
        val errorDetails = NetworkUtils.getParsedCheckoutResponse(error)
        errorDetails?.let {
            mOrderDetails.putLong(ORDER_DETAIL_KEY_CART_ID, it.id)
            mOrderDetails.putParcelable(ORDER_DETAIL_KEY_CART_PRICE_DETAIL, it.total)
            mOrderDetails.putParcelable(ORDER_DETAIL_KEY_CREDITS, it.credit)
            mOrderDetails.putBoolean(ORDER_DETAIL_KEY_UNATTENDED_ENABLED, it.isUnattendedEnabled)
            // The delivery incentive is stored only when the cart already has a selected slot.
            if (it.selectedSlot != null) {
                val selectedSlot = it.selectedSlot
                mOrderDetails.putParcelable(ORDER_DETAIL_KEY_DELIVERY_INCENTIVE, selectedSlot.incentiveAmount)
            }

            if (it.shippingAddress != null) {
                mOrderDetails.putParcelable(ORDER_DETAIL_KEY_SELECTED_ADDRESS, it.shippingAddress)
            }

            // The account number is wrapped in its own bundle under the card details key.
            val cardDetailsBundle = Bundle()
            cardDetailsBundle.putString(ORDER_DETAIL_KEY_ACCOUNT_NUMBER, it.accountNumber)
            mOrderDetails.putBundle(ORDER_DETAIL_KEY_CARD_DETAILS, cardDetailsBundle)
        }
    }

    /**
     * Starts the checkout request; the success or error handler runs later, when the API returns.
     */
    private fun beginCheckout() {
        mTorbetoApi.beginCheckout(Response.Listener { response -> handleCheckoutResponse(response) },
            Response.ErrorListener { error -> handleCheckoutRestError(error) })
    }

    /**
     * A non-success status shows an error dialog and returns before anything is stored. On success
     * it fills mOrderDetails, sends the checkout-started analytics events, hides the spinner and
     * picks the starting step from the cart state.
     */
    private fun handleCheckoutResponse(response: CheckoutReview) {

        val status = response.status
        if (status.code != StatusCodes.CART_CHECKOUT_SUCCESS) {
            showErrorDialog(response)
            return
        }

        mOrderDetails.putLong(ORDER_DETAIL_KEY_CART_ID, response.id)
        mOrderDetails.putParcelable(ORDER_DETAIL_KEY_CART_PRICE_DETAIL, response.total)

        mOrderDetails.putParcelable(ORDER_DETAIL_KEY_CREDITS, response.credit)

        mOrderDetails.putBoolean(ORDER_DETAIL_KEY_UNATTENDED_ENABLED, response.isUnattendedEnabled)
        if (response.selectedSlot != null) {
            val selectedSlot = response.selectedSlot
            mOrderDetails.putParcelable(ORDER_DETAIL_KEY_DELIVERY_INCENTIVE, selectedSlot.incentiveAmount)
        }

        if (response.shippingAddress != null) {
            mOrderDetails.putParcelable(ORDER_DETAIL_KEY_SELECTED_ADDRESS, response.shippingAddress)
        }

        val cardDetailsBundle = Bundle()
        cardDetailsBundle.putString(ORDER_DETAIL_KEY_ACCOUNT_NUMBER, response.accountNumber)
        mOrderDetails.putBundle(ORDER_DETAIL_KEY_CARD_DETAILS, cardDetailsBundle)


        AnalyticsUtils.getInstance(this).sendFbEvent("fb_mobile_initiated_checkout", response)
        AnalyticsUtils.getInstance(this).sendCheckoutInitiatedEvent(response)

        mProgressBar.visibility = View.GONE
        resumeCheckoutState(response)
    }

    /**
     * Codes for no stock, no stock in a bundle and 2612 show a local out-of-stock message, and the
     * bundle code gets the bundle wording; other codes show the server error. Tapping the primary
     * button in either dialog finishes with RESULT_ERROR.
     */
    private fun showErrorDialog(response: CheckoutReview) {
        val status = response.status
        val statusCode = status.code
        var needsOos = false
        var message: String? = null
        if (statusCode == StatusCodes.CART_CHECKOUT_NO_STOCK ||
            statusCode == StatusCodes.CART_CHECKOUT_NO_STOCK_BUNDLE ||
            statusCode == 2612
        ) {
            needsOos = true
            message = if (statusCode == StatusCodes.CART_CHECKOUT_NO_STOCK_BUNDLE) {
                getString(R.string.oos_items_in_bundle_checkout)
            } else {
                getString(R.string.oos_items_checkout)
            }
        }
        val listener = object : RMAlertDialog.DialogPrimaryListener {
            override fun onPrimaryTap(dialog: RMAlertDialog?) {
                finishScreenWithError()
            }
        }
        if (needsOos) {
            DialogManager.getInstance().showAlertDialog(this, getString(R.string.oops),
                message, listener)
        } else {
            NetworkUtils.showServerError(this, response.status, listener)
        }
    }

    /**
     * Error details are stored first, so the timing step shown for 2613 has the cart data it
     * needs.
     */
    private fun handleCheckoutRestError(error: VolleyError) {
        updateCheckoutDetails(error)
        val errorStatus = NetworkUtils.getErrorCode(error)
        if (errorStatus == 2613) {
            mProgressBar.visibility = View.GONE
            mCheckoutCurrentStep = CHECKOUT_SELECT_DELIVERY_TIMING
            if (!isFinishing) {
                switchMainFragment(CHECKOUT_SELECT_DELIVERY_TIMING)
            }
        } else if (errorStatus == StatusCodes.CART_CHECKOUT_NO_STOCK || errorStatus == StatusCodes.CART_CHECKOUT_NO_STOCK_BUNDLE) {
            // Out-of-stock errors finish with RESULT_ERROR and hand the full and partial
            // out-of-stock lists to the caller; the parsed response must be non-null here.
            val parsedResponse = NetworkUtils.getInstance().getParsedResponse(this, error, false)
            val data = Intent()
            data.putExtra("status", errorStatus)
            data.putExtra(EXTRA_OOS_ITEMS, parsedResponse!!.oosItems)
            data.putExtra("partoosItems", parsedResponse.partoosItems)
            setResult(Constants.RESULT_ERROR, data)
            finish()
        } else if (errorStatus == 2612) {
            val data = Intent()
            data.putExtra("status", errorStatus)

            val itemIds = parseItemIds(error.networkResponse.data)
            val oosItems = ArrayList<Product>()
            val cartProducts = mCartHelper.allProductsInCart
            for (product in cartProducts) {
                if (itemIds.contains(product.id)) {
                    oosItems.add(product)
                }
            }
            data.putExtra(EXTRA_OOS_ITEMS, oosItems)
            setResult(Constants.RESULT_ERROR, data)
            finish()
        } else if (errorStatus == StatusCodes.PENDING_PAYMENT) {
            finishScreenWithError()
        } else {
            val cancelAction = object : RMAlertDialog.DialogPrimaryListener {
                override fun onPrimaryTap(dialog: RMAlertDialog?) {
                    finishScreenWithError()
                }
            }
            NetworkUtils.showError(this, error, cancelAction)
        }
    }

    /**
     * Reads a top-level JSON object and collects every long in its "items" array, skipping all
     * other keys; if "items" is absent the list is empty. For example, {"code":1,"items":[5,9]}
     * gives [5, 9]. Malformed or non-object input makes JsonReader throw.
     */
    fun parseItemIds(data: ByteArray?): ArrayList<Long> {
        JsonReader(InputStreamReader(ByteArrayInputStream(data))).use { reader ->
            val itemIds = ArrayList<Long>()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (name == "items") {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        itemIds.add(reader.nextLong())
                    }
                    reader.endArray()
                    // Moves on to the next key once the array has been consumed.
                    continue
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            return itemIds
        }
    }

    /**
     * Finishes with RESULT_ERROR and no data, unlike the out-of-stock results, which attach the
     * item lists.
     */
    private fun finishScreenWithError() {
        setResult(Constants.RESULT_ERROR)
        finish()
    }

    /**
     * Window focus comes after layout, so the measured widths used by setUpStrokes are available
     * here.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        setUpStrokes()
    }

    override fun onCheckoutAddressResult() {}

    /**
     * Sets the current step before popping, so onBackStackChanged animates to it.
     * popBackStackImmediate with flag 0 pops the entries above the named entry and leaves that
     * step on top. If the name isn't on the stack, for example contact after resumeCheckoutState
     * jumped to timing, it pops the top entry and pushes a new fragment for the step. The review
     * step is not listed, so for it only the field changes.
     */
    fun onBackSelected(step: Int) {
        try {
            mCheckoutCurrentStep = step
            when (step) {
                CHECKOUT_SELECT_DELIVERY_ADDRESS -> {
                    if (!supportFragmentManager.popBackStackImmediate(DELIVERY_ADDRESS, 0)) {
                        supportFragmentManager.popBackStack()
                        switchMainFragment(CHECKOUT_SELECT_DELIVERY_ADDRESS)
                    }
                }

                CHECKOUT_SELECT_DELIVERY_CONTACT -> {
                    if (!supportFragmentManager.popBackStackImmediate(DELIVERY_CONTACT, 0)) {
                        supportFragmentManager.popBackStack()
                        switchMainFragment(CHECKOUT_SELECT_DELIVERY_CONTACT)
                    }
                }

                CHECKOUT_SELECT_DELIVERY_TIMING -> {
                    if (!supportFragmentManager.popBackStackImmediate(DELIVERY_TIMING, 0)) {
                        supportFragmentManager.popBackStack()
                        switchMainFragment(CHECKOUT_SELECT_DELIVERY_TIMING)
                    }
                }

                CHECKOUT_SELECT_PAYMENT -> {
                    if (!supportFragmentManager.popBackStackImmediate(PAYMENT, 0)) {
                        supportFragmentManager.popBackStack()
                        switchMainFragment(CHECKOUT_SELECT_PAYMENT)
                    }
                }
            }
        } catch (ignored: IllegalStateException) {

        }
    }

    /**
     * Runs after every push or pop and moves the highlight from the previous step to
     * mCheckoutCurrentStep, which callers set before the transaction. The first change is not
     * animated.
     */
    override fun onBackStackChanged() {
        if (!mIsReserve) {
            animateStepView(mCheckoutCurrentStep, mCheckoutPrevStep, !mInitial)
            mCheckoutPrevStep = mCheckoutCurrentStep
            mInitial = false
        }
    }

    /**
     * A circle tap moves only backward: it goes to that step only when the current step is past
     * it. Every tap, including the review circle, is logged to analytics with the current and
     * target step.
     */
    override fun onClick(view: View) {
        val analyticsUtils = AnalyticsUtils.getInstance(this)
        when (view.id) {
            R.id.backButton -> handleBackEvent()

            R.id.firstStep -> {
                analyticsUtils.sendCheckoutStepButtonEvent(mCheckoutCurrentStep, CHECKOUT_SELECT_DELIVERY_ADDRESS)
                if (mCheckoutCurrentStep > CHECKOUT_SELECT_DELIVERY_ADDRESS) {
                    onBackSelected(CHECKOUT_SELECT_DELIVERY_ADDRESS)
                }
            }
            R.id.secondStep -> {
                analyticsUtils.sendCheckoutStepButtonEvent(mCheckoutCurrentStep, CHECKOUT_SELECT_DELIVERY_CONTACT)
                if (mCheckoutCurrentStep > CHECKOUT_SELECT_DELIVERY_CONTACT) {
                    onBackSelected(CHECKOUT_SELECT_DELIVERY_CONTACT)
                }
            }
            R.id.thirdStep -> {
                analyticsUtils.sendCheckoutStepButtonEvent(mCheckoutCurrentStep, CHECKOUT_SELECT_DELIVERY_TIMING)
                if (mCheckoutCurrentStep > CHECKOUT_SELECT_DELIVERY_TIMING) {
                    onBackSelected(CHECKOUT_SELECT_DELIVERY_TIMING)
                }
            }
            R.id.fourthStep -> {
                analyticsUtils.sendCheckoutStepButtonEvent(mCheckoutCurrentStep, CHECKOUT_SELECT_PAYMENT)
                if (mCheckoutCurrentStep > CHECKOUT_SELECT_PAYMENT) {
                    onBackSelected(CHECKOUT_SELECT_PAYMENT)
                }
            }
            R.id.fifthStep -> analyticsUtils.sendCheckoutStepButtonEvent(mCheckoutCurrentStep, CHECKOUT_REVIEW)
        }
    }

    /**
     * Bus event from a fragment that merges its bundle into the order details, keeping each
     * value's type. Any value not in the listed types is cast to Parcelable, which throws for
     * non-Parcelable values.
     */
    @Subscribe
    fun updateCheckoutDetails(event: UpdateCheckoutDetailsEvent) {
        for (key in event.details.keySet()) {
            val data = event.details.get(key)
            when (data) {
                is Int -> mOrderDetails.putInt(key, data)
                is Long -> mOrderDetails.putLong(key, data)
                is Double -> mOrderDetails.putDouble(key, data)
                is String -> mOrderDetails.putString(key, data)
                is Boolean -> mOrderDetails.putBoolean(key, data)
                is Bundle -> mOrderDetails.putBundle(key, data)
                else -> mOrderDetails.putParcelable(key, data as Parcelable?)
            }
        }
    }

    /**
     * Shows the slot-expired dialog once, using a flag in the session manager. "Reserve" returns
     * to delivery timing if the user is past it, and "later" closes checkout.
     */
    @Subscribe
    fun onReservedSlotExpired(event: ReservedSlotExpiredEvent) {
        if (!TorbetoApp.get().sessionManager.isSlotExpiredShown()) {
            TorbetoApp.get().sessionManager.setSlotExpiredShown(true)
            DialogManager.getInstance().showAlertDialog(this, getString(R.string.reserve_notification_expired_title),
                getString(R.string.reserve_notification_expired_msg), getString(R.string.reserve),
                getString(R.string.later), true, object : RMAlertDialog.DialogSecondaryListener {

                override fun onPrimaryTap(dialog: RMAlertDialog?) {
                    if (mCheckoutCurrentStep > CHECKOUT_SELECT_DELIVERY_TIMING) {
                        onBackSelected(CHECKOUT_SELECT_DELIVERY_TIMING)
                    }
                }

                override fun onSecondaryTap(dialog: RMAlertDialog?) {
                    finish()
                }
            })
        }
    }

    /**
     * Shows the reminder each time the event arrives, with no once-only flag.
     */
    @Subscribe
    fun onReservedSlotExpiring(event: ReservedSlotExpiringEvent) {
        DialogManager.getInstance().showAlertDialog(this,
            getString(R.string.reserve_notification_reminder_title),
            getString(R.string.reserve_notification_reminder_msg),
            getString(R.string.continue_shopping))
    }

    /**
     * Stores the token in order details so it reaches the later fragments that receive the bundle.
     */
    fun setCreditCardToken(creditCardToken: String) {
        mOrderDetails.putString(ORDER_CREDIT_CARD_TOKEN, creditCardToken)
    }

    /**
     * Opens the membership opt-in page for the origin type in the event.
     */
    @Subscribe
    fun onOpenMembershipOptInEvent(event: OpenMembershipOptInPageEvent) {
        OptInMembershipOpener(mSessionManager, this)
            .openPage(event.originType)
    }

    /**
     * A null address opens the address editor for a new address; the result arrives in
     * onActivityResult under REQUEST_CODE_ADD_ADDRESS.
     */
    override fun goToAddAddress() {
        startActivityForResult(DeliveryAddressActivity.newIntent(this, null), REQUEST_CODE_ADD_ADDRESS)
    }

    /**
     * The legacy address is converted before being passed to the editor; the result marks the
     * address list dirty.
     */
    override fun goToEditAddress(currentAddress: DeliveryAddress) {
        val addressInfo = AddressInfo.fromLegacy(currentAddress)
        startActivityForResult(DeliveryAddressActivity.newIntent(this, addressInfo),
            REQUEST_CODE_EDIT_OR_DELETE_ADDRESS)
    }

    /**
     * Saves the chosen address and moves on to the contact step.
     */
    override fun onCheckoutAddressResult(selectedAddress: DeliveryAddress) {
        mOrderDetails.putParcelable(ORDER_DETAIL_KEY_SELECTED_ADDRESS, selectedAddress)
        mCheckoutCurrentStep = CHECKOUT_SELECT_DELIVERY_CONTACT
        if (!isFinishing) {
            switchMainFragment(CHECKOUT_SELECT_DELIVERY_CONTACT)
        }
    }

    /**
     * arguments must be non-null; the payment type goes to the payment activity as a string, and
     * its result comes back under REQUEST_CODE_PAYMENT.
     */
    override fun goToPayment(arguments: Bundle?, paymentType: Int) {
        val paymentIntent = PaymentActivity
            .newIntentForFirstTimePayment(this, arguments!!, Integer.toString(paymentType))
        startActivityForResult(paymentIntent, REQUEST_CODE_PAYMENT)
    }

    /**
     * The contact step returns the address again, now with contact details, and it replaces the
     * stored one before moving to timing.
     */
    override fun onCheckoutContactResult(deliveryAddress: DeliveryAddress) {
        mOrderDetails.putParcelable(ORDER_DETAIL_KEY_SELECTED_ADDRESS, deliveryAddress)
        mCheckoutCurrentStep = CHECKOUT_SELECT_DELIVERY_TIMING
        if (!isFinishing) {
            switchMainFragment(CHECKOUT_SELECT_DELIVERY_TIMING)
        }
    }

    /**
     * Reserve mode ends here with RESULT_OK and an empty intent.
     */
    override fun onReserveResult() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun onCheckoutJftoResult() {}

    override fun onCheckoutReviewResult() {}

    override fun onCheckoutDeliverySlotResult() {}

    /**
     * Stores the incentive, day and slot, then moves to payment; selectedDay may be null.
     */
    override fun onCheckoutSelectDeliveryDayResult(incentive: Money, selectedDay: CheckoutDelivery?, selectedSlot: Slot) {
        mOrderDetails.putParcelable(ORDER_DETAIL_KEY_DELIVERY_INCENTIVE, incentive)
        mOrderDetails.putParcelable(RESULT_SELECTED_DAY, selectedDay)
        mOrderDetails.putParcelable(RESULT_SELECTED_SLOT, selectedSlot)
        mCheckoutCurrentStep = CHECKOUT_SELECT_PAYMENT

        if (!isFinishing) {
            switchMainFragment(CHECKOUT_SELECT_PAYMENT)
        }
    }

    /**
     * Each review edit action goes back to its step through onBackSelected, reusing the fragment
     * already on the back stack.
     */
    override fun onCheckoutReviewError() {
        onBackSelected(CHECKOUT_SELECT_PAYMENT)
    }

    override fun onCheckoutReviewEditAddress() {
        onBackSelected(CHECKOUT_SELECT_DELIVERY_ADDRESS)
    }

    override fun onCheckoutReviewEditSlot() {
        onBackSelected(CHECKOUT_SELECT_DELIVERY_TIMING)
    }

    override fun onCheckoutReviewEditPayment() {
        onBackSelected(CHECKOUT_SELECT_PAYMENT)
    }

    override fun onCheckoutJftoChangeArea() {
        onBackSelected(CHECKOUT_SELECT_DELIVERY_ADDRESS)
    }

    /**
     * Leaves checkout with RESULT_ERROR so the caller can show the cart.
     */
    override fun onCheckoutJftoViewCart() {
        setResult(Constants.RESULT_ERROR)
        finish()
    }

    /**
     * A delivery slot error returns to the contact step.
     */
    override fun onCheckoutDeliverySlotError() {
        onBackSelected(CHECKOUT_SELECT_DELIVERY_CONTACT)
    }

    override fun onCheckoutPaymentResult() {
        mCheckoutCurrentStep = CHECKOUT_REVIEW
        if (!isFinishing) {
            switchMainFragment(CHECKOUT_REVIEW)
        }
    }

    /**
     * A group discount error moves to review in the same way as a successful payment choice.
     */
    override fun onCheckoutPaymentGroupDiscountError() {
        mCheckoutCurrentStep = CHECKOUT_REVIEW
        if (!isFinishing) {
            switchMainFragment(CHECKOUT_REVIEW)
        }
    }

    /**
     * A payment step error returns to delivery timing, not to the step before payment.
     */
    override fun onCheckoutPaymentError() {
        onBackSelected(CHECKOUT_SELECT_DELIVERY_TIMING)
    }

    /**
     * Unlike switchMainFragment, these helpers replace the fragment without a back stack entry, so
     * onBackSelected can't pop back to it by name. The step is animated before
     * mCheckoutCurrentStep is updated, because animateStepView treats the old value as the step to
     * shrink.
     */
    private fun goToCheckoutAddressScreen(isReserve: Boolean, animate: Boolean) {
        val checkoutAddressFragment = CheckoutAddressFragment.newInstance(isReserve)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, checkoutAddressFragment,
                checkoutAddressFragment.javaClass.simpleName).commit()

        animateStepView(CHECKOUT_SELECT_DELIVERY_ADDRESS, mCheckoutCurrentStep, animate)
        mCheckoutCurrentStep = CHECKOUT_SELECT_DELIVERY_ADDRESS
    }

    /**
     * Shows the contact fragment for the given bundle and marks the contact step current.
     */
    private fun goToCheckoutJftoScreen(bundle: Bundle, animate: Boolean) {
        val checkoutDeliveryContactFragment = CheckoutDeliveryContactFragment.newInstance(bundle)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, checkoutDeliveryContactFragment,
                checkoutDeliveryContactFragment.javaClass.simpleName).commit()

        animateStepView(CHECKOUT_SELECT_DELIVERY_CONTACT, mCheckoutCurrentStep, animate)
        mCheckoutCurrentStep = CHECKOUT_SELECT_DELIVERY_CONTACT
    }

    /**
     * Shows the delivery day fragment and marks the timing step current.
     */
    private fun goToCheckoutDeliverySlotScreen(bundle: Bundle, animate: Boolean) {
        val selectDeliveryDayFragment = SelectDeliveryDayFragment.newInstance(bundle)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, selectDeliveryDayFragment,
                selectDeliveryDayFragment.javaClass.simpleName).commit()

        animateStepView(CHECKOUT_SELECT_DELIVERY_TIMING, mCheckoutCurrentStep, animate)
        mCheckoutCurrentStep = CHECKOUT_SELECT_DELIVERY_TIMING
    }

    /**
     * Shows the payment method fragment and marks the payment step current.
     */
    private fun goToCheckoutPaymentScreen(bundle: Bundle, animate: Boolean) {
        val pickPaymentMethodFragment = PickPaymentMethodFragment.newInstance(bundle)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, pickPaymentMethodFragment,
                pickPaymentMethodFragment.javaClass.simpleName).commit()

        animateStepView(CHECKOUT_SELECT_PAYMENT, mCheckoutCurrentStep, animate)
        mCheckoutCurrentStep = CHECKOUT_SELECT_PAYMENT
    }

    /**
     * Shows the review fragment and marks the review step current.
     */
    private fun goToCheckoutReviewScreen(bundle: Bundle, animate: Boolean) {
        val checkoutReviewFragment = CheckoutReviewFragment.newInstance(bundle)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, checkoutReviewFragment,
                checkoutReviewFragment.javaClass.simpleName).commit()

        animateStepView(CHECKOUT_REVIEW, mCheckoutCurrentStep, animate)
        mCheckoutCurrentStep = CHECKOUT_REVIEW
    }

    companion object {
        private const val HANDLER_DELAY = 300
        /**
         * Number of step circles; onCreate's loop covers indices 0 to 4, which match the CHECKOUT_
         * constants below.
         */
        private const val NUM_OF_STEPS = 5

        const val EXTRA_IS_RESERVE = "isReserve"
        const val EXTRA_OOS_ITEMS = "oosItems"

        /**
         * Step indices are ordered, so comparisons such as mCheckoutCurrentStep >
         * CHECKOUT_SELECT_DELIVERY_TIMING mean "past that step", and handleBackEvent relies on
         * step - 1.
         */
        const val CHECKOUT_SELECT_DELIVERY_ADDRESS = 0
        const val CHECKOUT_SELECT_DELIVERY_CONTACT = 1
        const val CHECKOUT_SELECT_DELIVERY_TIMING = 2
        const val CHECKOUT_SELECT_PAYMENT = 3
        const val CHECKOUT_REVIEW = 4

        //Order Details
        const val ORDER_DETAIL_KEY_CART_ID = "cartId"
        const val ORDER_DETAIL_KEY_CART_PRICE_DETAIL = "cartPriceDetail"
        const val ORDER_DETAIL_KEY_SELECTED_ADDRESS = "selectedAddress"
        const val ORDER_DETAIL_KEY_CARD_DETAILS = "cardDetails"
        const val ORDER_DETAIL_KEY_CREDITS = "credits"
        const val ORDER_DETAIL_KEY_ACCOUNT_NUMBER = "accountNumber"
        const val ORDER_DETAIL_KEY_UNATTENDED_ENABLED = "unattendedEnabled"

        const val ORDER_DETAIL_KEY_DELIVERY_INCENTIVE = "deliveryIncentive"

        const val ORDER_CREDIT_CARD_TOKEN = "credit_card_token"

        const val RESULT_SELECTED_DAY = "selectedDay"
        const val RESULT_SELECTED_SLOT = "selectedSlot"
        const val AVAILABLE_DELIVERY_INSTRUCTIONS = "availableDeliveryInstructions"

        /**
         * Server cart states compared in resumeCheckoutState; that code depends on address, slot
         * and payment type states rising in that order.
         */
        const val STATE_CHECKOUT = 3
        private const val STATE_CHECKOUT_ADDRESS = 4
        private const val STATE_CHECKOUT_SLOT = 5
        private const val STATE_CHECKOUT_PAYMENT_TYPE = 6
        const val STATE_CHECKOUT_REVIEW = 7
        private const val STATE_PAYMENT_CANCELLED = 10
        private const val STATE_PAYMENT_FAILED = 11
        const val STATE_PAYMENT = 8

        /**
         * Request codes that onActivityResult uses to tell the address editor results from the
         * payment result.
         */
        private const val REQUEST_CODE_EDIT_OR_DELETE_ADDRESS = 996
        private const val REQUEST_CODE_ADD_ADDRESS = 997
        private const val REQUEST_CODE_PAYMENT = 995

        /**
         * Back stack entry names used by switchMainFragment and popped to by onBackSelected.
         */
        private const val DELIVERY_ADDRESS = "DeliveryAddress"
        private const val DELIVERY_CONTACT = "DeliveryContact"
        private const val DELIVERY_TIMING = "DeliveryTiming"

        private const val PAYMENT = "Payment"
        private const val REVIEW = "Review"

        /**
         * The reserve extra is only put when true; when it is absent, getBooleanExtra reads false,
         * which is the normal checkout.
         */
        @JvmStatic
        fun newInstance(callerActivity: Activity, isReservingSlot: Boolean): Intent {
            val intent = Intent(callerActivity, CheckoutActivity::class.java)
            if (isReservingSlot) {
                intent.putExtra(EXTRA_IS_RESERVE, true)
            }

            return intent
        }
    }
}
