/*
 * Queued request to set one product's cart quantity, remembering the quantity it had before.
 * Operations for the same product merge, keeping the first old quantity and the latest new one.
 * propagateNewQuantity writes the new quantity into CartHelper and posts it. propagateOldQuantity
 * subtracts this change from whatever the cart holds now and posts the result. dispatchResult
 * reports the outcome to an optional listener.
 */
package com.torbeto.torbeto.usecases.cart.add_to_cart;

import android.support.annotation.NonNull;

import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.Product;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

class ChangeProductQuantityOperation implements PendingCartOperation {
  final Product product;
  final int oldQty;
  int newQty;
  private final AddToCartController.AddToCartResultListener trackingCategory;
  final String screenUri;

  ChangeProductQuantityOperation(AddToCartController.AddToCartResultListener trackingCategory,
                                 Product product,
                                 int newQty,
                                 int oldQty,
                                 @NonNull String screenUri) {
    this.trackingCategory = trackingCategory;
    this.product = product;
    this.newQty = newQty;
    this.oldQty = oldQty;
    this.screenUri = screenUri;
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof ChangeProductQuantityOperation) {
      // Equality uses Product.equals, while hashCode and canMergeWith use the id. The queue's set
      // lookups depend on these agreeing for the same product.
      return this.product.equals(((ChangeProductQuantityOperation) other).product);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return (int) product.getId();
  }

  @Override
  public boolean canMergeWith(PendingCartOperation operation) {
    if (operation instanceof ChangeProductQuantityOperation) {
      return product.getId() == ((ChangeProductQuantityOperation) operation).product.getId();
    }
    return false;
  }

  @Override
  public void merge(PendingCartOperation operation) {
    if (operation instanceof ChangeProductQuantityOperation) {
      // oldQty is kept. Example: a queued change from 1 to 2, merged with a later one from 2 to 5,
      // becomes 1 to 5.
      newQty = ((ChangeProductQuantityOperation) operation).newQty;
    }
  }

  @Override
  public void propagateNewQuantity(CartHelper cartHelper, Bus bus) {
    cartHelper.setProductQtyInCart(product, newQty);
    // Subtotal is the final unit price times the new quantity.
    final Money totalPrice = product.getFinalPrice().multiply(newQty);
    product.setSubTotal(totalPrice);
    cartHelper.clearProductQtyAllottedInCart(product);
    bus.post(new ProductQuantityInCartChanged(product, newQty));
  }

  @Override
  public void propagateOldQuantity(CartHelper cartHelper, Bus bus) {
    // there may be inflight requests that changed the quantity of the product,
    // so the original quantity in cart (old qty in operation) should be adjusted to include
    // the diff made from the failed api call
    final int currentQuantity = cartHelper.getProductQtyInCart(product);
    // Example: old 1 and new 3, while another change raised the cart to 4. 4 - (3 - 1) leaves 2.
    final int quantityWithoutFailedAddToCart = currentQuantity - (newQty - oldQty);
    cartHelper.setProductQtyInCart(product, quantityWithoutFailedAddToCart);
    bus.post(new ProductQuantityInCartChanged(product, quantityWithoutFailedAddToCart));
  }

  List<Product> getProductListForCartApiRequest() {
    List<Product> productArrayList = new ArrayList<>();
    // The request carries a fresh Product holding only the id and the new quantity.
    Product newProduct = new Product();
    newProduct.setQuantity(newQty);
    newProduct.setId(product.getId());
    productArrayList.add(newProduct);
    return productArrayList;
  }

  void dispatchResult(long resultCode) {
    if (trackingCategory != null) {
      trackingCategory.onAddToCartResult(product, oldQty, newQty, resultCode, screenUri);
    }
  }
}
