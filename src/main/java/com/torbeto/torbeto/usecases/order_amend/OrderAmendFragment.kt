/*
 * Shows an order-amendment screen: a two-tab pager with the updated cart and the already placed
 * order, and a pricing panel with discounts, surcharge, delivery fee and grand total. The fragment
 * is the MVP view. onCreate builds an OrderAmendPresenter from the order id and origin in its
 * arguments, onViewCreated starts the presenter and wires the pager, and the overridden MvpView
 * methods render what the presenter supplies. Titles, the out-of-stock dialog, submission and
 * error exits go to the host activity through FragmentListener, which onAttach requires. The
 * presenter must exist before onViewCreated, and pagerAdapter must be set before the cart-list
 * methods run.
 */
package com.torbeto.torbeto.usecases.order_amend

import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import com.fasterxml.jackson.databind.ObjectMapper
import com.pnikosis.materialishprogress.ProgressWheel
import com.torbeto.torbeto.R
import com.torbeto.torbeto.analytics.AnalyticsScreenName
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.models.UnavailableProduct
import com.torbeto.torbeto.network.TorbetoApi2
import com.torbeto.torbeto.network.RequestError
import com.torbeto.torbeto.network.model.DeliveryResponse
import com.torbeto.torbeto.network.model.GroupedItemCollectionResponse
import com.torbeto.torbeto.network.model.OrderAmendTotalResponse
import com.torbeto.torbeto.network.model.UnavailableItemResponse
import com.torbeto.torbeto.ui.TrackableBaseFragment
import com.torbeto.torbeto.ui.views.RMAlertDialog
import com.torbeto.torbeto.ui.views.RMTabLayout
import com.torbeto.torbeto.ui.views.lineitemgroupview.PricingLineItemGroup
import com.torbeto.torbeto.ui.views.lineitemgroupview.PricingLineItemHeader
import com.torbeto.torbeto.ui.views.lineitemgroupview.PricingLineItemView
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper
import com.torbeto.torbeto.usecases.cart.cart_view.CartDiscountType
import com.torbeto.torbeto.usecases.cart.cart_view.CartSummaryCreditDiscountUiModel
import com.torbeto.torbeto.usecases.cart.cart_view.CartSummaryDiscountUiModel
import com.torbeto.torbeto.usecases.cart.cart_view.CartSummaryIncentiveDiscountUiModel
import com.torbeto.torbeto.usecases.cart.cart_view.CartSummaryLiveupDiscountUiModel
import com.torbeto.torbeto.usecases.cart.cart_view.CartSummarySurchargeUiModel
import com.torbeto.torbeto.utils.NetworkUtils
import com.torbeto.torbeto.utils.OrderInfoFormatter
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMTextView

import javax.inject.Inject

/**
 * Activities that contain this fragment must implement the
 * [OrderAmendFragment.FragmentListener] interface
 * to handle interaction events.
 * Use the [OrderAmendFragment.newInstanceWithId] factory method to
 * create an instance of this fragment.
 *
 */
class OrderAmendFragment : TrackableBaseFragment(), OrderAmendContract.MvpView, View.OnClickListener {

    /**
     * Assigned in onViewCreated only when context is non-null. setUpdatingCartView and
     * setPlacedOrderView read it, so calling them before that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pagerAdapter: OrderAmendFragmentPagerAdapter

    /**
     * Filled by the component injection at the start of onCreate, and passed to the presenter
     * there.
     */
    @Inject
    lateinit var torbetoApi2: TorbetoApi2

    @Inject
    lateinit var cartHelper: CartHelper

    /**
     * Set in onAttach and cleared in onDetach. Every use is a safe call, so callbacks arriving
     * while detached are dropped.
     */
    private var listener: FragmentListener? = null
    /**
     * Assigned only when ARGS_ORDER_ID is present. Without it, the presenter calls in
     * onViewCreated, onDestroyView, onClick and onBackPressed throw.
     */
    private lateinit var presenter: OrderAmendContract.MvpPresenter

    @Inject
    lateinit var mapper : ObjectMapper

    override fun getAnalyticsScreenName(): String {
        // The order id may be null here if arguments are missing; it is passed through unchanged.
        return AnalyticsScreenName.getOrderAmendScreenName(arguments?.getString(ARGS_ORDER_ID))
    }

    override fun getRootView(): View? {
        // requireView throws if this is called before the view exists or after it is destroyed.
        return requireView().findViewById<ConstraintLayout>(R.id.orderAmendFragmentLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before the presenter is built, because the
        // presenter needs torbetoApi2 and mapper.
        TorbetoApp.get().torbetoComponent.inject(this)
        super.onCreate(savedInstanceState)
        val orderId = arguments?.getString(ARGS_ORDER_ID)
        // The cast is to a non-null Origin, so missing arguments or a missing ARGS_ORIGIN entry
        // throw here. newInstanceWithId always stores both keys.
        val origin = arguments?.getSerializable(ARGS_ORIGIN) as OrderAmendTracker.Origin
        orderId?.let {
            presenter = OrderAmendPresenter(this, torbetoApi2, orderId, mapper, OrderAmendTracker(analytics, origin))
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // listener is already set because onAttach runs before onCreateView. If listener were
        // null, the title would simply not be set.
        listener?.setScreenTitle(R.string.order_amend_title)
        return inflater.inflate(R.layout.fragment_order_amend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter is started and the slot validated before the pager adapter is created
        // below.
        presenter.onCreate()
        presenter.validateSlot()
        context?.run {
            pagerAdapter = OrderAmendFragmentPagerAdapter(this, childFragmentManager)
            requireView().findViewById<ViewPager>(R.id.orderAmendPager).adapter = pagerAdapter
            requireView().findViewById<RMTabLayout>(R.id.orderAmendTab)
                    .setupWithViewPager(requireView().findViewById(R.id.orderAmendPager))
            // Gives the updating-cart page the same presenter instance, so that page's actions
            // reach it.
            pagerAdapter.updatingCartList.presenter = presenter
        }

        // The header, confirm button and total all route to onClick. The confirm button and the
        // total both trigger the same confirm action.
        requireView().findViewById<PricingLineItemHeader>(R.id.existingOrder).setOnClickListener(this)
        requireView().findViewById<RMTextView>(R.id.confirmUpdateOrder).setOnClickListener(this)
        requireView().findViewById<RMTextView>(R.id.updateTotal).setOnClickListener(this)
    }

    override fun onDestroyView() {
        // The presenter is torn down first, while the view still exists, and then the base class
        // destroys the view.
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun displayOOSDialog(unavailableItemResponseList: List<UnavailableItemResponse>) {
        // mapNotNull drops any response whose toLegacy() returns null, so the dialog may list
        // fewer products than were reported.
        val converted = unavailableItemResponseList.mapNotNull { it.toLegacy() }
        listener?.showOosDialog(converted)
    }

    override fun setUpdatingCartView(cartItems : List<GroupedItemCollectionResponse>?) {
        // notifyDataSetChanged follows each page update so the pager refreshes its pages.
        pagerAdapter.updatingCartList.updateView(cartItems)
        pagerAdapter.notifyDataSetChanged()
    }

    override fun setPlacedOrderView(existingItems : List<GroupedItemCollectionResponse>?) {
        pagerAdapter.existingOrderNewCartList.updateView(existingItems)
        pagerAdapter.notifyDataSetChanged()
    }

    override fun setDateSubtitle(deliveryResponse: DeliveryResponse?) {
        // OrderInfoFormatter builds the delivery-time text, which is then inserted into the
        // order_amend_subtitle format.
        val formattedDeliveryTime = OrderInfoFormatter.getFormattedDeliveryTime(context,
                deliveryResponse)
        listener?.setScreenSubtitle(getString(R.string.order_amend_subtitle, formattedDeliveryTime))
    }

    override fun setAmendmentPriceView(amendPriceTotal : OrderAmendTotalResponse) {
        // The header shows the existing order's grand total excluding delivery fee. The delivery
        // fee is rendered separately in deliveryFeeLayout below.
        requireView().findViewById<PricingLineItemHeader>(R.id.existingOrder)
                .lineItemAmount = amendPriceTotal.existingGrandTotalWithoutDeliveryFee
        // The change amount goes through the positive_price format. If subtotalChanges is null, a
        // null argument is formatted.
        requireView().findViewById<PricingLineItemView>(R.id.changesPriceItem)
                .findViewById<RMTextView>(R.id.lineItemPrice)
                .text = getString(R.string.positive_price, amendPriceTotal.subtotalChanges?.formattedValue)
        requireView().findViewById<RMTextView>(R.id.updateTotal).text = amendPriceTotal.grandTotal?.formattedValue

        // Re-syncs the header arrow with the group's current expanded state, so a refresh does not
        // reset what the user toggled.
        requireView().findViewById<PricingLineItemHeader>(R.id.existingOrder)
                .setToggle(requireView().findViewById<PricingLineItemGroup>(R.id.existingOrderGroup).isExpanded)

        // Each UI model is built from the same totals response. Each one decides its own
        // shouldShow and amount.
        val generalDiscountData = CartSummaryDiscountUiModel.newInstance(amendPriceTotal)
        val creditDiscountData = CartSummaryCreditDiscountUiModel.newInstance(amendPriceTotal)
        val incentiveDiscountData = CartSummaryIncentiveDiscountUiModel.newInstance(amendPriceTotal)
        val liveUpDiscountData = CartSummaryLiveupDiscountUiModel.newInstance(amendPriceTotal)
        val deliverySurchargeData = CartSummarySurchargeUiModel.newInstance(amendPriceTotal)

        updateGeneralDiscount(generalDiscountData)
        updateCreditDiscount(creditDiscountData)
        updateIncentiveDiscount(incentiveDiscountData)
        updateLiveUpDiscount(liveUpDiscountData)
        updateDeliverySurcharge(deliverySurchargeData)

        // The expand arrow is visible only if at least one breakdown row is shown. For example, if
        // all five shouldShow flags are false, the arrow is GONE, but the header still toggles the
        // group on click.
        requireView().findViewById<PricingLineItemHeader>(R.id.existingOrder).findViewById<RMTextView>(R.id.toggleArrow)
                .visibility = if (generalDiscountData.shouldShow || creditDiscountData.shouldShow || incentiveDiscountData.shouldShow || liveUpDiscountData.shouldShow || deliverySurchargeData.shouldShow) View.VISIBLE else View.GONE

        // A null deliveryFees hides the whole row. Otherwise, a non-zero total such as 5.00 is
        // shown in gray, and a zero or valueless total shows the green "free" text.
        if (amendPriceTotal.deliveryFees == null) {
            requireView().findViewById<LinearLayout>(R.id.deliveryFeeLayout).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.deliveryFeeLayout).visibility = View.VISIBLE
            val deliveryFeeTotal = amendPriceTotal.calculateDeliveryFeeTotal()
            if (deliveryFeeTotal.hasValueAndNotZero()) {
                showGrayDeliveryFee(deliveryFeeTotal)
            } else {
                showGreenFreeDelivery()
            }
        }
    }

    private fun updateLiveUpDiscount(uiModel: CartSummaryLiveupDiscountUiModel) {
        // With no context, nothing here runs, including the subtitle, so the row keeps its
        // previous state.
        context?.let { safeContext ->
            updateLiveUpDiscountSubtitle(uiModel.subtitle)
            if (uiModel.shouldShow) {
                // The label view, the ic_liveup_text drawable and the literal "LiveUp" are passed
                // to StringUtils.replaceTextWithImage, and the result replaces the label text.
                requireView().findViewById<PricingLineItemView>(R.id.liveupDiscountItem).findViewById<RMTextView>(R.id.lineItemLabel)
                        .text = StringUtils.replaceTextWithImage(safeContext, SpannableString(getString(R.string.liveup_first_time_discount)), requireView().findViewById<PricingLineItemView>(R.id.liveupDiscountItem).findViewById<RMTextView>(R.id.lineItemLabel), R.drawable.ic_liveup_text, 0, "LiveUp")

                requireView().findViewById<PricingLineItemView>(R.id.liveupDiscountItem).findViewById<RMTextView>(R.id.lineItemPrice)
                        .text = uiModel.discountAmount?.formattedValueInvertedSign

                requireView().findViewById<PricingLineItemView>(R.id.liveupDiscountItem).visibility = View.VISIBLE
            } else {
                requireView().findViewById<PricingLineItemView>(R.id.liveupDiscountItem).visibility = View.GONE
            }
        }
    }

    private fun updateLiveUpDiscountSubtitle(discountDescription: String?) {
        // Subtitle visibility depends only on whether a description exists, not on shouldShow. The
        // subtitle can therefore appear while the discount row is hidden.
        if (discountDescription == null) {
            requireView().findViewById<RMTextView>(R.id.liveupDiscountSubtitle).visibility = View.GONE
        } else {
            requireView().findViewById<RMTextView>(R.id.liveupDiscountSubtitle).visibility = View.VISIBLE
            requireView().findViewById<RMTextView>(R.id.liveupDiscountSubtitle).text = getString(R.string.liveup_first_time_discount_subtitle, discountDescription)
        }
    }

    private fun updateGeneralDiscount(uiModel: CartSummaryDiscountUiModel) {
        // The row appears only when shouldShow is true and an amount exists. A true flag with a
        // null amount still hides it.
        if (uiModel.shouldShow && uiModel.discountAmount != null) {
            requireView().findViewById<PricingLineItemView>(R.id.generalDiscountItem).findViewById<RMTextView>(R.id.lineItemPrice)
                    .text = uiModel.discountAmount.formattedValueInvertedSign

            // Picks the label by discount kind. A null type leaves whatever label text the row
            // already had.
            when (uiModel.discountType) {
                CartDiscountType.Coupon -> {
                    requireView().findViewById<PricingLineItemView>(R.id.generalDiscountItem).findViewById<RMTextView>(R.id.lineItemLabel)
                            .text = getString(R.string.discount)
                }
                CartDiscountType.Group -> {
                    requireView().findViewById<PricingLineItemView>(R.id.generalDiscountItem).findViewById<RMTextView>(R.id.lineItemLabel)
                            .text = getString(R.string.group_discount)
                }
                CartDiscountType.CreditCard -> {
                    requireView().findViewById<PricingLineItemView>(R.id.generalDiscountItem).findViewById<RMTextView>(R.id.lineItemLabel)
                            .text = getString(R.string.cc_discount)
                }
                null -> {}
            }
            requireView().findViewById<PricingLineItemView>(R.id.generalDiscountItem).visibility = View.VISIBLE
        } else {
            requireView().findViewById<PricingLineItemView>(R.id.generalDiscountItem).visibility = View.GONE
        }
    }

    private fun updateCreditDiscount(uiModel: CartSummaryCreditDiscountUiModel) {
        // Same rule as the general discount: both the flag and a non-null amount are needed. The
        // label is not changed here.
        if (uiModel.shouldShow && uiModel.discountAmount != null) {
            requireView().findViewById<PricingLineItemView>(R.id.creditDiscountItem).visibility = View.VISIBLE
            requireView().findViewById<PricingLineItemView>(R.id.creditDiscountItem).findViewById<RMTextView>(R.id.lineItemPrice)
                    .text = uiModel.discountAmount.formattedValueInvertedSign
        } else {
            requireView().findViewById<PricingLineItemView>(R.id.creditDiscountItem).visibility = View.GONE
        }
    }

    private fun updateIncentiveDiscount(uiModel: CartSummaryIncentiveDiscountUiModel) {
        // Same show/hide rule as the credit discount, applied to the incentive row.
        if (uiModel.shouldShow && uiModel.discountAmount != null) {
            requireView().findViewById<PricingLineItemView>(R.id.incentiveDiscountItem).visibility = View.VISIBLE
            requireView().findViewById<PricingLineItemView>(R.id.incentiveDiscountItem).findViewById<RMTextView>(R.id.lineItemPrice)
                    .text = uiModel.discountAmount.formattedValueInvertedSign
        } else {
            requireView().findViewById<PricingLineItemView>(R.id.incentiveDiscountItem).visibility = View.GONE
        }
    }

    private fun updateDeliverySurcharge(uiModel: CartSummarySurchargeUiModel) {
        // Unlike the discount rows, only shouldShow is checked. The amount is assigned through
        // lineItemAmount even if it is null.
        if (uiModel.shouldShow) {
            requireView().findViewById<PricingLineItemView>(R.id.deliverySurchargeItem).lineItemAmount = uiModel.surchargeAmount
            requireView().findViewById<PricingLineItemView>(R.id.deliverySurchargeItem).findViewById<RMTextView>(R.id.lineItemLabel)
                    .text = getString(R.string.delivery_surcharge)
            requireView().findViewById<PricingLineItemView>(R.id.deliverySurchargeItem).visibility = View.VISIBLE
        } else {
            requireView().findViewById<PricingLineItemView>(R.id.deliverySurchargeItem).visibility = View.GONE
        }
    }

    private fun showGreenFreeDelivery() {
        // Returns silently without a context, because requireContext below would throw.
        context ?: return

        requireView().findViewById<RMTextView>(R.id.cartDelivery).text = context?.getString(R.string.free)
        requireView().findViewById<RMTextView>(R.id.cartDelivery).setTextColor(ContextCompat.getColor(requireContext(), R.color.greenOne))
        requireView().findViewById<RMTextView>(R.id.cartDelivery).visibility = View.VISIBLE
    }

    private fun showGrayDeliveryFee(deliveryFeeTotal: MoneySg?) {
        context ?: return

        // A null fee leaves cartDelivery unchanged, showing whatever it held before.
        deliveryFeeTotal?.run {
            requireView().findViewById<RMTextView>(R.id.cartDelivery).text = deliveryFeeTotal.formattedValue
            requireView().findViewById<RMTextView>(R.id.cartDelivery).setTextColor(ContextCompat.getColor(requireContext(), R.color.gray333))
            requireView().findViewById<RMTextView>(R.id.cartDelivery).visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        // A null view or an unknown id matches no branch and does nothing.
        when (v?.id) {
            R.id.confirmUpdateOrder, R.id.updateTotal -> {
                presenter.onConfirmUpdateClicked()
            }
            R.id.existingOrder -> {
                // Toggles the existing-order breakdown first, then reads isExpanded so the header
                // arrow matches the new state.
                requireView().findViewById<PricingLineItemGroup>(R.id.existingOrderGroup).toggle()
                requireView().findViewById<PricingLineItemHeader>(R.id.existingOrder)
                        .setToggle(requireView().findViewById<PricingLineItemGroup>(R.id.existingOrderGroup).isExpanded)
            }
        }
    }

    override fun updateVisibilityLoading(isLoading: Boolean) {
        // The wheel and the content are shown mutually exclusively. While loading, the tabs, pager
        // and pricing panel are all GONE.
        requireView().findViewById<ProgressWheel>(R.id.loadingWheel).visibility = if (isLoading) View.VISIBLE else View.GONE
        requireView().findViewById<RMTabLayout>(R.id.orderAmendTab).visibility = if (isLoading) View.GONE else View.VISIBLE
        requireView().findViewById<ViewPager>(R.id.orderAmendPager).visibility = if (isLoading) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.pricingLayout).visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    override fun onSubmitAmendment(orderId : String) {
        listener?.onSubmitAmendment(orderId)
    }

    override fun displayError(error: RequestError) {
        // The error dialog appears only while an activity is attached. Its primary button hands
        // control back to the host through onErrorCancelled.
        activity?.let {
            NetworkUtils.showError(it, error, RMAlertDialog.DialogPrimaryListener {
                listener?.onErrorCancelled()
            })
        }
    }

    override fun updateConfirmEnabled(isEnabled: Boolean) {
        // Both confirm triggers are enabled or disabled together, since either one calls
        // onConfirmUpdateClicked.
        requireView().findViewById<RMTextView>(R.id.confirmUpdateOrder).isEnabled = isEnabled
        requireView().findViewById<RMTextView>(R.id.updateTotal).isEnabled = isEnabled
    }

    override fun displayInfoMessage(message : String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * This is not a framework override. The host must forward back presses here so the presenter
     * can cancel the amendment.
     */
    fun onBackPressed() {
        presenter.onCancelAmendment()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement FragmentListener fails immediately on attach, rather than
        // later on a null listener.
        if (context is FragmentListener) {
            listener = context
        } else {
            throw ClassCastException("$context must implement FragmentListener")
        }
    }

    override fun onDetach() {
        // Cleared before super.onDetach so no callback reaches a detached host.
        listener = null
        super.onDetach()
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface FragmentListener {
        fun setScreenSubtitle(subtitle : String)
        fun setScreenTitle(@StringRes titleStringRes : Int)
        /**
         * Receives products already converted by toLegacy, with null conversions removed.
         */
        fun showOosDialog(unavailableProductList : List<UnavailableProduct>)
        fun onSubmitAmendment(orderId : String)
        fun onErrorCancelled()
    }

    companion object {
        /**
         * Bundle keys shared by newInstanceWithId and the readers in onCreate and
         * getAnalyticsScreenName.
         */
        private const val ARGS_ORDER_ID = "ARGS_ORDER_ID"
        private const val ARGS_ORIGIN = "ARGS_ORIGIN"

        /**
         * Always stores both the order id and the origin, which satisfies the non-null cast in
         * onCreate.
         */
        @JvmStatic
        fun newInstanceWithId(orderId: String, origin : OrderAmendTracker.Origin) =
                OrderAmendFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARGS_ORDER_ID, orderId)
                        putSerializable(ARGS_ORIGIN, origin)
                    }
                }
    }
}
