// Plain stand-in for the AppsFlyer event names, which no registry serves.
package com.appsflyer;

public interface AFInAppEventType {
    String PURCHASE = "af_purchase";
    String ADD_TO_CART = "af_add_to_cart";
    String COMPLETE_REGISTRATION = "af_complete_registration";
    String INITIATED_CHECKOUT = "af_initiated_checkout";
    String ADD_PAYMENT_INFO = "af_add_payment_info";
    String SEARCH = "af_search";
    String CONTENT_VIEW = "af_content_view";
    String LIST_VIEW = "af_list_view";
}
