/*
 * Builds the screen names reported to analytics. Fixed screens use the public constants directly.
 * Screens tied to an id, url, campaign or topic go through the get*ScreenName helpers, which fill
 * a private "%s" template with String.format. Every format call uses LOCALE, so the result does
 * not vary with the device language. Some constants read like paths ("cart/checkout/payment") and
 * others like phrases ("Start Screen").
 */
package com.torbeto.torbeto.analytics;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.utils.StringUtils;

import java.util.Locale;

public final class AnalyticsScreenName {
  public static final String HOME_ACTIVITY = "";
  public static final String AUTH_ACTIVITY = "";
  public static final String LOGIN_FRAGMENT = "";
  public static final String SIGN_UP_FRAGMENT = "";
  /**
   * Starts with a slash, while ORDER_DETAIL_FRAGMENT below does not.
   */
  public static final String ORDER_HISTORY_FRAGMENT = "/orders";
  private static final String ORDER_DETAIL_FRAGMENT = "orders/%s";
  public static final String MY_ACCOUNT_FRAGMENT = "account";
  public static final String DELIVERY_ADDRESS_FRAGMENT = "cart/checkout/address/edit";
  public static final String SELECT_DELIVERY_HOUR_FRAGMENT = "";
  public static final String AUTO_LOCATION_FRAGMENT = "Add Delivery Address";
  private static final String PROMO_DETAILS_FRAGMENT = "Promo Details/%s";
  public static final String REFER_FRIEND_FRAGMENT = "Refer Friend";
  public static final String FEEDBACK_FRAGMENT = "Feedback";
  public static final String TEST_ACTIVITY = "";
  public static final String START_ACTIVITY = "Start Screen";
  public static final String SETTINGS_ACTIVITY = "Settings";
  public static final String ACCOUNT_DETAILS_ACTIVITY = "In Account Details View";
  public static final String CONTACT_US_ACTIVITY = "In Contact View";
  public static final String NOTIFICATIONS_SETTINGS_ACTIVITY = "In Notification Settings View";
  public static final String FAQ_ACTIVITY = "In FAQ View";
  /**
   * The HTML entity is stored literally, so the name sent contains &amp; rather than &.
   */
  public static final String TERMS_CONDITIONS_ACTIVITY = "In T&amp;C View";
  public static final String PRIVACY_POLICY_ACTIVITY = "In Privacy Policy View";
  public static final String LICENSES_ACTIVITY = "In Licenses View";
  public static final String CREDITS_ACTIVITY = "In Credits View";
  public static final String REFER_FRIEND_ACTIVITY = "In Refer Friend View";
  public static final String FEEDBACK_ACTIVITY = "";
  public static final String MISC_ACTIVITY = "In Boring Stuff View";
  public static final String RESET_PASSWORD_ACTIVITY = "In Reset Password View";
  public static final String FORGOT_PASSWORD_ACTIVITY = "In Forgot Password View";
  public static final String ADD_CREDIT_CARD_ACTIVITY = "In Add Credit Card View";

  public static final String PAYMENT_ACTIVITY = "cart/checkout/payment";
  public static final String CHECKOUT_ACTIVITY = "";
  public static final String REPAY_ACTIVITY = "repay";

  public static final String ORDER_SUCCESS_ACTIVITY = "OrderSuccessScreen";
  public static final String ORDER_UPDATE_SUCCESS_FRAGMENT = "UpdateSuccessScreen";
  /**
   * Null rather than a string. Any caller must cope with a null screen name for these two.
   */
  public static final String ORDER_HISTORY_ACTIVITY = null;
  public static final String ORDER_AMEND_ACTIVITY = null;
  public static final String PRODUCT_IMAGE_FULL_SCREEN_ACTIVITY =
      "In Product Image Fullscreen View";
  private static final String WEB_ACTIVITY = "Web View";
  private static final String WEB_ACTIVITY_URL = "Web View(%s)";
  private static final String CUSTOMER_SUPPORT = "Customer Support";
  private static final String CUSTOMER_SUPPORT_SCREEN = "Customer Support %s";

  public static final String SEARCH_FRAGMENT = "search";

  public static final String LIST_SCREEN = "list";
  public static final String EXPLORE_SCREEN = "explore";

  public static final String OPT_IN_MEMBERSHIP_SCREEN = "liveup/info";
  public static final String MEMBERSHIP_ACCOUNT_ACTIVITY = "liveup/account";
  public static final String PDP = "PDP";

  public static final String CHECKOUT_PAYMENT_SUCCESS_DIALOG = "checkout/payment/success";
  public static final String CHECKOUT_PAYMENT_ERROR = "checkout/payment/error";
  /**
   * Public, unlike the other templates, so callers can see the raw "%s" form;
   * getOrderAmendScreenName fills it, for example "77" gives "checkout/amendment/77".
   */
  public static final String ORDER_AMEND_FRAGMENT = "checkout/amendment/%s";

  public static final String ON_SALE_FRAGMENT = "sales";
  private static final String BROWSE_FRAGMENT_CATEGORY = "category/%s";
  public static final String BROWSE_FRAGMENT_NEW = "new";
  public static final String BROWSE_FRAGMENT_MARKET_PLACE = "marketplace";
  private static final String BROWSE_FRAGMENT_MARKET_PLACE_PRODUCT = "marketplace/%s";
  private static final String BROWSE_FRAGMENT_THEME = "themes/%s";

  private static final String FOUR_NINETY_SPLASH_FRAGMENT = "campaign splash/%s";
  private static final String FOUR_NINETY_PHONE_FRAGMENT = "campaign phone/%s";
  private static final String FOUR_NINETY_OTP_FRAGMENT = "campaign otp/%s";

  /**
   * Fixed to Locale.US so that formatting is identical on every device, whatever its default
   * locale.
   */
  private static final Locale LOCALE = Locale.US;

  private AnalyticsScreenName() {}

  public static String getWebScreenName(@Nullable String url) {
    // Falls back to the bare name when StringUtils reports the url empty; otherwise the url is
    // wrapped, for example "help" gives "Web View(help)".
    if (StringUtils.isEmptyString(url)) {
      return WEB_ACTIVITY;
    }
    return String.format(LOCALE, WEB_ACTIVITY_URL, url);
  }

  public static String getOrderDetailScreenName(String orderID) {
    // The id is inserted as is, for example "123" gives "orders/123". String.format renders a null
    // id as "orders/null".
    return String.format(LOCALE, ORDER_DETAIL_FRAGMENT, orderID);
  }

  public static String getOrderAmendScreenName(String orderId) {
    return String.format(LOCALE, ORDER_AMEND_FRAGMENT, orderId);
  }

  public static String getPromoDetailsScreenName(String promoDetailsName) {
    // Example: "Summer" gives "Promo Details/Summer".
    return String.format(LOCALE, PROMO_DETAILS_FRAGMENT, promoDetailsName);
  }

  public static String getSingleListScreenName(String shoppingListName) {
    // Exact, case-sensitive match: only "My List" maps to "list/default", while "my list" or any
    // other name gives "list/custom". A null name throws NullPointerException because equals is
    // called on it.
    if (shoppingListName.equals("My List")) {
      return "list/default";
    }

    return "list/custom";
  }

  /**
   * Example: "42" gives "product/42".
   */
  public static String getProductDetailScreenName(String productId) {
    return String.format(LOCALE, PRODUCT_DETAIL_FRAGMENT, productId);
  }

  /**
   * Declared after its only user. That works because a static constant is initialized before any
   * static method can run.
   */
  private static final String PRODUCT_DETAIL_FRAGMENT = "product/%s";

  public static String getBrowseCategoryScreenName(String categoryId) {
    // Example: "dairy" gives "category/dairy".
    return String.format(LOCALE, BROWSE_FRAGMENT_CATEGORY, categoryId);
  }

  public static String getBrowseMarketPlaceProductScreenName(String productId) {
    // Same prefix as BROWSE_FRAGMENT_MARKET_PLACE with the product id appended, for example "9"
    // gives "marketplace/9".
    return String.format(LOCALE, BROWSE_FRAGMENT_MARKET_PLACE_PRODUCT, productId);
  }

  public static String getBrowseThemeScreenName(String themeId) {
    // Example: "bbq" gives "themes/bbq".
    return String.format(LOCALE, BROWSE_FRAGMENT_THEME, themeId);
  }

  /**
   * The three campaign helpers differ only in the step word. For example "spring" gives "campaign
   * splash/spring", "campaign phone/spring" and "campaign otp/spring".
   */
  public static String getCampaignSplashScreenName(String campaign) {
    return String.format(LOCALE, FOUR_NINETY_SPLASH_FRAGMENT, campaign);
  }

  public static String getCampaignPhoneScreenName(String campaign) {
    return String.format(LOCALE, FOUR_NINETY_PHONE_FRAGMENT, campaign);
  }

  public static String getCampaignOtpScreenName(String campaign) {
    return String.format(LOCALE, FOUR_NINETY_OTP_FRAGMENT, campaign);
  }

  public static String getCustomerSupportScreenName(String topic) {
    // With no topic the plain "Customer Support" is returned. Otherwise the topic follows a space,
    // for example "billing" gives "Customer Support billing".
    if (StringUtils.isEmptyString(topic)) {
      return CUSTOMER_SUPPORT;
    }

    return String.format(LOCALE, CUSTOMER_SUPPORT_SCREEN, topic);
  }
}
