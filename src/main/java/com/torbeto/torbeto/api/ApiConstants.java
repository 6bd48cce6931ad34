/*
 * Holds the relative endpoint paths that AppRequest appends to its injected base URL, plus
 * absolute media URLs for images and icons. getImageUrl picks a size-specific base through
 * getScreenSizeUrl from the CurrentView and joins it to a relative image path. Theme and category
 * icons are built by direct concatenation. The class exposes only static members and cannot be
 * instantiated.
 */
package com.torbeto.torbeto.api;

public final class ApiConstants {

    /**
     * Base for grid-sized images; it is also the fallback for any view the switch does not list.
     */
    private static final String IMAGE_URL = "http://media.shop.example/newmedia/200p";

    private static final String IMAGE_PRODUCT_DETAIL_URL = "http://media.shop.example/newmedia/300x";

    private static final String IMAGE_PRODUCT_FULLVIEW_URL = "http://media.shop.example/newmedia/1600x";

    private static final String IMAGE_PRODUCT_TABLET_DETAIL_URL = "http://media.shop.example/newmedia/460x";

    private static final String IMAGE_PRODUCT_CELL_URL = "http://media.shop.example/newmedia/130x";

    private static final String IMAGE_BASE_URL = "http://media.shop.example/newmedia";

    private static final String MEDIA_BASE_URL = "http://media.shop.example/";

    /**
     * Endpoint paths from here on carry no host and no leading slash; AppRequest.getUrl prefixes
     * the injected base URL without adding a separator.
     */
    public static final String SAVE_FOR_LATER_SAVE_ITEMS_URL = "cart/move-items-to/save-for-later";

    public static final String SAVE_FOR_LATER_MOVE_TO_CART_URL = "cart/save-for-later/move-items-to/cart";

    public static final String SAVE_FOR_LATER_MOVE_TO_LIST_URL = "lists/save-for-later/move-items-to/lists";

    public static final String SAVE_FOR_LATER_DEL_ITEM_URL = "lists/save-for-later/items";

    public static final String SAVE_FOR_LATER_URL = "lists/save-for-later";

    public static final String MYLIST_URL = "lists";

    public static final String SEARCH_ADDRESS_URL = "addresses/search";

    public static final String CHANGE_PASSWORD_URL = "members/credentials";

    public static final String MEMBER_URL = "members";

    public static final String LOGIN_URL = "members/login";

    public static final String MEMBER_LOCALE = "members/locale";

    public static final String MEMBER_VERIFY_URL = "members/verify";

    public static final String MEMBER_ADDRESS_URL = "members/address";

    public static final String MEMBER_CREDIT_CARD_URL = "payments/creditcards";

    public static final String FORGOT_PASSWORD_URL = "members/forgotpassword";

    public static final String RESET_PASSWORD_URL = "members/password/reset";

    public static final String REFERRAL_URL = "referral";

    public static final String REFERRAL_REWARDS_URL = "referral/rewards";

    public static final String LOGOUT_URL = "members/logout";

    public static final String SIGN_UP_URL = "members/signup";

    public static final String CHECKOUT_BEGIN = "checkout/begin";

    public static final String CHECKOUT_ADDRESS = "checkout/address";

    public static final String CHECKOUT_DELIVERY = "checkout/deliveryslot";

    public static final String VALIDATE_RESERVATION_URL = "cart/deliveryslot/validate";

    public static final String AVAILABLE_DELIVERY_INSTRUCTIONS = "support/delivery-instructions";

    public static final String CHECKOUT_PAYMENT = "checkout/payment";

    public static final String CHECKOUT_REVIEW = "checkout/review";

    public static final String CHECKOUT_REDEEM = "checkout/redeem";

    public static final String CHECKOUT_PLACEORDER = "checkout/placeorder";

    public static final String AUTOSUGGEST_URL = "catalog/autosuggest";

    public static final String CART_URL = "cart";

    public static final String SEARCH_URL = "catalog/search";

    public static final String PROMO_URL = "catalog/promos";

    public static final String SALES_TABS = "catalog/salestabs";

    /**
     * Package-private unlike its neighbours, so only request classes in this package can use it.
     */
    static final String SHELVES_URL = "shelf";

    public static final String PRODUCT_SINGLE_URL = "catalog/products";

    public static final String NOTIFY_ME_URL = "products";

    public static final String MARKETPLACE_STORES_URL = "catalog/stores";

    public static final String PRODUCTS_MULTIPROMO_URL = "catalog/bymultipromo";

    public static final String PAYMENT_GATEWAYS_URL = "checkout/payment_gateways";

    public static final String MIX_MATCH_URI = "multi-buy-deals";

    public static final String DEPRECATION_URL = "health";

    public static final String CREDITS_URL = "credits";

    public static final String CREDITS_TRANSACTION_URL = "credits/transaction";

    public static final String CREDITS_RESERVE_URL = "credits/reserve";

    public static final String CREDITS_UNRESERVE_URL = "credits/unreserve";

    public static final String ORDER_URL = "checkout/orders";

    /**
     * These two values equal their own names and are not path segments like the other constants.
     */
    public static final String FETCH_PRODUCTS_FILTERS = "FETCH_PRODUCTS_FILTERS";

    public static final String FETCH_PRODUCTS_MULTI_BUY = "FETCH_PRODUCTS_MULTI_BUY";

    public static final String VERSION_CHECK_URL = "https://api.import.io/store/data/YOUR_EXTRACTOR_ID/_query?input/webpage/url=https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Dcom.torbeto.torbeto%26hl%3Den&_user=YOUR_USER_ID&_apikey=YOUR_API_KEY";

    public static final String S3_CREDENTIALS_URL = "credentials/s3";

    public static final String REGISTER_DEVICE = "device/tokens";

    /**
     * Selects which size-specific image base getImageUrl uses.
     */
    public enum CurrentView {
        GRIDVIEW, PRODUCT_DETAIL, PRODUCT_TABLET_DETAIL, PRODUCT_FULLVIEW, PRODUCT_CELL,
    }

    /**
     * The private constructor keeps the class a holder of static members.
     */
    private ApiConstants() {
    }

    /**
     * Adds a slash only when the relative path lacks one, so "/a/b.jpg" and "a/b.jpg" both yield
     * the grid base followed by "/a/b.jpg" for GRIDVIEW. A null path takes the slash branch, and
     * string concatenation then appends the text "null".
     */
    public static String getImageUrl(String imgRelateUrl, CurrentView currentView) {
        String connector;
        if (imgRelateUrl != null && imgRelateUrl.startsWith("/")) {
            connector = "";
        } else {
            connector = "/";
        }
        return getScreenSizeUrl(currentView) + connector + imgRelateUrl;
    }

    /**
     * Maps each CurrentView to its base URL. Every current constant has a case, so the default
     * only matters if a constant is added. A null view makes the switch throw
     * NullPointerException.
     */
    private static String getScreenSizeUrl(CurrentView currentView) {
        switch (currentView) {
            case GRIDVIEW:
                return IMAGE_URL;
            case PRODUCT_DETAIL:
                return IMAGE_PRODUCT_DETAIL_URL;
            case PRODUCT_TABLET_DETAIL:
                return IMAGE_PRODUCT_TABLET_DETAIL_URL;
            case PRODUCT_FULLVIEW:
                return IMAGE_PRODUCT_FULLVIEW_URL;
            case PRODUCT_CELL:
                return IMAGE_PRODUCT_CELL_URL;
            default:
                return IMAGE_URL;
        }
    }

    /**
     * Appends the name unchanged plus ".png" under mobile_assets/themes, e.g. "spring" gives the
     * media base followed by "mobile_assets/themes/spring.png". Unlike getImageUrl, no slash check
     * is done.
     */
    public static String getThemeIconUrl(String themeBgUrl) {
        return MEDIA_BASE_URL + "mobile_assets/themes/" + themeBgUrl + ".png";
    }

    /**
     * Same pattern under mobile_assets/categories, e.g. id "12" ends in
     * "mobile_assets/categories/12.png".
     */
    public static String getCategoryIconUrl(String categoryTypeId) {
        return MEDIA_BASE_URL + "mobile_assets/categories/" + categoryTypeId + ".png";
    }
}
