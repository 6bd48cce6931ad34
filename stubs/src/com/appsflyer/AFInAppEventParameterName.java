// Plain stand-in for the AppsFlyer event parameter names, which no registry serves.
package com.appsflyer;

/**
 * Only a few of AppsFlyer's parameter names are declared in this stub.
 */
public interface AFInAppEventParameterName {
    String ORDER_ID = "af_order_id";
    String RECEIPT_ID = "af_receipt_id";
    String CONTENT_ID = "af_content_id";
    String CURRENCY = "af_currency";
    String REVENUE = "af_revenue";
    String PRICE = "af_price";
    String QUANTITY = "af_quantity";
    String CONTENT_TYPE = "af_content_type";
    String REGSITRATION_METHOD = "af_registration_method";
    String PAYMENT_INFO_AVAILABLE = "af_payment_info_available";
    String SEARCH_STRING = "af_search_string";
    String CONTENT_LIST = "af_content_list";
}
