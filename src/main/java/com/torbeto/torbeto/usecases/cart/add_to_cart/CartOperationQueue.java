/*
 * Buffers cart operations not yet sent to the server and hands them out one step at a time. add
 * merges a new operation into an equal queued one when the two can merge; otherwise it appends it.
 * getNextOperation pops the last queued bundle deletion if there is one. Otherwise it pops every
 * product quantity change at once and passes them to the listener together with their combined
 * request list.
 */
package com.torbeto.torbeto.usecases.cart.add_to_cart;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.Product;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class CartOperationQueue {
  private final LinkedHashSet<PendingCartOperation> mPendingCartOperations = new LinkedHashSet<>();

  void add(PendingCartOperation operation) {
    // contains relies on equals. Quantity changes for the same product match each other, while
    // bundle deletions, which do not override equals, match only the same instance.
    if (mPendingCartOperations.contains(operation)) {
      for (PendingCartOperation queuedOperation : mPendingCartOperations) {
        if (queuedOperation.canMergeWith(operation)) {
          queuedOperation.merge(operation);
          return;
        }
      }
    } else {
      mPendingCartOperations.add(operation);
    }
  }

  public boolean isEmpty() {
    return mPendingCartOperations.isEmpty();
  }

  private List<Product> getProductListFromPendingOperations() {
    final List<Product> newProductList = new ArrayList<>();
    for (PendingCartOperation pendingOperation : mPendingCartOperations) {
      if (pendingOperation instanceof ChangeProductQuantityOperation) {
        newProductList.addAll(((ChangeProductQuantityOperation) pendingOperation).getProductListForCartApiRequest());
      }
    }
    return newProductList;
  }

  private Set<ChangeProductQuantityOperation> popProductOperations() {
    // This is a HashSet, so the operations come back without their queue order.
    final HashSet<ChangeProductQuantityOperation> productOperations = new HashSet<>();
    for (PendingCartOperation pendingOperation : mPendingCartOperations) {
      if (pendingOperation instanceof ChangeProductQuantityOperation) {
        productOperations.add((ChangeProductQuantityOperation) pendingOperation);
      }
    }

    mPendingCartOperations.removeAll(productOperations);
    return productOperations;
  }

  @Nullable
  private DeleteBundleOperation popLastDeleteBundleOperation() {
    // Keeps the last match, so bundle deletions are handed out newest first and earlier ones stay
    // queued.
    DeleteBundleOperation lastDeleteBundleOperation = null;
    for (PendingCartOperation pendingOperation : mPendingCartOperations) {
      if (pendingOperation instanceof DeleteBundleOperation) {
        lastDeleteBundleOperation = (DeleteBundleOperation) pendingOperation;
      }
    }

    if (lastDeleteBundleOperation != null) {
      mPendingCartOperations.remove(lastDeleteBundleOperation);
    }
    return lastDeleteBundleOperation;
  }

  void getNextOperation(NextOperationListener nextOperationListener) {
    if (isEmpty()) {
      return;
    }

    DeleteBundleOperation deleteBundleOperation = popLastDeleteBundleOperation();

    // delete bundle opeations should have precendence over product operations
    if (deleteBundleOperation != null) {
      nextOperationListener.onDeleteBundle(deleteBundleOperation);
    } else {
      // Java evaluates arguments left to right, so the request list is built before
      // popProductOperations removes those entries from the queue.
      nextOperationListener.onUpdateProductsQuantities(getProductListFromPendingOperations(), popProductOperations());
    }
  }

}
