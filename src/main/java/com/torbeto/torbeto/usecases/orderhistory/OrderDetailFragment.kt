/*
 * Shows one order's details in a RecyclerView and wires the screen to OrderDetailPresenter.
 * onCreate injects dependencies and builds the presenter and adapter wrapper. onViewCreated
 * attaches the adapter and click handlers and only then starts the presenter, which pushes data
 * back through the MvpView methods. showOrderDetail keeps the latest response so the
 * add-all-to-cart click can pass its items on. Navigation, title and out-of-stock dialog requests
 * go to the host activity, which must implement FragmentListener.
 */
package com.torbeto.torbeto.usecases.orderhistory

import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pnikosis.materialishprogress.ProgressWheel
import com.torbeto.torbeto.R
import com.torbeto.torbeto.analytics.AnalyticsScreenName
import com.torbeto.torbeto.analytics.AnalyticsUtils
import com.torbeto.torbeto.app.FeatureFlag
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.network.TorbetoApi2
import com.torbeto.torbeto.network.RequestError
import com.torbeto.torbeto.network.model.OrderItemResponse
import com.torbeto.torbeto.network.model.ProductResponse
import com.torbeto.torbeto.ui.TrackableBaseFragment
import com.torbeto.torbeto.utils.AppUtils
import com.torbeto.torbeto.utils.NetworkUtils
import com.torbeto.rmcustomview.RMButton
import javax.inject.Inject

class OrderDetailFragment : TrackableBaseFragment(), OrderDetailContract.MvpView, View.OnClickListener {

  /**
   * Created in onCreate, so it exists before any view callback and stays the same instance when
   * the view is recreated.
   */
  private lateinit var presenter: OrderDetailContract.MvpPresenter
  private lateinit var orderDetailAdapterWrapper: OrderDetailAdapterWrapper

  private var listener: FragmentListener? = null
  /**
   * The last response shown. It is null until the presenter delivers one, so an add-all click
   * before then sends an empty list.
   */
  private var orderDetail: OrderItemResponse? = null

  /**
   * Filled by the component injection in onCreate; reading these before that throws
   * UninitializedPropertyAccessException.
   */
  @field:Inject lateinit var api: TorbetoApi2
  @field:Inject lateinit var featureFlag: FeatureFlag

  /**
   * Uses a null ID for the last-order variant, which has no arguments.
   */
  override fun getAnalyticsScreenName(): String =
      AnalyticsScreenName.getOrderDetailScreenName(
          arguments?.getString(ARGS_ORDER_ID)
      )

  /**
   * Only valid while the view exists; view!! throws otherwise.
   */
  override fun getRootView(): View? {
    return view!!.findViewById<ConstraintLayout>(R.id.orderDetailFragmentRoot)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Must run before the presenter is built, since api and featureFlag are lateinit.
    TorbetoApp.get().torbetoComponent.inject(this)
    presenter = OrderDetailPresenter(
        view = this,
        api = api,
        analyticsUtils = AnalyticsUtils.getInstance(TorbetoApp.get()),
        orderId = arguments?.getString(ARGS_ORDER_ID),
        featureFlag = featureFlag
    )

    orderDetailAdapterWrapper = OrderDetailAdapterWrapper(featureFlag)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // listener was set in onAttach, which runs before onCreateView.
    listener?.setScreenTitle(R.string.order_detail)
    return inflater.inflate(R.layout.fragment_order_detail, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val layoutManager = LinearLayoutManager(context)
    // The adapter comes from the wrapper made in onCreate, so a recreated view reattaches the same
    // adapter with its earlier rows.
    view.findViewById<RecyclerView>(R.id.listView).adapter = orderDetailAdapterWrapper.adapter
    view.findViewById<RecyclerView>(R.id.listView).layoutManager = layoutManager
    view.findViewById<RMButton>(R.id.addAllToCart).setOnClickListener(this)
    view.findViewById<RMButton>(R.id.updateOrderButton).setOnClickListener(this)
    // Started last because presenter callbacks reach views through view!!.
    presenter.onCreate()
  }

  override fun onDestroyView() {
    // The presenter stops before the view goes away. Then the adapter is detached so the
    // RecyclerView does not keep holding the longer-lived adapter.
    presenter.onDestroy()
    requireView().findViewById<RecyclerView>(R.id.listView).adapter = null
    super.onDestroyView()
  }

  override fun onAttach(context: Context?) {
    super.onAttach(context)
    try {
      // Fails fast with a clearer message when the host activity does not implement
      // FragmentListener.
      listener = context as FragmentListener
    } catch (e: ClassCastException) {
      throw ClassCastException(context.toString() + " must implement FragmentListener")
    }
  }

  override fun onDetach() {
    listener = null
    super.onDetach()
  }

  override fun updateVisibilityLoading(isLoading: Boolean) {
    // Loading shows the progress wheel; otherwise GONE removes it from the layout.
    if (isLoading) view!!.findViewById<ProgressWheel>(R.id.progressBar).visibility = View.VISIBLE
    else view!!.findViewById<ProgressWheel>(R.id.progressBar).visibility = View.GONE
  }

  override fun showOrderDetail(orderItem: OrderItemResponse) {
    orderDetail = orderItem
    orderDetailAdapterWrapper.update(orderItem)
  }

  override fun displayError(error: RequestError) {
    activity?.let { NetworkUtils.showError(it, error, null) }
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.addAllToCart -> {
        // Falls back to an empty list when no detail has loaded or the order has no items.
        val items = orderDetail?.order?.items ?: emptyList()
        presenter.onAddAllToCartClick(items)
      }
      R.id.updateOrderButton -> {
        presenter.onOrderUpdateButtonClick()
      }
    }
  }

  override fun updateVisibilityUpdateOrderButton(shouldDisplay: Boolean) {
    val visibility = if (shouldDisplay) View.VISIBLE else View.GONE
    view!!.findViewById<RMButton>(R.id.updateOrderButton)
        .visibility = visibility
  }

  override fun updateVisibilityAddAllToCartButton(shouldDisplay: Boolean) {
    val visibility = if (shouldDisplay) View.VISIBLE else View.GONE
    view!!.findViewById<RMButton>(R.id.addAllToCart)
        .visibility = visibility
  }

  override fun onOrderUpdateButtonClicked(orderId: String) {
    // These callbacks are dropped without notice after onDetach clears the listener.
    listener?.onOrderUpdateButtonClicked(orderId)
  }

  override fun onAddAllToCartFinish() {
    listener?.onAddAllToCartFinish()
  }

  override fun showOosDialog(unavailableProductList: List<ProductResponse>) {
    listener?.showOosDialog(unavailableProductList)
  }

  override fun isMigrationUnderWay(): Boolean {
    return AppUtils.isMigrationUnderWay()
  }

  interface FragmentListener {
    fun setScreenTitle(@StringRes titleStringRes: Int)
    fun onOrderUpdateButtonClicked(orderId: String)
    fun onAddAllToCartFinish()
    fun showOosDialog(unavailableProductList: List<ProductResponse>)
  }

  companion object {
    private const val ARGS_ORDER_ID = "ARGS_ORDER_ID"

    @JvmStatic
    fun newInstanceWithId(orderId: String): OrderDetailFragment =
        OrderDetailFragment().apply {
          // Stores the ID that onCreate and the analytics screen name read back.
          arguments = Bundle().apply { putString(ARGS_ORDER_ID, orderId) }
        }

    @JvmStatic
    fun newInstanceLastOrder(): OrderDetailFragment =
        OrderDetailFragment()
  }
}
