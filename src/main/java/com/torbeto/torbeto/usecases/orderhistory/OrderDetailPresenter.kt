/*
 * Loads one order, either by the id passed in or the customer's last order, and shows it in the
 * view. It also chooses between the add-all-to-cart and update-order buttons, and handles the bulk
 * add to cart. Each request runs on the io scheduler and reports back on the main thread as a
 * Result Success or Error, which is routed to a success or fail handler that drives the view.
 * Request subscriptions are collected so onDestroy can cancel them. The loaded order's public id
 * is kept in fetchedOrderId so that a later update-button click can pass it on.
 */
package com.torbeto.torbeto.usecases.orderhistory

import com.torbeto.torbeto.analytics.AnalyticsUtils
import com.torbeto.torbeto.app.FeatureFlag
import com.torbeto.torbeto.network.TorbetoApi2
import com.torbeto.torbeto.network.Result
import com.torbeto.torbeto.network.model.AddProductsToCartPayload
import com.torbeto.torbeto.network.model.BulkAddResponse
import com.torbeto.torbeto.network.model.CartResponse
import com.torbeto.torbeto.network.model.OrderDetailResponse
import com.torbeto.torbeto.network.model.OrderItemResponse
import com.torbeto.torbeto.network.model.ProductQtyPayload
import com.torbeto.torbeto.network.model.ProductResponse
import com.torbeto.torbeto.usecases.order_amend.OrderAmendTracker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OrderDetailPresenter(private val view: OrderDetailContract.MvpView,
                           private val api: TorbetoApi2,
                           private val analyticsUtils: AnalyticsUtils,
                           private val orderId: String?,
                           private val featureFlag: FeatureFlag) : OrderDetailContract.MvpPresenter {

    /**
     * Public id of the last loaded order; null until a load succeeds, or when that order has no
     * public id. Only onOrderUpdateButtonClick reads it.
     */
    private var fetchedOrderId: String? = null
    /**
     * Collects every request subscription so onDestroy can cancel them all together.
     */
    private val compositeDisposable = CompositeDisposable()
    private val tracker = OrderAmendTracker(analyticsUtils, OrderAmendTracker.Origin.OrderDetail)

    override fun onCreate() {
        // A null or empty id loads the customer's last order. Otherwise that id is fetched; the
        // elvis fallback only satisfies the nullable type, since the id is known to be non-empty
        // here.
        if (orderId.isNullOrEmpty()) {
            fetchLastOrder()
        } else {
            fetchOrderById(orderId ?: "")
        }
    }

    override fun onDestroy() {
        // Disposes pending requests so no result callback reaches the view after it is destroyed;
        // the container stays usable afterwards.
        compositeDisposable.clear()
    }

    private fun fetchOrderById(orderId: String) {
        view.updateVisibilityLoading(true)
        // The button stays hidden while loading; onFetchOrderSuccess decides which button is shown
        // once the order arrives.
        view.updateVisibilityAddAllToCartButton(false)

        api.getOrderById(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when (result) {
                        is Result.Success<OrderItemResponse> -> onFetchOrderSuccess(result)
                        is Result.Error<OrderItemResponse> -> onFetchOrderFail(result)
                    }
                }
                .also { compositeDisposable.add(it) }
    }

    private fun fetchLastOrder() {
        view.updateVisibilityLoading(true)
        view.updateVisibilityAddAllToCartButton(false)

        api.getLastOrder()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when (result) {
                        is Result.Success<OrderItemResponse> -> onFetchOrderSuccess(result)
                        is Result.Error<OrderItemResponse> -> onFetchOrderFail(result)
                    }
                }
                .also { compositeDisposable.add(it) }
    }

    fun onFetchOrderSuccess(result: Result.Success<OrderItemResponse>) {
        view.updateVisibilityLoading(false)

        val isAmendEnabled = featureFlag.androidOrderAmendEnabled
        // With the amend flag off, the status is forced to UNKNOWN so the update-order branch can
        // never be taken. A null order gives a null status, which falls through to the add-all
        // branch.
        val timelineStatus = if (isAmendEnabled) result.data.order?.getTimelineStatus() else OrderDetailResponse.TimelineStatus.UNKNOWN

        // While a migration is under way, both buttons are hidden whatever the order's status.
        if (view.isMigrationUnderWay()) {
            view.updateVisibilityAddAllToCartButton(false)
            view.updateVisibilityUpdateOrderButton(false)
        } else if (timelineStatus == OrderDetailResponse.TimelineStatus.SCHEDULED) {
            // Only a SCHEDULED order that is amendable shows the update button, and that case is
            // tracked as viewed. A scheduled order that is not amendable, like every other status,
            // shows add-all instead.
            if (result.data.order?.isAmendable == true) {
                view.updateVisibilityAddAllToCartButton(false)
                view.updateVisibilityUpdateOrderButton(true)
                tracker.trackUpdateButtonViewed()
            } else {
                view.updateVisibilityAddAllToCartButton(true)
                view.updateVisibilityUpdateOrderButton(false)
            }
        } else {
            view.updateVisibilityAddAllToCartButton(true)
            view.updateVisibilityUpdateOrderButton(false)
        }

        fetchedOrderId = result.data.order?.publicId
        view.showOrderDetail(result.data)
    }

    private fun onFetchOrderFail(result: Result.Error<OrderItemResponse>) {
        view.updateVisibilityLoading(false)
        view.displayError(result.requestError)
    }

    override fun onAddAllToCartClick(items: List<ProductResponse>) {
        view.updateVisibilityLoading(true)
        view.updateVisibilityAddAllToCartButton(false)
        // Each item must carry a non-null id and qty; the !! operators throw before any request is
        // sent otherwise.
        val products = items.map { ProductQtyPayload(it.id!!, it.qty!!) }

        api.addProductsToCart(AddProductsToCartPayload(products))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when (result) {
                        is Result.Success<BulkAddResponse> -> onAddAllProductsSuccess(result, items)
                        is Result.Error<BulkAddResponse> -> onAddAllProductsFail(result)
                    }

                }
                .also { compositeDisposable.add(it) }
    }

    override fun onOrderUpdateButtonClick() {
        // Does nothing until a loaded order has supplied a public id.
        fetchedOrderId?.let {
            view.onOrderUpdateButtonClicked(it)
            tracker.trackUpdateButtonClicked()
        }
    }

    private fun onAddAllProductsSuccess(result: Result.Success<BulkAddResponse>, initialProductList: List<ProductResponse>) {
        // Reports the number of items submitted, whether or not some turned out to be unavailable.
        analyticsUtils.sendQuickReorderButtonClicked(initialProductList.size)

        if (hasUnavailableItems(result.data.cart)) {
            // Indexes the submitted products by id so the unavailable entries in the response can
            // be mapped back to the full products the dialog shows.
            val productsMap = HashMap<Long, ProductResponse>()

            initialProductList.forEach {
                productsMap[it.id!!] = it
            }

            result.data.cart?.let { cartResponse ->
                cartResponse.unavailableItems?.let { unavailableProducts ->
                    val oos = unavailableProducts.mapNotNull { product -> productsMap[product.id] }

                    // If none of the unavailable ids matches a submitted product, the flow
                    // finishes as if every item had been added.
                    if (oos.isEmpty()) {
                        view.onAddAllToCartFinish()
                    } else {
                        view.showOosDialog(oos)
                    }
                }
            }
        } else {
            view.onAddAllToCartFinish()
        }
    }

    private fun onAddAllProductsFail(result: Result.Error<BulkAddResponse>) {
        view.updateVisibilityLoading(false)
        // Shows the add-all button again so the user can retry after the error.
        view.updateVisibilityAddAllToCartButton(true)
        view.displayError(result.requestError)
    }

    private fun hasUnavailableItems(cartResponse: CartResponse?): Boolean {
        // True only when the cart and its unavailable list are both non-null and the list has at
        // least one element.
        return cartResponse?.unavailableItems?.isNotEmpty() == true
    }

}
