package com.torbeto.torbeto.usecases.product_details.view_models;

/**
 * Callbacks from the other-sellers section of the product detail screen.
 */
public interface OnOtherSellersClickListener {

    /**
     * callback when clicked
     * @param storeId - id of store
     * @param storeName - name of store
     */
    void clickOnSoonerOrCheaperOption(String storeId, String storeName);

    /**
     * Scroll SAME_PRODUCTS to its position in RV
     */
    void scrollToSameProductCarousel(Integer scrollPos);
}
