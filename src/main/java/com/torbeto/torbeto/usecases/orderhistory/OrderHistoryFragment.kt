/*
 * Shows a customer's past orders in a list that loads more pages as the user scrolls. onCreate
 * injects the API client and the feature flag, then builds the presenter and the adapter wrapper,
 * both of which outlive the view. onViewCreated wires up the list and then calls
 * presenter.onCreate to start loading. The presenter answers through the MvpView callbacks here,
 * which append pages, toggle the spinner, show errors or the empty state, or open an order's
 * detail. The host activity must implement FragmentListener, which supplies the screen title and
 * the navigation to order detail.
 */
package com.torbeto.torbeto.usecases.orderhistory

import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torbeto.torbeto.R
import com.torbeto.torbeto.app.FeatureFlag
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.network.TorbetoApi2
import com.torbeto.torbeto.network.RequestError
import com.torbeto.torbeto.network.model.OrderCollectionResponse
import com.torbeto.torbeto.network.model.OrderResponse
import com.torbeto.torbeto.ui.TrackableBaseFragment
import com.torbeto.torbeto.utils.NetworkUtils

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_order_history.*

class OrderHistoryFragment : TrackableBaseFragment(), OrderHistoryContract.MvpView, OrderHistoryAdapterWrapper.Listener {

    @Inject
    lateinit var api: TorbetoApi2

    @Inject
    lateinit var featureFlag: FeatureFlag

    private var listener: FragmentListener? = null

    private lateinit var orderHistoryAdapterWrapper: OrderHistoryAdapterWrapper

    private lateinit var presenter: OrderHistoryContract.MvpPresenter

    override fun getRootView(): View? {
        return orderHistoryFragmentRoot
    }

    override fun getAnalyticsScreenName(): String {
        return "/orders"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before the presenter is built below, because the presenter takes the
        // injected api and featureFlag.
        TorbetoApp.get().torbetoComponent.inject(this)

        presenter = OrderHistoryPresenter(this, api, featureFlag)

        orderHistoryAdapterWrapper = OrderHistoryAdapterWrapper(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // listener is set in onAttach, which runs before this, so the title is set each time the
        // view is created.
        listener?.setScreenTitle(R.string.order_history)

        return inflater.inflate(R.layout.fragment_order_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val linearLayoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.orderList)
            .addOnScrollListener(object : EndlessLinearScrollListener(linearLayoutManager, VISIBLE_THRESHOLD) {

                override fun onLoadMore(lastVisibleItemPosition: Int, view: RecyclerView?) {
                    // The page number comes from the adapter wrapper, which receives each page
                    // number through appendOrderHistory.
                    presenter.onLoadMore(orderHistoryAdapterWrapper.currentPage)
                }
            })
        orderList.adapter = orderHistoryAdapterWrapper.adapter
        orderList.layoutManager = linearLayoutManager

        presenter.onCreate()
    }

    override fun onDestroyView() {
        presenter.onDestroy()
        // The adapter wrapper is created in onCreate and survives view recreation, so its adapter
        // is detached from the list being destroyed.
        orderList.adapter = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement FragmentListener fails here, with a message naming the
        // context, instead of failing later on a null listener.
        try {
            listener = context as FragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement FragmentListener")
        }

    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onOrderClick(order: OrderResponse) {
        presenter.onOrderClick(order)
    }

    override fun appendOrderHistory(orderCollection: OrderCollectionResponse) {
        // A response missing either its orders or its page number is dropped without feedback,
        // because the wrapper needs both to append.
        if (orderCollection.orders == null) {
            return
        }

        if (orderCollection.page == null) {
            return
        }

        orderHistoryAdapterWrapper
                .addAll(orderCollection.orders, orderCollection.page)
    }

    override fun displayError(requestError: RequestError) {
        // activity is null once the fragment is detached, and in that case the error is not shown.
        activity?.let { NetworkUtils.showError(it, requestError, null) }
    }

    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            loading.visibility = View.VISIBLE
        } else {
            loading.visibility = View.GONE
        }
    }

    override fun showNoOrders() {
        noOrders.visibility = View.VISIBLE
        orderList.visibility = View.GONE
    }

    override fun goToOrderDetail(order: OrderResponse) {
        listener?.goToOrderDetail(order)
    }

    interface FragmentListener {
        fun setScreenTitle(@StringRes titleStringRes: Int)
        fun goToOrderDetail(order: OrderResponse)
    }

    companion object {

        private const val VISIBLE_THRESHOLD = 10

        @JvmStatic
        fun newInstance(): OrderHistoryFragment {
            return OrderHistoryFragment()
        }
    }
}
