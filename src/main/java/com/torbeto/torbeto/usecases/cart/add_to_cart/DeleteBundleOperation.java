/*
 * Queued removal of a whole bundle group, which never merges. propagateNewQuantity removes the
 * bundle through CartHelper, and propagateOldQuantity puts it back. Both then post each bundled
 * product's resulting cart quantity on the bus.
 */
package com.torbeto.torbeto.usecases.cart.add_to_cart;

import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.Product;
import com.squareup.otto.Bus;

import timber.log.Timber;

class DeleteBundleOperation implements PendingCartOperation {
  final GroupedItemCollection groupedItemCollection;

  DeleteBundleOperation(GroupedItemCollection groupedItemCollection) {
    this.groupedItemCollection = groupedItemCollection;
  }

  @Override
  public boolean canMergeWith(PendingCartOperation operation) {
    return false;
  }

  @Override
  public void merge(PendingCartOperation operation) {
    // Reaching this breaks the contract, because canMergeWith always returns false here.
    throw new IllegalStateException("cannot merge DeleteBundleOperations");
  }

  @Override
  public void propagateNewQuantity(CartHelper cartHelper, Bus bus) {
    cartHelper.removeBundle(groupedItemCollection);
    for (Product item : groupedItemCollection.getItems()) {
      // Read after removeBundle, so this is the quantity left over from other groups and loose
      // items.
      final int currentQty = cartHelper.getProductQtyInCart(item);
      Timber.i("onProductQuantityInCartChanged: %s", item);
      bus.post(new ProductQuantityInCartChanged(item, currentQty));
    }
  }

  @Override
  public void propagateOldQuantity(CartHelper cartHelper, Bus bus) {
    cartHelper.addBundle(groupedItemCollection);
    for (Product item : groupedItemCollection.getItems()) {
      final int currentQty = cartHelper.getProductQtyInCart(item);
      Timber.i("onProductQuantityInCartChanged: %s", item);
      bus.post(new ProductQuantityInCartChanged(item, currentQty));
    }
  }
}
