/*
 * Contract for queued cart changes: merging with later ones, then applying new quantities locally
 * or rolling them back.
 */
package com.torbeto.torbeto.usecases.cart.add_to_cart;

import com.squareup.otto.Bus;

interface PendingCartOperation {

  boolean canMergeWith(PendingCartOperation operationToMerge);

  void merge(PendingCartOperation operationToMerge);

  void propagateNewQuantity(CartHelper cartHelper, Bus bus);

  void propagateOldQuantity(CartHelper cartHelper, Bus bus);
}
