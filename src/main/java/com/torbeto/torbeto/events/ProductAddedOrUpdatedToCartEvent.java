package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.CartPriceDetail;
import com.torbeto.torbeto.models.Product;

/**
 * Immutable snapshot of one cart change; all values are fixed at construction.
 */
public class ProductAddedOrUpdatedToCartEvent extends BaseEvent {
    private final boolean bundleComplete;
    /**
     * Only meaningful when bundleComplete is true; nothing here checks that the two agree.
     */
    private final String bundleCompleteMessage;
    private final CartPriceDetail cartPriceDetail;
    /**
     * Comparing oldQty with newQty tells an add from an update, e.g. 0 to 2 is a fresh add and 2
     * to 3 is an increase.
     */
    private final int oldQty;
    private final int newQty;
    private final Product product;

    /**
     * A Product was added or updated to the cart.
     * @param oldQty The old quantity before this action.
     * @param newQty The new quantity
     * @param product The product
     * @param bundleComplete Whether the bundle is complete
     * @param bundleCompleteMessage Formatted string for a message
     * @param priceDetail The cart price detail
     */
    public ProductAddedOrUpdatedToCartEvent(int oldQty, int newQty, Product product, boolean bundleComplete,
                                            String bundleCompleteMessage, CartPriceDetail priceDetail) {
        this.oldQty = oldQty;
        this.newQty = newQty;
        this.product = product;
        this.bundleComplete = bundleComplete;
        this.bundleCompleteMessage = bundleCompleteMessage;
        this.cartPriceDetail = priceDetail;
    }


    public int getOldQty() {
        return oldQty;
    }

    public int getNewQty() {
        return newQty;
    }

    public Product getProduct() {
        return product;
    }

    public boolean isBundleComplete() {
        return bundleComplete;
    }

    public String getBundleCompleteMessage() {
        return bundleCompleteMessage;
    }

    public CartPriceDetail getCartPriceDetail() {
        return cartPriceDetail;
    }
}
