/*
 * Receives the queue's next step: either one bundle deletion, or the batched product request list
 * together with the operations it was built from.
 */
package com.torbeto.torbeto.usecases.cart.add_to_cart;

import com.torbeto.torbeto.models.Product;

import java.util.List;
import java.util.Set;

interface NextOperationListener {
  void onDeleteBundle(DeleteBundleOperation deleteBundleOperation);

  void onUpdateProductsQuantities(List<Product> productsToUpdateList,
                                  Set<ChangeProductQuantityOperation> productOperations);
}
