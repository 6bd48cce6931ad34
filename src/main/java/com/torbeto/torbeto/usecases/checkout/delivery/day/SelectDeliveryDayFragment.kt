/*
 * Lets the user pick a delivery day and time slot, then saves that choice for the cart given in
 * the arguments. onViewCreated runs init, which resets the per-load state, sets up the footer
 * button and fetches the slot matrix. The response fills a ViewPager of day tabs and preselects a
 * slot. A DeliverySlotSelected bus event reaches onDeliverySlotSelected, which stores the slot and
 * enables the next button. Tapping next posts the slot, and the host, which must implement
 * FragmentListener, is told the outcome. mDeliveryMatrix, mSelectedSlot and mIsEdoSelected are
 * shared by the fetch, the bus handlers and the save.
 */
package com.torbeto.torbeto.usecases.checkout.delivery.day

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.androidrm.volley.Response
import com.androidrm.volley.error.VolleyError
import com.torbeto.torbeto.R
import com.torbeto.torbeto.analytics.AnalyticsUtils
import com.torbeto.torbeto.api.StatusCodes
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.events.DeliveryIncentiveSelected
import com.torbeto.torbeto.events.DeliverySlotSelected
import com.torbeto.torbeto.events.DeliverySlotSelectedByUserTap
import com.torbeto.torbeto.events.UnavailableItemsRemovedEvent
import com.torbeto.torbeto.models.CheckoutDelivery
import com.torbeto.torbeto.models.CheckoutDeliveryCollection
import com.torbeto.torbeto.models.Money
import com.torbeto.torbeto.models.Slot
import com.torbeto.torbeto.ui.views.RMAlertDialog
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper
import com.torbeto.torbeto.usecases.checkout.CheckoutBaseFragment
import com.torbeto.torbeto.usecases.checkout.ReservedSlotValidator
import com.torbeto.torbeto.usecases.checkout.delivery.hour.SelectDeliveryHourFragment
import com.torbeto.torbeto.utils.BusProvider
import com.torbeto.torbeto.utils.DialogManager
import com.torbeto.torbeto.utils.NetworkUtils
import com.torbeto.rmcustomview.RMButton
import com.squareup.otto.Subscribe
import kotlinx.android.synthetic.main.fragment_cart_delivery_timing.view.*
import javax.inject.Inject

/**
 * Implements OnPageChangeListener only so that onPageSelected can count the day pages viewed for
 * analytics.
 */
class SelectDeliveryDayFragment : CheckoutBaseFragment(), ViewPager.OnPageChangeListener {

    companion object {

        private val ANALYTICS_SCREEN_NAME = "cart/checkout/delivery"
        private val ANALYTICS_SCREEN_NAME_RESERVE = "cart/reserve/delivery"
        /**
         * Tags every request made here, so onDestroyView can cancel any that are still pending in
         * one call.
         */
        private val VOLLEY_TAG = "SelectDeliveryDayFragment"

        @JvmStatic
        fun newInstance(bundle: Bundle): SelectDeliveryDayFragment {
            return SelectDeliveryDayFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Set in onAttach and cleared in onDetach, so the !! uses in the response handlers expect the
     * fragment to still be attached.
     */
    private var fragmentListener: FragmentListener? = null

    @Inject
    lateinit var mCartHelper: CartHelper

    /**
     * Sent with the save request and overwritten by both DeliveryIncentiveSelected and
     * DeliverySlotSelected events.
     */
    private var mIsEdoSelected: Boolean = false
    /**
     * Kept in a field so onStart can restore the spinner on the next button after the view
     * restarts.
     */
    private var mIsNextButtonLoading: Boolean = false
    private var mSelectedSlot: Slot? = null
    /**
     * Counts DeliverySlotSelected events that carry a non-null slot, including the one
     * showSelectedSlot posts automatically.
     */
    private var mSlotsSeen: Int = 0

    private var mDeliveryMatrix = ArrayList<CheckoutDelivery>()
    /**
     * Starts at 1 because the first day is shown without a page change. Each later page change
     * adds one, so swiping from day 1 to day 3 through day 2 reports 3. Pages changed by
     * setCurrentItem in activateTabWithSelectedSlot count as well.
     */
    private var mDaysSeen = 1

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // A context that does not implement FragmentListener throws a ClassCastException
            // naming the context; a null context leaves the listener null.
            fragmentListener = context as FragmentListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement FragmentListener")
        }

    }

    override fun onDetach() {
        fragmentListener = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val app = TorbetoApp.get()
        // Injection happens before super.onCreate, so mCartHelper is ready before any lifecycle
        // work that follows.
        app.torbetoComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cart_delivery_timing, container, false)
    }

    override fun onStart() {
        super.onStart()
        view.next.isLoading = mIsNextButtonLoading
    }

    /**
     * Resets the counters and the selection before each load; it also runs before the refetch in
     * the error path.
     */
    private fun initFields() {
        mDaysSeen = 1
        mSlotsSeen = 0
        mSelectedSlot = null
        mIsEdoSelected = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click listener is attached once here, so setCheckoutDelivery can rerun init without
        // attaching it again.
        this.view.next.setOnClickListener { setCheckoutDelivery() }
        init()
    }

    private fun init() {
        initFields()
        setupFooter()
        fetchDeliverySlots()
    }

    private fun setupFooter() {
        setupNextButton()
        setupFooterBackground()
    }

    private fun setupFooterBackground() {
        val elevation = this.resources.getDimension(R.dimen.delivery_slot_header_elevation)
        ViewCompat.setElevation(view.next, elevation)
    }

    private fun setupNextButton() {
        // The button stays disabled until onDeliverySlotSelected receives a non-null slot.
        view.next.isEnabled = false
        view.next.text = getString(if (isReserve) R.string.reserve else R.string.cart_step_three_next_button)
        if (isReserve) {
            view.next.setRightIcon(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels pending requests before the adapter is cleaned up; the callbacks also return
        // early once activity is null.
        mTorbetoApi.cancelAll(VOLLEY_TAG)
        cleanupOldAdapter()
    }

    override fun getAnalyticsScreenName(): String {
        return if (isReserve) ANALYTICS_SCREEN_NAME_RESERVE else ANALYTICS_SCREEN_NAME
    }

    private fun fetchDeliverySlots() {
        mTorbetoApi.getCheckoutDelivery(VOLLEY_TAG, Response.Listener<CheckoutDeliveryCollection> { response ->
            if (activity == null) return@Listener
            showDeliverySlots(response)
        }, Response.ErrorListener { error ->
            if (activity == null) return@ErrorListener
            showError(error)
        })
    }

    private fun showError(error: VolleyError) {
        NetworkUtils.showError(activity, error, object : RMAlertDialog.DialogPrimaryListener {
            override fun onPrimaryTap(dialog: RMAlertDialog) {
                fragmentListener?.onCheckoutDeliverySlotError()
            }
        })
    }

    private fun showDeliverySlots(response: CheckoutDeliveryCollection) {
        // Any status other than success or an invalid delivery slot shows a server error dialog.
        // An invalid-slot status still renders the matrix.
        if (isOtherErrorThanInvalidDeliverySlot(response)) {
            showNoSlotsAvailableDialog(response)
        } else {
            if (arguments!!.getBoolean("isReserve")) {
                AnalyticsUtils.getInstance(context).sendDeliverySlotsMatrixViewed(response.deliveryMatrix)
            }
            // Replaces the matrix that later day lookups and tab activation index into.
            mDeliveryMatrix = response.deliveryMatrix
            if (mDeliveryMatrix.size > 0) {
                setupViewPager(response)
                showSelectedSlot(response)
                hideProgress()
            } else {
                // A successful response with no days is treated like an error and leads to the
                // same listener callback.
                showNoSlotsAvailableDialog()
            }
        }
    }

    private fun hideProgress() {
        view.progressBar.visibility = View.GONE
        view.root.visibility = View.VISIBLE
    }

    private fun showNoSlotsAvailableDialog() {
        DialogManager.getInstance().showAlertDialog(activity, getString(R.string.error), getString(R.string.no_slots_available), object : RMAlertDialog.DialogPrimaryListener {
            override fun onPrimaryTap(dialog: RMAlertDialog) {
                fragmentListener?.onCheckoutDeliverySlotError()
            }
        })
    }

    /**
     * A refetch reuses the existing adapter and hands it the new matrix. Hour fragments that
     * already exist are updated directly first.
     */
    private fun setupViewPager(response: CheckoutDeliveryCollection) {

        val pagerAdapter = view.daysPager.adapter as DayFragmentPagerAdapter?
        updateExistingFragments(response)
        if (pagerAdapter == null) {

            val FragmentPagerAdapter = DayFragmentPagerAdapter(childFragmentManager, context)
            FragmentPagerAdapter.setDeliveryMatrix(response.deliveryMatrix)
            view.daysPager.adapter = FragmentPagerAdapter

            setupTabs(FragmentPagerAdapter);
        } else {
            pagerAdapter.setDeliveryMatrix(response.deliveryMatrix)
            setupTabs(pagerAdapter)
        }
    }

    private fun updateExistingFragments(response: CheckoutDeliveryCollection) {
        // Returns early if the child fragment list is null, before iterating it.
        if (childFragmentManager.fragments == null) return
        for (fragment in childFragmentManager.fragments) {
            when (fragment) {
                is SelectDeliveryHourFragment -> {
                    fragment.updateSlots(response.deliveryMatrix)
                }
            }
        }
    }

    private fun cleanupOldAdapter() {
        if (view.daysPager.adapter != null) {
            val pagerAdapter = view.daysPager.adapter as DayFragmentPagerAdapter?
            pagerAdapter!!.onDestroy()
        }
    }

    /**
     * If the server's selected slot is found in the matrix, a DeliverySlotSelected event is
     * posted, which sets mSelectedSlot and enables next. Otherwise only the tab holding the first
     * available slot is highlighted; nothing is stored and next stays disabled.
     */
    private fun showSelectedSlot(response: CheckoutDeliveryCollection) {
        val selectedSlot = findSelectedSlotFromResponse(response)
        val isUserHasAcceptedEarlyDelivery = if ((response.selectedSlot != null)) response.selectedSlot!!.userHasAcceptedEarlyDelivery() else false
        if (selectedSlot == null) {
            val firstAvailableSlot = findFirstAvailableSlot(response)
            if (null != firstAvailableSlot) {
                activateTabWithSelectedSlot(firstAvailableSlot)
            }
        } else {
            BusProvider.getInstance().post(DeliverySlotSelected(selectedSlot, isUserHasAcceptedEarlyDelivery))
        }
    }

    /**
     * Scans days in matrix order and slots in day order, and returns the first slot with no
     * unavailable items, or null.
     */
    private fun findFirstAvailableSlot(response: CheckoutDeliveryCollection): Slot? {
        for (deliveryDay in response.deliveryMatrix) {
            for (slot in deliveryDay.slots) {
                if (slot.unavailableItems.isEmpty()) {
                    return slot
                }
            }
        }
        return null
    }

    /**
     * Matches the day by dateId ignoring case, then the slot by hourId within that day only. If
     * the day matches but the hour does not, the lookup returns without checking other days.
     */
    private fun findSelectedSlotFromResponse(response: CheckoutDeliveryCollection): Slot? {
        val selectedSlot = response.selectedSlot
        if (selectedSlot != null) {
            for (i in mDeliveryMatrix.indices) {
                val deliveryDay = mDeliveryMatrix[i]
                if (deliveryDay.dateId.equals(selectedSlot.dateId, ignoreCase = true)) {
                    return deliveryDay.findSlotByHourId(selectedSlot.hourId.toLong())
                }
            }
        }
        return null
    }

    /**
     * The listener is removed and then added, so running setupTabs again after a refetch does not
     * register it twice. Tab views come from the adapter, and the first one starts selected.
     */
    private fun setupTabs(pagerAdapter: DayFragmentPagerAdapter) {
        view.daysTab.setupWithViewPager(view.daysPager)
        view.daysPager.removeOnPageChangeListener(this)
        view.daysPager.addOnPageChangeListener(this)
        for (i in 0 until view.daysTab.tabCount) {
            val tab = view.daysTab.getTabAt(i)
            if (tab != null) {
                val tabView = pagerAdapter.getTabView(i)
                tab.customView = tabView
                if (i == 0) {
                    tabView.isSelected = true
                }
            }
        }
    }

    @Subscribe
    fun onDeliverySlotSelectedByUserTap(event: DeliverySlotSelectedByUserTap) {
        // Slot-tap analytics are sent only in the reserve flow.
        if (arguments!!.getBoolean("isReserve")) {
            AnalyticsUtils.getInstance(context).sendDeliverySlotSelected(event)
        }
    }

    @Subscribe
    fun onDeliveryIncentiveSelected(event: DeliveryIncentiveSelected) {
        mIsEdoSelected = event.isEdoSelected
    }

    @Subscribe
    fun onDeliverySlotSelected(event: DeliverySlotSelected) {
        // The event's slot may be null, which disables the next button.
        mSelectedSlot = event.slot
        mIsEdoSelected = event.isEdoSelected
        if (view.daysPager.adapter != null) {
            val pagerAdapter = view.daysPager.adapter as DayFragmentPagerAdapter?
            pagerAdapter!!.setCurrentSlot(event)
        }
        if (null != mSelectedSlot) {
            activateTabWithSelectedSlot(mSelectedSlot!!)

            view.next.isEnabled = true

            mSlotsSeen++
        } else {
            view.next.isEnabled = false
        }
    }

    /**
     * Tab i is taken to show matrix day i; tab!! throws if there are fewer tabs than days. Only
     * the day that contains the slot is activated and selected, and the pager jumps there without
     * animation.
     */
    private fun activateTabWithSelectedSlot(slot: Slot) {
        for (i in mDeliveryMatrix.indices) {
            val deliveryDay = mDeliveryMatrix[i]
            val slotIndex = deliveryDay.findIndexOfSlot(slot)

            val tab = view.daysTab.getTabAt(i)
            val tabView = tab!!.customView
            if (tabView != null) {
                // findIndexOfSlot gives -1 when the day lacks the slot, so that day's tab is
                // cleared.
                if (slotIndex > -1) {
                    tabView.isActivated = true
                    tabView.isSelected = true
                    if (view.daysPager.currentItem != i) {
                        view.daysPager.setCurrentItem(i, false)
                    }
                } else {
                    tabView.isActivated = false
                    tabView.isSelected = false
                }
            }
        }
    }

    private fun showNoSlotsAvailableDialog(response: CheckoutDeliveryCollection) {
        NetworkUtils.showServerError(activity, response.status, object : RMAlertDialog.DialogPrimaryListener {
            override fun onPrimaryTap(dialog: RMAlertDialog) {
                fragmentListener?.onCheckoutDeliverySlotError()
            }
        })
    }

    /**
     * For example, a status of GET_DELIVERY_SLOT_SUCCESS or INVALID_DELIVERY_SLOT_ERROR returns
     * false, so showDeliverySlots renders the days.
     */
    private fun isOtherErrorThanInvalidDeliverySlot(response: CheckoutDeliveryCollection): Boolean {
        return (response.status.code != StatusCodes.GET_DELIVERY_SLOT_SUCCESS
                && response.status.code != StatusCodes.INVALID_DELIVERY_SLOT_ERROR)
    }

    /**
     * If no slot is selected, or the slot is not in the current matrix, the screen reloads instead
     * of saving.
     */
    private fun setCheckoutDelivery() {
        if (mSelectedSlot == null) {
            init()
            return
        }
        val selectedDay = findDayForSlot(mSelectedSlot!!)
        if (selectedDay == null) {
            init()
            return
        }
        showProgress()
        // Sends the cart id from the arguments, the day's dateId, the slot and the incentive flag.
        mTorbetoApi.setCheckoutDelivery(VOLLEY_TAG, arguments!!.getLong("cartId"), selectedDay.dateId,
                mSelectedSlot, mIsEdoSelected, Response.Listener { response ->
            if (activity == null) return@Listener
            handleDeliverySlotSelectionSuccess(response, selectedDay)
        }, Response.ErrorListener { error ->
            if (activity == null) return@ErrorListener
            handleDeliverySlotSelectionError(error)
        })
    }

    /**
     * Hides the content and shows the button spinner until a response handler restores them.
     */
    private fun showProgress() {
        mIsNextButtonLoading = true
        view.next.isLoading = true
        view.root.visibility = View.GONE
    }

    private fun handleDeliverySlotSelectionError(error: VolleyError) {
        hideProgress()
        mIsNextButtonLoading = false
        view.next.isLoading = false

        // This analytics call runs for every save error, before the error code is checked.
        AnalyticsUtils.getInstance(activity).sendDeliverySlotItemsNotAvailable()
        // Error code 2613 clears the selection and refetches the slots; any other error shows the
        // generic error dialog.
        if (NetworkUtils.getErrorCode(error) == 2613) {
            initFields()
            fetchDeliverySlots()
        } else {
            NetworkUtils.showError(activity, error)
        }
    }


    /**
     * A status other than SAVE_DELIVERY_SLOT_SUCCESS restores the UI and shows the server error.
     * On success the content stays hidden. Reserve mode only calls onReserveResult. Checkout mode
     * checks the reserved slot, sends the confirmation and the day and slot counts, then passes
     * the slot's incentive to the host.
     */
    private fun handleDeliverySlotSelectionSuccess(response: CheckoutDeliveryCollection, selectedDay: CheckoutDelivery?) {
        mIsNextButtonLoading = false
        if (response.status.code != StatusCodes.SAVE_DELIVERY_SLOT_SUCCESS) {
            view.next.isLoading = false
            hideProgress()
            NetworkUtils.showServerError(activity, response.status)
            return
        }
        if (arguments!!.getBoolean("isReserve")) {
            fragmentListener!!.onReserveResult()
        } else {
            ReservedSlotValidator.getInstance().checkIfReservedSlotIsValid(activity!!.applicationContext, false)

            AnalyticsUtils.getInstance(context).sendDeliverySlotConfirmed(selectedDay, mSelectedSlot, mIsEdoSelected)

            AnalyticsUtils.getInstance(context).sendDeliveryDaysSeen(mDaysSeen)

            AnalyticsUtils.getInstance(context).sendDeliverySlotsSeen(mSlotsSeen)
            mSelectedSlot?.let { slot ->
                fragmentListener!!.onCheckoutSelectDeliveryDayResult(slot.incentive, selectedDay, slot)
            }
        }
    }

    /**
     * Returns the first day whose containsSlot accepts the slot, or null.
     */
    private fun findDayForSlot(selectedSlot: Slot): CheckoutDelivery? {
        for (deliveryDay in mDeliveryMatrix) {
            if (deliveryDay.containsSlot(selectedSlot)) {
                return deliveryDay
            }
        }
        return null
    }

    @Subscribe
    fun onUnavailableItemsRemoved(event: UnavailableItemsRemovedEvent) {
        // Removes the products in the event from every slot's unavailable list, in place, in the
        // current matrix.
        for (deliveryDay in mDeliveryMatrix) {
            for (timeSlot in deliveryDay.slots) {
                timeSlot.removeUnavailableItems(event.products)
            }
        }
        // The subtotal is read from CartHelper after the removal.
        val priceDetail = mCartHelper.priceDetail
        val subTotal = priceDetail.subTotal
        // Nothing left in the cart, so leave checkout
        if (subTotal.isZero) {
            activity!!.finish()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Runs for both swipes and programmatic page changes.
     */
    override fun onPageSelected(position: Int) {
        mDaysSeen++
    }

    interface FragmentListener {

        /**
         * Called when the user taps the primary button of a slot-loading error dialog or the
         * no-slots dialog.
         */
        fun onCheckoutDeliverySlotError()

        fun onCheckoutSelectDeliveryDayResult(incentive: Money, selectedDay: CheckoutDelivery?, selectedSlot: Slot)

        fun onCheckoutDeliverySlotResult()

        fun onReserveResult()
    }
}
