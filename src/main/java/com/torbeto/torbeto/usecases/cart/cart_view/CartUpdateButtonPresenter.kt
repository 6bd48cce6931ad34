/*
 * Decides whether the cart's update button appears by asking the API for amendable orders, and
 * turns a click into a request to amend one of them. fetchOrderAmendableStatus shows the loading
 * wheel, runs the request on the io scheduler and handles the result on the main thread. A success
 * with an amendable order stores its status and reveals the button; an empty answer or an error
 * hides it. onUpdateClick reads the stored status later, so a click before a successful fetch
 * reaches only the tracker.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import com.torbeto.torbeto.network.TorbetoApi2
import com.torbeto.torbeto.network.Result
import com.torbeto.torbeto.network.model.OrderAmendableStatusCollectionResponse
import com.torbeto.torbeto.network.model.OrderAmendableStatusResponse
import com.torbeto.torbeto.usecases.order_amend.OrderAmendTracker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CartUpdateButtonPresenter(
        val view: CartUpdateButtonContract.MvpView,
        val api: TorbetoApi2,
        val listener: Listener,
        override val tracker: OrderAmendTracker? = null
): CartUpdateButtonContract.MvpPresenter {
    interface Listener {
        fun onOrderUpdateButtonClicked(orderId: String)

        fun onUpdateButtonLayoutWithNonZeroHeightAndWidthAndVisible(
                rawUpdateButtonCenterX: Int,
                rawUpdateButtonTop: Int
        )
    }

    /**
     * Null until a fetch finds an amendable order, and reset to null when a later successful fetch
     * finds none.
     */
    private var lastOrderAmendableStatus: OrderAmendableStatusResponse? = null

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Registering in init means the view routes clicks and layout events here as soon as the
     * presenter exists.
     */
    init {
        this.view.setListener(this)
    }

    override fun onUpdateClick() {
        // Without a stored status or public id the listener is not called, yet the click is still
        // tracked below.
        lastOrderAmendableStatus?.publicId?.let {
            listener.onOrderUpdateButtonClicked(it)
        }
        tracker?.trackUpdateButtonClicked()
    }

    override fun onHide() {
        view.updateVisibility(shouldShow = false)
    }

    override fun onDetach() {
        // clear disposes pending requests but keeps the composite usable, so
        // fetchOrderAmendableStatus can run again after detaching.
        compositeDisposable.clear()
    }

    override fun fetchOrderAmendableStatus() {
        view.updateVisibilityLoading(isLoading = true)
        val orderSummaryDisposable: Disposable = api.fetchOrderAmendableStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    when (it) {
                        is Result.Success -> onFetchAmendableSuccess(it)
                        is Result.Error -> onFetchAmendableFail(it)
                    }
                })
        compositeDisposable.add(orderSummaryDisposable)
    }

    override fun onUpdateButtonLayoutWithNonZeroHeightAndWidthAndVisible(
            rawUpdateButtonCenterX: Int,
            rawUpdateButtonTop: Int
    ) {
        listener.onUpdateButtonLayoutWithNonZeroHeightAndWidthAndVisible(rawUpdateButtonCenterX,
                rawUpdateButtonTop)
    }

    private fun onFetchAmendableSuccess(result: Result.Success<OrderAmendableStatusCollectionResponse>) {
        view.updateVisibilityLoading(isLoading = false)

        if (result.data.hasAmendableOrder()) {
            // Only the first status is kept, so with several amendable orders a click amends the
            // first one returned; a null list leaves the status null.
            lastOrderAmendableStatus = result.data.orderAmendableStatuses?.first()
            view.updateVisibility(shouldShow = true)
            // The button view is tracked only when a fetch reveals it.
            tracker?.trackUpdateButtonViewed()
        } else {
            lastOrderAmendableStatus = null
            view.updateVisibility(shouldShow = false)
        }
    }

    /**
     * The error is not inspected; the button is hidden, and lastOrderAmendableStatus keeps
     * whatever an earlier fetch stored.
     */
    private fun onFetchAmendableFail(result: Result.Error<OrderAmendableStatusCollectionResponse>) {
        view.updateVisibilityLoading(isLoading = false)
        view.updateVisibility(shouldShow = false)
    }
}
