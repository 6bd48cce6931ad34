/*
 * Runs the order amendment screen. validateSlot checks the delivery slot, and when no items are
 * unavailable it initiates the amendment; that response fills the view and sets whether confirm is
 * enabled. Bundle deletion and quantity changes return the same response type and reuse the same
 * success handling. Error bodies are parsed with the Jackson mapper to separate out-of-stock,
 * limited-quantity and amount-exceeded cases from plain errors. Requests run on the IO scheduler,
 * deliver on the main thread and are held in one CompositeDisposable cleared by onDestroy.
 */
package com.torbeto.torbeto.usecases.order_amend

import com.fasterxml.jackson.databind.ObjectMapper
import com.torbeto.torbeto.api.OrderAmendStatusCode
import com.torbeto.torbeto.network.TorbetoApi2
import com.torbeto.torbeto.network.Result
import com.torbeto.torbeto.network.model.GroupedItemCollectionResponse
import com.torbeto.torbeto.network.model.InitiateOrderAmendmentResponse
import com.torbeto.torbeto.network.model.OrderAmendProductQtyPayload
import com.torbeto.torbeto.network.model.OrderAmendQtyChangePayload
import com.torbeto.torbeto.network.model.OrderAmendSlotValidationResponse
import com.torbeto.torbeto.network.model.OrderPublicIdPayload
import com.torbeto.torbeto.network.model.UnavailableItemResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class OrderAmendPresenter(

        val view: OrderAmendContract.MvpView,
        val api: TorbetoApi2,
        val orderId: String,
        val mapper: ObjectMapper,
        override val tracker: OrderAmendTracker? = null

) : OrderAmendContract.MvpPresenter {

    /**
     * Holds every in-flight request. clear() disposes them so no callback reaches the view after
     * onDestroy, and it leaves the container usable.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Overwritten with the cart groups of each rendered amendment; onItemQuantityChange reads
     * bundle quantities from it.
     */
    private val orderAmendCartHelper = OrderAmendCartHelper()

    override fun onCreate() {
        Timber.d("onCreate")

    }

    override fun onDestroy() {
        Timber.d("onDestroy")
        compositeDisposable.clear()
    }

    override fun validateSlot() {
        // Loading is shown again in initiateOrderAmendment and hidden in
        // onInitOrderAmendmentSuccess.
        view.updateVisibilityLoading(true)
        val disposable = api.orderAmendValidateSlot(OrderPublicIdPayload(orderId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when  (result) {
                        is Result.Success -> onValidateSlotSuccess(result)
                        is Result.Error -> onValidateSlotFail(result)
                    }
                }
        compositeDisposable.add(disposable)
    }

    fun onValidateSlotSuccess(result: Result.Success<OrderAmendSlotValidationResponse>) {
        val unavailableItems = result.data.unavailableItemsList

        // The dialog needs both the flag and a non-null list. If the flag is true but the list is
        // null, the code falls through and initiates the amendment.
        if (result.data.hasUnavailableItems() && unavailableItems != null) {
            view.displayOOSDialog(unavailableItems)
        } else {
            initiateOrderAmendment()
        }
    }

    fun onValidateSlotFail(result: Result.Error<OrderAmendSlotValidationResponse>) {
        view.displayError(result.requestError)
    }

    fun initiateOrderAmendment() {
        view.updateVisibilityLoading(true)
        val disposable = api.initOrderAmendment(OrderPublicIdPayload(orderId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when (result) {
                        is Result.Success -> onInitOrderAmendmentSuccess(result)
                        is Result.Error -> onInitOrderAmendmentFail(result)
                    }
                }
        compositeDisposable.add(disposable)
    }

    /**
     * Shared success path for initiate, bundle deletion and quantity change, since all three
     * return InitiateOrderAmendmentResponse.
     */
    fun onInitOrderAmendmentSuccess(result: Result.Success<InitiateOrderAmendmentResponse>) {
        view.updateVisibilityLoading(false)
        handleOrderAmendment(result.data)
    }

    private fun handleOrderAmendment(initOrderAmendResponse: InitiateOrderAmendmentResponse) {
        val amendment = initOrderAmendResponse.amendment
        if (amendment != null) {
            // Destructuring is by position, so the amendment's first three components must be
            // cart, order and totals in that order.
            val (cart, order, totals) = amendment
            // If any of the three is null, nothing is rendered and the confirm state stays as it
            // was.
            if (cart != null && order != null && totals != null) {
                view.setDateSubtitle(order.delivery)
                view.setUpdatingCartView(cart.groups)
                view.setPlacedOrderView(order.groups)
                view.setAmendmentPriceView(totals)

                // Saved after rendering so the next quantity change adds bundle quantities from
                // this same cart.
                orderAmendCartHelper.saveAmendmentCartState(cart.groups)

                val isValid = isAmendmentValid(initOrderAmendResponse)
                view.updateConfirmEnabled(isValid)
            }
        }
    }

    /**
     * Confirm is enabled only when the cart is not empty and either the status code equals SUCCESS
     * or some items are partly out of stock or capped at max quantity. For example, a non-success
     * status with a non-empty partOosItems and a cart holding a multi-item group gives !false &&
     * (false || true), which is true.
     */
    private fun isAmendmentValid(initOrderAmendResponse: InitiateOrderAmendmentResponse): Boolean {
        val groups = initOrderAmendResponse.amendment?.cart?.groups
        val isEmptyItemsList = isEmptyItemsList(groups)
        val status = initOrderAmendResponse.status?.code
        val hasSuccessStatus = OrderAmendStatusCode.SUCCESS.code == status
        val hasLimitedQtyItems = hasLimitedQuantityItems(initOrderAmendResponse)

        return !isEmptyItemsList && (hasSuccessStatus || hasLimitedQtyItems)
    }

    /**
     * Reads the raw error body as an amendment response. The branch order matters: out-of-stock
     * items win over limited-quantity items, and anything else shows the original request error.
     */
    fun onInitOrderAmendmentFail(result: Result.Error<InitiateOrderAmendmentResponse>) {
        try {
            val initOrderAmendResponse = mapper.readValue(result.requestError.rawBody, InitiateOrderAmendmentResponse::class.java)
            when {
                hasUnavailableItems(initOrderAmendResponse) -> {
                    // Each out-of-stock entry becomes an OOS-reason item keyed by its id; an empty
                    // or null result shows no dialog.
                    val unAvailableProducts = initOrderAmendResponse.oosItems?.map { unAvailableProducts ->
                        UnavailableItemResponse(UnavailableItemResponse.UnavailableReason.OOS, unAvailableProducts.id)
                    }
                    if (unAvailableProducts != null && unAvailableProducts.isNotEmpty()) {
                        view.displayOOSDialog(unAvailableProducts)
                    }
                }
                hasLimitedQuantityItems(initOrderAmendResponse) -> {
                    // Loading is hidden because this branch still renders the amendment carried in
                    // the error body.
                    view.updateVisibilityLoading(false)

                    val exceedsQtyProducts = initOrderAmendResponse.exceedsMaxSaleQty
                        when {
                            exceedsQtyProducts != null && exceedsQtyProducts.isNotEmpty() -> view.displayInfoMessage("Some items have reached their max quantity. Quantity adjusted.")
                            else -> view.displayInfoMessage("Some items are low in stock. Quantity updated.")
                        }

                    // The cart is re-rendered from the error body; confirm ends up enabled when
                    // the cart has items, because hasLimitedQuantityItems is already true here.
                    handleOrderAmendment(initOrderAmendResponse)
                }
                else -> view.displayError(result.requestError)
            }
        } catch (e: Exception) {
            // Any exception during parsing or handling falls back to the original request error.
            view.displayError(result.requestError)
        }
    }

    /**
     * A null list counts as empty. A first group that is a single item with items counts as not
     * empty. Otherwise the list is empty only when no group is non-single. Traces: [single with
     * items] gives false; [single without items, bundle] gives false through the filter; [single
     * without items] gives true.
     */
    private fun isEmptyItemsList(groupedItems: List<GroupedItemCollectionResponse>?): Boolean {
        if (groupedItems == null) {
            return true
        }

        val groupedItem = if (groupedItems.isNotEmpty()) groupedItems.first() else null
        val singleItemHasItems = groupedItem?.isSingleItem() == true && groupedItem.items?.isNotEmpty() == true

        if (singleItemHasItems) {
            return false
        }

        return groupedItems.filter {
            !it.isSingleItem()
        }.isEmpty()
    }

    private fun hasUnavailableItems(initOrderAmendResponse: InitiateOrderAmendmentResponse): Boolean = initOrderAmendResponse.oosItems?.isNotEmpty() == true

    /**
     * Null lists count as having no limited items.
     */
    private fun hasLimitedQuantityItems(initOrderAmendResponse: InitiateOrderAmendmentResponse): Boolean =
        initOrderAmendResponse.partOosItems?.isNotEmpty() == true || initOrderAmendResponse.exceedsMaxSaleQty?.isNotEmpty() == true


    /**
     * The view performs the submit; the presenter only records the confirmation afterwards.
     */
    override fun onConfirmUpdateClicked() {
        view.onSubmitAmendment(orderId)
        tracker?.trackOrderAmendConfirmed()
    }

    override fun onCancelAmendment() {
        tracker?.trackOrderAmendCancelled()
    }

    override fun onDeleteBundle(promoId: Long, groupId: Long) {
        Timber.d("onDeleteBundle, promoId: %d, groupId: %d", promoId, groupId)
        // Both outcomes reuse the initiate handlers, so a failed deletion goes through the same
        // out-of-stock and limited-quantity branches; no loading state is toggled here.
        val disposable = api.removeAmendmentItemBundle(orderId, promoId, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when (result) {
                        is Result.Success -> onInitOrderAmendmentSuccess(result)
                        is Result.Error -> onInitOrderAmendmentFail(result)
                    }
                }
        compositeDisposable.add(disposable)
    }

    override fun onItemQuantityChange(itemId: Long, newQuantity: Int) {
        // The quantity sent is the requested quantity plus the units of this product already in
        // bundles. For example, 2 units in bundles and a new quantity of 3 sends 5.
        val qtyInBundle = orderAmendCartHelper.getProductQuantityInBundles(itemId)
        Timber.d("onItemQuantityChange, itemId: %d, newQuantity: %d, qtyInBundle: %d",itemId, newQuantity, qtyInBundle)

        val orderAmendProductQtyPayload = OrderAmendProductQtyPayload(itemId, qtyInBundle + newQuantity)
        val payload = OrderAmendQtyChangePayload(orderAmendProductQtyPayload)

        val disposable = api.changeAmendmentItemQuantity(orderId, payload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when (result) {
                        is Result.Success -> onInitOrderAmendmentSuccess(result)
                        is Result.Error -> onUpdateQuantityFailed(result)
                    }
                }
        compositeDisposable.add(disposable)
    }

    /**
     * Mirrors onInitOrderAmendmentFail with one fixed limited-quantity message and no loading
     * change. It adds an AMENDMENT_AMOUNT_EXCEEDED branch that is checked only after the
     * out-of-stock and limited-quantity checks.
     */
    private fun onUpdateQuantityFailed(result: Result.Error<InitiateOrderAmendmentResponse>) {
        try {
            val initOrderAmendResponse = mapper.readValue(result.requestError.rawBody, InitiateOrderAmendmentResponse::class.java)
            when {
                hasUnavailableItems(initOrderAmendResponse)-> {

                    val unAvailableProducts = initOrderAmendResponse.oosItems?.map { unAvailableProducts ->
                        UnavailableItemResponse(UnavailableItemResponse.UnavailableReason.OOS, unAvailableProducts.id)
                    }

                    if (unAvailableProducts != null && unAvailableProducts.isNotEmpty()) {
                        Timber.d("Amendment items has ran out of stock")
                        view.displayOOSDialog(unAvailableProducts)
                    }
                }
                hasLimitedQuantityItems(initOrderAmendResponse) -> {
                    view.displayInfoMessage("Item has limited quantity")
                    handleOrderAmendment(initOrderAmendResponse)
                }
                OrderAmendStatusCode.AMENDMENT_AMOUNT_EXCEEDED.code ==  initOrderAmendResponse.status?.code -> {
                    // Prefers the status message from the parsed error body, falls back to fixed
                    // text, then renders the cart returned with the error.
                    view.displayInfoMessage(result.requestError.body?.status?.message ?: "Unable to update item quantity")
                    handleOrderAmendment(initOrderAmendResponse)
                }

                else -> view.displayError(result.requestError)
            }

        } catch (e: Exception) {
            view.displayError(result.requestError)
        }
    }
}
