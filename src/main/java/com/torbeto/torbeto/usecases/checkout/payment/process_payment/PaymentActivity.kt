/*
 * Runs a checkout payment, either by placing a new order or by repaying an unpaid one, and routes
 * the server's answer to a success screen, an error result, the retry screen or a payment page
 * inside the WebView. onCreate reads the extras set by one of the two intent factories, and
 * processPayment then picks placeOrder or repay. Both send replies to handlePlaceOrderResponse and
 * errors to handlePlaceOrderError. For redirect and post actions, the response's end-state URIs
 * are stored first, and the WebView client checks each started URL against them to decide success,
 * cancel or retry. The caller gets RESULT_OK, RESULT_CANCELED or Constants.RESULT_ERROR with an
 * error extra.
 */
package com.torbeto.torbeto.usecases.checkout.payment.process_payment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.androidrm.volley.Response
import com.androidrm.volley.error.VolleyError
import com.torbeto.torbeto.R
import com.torbeto.torbeto.analytics.AnalyticsUtils
import com.torbeto.torbeto.api.StatusCodes
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.models.BaseModel
import com.torbeto.torbeto.models.Status
import com.torbeto.torbeto.ui.views.RMAlertDialog
import com.torbeto.torbeto.usecases.checkout.payment.CardHelper
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentAction.ActionToTake
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentInfo
import com.torbeto.torbeto.usecases.checkout.payment.model.PlaceOrderResponse
import com.torbeto.torbeto.usecases.checkout.payment.repay.RepayActivity
import com.torbeto.torbeto.usecases.checkout.payment.repay.UnpaidOrderChecker
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.UnpaidOrderInfo
import com.torbeto.torbeto.usecases.main_activity.BaseActivity
import com.torbeto.torbeto.utils.Constants
import com.torbeto.torbeto.utils.DialogManager
import com.torbeto.torbeto.utils.NetworkUtils
import com.torbeto.rmcustomview.RMTextView

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.LinkedList
import java.util.Locale

import org.apache.http.NameValuePair
import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.message.BasicNameValuePair

/**
 * One instance can run several attempts, because a successful retry screen result resets the order
 * data and process type and calls processPayment again.
 */
class PaymentActivity : BaseActivity() {

	companion object {

		/**
		 * Error results carry either the parsed network error response or a BaseModel wrapping the
		 * response status under this key.
		 */
		const val RESULT_KEY_ERROR = "error"

		/**
		 * These codes let onActivityResult tell the retry screen's result apart from the success
		 * screen's result.
		 */
		private const val REQUEST_CODE_REPAY = 13208
		private const val REQUEST_CODE_ORDER_SUCCESS = 13209

		private const val EXTRA_ORDER_DETAILS = "orderDetails"
		private const val EXTRA_PAYMENT_METHOD = "payment_method"

		/**
		 * These keys are also read from the retry screen's result data in onActivityResult, not
		 * only from the launching intent.
		 */
		private const val EXTRA_PAYMENT_INFO = "orderDetailParcelable"
		private const val EXTRA_ORDER_ID = "orderId"

		/**
		 * Holds a Serializable PaymentProcessType enum; both factories set it, and onCreate casts
		 * it back with no default.
		 */
		private const val ARG_PROCESS_TYPE = "mPaymentProcessType"

		@JvmStatic
		fun newIntentForFirstTimePayment(callingActivity: Activity, orderDetails: Bundle, paymentMethod: String): Intent {
			val intent = Intent(callingActivity, PaymentActivity::class.java)
			intent.putExtra(EXTRA_ORDER_DETAILS, orderDetails)
			intent.putExtra(EXTRA_PAYMENT_METHOD, paymentMethod)
			intent.putExtra(ARG_PROCESS_TYPE, PaymentProcessType.FIRST_TIME_PAYMENT)
			return intent
		}

		@JvmStatic
		fun newIntentForRepay(callingActivity: Activity, paymentInfo: PaymentInfo, orderId: Long): Intent {
			val intent = Intent(callingActivity, PaymentActivity::class.java)
			// order details are left empty at this entry point
			intent.putExtra(EXTRA_ORDER_DETAILS, Bundle())
			intent.putExtra(EXTRA_PAYMENT_INFO, paymentInfo)
			intent.putExtra(EXTRA_ORDER_ID, orderId)
			intent.putExtra(ARG_PROCESS_TYPE, PaymentProcessType.REPAY)
			return intent
		}
	}

	/**
	 * paymentMethod is set only for first-time payments; orderId and paymentInfo are set only for
	 * repay.
	 */
	private var paymentMethod: String? = null
	private var orderId: Long? = null
	private lateinit var paymentProcessType: PaymentProcessType
	private lateinit var orderDetails: Bundle
	private var paymentInfo: PaymentInfo? = null
	/**
	 * The end-state fields are lateinit. setupEndstateUris fills them from a redirect or post
	 * response, and handleUrlCallback reads them on each page start.
	 */
	internal lateinit var successEndState: String
	internal lateinit var cancelEndState: String
	internal lateinit var retryEndState: String

	override fun getRootView(): View? {
		return findViewById(R.id.webview)
	}

	/**
	 * The order matters: injection has to run before processPayment uses mTorbetoApi, and the
	 * WebView client must be in place before any page is loaded.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setNavigationButton(NavigationType.NAVIGATION_HIDE)

		TorbetoApp.get().torbetoComponent.inject(this)

		initWebView()

		val intent = intent
		orderDetails = intent.getBundleExtra(EXTRA_ORDER_DETAILS)
		paymentProcessType = intent.getSerializableExtra(ARG_PROCESS_TYPE) as PaymentProcessType
		when (paymentProcessType) {
			PaymentProcessType.FIRST_TIME_PAYMENT -> {
				paymentMethod = intent.getStringExtra(EXTRA_PAYMENT_METHOD)
			}

			PaymentProcessType.REPAY -> {
				paymentInfo = intent.getParcelableExtra(EXTRA_PAYMENT_INFO) as PaymentInfo?
				orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0)
			}
		}

		processPayment()

	}

	/**
	 * Also called from onActivityResult after a successful retry, with the fields already
	 * replaced.
	 */
	private fun processPayment() {
		when (paymentProcessType) {
			PaymentProcessType.FIRST_TIME_PAYMENT -> {
				placeOrder()
			}

			PaymentProcessType.REPAY -> {
				repay()
			}
		}
	}

	enum class PaymentProcessType {
		FIRST_TIME_PAYMENT,
		REPAY
	}

	@SuppressLint("SetJavaScriptEnabled")
	private fun initWebView() {
		findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21 and above, this blocks HTTP resources inside an HTTPS payment page.
			findViewById<WebView>(R.id.webview).settings.mixedContentMode = (WebSettings.MIXED_CONTENT_NEVER_ALLOW)
		}
		val webViewClient = object : WebViewClient() {
			@TargetApi(Build.VERSION_CODES.M)
			override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
				// The API 23 overload forwards to the older signature, so both error callbacks
				// share one handler.
				onReceivedError(view = view, errorCode = rerr.errorCode, description = rerr.description.toString(), failingUrl = req.url.toString())
			}

			override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
				// Only a failure of the main page triggers a check; failing subresources such as
				// images are ignored. Because the page outcome is unknown, the server is asked
				// whether an unpaid order remains.
				if (failingUrl == view.url) {
					checkPaymentSuccess()
				}
			}

			// Every page start, including redirects inside the payment flow, shows the progress
			// overlay and is checked against the end states. onPageFinished hides the overlay
			// again.
			override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
				super.onPageStarted(view, url, favicon)
				showProgress(getString(R.string.your_payment_is_processing))
				handleUrlCallback(url)
			}

			private fun handleUrlCallback(url: String) {
				// A handler is built for each URL from the current field values, so end states
				// stored by a later response take effect at once.
				val paymentUrlCallbackHandler = PaymentUrlCallbackHandler(successEndState, cancelEndState, retryEndState)
				paymentUrlCallbackHandler.handleUrl(url, object : PaymentUrlCallbackHandler.PaymentUrlCallbackHandlerCallback {
					override fun onSuccess() {
						showSuccess(OrderSuccessActivity.MembershipSubscriptionState.NO_SHOW)
					}

					override fun onSuccessWithSucceededSubscription() {
						showSuccess(OrderSuccessActivity.MembershipSubscriptionState.SUCCEEDED)
					}

					override fun onSuccessWithFailedSubscription() {
						showSuccess(OrderSuccessActivity.MembershipSubscriptionState.FAILED)
					}

					private fun showSuccess(state: OrderSuccessActivity.MembershipSubscriptionState) {
						finishWebviewPayment()
						doShowSuccess(state)
					}

					// Sets RESULT_CANCELED and sends the cancel analytics event before closing.
					override fun onCancel() {
						finishWebviewPayment()
						setResult(Activity.RESULT_CANCELED)
						AnalyticsUtils.getInstance(this@PaymentActivity).sendPaymentCancelledEvent()
						sendFinalScreenNameForPaymentFunnel("checkout/payment/error", findViewById(R.id.webview))
						finish()
					}

					// The retry screen opens first, and then the WebView is blanked so the old
					// payment page stops.
					override fun onRetry() {
						sendFinalScreenNameForPaymentFunnel("checkout/payment/error", findViewById(R.id.webview))
						doShowRetry()
						clearWebView()
					}
				})
			}

			override fun onPageFinished(view: WebView, url: String) {
				super.onPageFinished(view, url)
				hideProgress()
			}
		}
		findViewById<WebView>(R.id.webview).webViewClient = webViewClient
	}

	internal fun clearWebView() {
		findViewById<WebView>(R.id.webview).loadUrl("about:blank")
	}

	internal fun hideProgress() {
		findViewById<LinearLayout>(R.id.progress).visibility = View.GONE
	}

	internal fun showProgress(message: String) {
		findViewById<LinearLayout>(R.id.progress).visibility = View.VISIBLE
		findViewById<RMTextView>(R.id.progressMsg).text = message
	}

	/**
	 * INVISIBLE hides the WebView but keeps its layout space, unlike GONE.
	 */
	internal fun finishWebviewPayment() {
		findViewById<WebView>(R.id.webview).visibility = View.INVISIBLE
	}

	/**
	 * The progress overlay is shown before the request. If paymentMethod is null, no request is
	 * sent.
	 */
	private fun placeOrder() {
		showProgress(getString(R.string.your_payment_is_processing))
		val creditCardToken = orderDetails.getString("credit_card_token", null)
		paymentMethod?.let {
			mTorbetoApi.setCheckoutPlaceOrder(
					it.toInt(), creditCardToken,
					object : Response.Listener<PlaceOrderResponse> {
						override fun onResponse(response: PlaceOrderResponse) {
							handlePlaceOrderResponse(response)
						}
					},
					object : Response.ErrorListener {
						override fun onErrorResponse(e: VolleyError) {
							handlePlaceOrderError(e)
						}
					})
		}
	}

	/**
	 * Errors are handled in this order: code 4001 shows the membership dialog; an error with no
	 * parsed status shows a generic dialog; a status that passes
	 * shouldUseErrorMessageFromErrorStatus shows its own message; anything else finishes at once.
	 * Every path ends in finishWithError, either after the dialog's primary tap or directly.
	 */
	private fun handlePlaceOrderError(error: VolleyError) {
		if (NetworkUtils.getErrorCode(error) == 4001) {
			handlePaymentFailureWithMembership(error)
			return
		}
		val errorResponse = NetworkUtils.getParsedResponse(error)

		if (errorResponse?.status == null) {
			DialogManager.getInstance().showAlertDialog(this@PaymentActivity, getString(R.string.error),
					getString(R.string.error_placing_order), object : RMAlertDialog.DialogPrimaryListener {
				override fun onPrimaryTap(dialog: RMAlertDialog) {
					finishWithError(error)
				}
			})
			return
		}

		errorResponse.status.let {
			if (shouldUseErrorMessageFromErrorStatus(it)) {
				// Adds a closing period when one is missing, e.g. "Card declined" becomes "Card
				// declined.". If the status message is null, the generic order error is shown.
				val message = it.message?.let {
					if (!it.isNullOrEmpty() && it.last() != '.') {
						"$it."
					} else {
						it
					}
				} ?: getString(R.string.error_placing_order)
				DialogManager.getInstance().showAlertDialog(this@PaymentActivity, getString(R.string.error), message,
						object : RMAlertDialog.DialogPrimaryListener {
							override fun onPrimaryTap(dialog: RMAlertDialog) {
								finishWithError(error)
							}
						})
				return
			}
		}

		// if we don't know what the error is, just finish
		finishWithError(error)
	}

	/**
	 * For example, a status with code StatusCodes.CART_CHECKOUT_NO_STOCK returns false, so
	 * handlePlaceOrderError shows no dialog and finishes right away with the error result.
	 */
	private fun shouldUseErrorMessageFromErrorStatus(status: Status) = status.code != 2613 &&
			status.code != StatusCodes.CART_CHECKOUT_NO_STOCK && status.code != StatusCodes.CART_CHECKOUT_NO_STOCK_BUNDLE

	private fun handlePaymentFailureWithMembership(error: VolleyError) {
		DialogManager.getInstance().showAlertDialog(this@PaymentActivity, getString(R.string.error),
				getString(R.string.membership_paypal_dialog_error_at_payment), object : RMAlertDialog.DialogPrimaryListener {
			override fun onPrimaryTap(rmAlertDialog: RMAlertDialog) {
				finishWithError(error)
			}
		})
	}

	/**
	 * The error is parsed again here, so the result extra holds the parsed response, which may be
	 * null.
	 */
	private fun finishWithError(error: VolleyError) {
		val errorResponse = NetworkUtils.getParsedResponse(error)
		val data = Intent()
		data.putExtra(RESULT_KEY_ERROR, errorResponse)
		setResult(Constants.RESULT_ERROR, data)
		finish()
	}

	/**
	 * Used for both placeOrder and repay replies. Within showSuccess, status code 4002 maps to
	 * FAILED and 5230 maps to SUCCEEDED; any other code, for example 0, maps to NO_SHOW.
	 */
	private fun handlePlaceOrderResponse(response: PlaceOrderResponse) {
		val action = response.action
		when (action.action) {
			ActionToTake.showSuccess -> doShowSuccess(if (response.status.code == 4002) {
				OrderSuccessActivity.MembershipSubscriptionState.FAILED
			} else if (response.status.code == 5230) {
				OrderSuccessActivity.MembershipSubscriptionState.SUCCEEDED
			} else {
				OrderSuccessActivity.MembershipSubscriptionState.NO_SHOW
			}
			)
			ActionToTake.showFailure -> doShowFailure(response)
			ActionToTake.showRetry -> doShowRetry()
			ActionToTake.browserRedirect -> doBrowserRedirect(response)
			ActionToTake.browserPost -> doBrowserPost(response)
		// This is here so we display the error in case the backend sends us a different action that we don't handle.
		else -> doShowFailure(response)
		}
	}

	/**
	 * The iin is taken from the card number only for a new card; otherwise an empty string is
	 * sent. If paymentInfo is null, the activity finishes without setting a result.
	 */
	private fun repay() {
		showProgress(getString(R.string.your_payment_is_processing))
		paymentInfo?.let { paymentInfo ->
			val isNewCard = paymentInfo.isNewCard
			val newCreditCardToken = paymentInfo.newCreditCardToken
			val paymentMethod = paymentInfo.paymentMethod
			val accountNumber = paymentInfo.accountNumber
			val iin = if (isNewCard) CardHelper.extractIin(paymentInfo.cardNumber) else ""
			val tnCAgreed = paymentInfo.isOptOutMembership

			mTorbetoApi.repay(accountNumber, iin, newCreditCardToken, paymentMethod, orderId!!, tnCAgreed,
					object : Response.Listener<PlaceOrderResponse> {
						override fun onResponse(response: PlaceOrderResponse) {
							handlePlaceOrderResponse(response)
						}
					}, object : Response.ErrorListener {
				override fun onErrorResponse(e: VolleyError) {
					handlePlaceOrderError(e)
				}
			})
		} ?: finish()
	}

	/**
	 * Sends error analytics and returns the response status wrapped in a model under
	 * RESULT_KEY_ERROR.
	 */
	private fun doShowFailure(response: PlaceOrderResponse) {
		sendFinalScreenNameForPaymentFunnel("checkout/payment/error", findViewById(R.id.webview))
		// There is a model hack here to return the response status in the error field of the intent to get the error message out of it
		// in a generic way
		val model = BaseModel()
		model.status = response.status
		val data = Intent()
		data.putExtra(RESULT_KEY_ERROR, model)
		setResult(Constants.RESULT_ERROR, data)
		finish()
	}

	/**
	 * This activity stays open under the success screen. It finishes with RESULT_OK only when that
	 * screen returns RESULT_OK, which onActivityResult handles.
	 */
	internal fun doShowSuccess(subscriptionState: OrderSuccessActivity.MembershipSubscriptionState) {
		sendFinalScreenNameForPaymentFunnel("checkout/payment/success", findViewById(R.id.webview))

		val intent = Intent(this, OrderSuccessActivity::class.java)
		intent.putExtra("ARG_MEMBERSHIP_SUBSCRIBE_SUCCESS", subscriptionState)
		startActivityForResult(intent, REQUEST_CODE_ORDER_SUCCESS)
	}

	internal fun sendFinalScreenNameForPaymentFunnel(analyticsScreenNameSuccessDialog: String, mWebView: WebView?) {
		AnalyticsUtils.getInstance(this).sendScreenView(analyticsScreenNameSuccessDialog, mWebView)
	}

	/**
	 * The end states are stored before loading, so onPageStarted compares against this response's
	 * URIs.
	 */
	private fun doBrowserRedirect(response: PlaceOrderResponse) {
		setupEndstateUris(response)
		findViewById<WebView>(R.id.webview).loadUrl(response.action.formUrl)
	}

	private fun doBrowserPost(response: PlaceOrderResponse) {
		setupEndstateUris(response)
		postForm(response)
	}

	/**
	 * Builds a form-urlencoded body from the server's form params plus any new-card fields. For
	 * example, {"a":"1","b":"x y"} becomes a=1&b=x+y. If encoding throws, the stack trace is
	 * printed and whatever bytes were written so far are still posted.
	 */
	private fun postForm(response: PlaceOrderResponse) {
		val formParams = response.action.formParams

		val formKeys = formParams.keys.toTypedArray()
		val nvps = LinkedList<NameValuePair>()
		for (key in formKeys) {
			val nvp = BasicNameValuePair(key, formParams[key])
			nvps.add(nvp)
		}

		addParamsForNewCard(nvps)

		val baos = ByteArrayOutputStream()
		try {
			val urlEncodedFormEntity = UrlEncodedFormEntity(nvps, "UTF-8")
			urlEncodedFormEntity.writeTo(baos)
		} catch (e: IOException) {
			e.printStackTrace()
		}

		findViewById<WebView>(R.id.webview).postUrl(response.action.formUrl, baos.toByteArray())
	}

	/**
	 * Card fields are added only when the "newCard" flag is true. Dashes are removed from the
	 * number, and the month is zero-padded with Locale.US digits. For example, month 5 and year 31
	 * give "05-31", and missing ints default to 0, giving "00-0".
	 */
	private fun addParamsForNewCard(params: MutableList<NameValuePair>) {
		if (orderDetails.getBoolean("newCard", false)) {
			val cardNumber = orderDetails.getString("cardNumber")?.replace("-", "")
			val cardCvv = orderDetails.getString("cardCvv")
			val cardExpiryMonth = orderDetails.getInt("cardExpiryMth")
			val cardExpiryYear = orderDetails.getInt("cardExpiryYr")

			val formattedCardExpiryMonth = String.format(Locale.US, "%02d", cardExpiryMonth)
			val cardExpiryDate = formattedCardExpiryMonth + "-" + cardExpiryYear

			params.add(BasicNameValuePair("cardNumber", cardNumber))
			params.add(BasicNameValuePair("card_type", CardHelper.getCreditCardType(cardNumber)))
			params.add(BasicNameValuePair("card_cvn", cardCvv))
			params.add(BasicNameValuePair("card_expiry_date", cardExpiryDate))
		}
	}

	private fun setupEndstateUris(response: PlaceOrderResponse) {
		cancelEndState = response.action.cancelEndStateUri
		successEndState = response.action.successEndStateUri
		retryEndState = response.action.retryEndStateUri
	}

	/**
	 * If the server still reports an unpaid order, the activity finishes without setting a result.
	 * Otherwise the payment is treated as paid, and the success screen opens with NO_SHOW.
	 */
	internal fun checkPaymentSuccess() {
		UnpaidOrderChecker(mTorbetoApi).check(object : UnpaidOrderChecker.CheckUnpaidOrderListener {
			override fun onHasUnpaidOrder(unpaidOrderInfo: UnpaidOrderInfo) {
				finish()
			}

			override fun onHasNoUnpaidOrder() {
				doShowSuccess(OrderSuccessActivity.MembershipSubscriptionState.NO_SHOW)
			}
		})
	}

	internal fun doShowRetry() {
		val intent = Intent(this, RepayActivity::class.java)
		intent.putExtra("origin", 1)
		startActivityForResult(intent, REQUEST_CODE_REPAY)
	}

	/**
	 * After a successful retry, the order details are reset to an empty bundle, so no
	 * first-attempt card fields are reused. The process type switches to REPAY with the returned
	 * payment info and order id. Results the activity does not handle go to the superclass.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (requestCode == REQUEST_CODE_REPAY && resultCode == Activity.RESULT_OK) {
			orderDetails = Bundle()
			paymentInfo = data?.getParcelableExtra(EXTRA_PAYMENT_INFO) as PaymentInfo?
			orderId = data?.getLongExtra(EXTRA_ORDER_ID, 0)
			paymentProcessType = PaymentProcessType.REPAY
			processPayment()
		} else if (requestCode == REQUEST_CODE_ORDER_SUCCESS && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK)
			finish()
		} else {
			super.onActivityResult(requestCode, resultCode, data)
		}

	}

	override fun getAnalyticsScreenName(): String {
		return "cart/checkout/payment"
	}

	override fun getLayoutResource(): Int {
		return R.layout.activity_payment
	}
}
