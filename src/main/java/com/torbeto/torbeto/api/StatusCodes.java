/*
 * Holds named integer codes for the outcomes of login, signup, account, payment, subscription,
 * address, cart, checkout, credit, delivery slot and bundle operations, so callers can compare
 * against names rather than bare numbers. All of them are compile-time constants, so Java copies
 * their values into each class that uses them, and a changed value reaches those classes only when
 * they are recompiled.
 */
package com.torbeto.torbeto.api;

public final class StatusCodes {
    /**
     * The constructor is private so the holder is never instantiated; only its static fields are
     * meant to be used.
     */
    private StatusCodes() {
    }

    public static final int LOGIN_SUCCESS = 1300;
    public static final int SIGNUP_SUCCESS = 1200;
    public static final int SAVE_ACCOUNT_DETAILS_EMAIL_CHANGED_SUCCESS = 1510;
    public static final int EMAIL_CHANGE_VERIFICATION_SUCCESS = 1530;
    /**
     * SAVE_ACCOUNT_DETAILS_SUCCESS, CHANGE_PASSWORD_SUCCESS and RESET_PASSWORD_SUCCESS all equal
     * 1500, so a code of 1500 on its own cannot tell which of these operations succeeded, and a
     * switch cannot list two of them as separate cases.
     */
    public static final int SAVE_ACCOUNT_DETAILS_SUCCESS = 1500;
    public static final int CHANGE_PASSWORD_SUCCESS = 1500;
    public static final int MEMBER_VERIFICATION_SUCCESS = 1520;
    public static final int GET_MEMBER_SUCCESS = 1430;
    public static final int LOGOUT_SUCCESS = 1401;
    /**
     * 1310 differs from LOGIN_SUCCESS (1300) and marks a login whose cart was merged, so code that
     * treats any login as a success would need to check both values.
     */
    public static final int LOGIN_SUCCESS_AND_CART_MERGED = 1310;
    /**
     * Card and payment failures sit in the 5081 to 5089 range, and each value names one decline
     * reason.
     */
    public static final int ONE_TIME_PASSWORD_CANNOT_VALIDATE = 5083;
    public static final int TRANSACTION_DECLINED_BANK = 5082;
    public static final int CREDIT_LIMIT_REACHED = 5089;
    public static final int REFERRAL_APPLY_FAILED = 6001;
    public static final int REFERRAL_APPLY_SUCCESS = 6000;
    public static final int MEMBER_ALREADY_REFERRED = 6005;
    public static final int MEMBER_NOT_ELIGIBLE_TRANSACTED = 6002;
    public static final int EXPIRED_CARD = 5087;
    public static final int INSUFFICIENT_FUNDS = 5088;
    public static final int INVALID_CARD_NUMBER = 5081;
    public static final int INVALID_CREDIT_CARD_FIELDS = 5084;
    public static final int VERIFICATION_TOKEN_INVALID = 1502;
    public static final int VERIFICATION_TOKEN_EXPIRED = 1503;
    public static final int RESET_PASSWORD_SUCCESS = 1500;

    public static final int SUBSCRIPTION_FAILURE_INVALID_PAYMENT_METHOD = 4001;
    public static final int ORDER_SUCCESS_WITH_FAILED_SUBSCRIPTION = 4002;
    public static final int SUBSCRIPTION_FAILURE_INVALID_PAYMENT_METHOD_CONFIRMED_ORDER = 4003;

    public static final int OPT_IN_SUCCESS_PENDING_ACTIVATION = 4210;
    public static final int OPT_IN_SUCCESS_REACTIVATE = 4220;
    public static final int ORDER_SUCCESS_WITH_SUCCEED_SUBSCRIPTION = 5230;


    // Addresses
    public static final int CREATE_ADDRESS_SUCCESS = 2400;
    /**
     * ADDRESS_SEARCH_SUCCESS and GET_ADDRESS_SUCCESS share 2420, and CREATE_ADDRESS_SUCCESS shares
     * 2400 with BUNDLE_CREATED_ON_ADD_SUCCESS, so a bare value does not identify the operation.
     */
    public static final int ADDRESS_SEARCH_SUCCESS = 2420;
    public static final int GET_ADDRESS_SUCCESS = 2420;
    public static final int DELETE_ADDRESS_SUCCESS = 2440;
    public static final int UPDATE_ADDRESS_SUCCESS = 2430;
    public static final int REMOVE_CREDIT_CARD_SUCCESS = 5070;
    /**
     * Zero is also Java's default value for an int field, so an int field that was never assigned
     * compares equal to this code.
     */
    public static final int GET_CATEGORIES_SUCCESS = 0;
    public static final int GET_PRODUCT_SUCCESS = 2000;
    public static final int NOTIFY_ME_SUCCESS = 2020;

    // Shopping List
    public static final int GET_LISTS_SUCCESS = 2230;
    public static final int REMOVE_ITEM_FROM_LIST_SUCCESS = 2250;

    // Cart
    public static final int ADD_TO_CART_SUCCESS = 2300;
    public static final int GET_CART_SUCCESS = 2330;
    public static final int UPDATE_CART_SUCCESS = 2340;
    public static final int REMOVE_ITEM_FROM_CART_SUCCESS = 2350;
    public static final int CART_CHECKOUT_SUCCESS = 2360;
    public static final int CART_CHECKOUT_NO_STOCK = 2364;
    public static final int INVALID_DAG_ITEMS_IN_CART = 2611;
    public static final int CART_EXPIRED_DELIVERY_SLOT = 2382;
    public static final int CART_VALID_DELIVERY_SLOT = 2380;
    public static final int PM_SAVE_SUCCESS = 2565;
    public static final int LIVEUP_CHECKOUT_FRAUD_ERROR = 4004;
    public static final int PENDING_PAYMENT = 5303;

    // Checkout
    public static final int GET_CHECKOUT_ADDRESSES_SUCCESS = 2500;
    /**
     * This code has five digits, while the rest have at most four.
     */
    public static final int PLACE_ORDER_INVALID_CCV = 70103;
    public static final int GROUP_CC_DISCOUNT_ERROR = 2802;

    // Cart subflow
    public static final int GET_CREDITS_SUCCESS = 3000;
    public static final int CREDITS_RESERVE_SUCCESS = 3010;
    public static final int CREDIT_TRANSACTION_GET_SUCCESS = 3030;
    public static final int CREDITS_UNRESERVE_SUCCESS = 3040;
    public static final int COUPON_OR_CREDIT_ERROR = 2702;

    // Payment Pool
    public static final int PP_GET_ECTOKEN_ERROR = 2552;

    // REVIEW
    public static final  int GET_REVIEW_SUCCESS = 2580;

    // order item
    public static final int GET_ORDER_ITEM_SUCCESS = 2570;

    // CREDIT_CARDS
    public static final int GET_CARD_SUCCESS = 2450;

    // Delivery Slots
    public static final int GET_DELIVERY_SLOT_SUCCESS = 2520;
    public static final int SAVE_DELIVERY_SLOT_SUCCESS = 2530;
    public static final int SAVE_ADDRESS_SUCCESS = 2510;
    public static final int INVALID_DELIVERY_SLOT_ERROR = 2531;
    public static final int REMOVE_CODE_SUCCESS = 2610;

    // Shelfie
    public static final int BUNDLE_CREATED_ON_ADD_SUCCESS = 2400;
    public static final int BUNDLE_REMOVE_SUCCESS = 2410;

    // Cart
    public static final int GROUP_COUPON_DISCOUNT_ERROR = 2803;
    public static final int CART_CHECKOUT_DISABLED = 2612;
    public static final int ATP_CHECKOUT_NO_STOCK = 2613;
    public static final int CART_CHECKOUT_NO_STOCK_BUNDLE = 2614;

    /**
     * 410 is the HTTP status for Gone, which lies outside the four-digit range of the operation
     * codes above.
     */
    public static final int API_GONE = 410;

}
