package com.torbeto.torbeto.usecases.product_details.view_models;

/**
 * Callbacks from the other-sellers section of the product detail screen.
 */
public interface OnOtherSellersClickListener {

    /**
     * callback when clicked
     * @param uri - uri of the product to open
     * @param option - name of the option clicked
     */
    void clickOnSoonerOrCheaperOption(String uri, String option);

    /**
     * Scroll SAME_PRODUCTS to its position in RV
     */
    void scrollToSameProductCarousel(Integer scrollPos);
}
