/*
 * Lists the review's cart products under an in_my_cart header. Each GroupedItemCollection with a
 * nonzero promo id becomes a nested MultiBuySection. The others are flattened into
 * ReviewSingleProductItem rows with a ReviewSingleProductDivider between consecutive products. A
 * null collection list gives an empty section with no header, and collections with null or empty
 * item lists add nothing.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.Product;
import com.xwray.groupie.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Review products section
 */

class ReviewProductsSection extends Section {

    ReviewProductsSection(@NonNull Context context, @NonNull CheckoutReview checkoutReview) {

        // Show only if the grouped item collections exist

        ArrayList<GroupedItemCollection> groupedItemCollectionList = checkoutReview.getGroupedItemCollection();
        if (groupedItemCollectionList != null) {
            // In my cart
            add(new ReviewHeaderItem(context.getString(R.string.in_my_cart)));

            // Products
            addProductsToSection(groupedItemCollectionList);
        }
    }

    private void addProductsToSection(@NonNull List<GroupedItemCollection> groupedItemCollectionList) {

        // Collections are added in list order, so the screen follows the server's grouping order.
        for (GroupedItemCollection groupedItemCollection : groupedItemCollectionList) {
            if (isMultiItemGroupedItemCollection(groupedItemCollection)) {
                handleMultiProduct(groupedItemCollection);
            } else {
                handleSingleProduct(groupedItemCollection);
            }
        }
    }

    private void handleSingleProduct(@NonNull GroupedItemCollection groupedItemCollection) {

        List<Product> products = groupedItemCollection.getItems();

        if (products == null || products.isEmpty()) {
            return;
        }

        // The loop stops one short so dividers fall only between products. Three products give
        // item, divider, item, divider, item; one product skips the loop and adds just that item.
        // Two adjacent single collections get no divider between them.
        for (int i = 0; i < products.size() - 1; i++) {
            add(new ReviewSingleProductItem(products.get(i)));
            add(new ReviewSingleProductDivider());
        }

        if (!products.isEmpty()) {
            add(new ReviewSingleProductItem(products.get(products.size() - 1)));
        }
    }

    private void handleMultiProduct(@NonNull GroupedItemCollection groupedItemCollection) {

        // An empty multi-buy group adds nothing, so no empty MultiBuySection appears.
        if (groupedItemCollection.getItems() == null || groupedItemCollection.getItems().isEmpty()) {
            return;
        }

        add(new MultiBuySection(groupedItemCollection));
    }

    private boolean isMultiItemGroupedItemCollection(GroupedItemCollection groupedItemCollection) {
        // Any nonzero promo id routes the collection to the multi-buy path; 0 means single
        // products.
        return groupedItemCollection.getPromoId() != 0;
    }
}
