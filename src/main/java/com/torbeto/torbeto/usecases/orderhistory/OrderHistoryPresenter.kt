/*
 * Loads the user's order history from the API on an io thread and hands results to the view on the
 * main thread. The view calls onCreate to load the first page and onLoadMore for later ones. The
 * isLoading and isReachedEndOfList flags gate those calls, so only one request runs at a time and
 * nothing more is requested after a success. Every subscription goes into one CompositeDisposable,
 * which onDestroy clears.
 */
package com.torbeto.torbeto.usecases.orderhistory

import com.torbeto.torbeto.app.FeatureFlag
import com.torbeto.torbeto.network.TorbetoApi2
import com.torbeto.torbeto.network.Result
import com.torbeto.torbeto.network.model.OrderCollectionResponse
import com.torbeto.torbeto.network.model.OrderResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OrderHistoryPresenter(
    private val view: OrderHistoryContract.MvpView,
    private val api: TorbetoApi2,
    private val featureFlag: FeatureFlag
) : OrderHistoryContract.MvpPresenter {

    companion object {
        const val PAGE_SIZE = 24
    }

    private var isLoading: Boolean = false
    private var isReachedEndOfList: Boolean = false
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate() {
        onLoadMore(null)
    }

    override fun onDestroy() {
        compositeDisposable.clear()
    }

    override fun onLoadMore(currentPage: Int?) {
        // A request in flight or a finished list turns further scroll events into no-ops.
        if (isLoading || isReachedEndOfList) {
            return
        }

        // Pages are zero based: a null currentPage gives page 0, and currentPage 2 gives page 3.
        val nextPage = if (currentPage == null) 0 else currentPage + 1 // 0 based
        view.showLoading(true)
        isLoading = true
        val disposable = api.getAllOrders(nextPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when (result) {
                        is Result.Success -> onRequestSuccess(result)
                        is Result.Error -> onRequestFail(result)
                    }
                }
        // Kept so that onDestroy can stop results from reaching a destroyed view.
        compositeDisposable.add(disposable)
    }

    override fun onOrderClick(order: OrderResponse) {
        view.goToOrderDetail(order)
    }

    private fun onRequestSuccess(result: Result.Success<OrderCollectionResponse>) {
        val response = result.data

        view.showLoading(false)

        // Only the first page is ever loaded
        isReachedEndOfList = true

        // Page is forced to 0, so isNoOrder below depends only on whether orders is null or empty.
        val fixedResponse = response.copy(page = 0/* 0 based page */, pageSize = PAGE_SIZE)
        isLoading = false
        if (isNoOrder(fixedResponse)) {
            view.showNoOrders()
        } else {
            view.appendOrderHistory(fixedResponse)
        }
    }

    private fun onRequestFail(result: Result.Error<OrderCollectionResponse>) {
        view.showLoading(false)
        // The end-of-list flag is left unchanged here, so a later onLoadMore can retry the
        // request.
        isLoading = false
        view.displayError(result.requestError)
    }

    private fun isNoOrder(orderCollectionResponse: OrderCollectionResponse): Boolean {
        return orderCollectionResponse.page == 0
                && (orderCollectionResponse.orders.isNullOrEmpty())
    }
}
