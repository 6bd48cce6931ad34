/*
 * Shows the screen that follows an order amendment. When the view is created, it asks the
 * presenter to submit the amendment for the order id taken from its arguments, and a progress
 * panel shows while the request runs. It then fills in the order summary, the delivery time and a
 * three-step timeline, with an optional tooltip. The host activity must implement
 * FragmentListener, which receives taps on the done button and dismissals of the error dialog. The
 * last order detail received is kept so the add-to-calendar button can build an event from its
 * delivery slot.
 */
package com.torbeto.torbeto.usecases.order_amend

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import com.torbeto.torbeto.R
import com.torbeto.torbeto.app.FeatureFlag
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.app.SessionManager
import com.torbeto.torbeto.network.TorbetoApi2
import com.torbeto.torbeto.network.RequestError
import com.torbeto.torbeto.network.model.DeliveryResponse
import com.torbeto.torbeto.network.model.OrderDetailResponse
import com.torbeto.torbeto.ui.TrackableBaseFragment
import com.torbeto.torbeto.ui.views.RMAlertDialog
import com.torbeto.torbeto.ui.views.mrtlineview.MRTLineView
import com.torbeto.torbeto.ui.views.tooltipview.TooltipTextView
import com.torbeto.torbeto.usecases.feedback.FeedbackActivity
import com.torbeto.torbeto.utils.DialogManager
import com.torbeto.torbeto.utils.NetworkUtils
import com.torbeto.torbeto.utils.OrderInfoFormatter
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.torbeto.utils.order.OrderIdFormatter
import com.torbeto.rmcustomview.RMButton
import com.torbeto.rmcustomview.RMTextView

import java.util.Calendar
import java.util.concurrent.TimeUnit

import javax.inject.Inject

class OrderAmendSubmitFragment : TrackableBaseFragment(), View.OnClickListener, OrderAmendSubmitContract.MvpView {

    /**
     * Callbacks the host activity must provide; onAttach casts the context to this type and throws
     * if it does not match.
     */
    interface FragmentListener {
        fun onDone()
        fun onErrorCancelled()
    }

    @Inject
    lateinit var api: TorbetoApi2

    @Inject
    lateinit var mSessionManager: SessionManager

    @Inject
    lateinit var featureFlag: FeatureFlag

    /**
     * Assigned in onCreate only when the arguments carry an order id, so the fragment must be
     * built through newInstanceWithId before its view is created.
     */
    lateinit var presenter: OrderAmendSubmitPresenter
    /**
     * Set by updateView and null until a successful submission returns an order, so the calendar
     * button does nothing before then.
     */
    private var lastOrderDetail: OrderDetailResponse? = null
    private var listener: FragmentListener? = null

    companion object {

        private const val ARGS_ORDER_ID = "ARGS_ORDER_ID"

        @JvmStatic
        fun newInstanceWithId(orderId: String): OrderAmendSubmitFragment {
            val fragment = OrderAmendSubmitFragment()
            val args = Bundle()
            args.putString(ARGS_ORDER_ID, orderId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before the presenter is built, because the presenter receives the
        // injected api.
        TorbetoApp.get().torbetoComponent.inject(this)

        arguments?.getString(ARGS_ORDER_ID)?.let {
            presenter = OrderAmendSubmitPresenter(this, api, it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_update_order_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RMButton>(R.id.done).setOnClickListener(this)
        requireView().findViewById<RMTextView>(R.id.canBeBetter).setOnClickListener(this)
        requireView().findViewById<RMTextView>(R.id.loveIt).setOnClickListener(this)
        requireView().findViewById<RMTextView>(R.id.addToCalendar).setOnClickListener(this)

        // Runs after the click listeners are attached, and runs again each time the view is
        // recreated.
        presenter.submitAmendment()
    }

    override fun onDestroyView() {
        // Clearing the presenter's subscriptions before super stops a late response from calling
        // requireView on a destroyed view.
        presenter.onDestroy()
        super.onDestroyView()
    }

    /**
     * The presenter calls showLoading before the request and hideLoading only on success, so on
     * error the progress panel stays visible behind the dialog.
     */
    override fun hideLoading() {
        requireView().findViewById<LinearLayout>(R.id.progress).visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.contentLayout).visibility = View.VISIBLE
        requireView().findViewById<RMButton>(R.id.done).visibility = View.VISIBLE
    }

    override fun showLoading() {
        requireView().findViewById<ScrollView>(R.id.contentLayout).visibility = View.GONE
        requireView().findViewById<RMButton>(R.id.done).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.progress).visibility = View.VISIBLE
    }

    override fun displayError(error: RequestError) {
        // No dialog is shown when the fragment is detached; the dialog's primary button hands
        // control back to the host through onErrorCancelled.
        if (activity != null) {
            NetworkUtils.showError(activity!!, error, object : RMAlertDialog.DialogPrimaryListener {
                override fun onPrimaryTap(dialog: RMAlertDialog) {
                    listener?.onErrorCancelled()
                }
            })
        }
    }

    override fun updateView(orderDetail: OrderDetailResponse) {
        lastOrderDetail = orderDetail

        val user = mSessionManager.readUser()
        // The stored user can be null, in which case a null email is passed to the format string.
        requireView().findViewById<RMTextView>(R.id.orderPlacedDesc).text =
            getString(R.string.order_placed_description, user?.email)
        requireView().findViewById<RMTextView>(R.id.orderTotal).text = orderDetail.total?.getGrandTotal()?.formattedValue
        requireView().findViewById<RMTextView>(R.id.deliveryTime).text =
            OrderInfoFormatter.getFormattedDeliveryTime(context, orderDetail)

        // The tooltip is hidden first and shown again only when a step matches and the amend
        // conditions below hold.
        requireView().findViewById<TooltipTextView>(R.id.timelineTooltip).visibility = View.GONE

        orderDetail.getTimelineStatus()?.let { timelineStatus ->
            if (timelineStatus == OrderDetailResponse.TimelineStatus.UNKNOWN) {
                return@let
            }

            // currentStep is 1-based and stays -1 when the status matches no label, which leaves
            // the timeline view untouched.
            var currentStep: Int = -1
            var stepList: ArrayList<String> = arrayListOf()
            stepList.add(getString(R.string.timeline_step_1))
            stepList.add(getString(R.string.timeline_step_2))
            stepList.add(getString(R.string.timeline_step_3))
            for (i in 1..stepList.size) {
                // Each step label is turned into a status with toEnum and compared with the
                // order's status; for example, a match on the second label sets currentStep to 2.
                if (timelineStatus.equals(OrderDetailResponse.TimelineStatus.toEnum(stepList[i - 1]))) {
                    currentStep = i
                    break
                }
            }

            if (currentStep > 0) {
                requireView().findViewById<MRTLineView>(R.id.timelineStatus).setStepList(stepList)
                requireView().findViewById<MRTLineView>(R.id.timelineStatus).setCurrentStep(currentStep)

                // The arrow offset needs laid-out positions, so it is computed on the first global
                // layout and the listener then removes itself. The offset is the current step's x
                // position minus the tooltip's left edge; for example, 300 and 40 give 260.
                requireView().findViewById<TooltipTextView>(R.id.timelineTooltip).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        requireView().findViewById<TooltipTextView>(R.id.timelineTooltip).viewTreeObserver.removeGlobalOnLayoutListener(this)
                        requireView().findViewById<TooltipTextView>(R.id.timelineTooltip).setArrowPosition(
                            requireView().findViewById<MRTLineView>(R.id.timelineStatus).currentStepXPos -
                            requireView().findViewById<TooltipTextView>(R.id.timelineTooltip).left)
                    }
                })

                // The tooltip text appears only when the amend flag is on and isAmendable is true
                // (null counts as false). Only SCHEDULED and PREPARING have a description.
                if (featureFlag.androidOrderAmendEnabled && orderDetail.isAmendable == true) {
                    when (timelineStatus) {
                        OrderDetailResponse.TimelineStatus.SCHEDULED -> {
                            requireView().findViewById<TooltipTextView>(R.id.timelineTooltip).text =
                                getString(R.string.order_timeline_scheduled_description)
                            requireView().findViewById<TooltipTextView>(R.id.timelineTooltip).visibility = View.VISIBLE
                        }
                        OrderDetailResponse.TimelineStatus.PREPARING -> {
                            requireView().findViewById<TooltipTextView>(R.id.timelineTooltip).text =
                                getString(R.string.order_timeline_preparing_description)
                            requireView().findViewById<TooltipTextView>(R.id.timelineTooltip).visibility = View.VISIBLE
                        }
                        else -> {
                            requireView().findViewById<TooltipTextView>(R.id.timelineTooltip).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // Casting here makes a host without the interface fail at attach time, with a message
        // naming the context.
        try {
            listener = context as FragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement FragmentListener")
        }
    }

    override fun onDetach() {
        // Clearing the reference turns callbacks after detach into no-ops.
        listener = null
        super.onDetach()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.loveIt -> {
                // Opens this app's own page via the market scheme; if nothing handles the intent,
                // an alert is shown instead.
                val uri = Uri.parse("market://details?id=${context?.packageName}")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)

                try {
                    startActivity(goToMarket)
                } catch (anfe: ActivityNotFoundException) {
                    DialogManager.getInstance().showAlertDialog(context, getString(R.string.error),
                        getString(R.string.unable_to_launch_marketplace), null, null,
                        false, null)
                }
            }
            R.id.canBeBetter -> {
                startActivity(Intent(context, FeedbackActivity::class.java))
            }
            R.id.done -> {
                listener?.onDone()
            }
            R.id.addToCalendar -> {
                // Does nothing until an order detail has arrived, or when it lacks either a
                // delivery or a public id.
                lastOrderDetail?.let {
                    if (it.delivery != null && it.publicId != null) {
                        addDeliveryToCalendar(it.delivery!!, it.publicId!!)
                    }
                }
            }
        }
    }

    override fun getRootView(): View? {
        return requireView().findViewById<RelativeLayout>(R.id.orderUpdateSuccess)
    }

    /**
     * The end time is the slot start plus the duration in minutes. The begin time is the slot date
     * with its hour of day replaced by startHourId, keeping the minutes. For example, a 10:30 slot
     * with startHourId 9 and a 60-minute duration gives a 9:30 begin and an 11:30 end. The
     * duration must be non-null.
     */
    private fun addDeliveryToCalendar(delivery: DeliveryResponse, publicOrderId: String) {
        val startDate = StringUtils.getDate(delivery.slot)
        val startTimeMillis = startDate.time
        val endTimeMillis = startTimeMillis + TimeUnit.MINUTES.toMillis(delivery.duration!!.toLong())

        val cal = Calendar.getInstance()
        cal.time = startDate
        cal.set(Calendar.HOUR_OF_DAY, delivery.startHourId)
        val beginTime = cal.time.time

        val intent = Intent(Intent.ACTION_EDIT)
        // The event item MIME type and the beginTime, endTime, title and description extras are
        // the calendar provider's keys for a prefilled event.
        intent.type = "vnd.android.cursor.item/event"
        intent.putExtra("beginTime", beginTime)
        intent.putExtra("endTime", endTimeMillis)
        intent.putExtra("title", getString(R.string.torbeto_delivery))

        // The description is added only when the public id is not empty according to
        // StringUtils.isEmptyString.
        if (!StringUtils.isEmptyString(publicOrderId)) {
            intent.putExtra("description", getString(R.string.order_prefix, OrderIdFormatter.formatId(publicOrderId)))
        }

        // A missing calendar app and a SecurityException from the launched app each get their own
        // alert message.
        try {
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            DialogManager.getInstance().showAlertDialog(context, getString(R.string.oops), getString(R.string.no_calendar_app))
        } catch (e: SecurityException) {
            DialogManager.getInstance().showAlertDialog(context, getString(R.string.oops), getString(R.string.calendar_app_not_compatible))
        }
    }

    override fun getAnalyticsScreenName(): String {
        return "UpdateSuccessScreen"
    }
}
