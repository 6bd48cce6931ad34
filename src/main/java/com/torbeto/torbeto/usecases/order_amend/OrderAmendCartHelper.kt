package com.torbeto.torbeto.usecases.order_amend

import com.torbeto.torbeto.network.model.GroupedItemCollectionResponse

import java.util.ArrayList

/**
 * Handle operation related to Amendment cart
 */
class OrderAmendCartHelper {

    var cartItemCollection: List<GroupedItemCollectionResponse> = ArrayList()

    fun saveAmendmentCartState(cartItems: List<GroupedItemCollectionResponse>?) {
        // A null list keeps the previous state instead of clearing it.
        cartItems ?: return
        cartItemCollection = cartItems
    }

    /**
     * Get normal product quantity from all the bundles
     *
     * @param productId
     * @return quantity
     */
    fun getProductQuantityInBundles(productId: Long): Int {
        // Counts a product's units inside bundles only: bundles holding 2 and 3 of it give 5, and
        // single items are left out.
        return cartItemCollection
                .filter { !it.isSingleItem() && it.items != null }
                .flatMap { it.items!! }
                .filter { productId == it.id }
                .sumBy { it.qty ?: 0 }
    }
}
