/*
 * Submits an amendment for one order id and passes the outcome to the view. The request runs on an
 * io thread, its result is delivered on the main thread, and the subscription is held in a
 * composite disposable that onDestroy clears. On success, loading is hidden and the returned order
 * goes to updateView; on error, the request error goes to displayError.
 */
package com.torbeto.torbeto.usecases.order_amend

import com.torbeto.torbeto.network.TorbetoApi2
import com.torbeto.torbeto.network.Result
import com.torbeto.torbeto.network.model.OrderItemResponse
import com.torbeto.torbeto.network.model.OrderPublicIdPayload

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class OrderAmendSubmitPresenter(
    val view: OrderAmendSubmitContract.MvpView,
    val api: TorbetoApi2,
    val orderId: String
) : OrderAmendSubmitContract.MvpPresenter {

    /**
     * clear disposes the held subscriptions but leaves the container usable, so a later
     * submitAmendment call can still add to it.
     */
    private val compositeDisposable = CompositeDisposable()

    /*
     * MVP Lifecycle Section
     */

    override fun onCreate() {
        Timber.d("onCreate")
    }

    override fun onDestroy() {
        Timber.d("onDestroy")
        compositeDisposable.clear()
    }

    override fun submitAmendment() {
        view.showLoading()

        compositeDisposable.add(
            api.submitAmendment(OrderPublicIdPayload(orderId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    if (result is Result.Success<OrderItemResponse>) {
                        onSubmitOrderAmendmentSuccess(result)
                    } else if (result is Result.Error<OrderItemResponse>) {
                        onSubmitOrderAmendmentFail(result)
                    }
                }
        )
    }

    private fun onSubmitOrderAmendmentSuccess(result: Result.Success<OrderItemResponse>) {
        view.hideLoading()

        // When the response has no order, loading is hidden but updateView is not called, so the
        // layout keeps its default content.
        result.data.order?.let {
            view.updateView(it)
        }
    }

    private fun onSubmitOrderAmendmentFail(result: Result.Error<OrderItemResponse>) {
        // The loading state is not reset here, so the progress panel stays while the view shows
        // the error.
        view.displayError(result.requestError)
    }
}
