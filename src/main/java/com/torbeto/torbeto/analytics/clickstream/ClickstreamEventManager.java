/*
 * Holds the clickstream event names as constants; the private constructor prevents instances.
 */
package com.torbeto.torbeto.analytics.clickstream;

final class ClickstreamEventManager {
    private ClickstreamEventManager() {

    }

    static final String CONFIRM_SLOT = "confirmSlot";
    static final String SEARCH_RESULT = "searchResult";
    static final String SELECT_SLOT = "selectSlot";
    static final String DELIVERY_SLOT_MATRIX_VIEWED = "deliverySlotsMatrixViewed";
    static final String FILTER_APPLIED = "filterApplied";
    static final String ORDER_SUCCESS = "orderSuccess";
    /**
     * This value has a space and title case, unlike the camelCase names above.
     */
    static final String QUICK_REORDER = "Quick Reorder";
    static final String UPDATE_CART_ITEM = "updateCartItem";
}
