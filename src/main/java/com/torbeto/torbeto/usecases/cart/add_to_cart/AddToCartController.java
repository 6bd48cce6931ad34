/*
 * Applies cart quantity changes and bundle deletions optimistically, then syncs them with the
 * server one request at a time. Each change is first pushed to CartHelper and the event bus, then
 * added to CartOperationQueue. Quantity changes wait behind the Debouncer, while bundle deletions
 * try to execute at once. executeOperations takes the next queued work only when no request is
 * running, and each completion schedules the next one. A server response updates cart state only
 * once the queue is empty, otherwise it is held in mLastCartApiResponse; failures either apply
 * that held response or roll operations back to their old quantities.
 */
package com.torbeto.torbeto.usecases.cart.add_to_cart;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.events.CartFetchedEvent;
import com.torbeto.torbeto.events.ProductAddedOrUpdatedToCartEvent;
import com.torbeto.torbeto.models.CartCollectionItems;
import com.torbeto.torbeto.models.CartPriceDetail;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.ui.views.buttons.Debouncer;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.squareup.otto.Bus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class AddToCartController {

    /**
     * Used as the Volley tag for add-to-cart requests.
     */
    private static final String TAG = "AddToCartController";

    private final TorbetoApi mTorbetoApi;
    private final CartHelper mCartHelper;
    private final ErrorHandler mErrorHandler;
    private final Bus mEventBus;
    private final Debouncer mDebouncer;
    private final CartOperationQueue mCartOperationQueue;
    /**
     * True from sending a cart request until its response or error arrives; executeOperations
     * checks it so at most one cart request is in flight.
     */
    private boolean mApiRequestRunning;
    @Nullable
    private CartCollectionItems mLastCartApiResponse;
    /**
     * Weak so the controller does not hold a finished activity; each public action replaces it,
     * and all four response handlers skip their work once it has been cleared.
     */
    private WeakReference<Activity> mActivityWeakReference;

    public AddToCartController(TorbetoApi torbetoApi, CartHelper cartHelper, ErrorHandler errorHandler, Bus eventBus) {
        mActivityWeakReference = new WeakReference<>(null);
        mDebouncer = new Debouncer(new Debouncer.OnDebounceListener() {

            @Override
            public void onValueChanged(int updateQty) {
            }
        });
        mCartOperationQueue = new CartOperationQueue();
        mTorbetoApi = torbetoApi;
        mCartHelper = cartHelper;
        mErrorHandler = errorHandler;
        mEventBus = eventBus;
    }

    /**
     * Skips the fetch while operations are queued or a request is running, so no fetch starts
     * while optimistic quantities are still unsynced.
     */
    public void fetchCartIfIdle(Context context) {
        if (mCartOperationQueue.isEmpty() && !mApiRequestRunning)
            mCartHelper.fetchCart(context);
    }

    public void deleteBundle(GroupedItemCollection groupedItemCollection, Activity activity) {
        if (activity == null)
            return;

        mActivityWeakReference = new WeakReference<>(activity);

        DeleteBundleOperation operation = new DeleteBundleOperation(groupedItemCollection);
        // The new state is shown before the request is queued; a failed request later restores the
        // old quantity.
        operation.propagateNewQuantity(mCartHelper, mEventBus);
        mCartOperationQueue.add(operation);
        // Deletions skip the debouncer: if no request is running, the next queued work is sent
        // right away.
        executeOperations();
    }

    public void addOrUpdateCart(@Nullable final AddToCartResultListener callback, Product product, int updateQty,
            Activity activity, @NonNull String newItemRequestContext) {
        Timber.d("addOrUpdateCart() called with: newQty = [%d] product = [%d]", updateQty, product.getId());
        if (activity == null)
            return;

        mActivityWeakReference = new WeakReference<>(activity);

        // Read before propagateNewQuantity runs, so it holds the quantity in the cart before this
        // change.
        int oldQty = mCartHelper.getProductQtyInCart(product);
        final ChangeProductQuantityOperation operation =
                new ChangeProductQuantityOperation(callback, product, updateQty, oldQty, newItemRequestContext);

        operation.propagateNewQuantity(mCartHelper, mEventBus);

        scheduleOperationAfterDebounce(operation);
    }

    /**
     * A deletion succeeds on any of three status codes; every other code counts as a failure.
     */
    private boolean isRemoveGroupedProductErrorResponse(CartCollectionItems cartCollectionItems) {
        return cartCollectionItems.getStatus().getCode() != StatusCodes.BUNDLE_REMOVE_SUCCESS &&
                cartCollectionItems.getStatus().getCode() != StatusCodes.BUNDLE_CREATED_ON_ADD_SUCCESS &&
                cartCollectionItems.getStatus().getCode() != StatusCodes.REMOVE_ITEM_FROM_CART_SUCCESS;
    }

    private void onDeleteBundleErrorResponse(VolleyError error, final DeleteBundleOperation operation) {
        Activity activity = mActivityWeakReference.get();
        if (activity == null)
            return;

        mErrorHandler.showVolleyError(activity, error);

        revertOperation(operation);
    }

    /**
     * The operation is queued first and then the debouncer is set again, so several quick changes
     * wait in the queue until execution runs.
     */
    private void scheduleOperationAfterDebounce(PendingCartOperation operation) {
        mCartOperationQueue.add(operation);
        debounceOperation();
    }

    private void executeOperations() {
        if (mCartOperationQueue.isEmpty()) {
            return;
        }

        if (mApiRequestRunning) {
            return;
        }

        // The queue decides what runs next: either a single bundle deletion, or a batch of product
        // quantity changes sent as one request.
        mCartOperationQueue.getNextOperation(new NextOperationListener() {
            @Override
            public void onDeleteBundle(DeleteBundleOperation operation) {
                sendRemoveBundleRequest(operation);
            }

            @Override
            public void onUpdateProductsQuantities(List<Product> products,
                    Set<ChangeProductQuantityOperation> operations) {
                sendUpdateCartRequest(products, operations);
            }
        });
    }

    private void sendUpdateCartRequest(List<Product> products,
            final Set<ChangeProductQuantityOperation> runningOperations) {
        // Set before the call, so any executeOperations reached in the meantime returns without
        // sending a second request.
        mApiRequestRunning = true;
        mTorbetoApi.addProductsToCart(products, TAG, new Response.Listener<CartCollectionItems>() {
            @Override
            public void onResponse(CartCollectionItems response) {
                // Cleared before handling the response, so the scheduling that follows can send
                // the next request.
                mApiRequestRunning = false;
                onAddToCartResponse(response, runningOperations);
                scheduleNextOperation();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mApiRequestRunning = false;
                onAddToCartErrorResponse(error, runningOperations);
                scheduleNextOperation();
            }
        });
    }

    /**
     * When a debounce is still pending after a quantity request finishes, execution waits for it
     * again; otherwise the next queued work goes out at once.
     */
    private void scheduleNextOperation() {
        if (mDebouncer.isValueChangePending()) {
            debounceOperation();
        } else {
            executeOperations();
        }
    }

    private void debounceOperation() {
        mDebouncer.setValue(new Runnable() {
            @Override
            public void run() {
                executeOperations();
            }
        });
    }

    private void sendRemoveBundleRequest(final DeleteBundleOperation operation) {
        mApiRequestRunning = true;
        mTorbetoApi.deleteBundle(operation.groupedItemCollection.getPromoId(),
                operation.groupedItemCollection.getGroupId(), new Response.Listener<CartCollectionItems>() {
            @Override
            public void onResponse(CartCollectionItems response) {
                mApiRequestRunning = false;
                onDeleteBundleResponse(response, operation);
                // Unlike quantity requests, a finished deletion moves to the next work without
                // checking the debouncer.
                executeOperations();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mApiRequestRunning = false;
                onDeleteBundleErrorResponse(error, operation);
                executeOperations();
            }
        });
    }

    private void onDeleteBundleResponse(CartCollectionItems cartCollectionItems,
            final DeleteBundleOperation operation) {
        Activity activity = mActivityWeakReference.get();
        if (activity == null) return;

        // An error status rolls the deletion back even though the request itself succeeded.
        if (isRemoveGroupedProductErrorResponse(cartCollectionItems)) {
            NetworkUtils.showServerError(activity, cartCollectionItems.getStatus());
            revertOperation(operation);
        } else if (!mCartOperationQueue.isEmpty()) {
            // Other operations are still queued, and applying this response now would replace
            // their optimistic quantities, so it is held until the queue drains.
            mLastCartApiResponse = cartCollectionItems;
        } else {
            mCartHelper.updateCartState(cartCollectionItems);
            mEventBus.post(new CartFetchedEvent(cartCollectionItems, false));
        }
    }

    /**
     * With an empty queue, a held server response takes priority over rolling back; with work
     * still queued, only this deletion's old quantities are restored.
     */
    private void revertOperation(DeleteBundleOperation operation) {
        if (mCartOperationQueue.isEmpty()) {
            if (mLastCartApiResponse != null) {
                mCartHelper.updateCartState(mLastCartApiResponse);
                mEventBus.post(new CartFetchedEvent(mLastCartApiResponse, false));
                mLastCartApiResponse = null;
            } else {
                operation.propagateOldQuantity(mCartHelper, mEventBus);
            }
        } else {
            operation.propagateOldQuantity(mCartHelper, mEventBus);
        }
    }

    private void onAddToCartErrorResponse(VolleyError error, Set<? extends PendingCartOperation> operations) {
        if (mActivityWeakReference.get() == null)
            return;
        revertOperations(operations);

        mErrorHandler.showVolleyError(mActivityWeakReference.get(), error);
    }

    private <T extends PendingCartOperation> void revertOperations(Set<T> operations) {
        // Nothing is reverted while other operations are queued, so those later requests settle
        // the state.
        if (!mCartOperationQueue.isEmpty())
            return;

        // With the queue empty, the held server response replaces local state; without one, each
        // operation's previous quantity is pushed back out.
        if (mLastCartApiResponse != null) {
            mCartHelper.updateCartState(mLastCartApiResponse);
            mEventBus.post(new CartFetchedEvent(mLastCartApiResponse, false));
            mLastCartApiResponse = null;
        } else {
            for (T operation : operations) {
                operation.propagateOldQuantity(mCartHelper, mEventBus);
            }
        }
    }

    private void onAddToCartResponse(CartCollectionItems cartCollectionItems,
            Set<ChangeProductQuantityOperation> operations) {
        Activity activity = mActivityWeakReference.get();
        if (activity == null)
            return;

        // Any code outside the four accepted success codes counts as a failure, even though the
        // request itself succeeded.
        if (!isAddToCartErrorResponse(cartCollectionItems)) {
            CartPriceDetail cartPrice = cartCollectionItems.getTotalPrice();
            // Each operation in the batch gets its own multi-buy event, result callback and
            // notification text, all built from the same response and total price.
            for (ChangeProductQuantityOperation operation : operations) {
                sendMultiBuyUpdatedEvent(cartCollectionItems, cartPrice, operation);
                operation.dispatchResult(getCartId());
                sendShowNotificationEvent(cartCollectionItems, activity, cartPrice, operation.newQty, operation.oldQty);
            }

            // don't update too soon, wait till pending operations finished
            if (!mCartOperationQueue.isEmpty()) {
                mLastCartApiResponse = cartCollectionItems;
            } else {
                mCartHelper.updateCartState(cartCollectionItems);
                mEventBus.post(new CartFetchedEvent(cartCollectionItems, false));
            }
        } else {
            revertOperations(operations);
            mErrorHandler.showServerError(activity, cartCollectionItems.getStatus());
        }
    }

    private void sendMultiBuyUpdatedEvent(CartCollectionItems cartCollectionItems, CartPriceDetail cartPrice,
            ChangeProductQuantityOperation operation) {
        // Only multi-buy products produce this event, and isBundleCreated is true only for the
        // bundle-created status code.
        if (operation.product.isMultiBuyItem()) {
            boolean isBundleCreated = isBundleCreatedOnAddSuccess(cartCollectionItems);
            mEventBus.post(new ProductAddedOrUpdatedToCartEvent(operation.oldQty, operation.newQty,
                    operation.product, isBundleCreated, cartCollectionItems.getStatus().getMessage(), cartPrice));
        }
    }

    private void sendShowNotificationEvent(CartCollectionItems cartCollectionItems, Activity activity,
            CartPriceDetail cartPrice, int newQty, int oldQty) {
        // Example: newQty 1 and oldQty 3 give qtyChanged 2, the plural form for 2 and the
        // removed-from-cart wording; equal quantities give 0 and also take the removed branch.
        int qtyChanged = Math.abs(newQty - oldQty);
        String productsText = activity.getResources()
                .getQuantityString(R.plurals.products, qtyChanged, qtyChanged);
        String message;
        if (newQty > oldQty) {
            message = String.format(activity.getString(R.string.qty_added_to_cart), productsText);
        } else {
            message = String.format(activity.getString(R.string.qty_removed_from_cart), productsText);
        }
        if (isBundleCreatedOnAddSuccess(cartCollectionItems)) {
            message += " " + activity.getString(R.string.bundle_created);
        }

        if (qtyChanged == 0) {
            return;
        }
    }

    private boolean isBundleCreatedOnAddSuccess(CartCollectionItems cartCollectionItems) {
        return cartCollectionItems.getStatus().getCode() == StatusCodes.BUNDLE_CREATED_ON_ADD_SUCCESS;
    }

    /**
     * Read from CartHelper when a result is dispatched, which is after the server response has
     * arrived.
     */
    private long getCartId() {
        return mCartHelper.getCartId();
    }

    private boolean isAddToCartErrorResponse(CartCollectionItems cartCollectionItems) {
        return cartCollectionItems.getStatus().getCode() != StatusCodes.ADD_TO_CART_SUCCESS &&
                cartCollectionItems.getStatus().getCode() != StatusCodes.UPDATE_CART_SUCCESS &&
                cartCollectionItems.getStatus().getCode() != StatusCodes.BUNDLE_CREATED_ON_ADD_SUCCESS &&
                cartCollectionItems.getStatus().getCode() != StatusCodes.BUNDLE_REMOVE_SUCCESS;
    }

    /**
     * Receives the result of one quantity change: the quantities and request context given when
     * the change was made, plus the cart id at the time of the response.
     */
    public interface AddToCartResultListener {
        void onAddToCartResult(Product product, int newQty, int oldQty, long cartId, @NonNull String requestContext);
    }
}
