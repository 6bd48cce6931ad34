/*
 * Shared constant values for the app: activity request codes, preference file names, notification
 * ids, payment card type codes, promotion types, migration phase and status strings, and server
 * addresses. AppUtils reads USER_PREFERENCE for its snackbar counter and the MIGRATION_PHASE
 * values in isMigrationUnderWay.
 */
package com.torbeto.torbeto.utils;

public final class Constants {
    private Constants() { }

    public static final String AUTO_DISMISS_POPOVER = "auto_dimiss";
    public static final String FIRST_TIME = "first_time";
    public static final String LAZADA_TORBETO_DEEPLINK = "lazada://sg";
    public static final String LAZADA_APP_PACKAGE = "com.lazada.android";

    /**
     * These request codes are all different, so a result handler can tell which request returned.
     */
    public static final int SEARCH_ADDRESS_REQUEST = 900;
    public static final int AUTOSUGGEST_REQUEST = 810;
    public static final int SLOT_REMINDER_NOTIFICATION_REQUEST = 10000;
    public static final int SLOT_EXPIRY_NOTIFICATION_REQUEST = 10100;
    /**
     * The values keep the order lower limit 2 < reminder time 3 < upper limit 4.
     */
    public static final int SLOT_REMINDER_TIME = 3;
    public static final int SLOT_REMINDER_LOWERLIMIT = 2;
    public static final int SLOT_REMINDER_UPPERLIMIT = 4;
    public static final int SLOT_REMINDER_RETRYCOUNT = 3;
    public static final String DEEP_LINK = "deep_link";


    /**
     * A String, unlike the int request codes above, so it cannot be compared with them directly.
     */
    public static final String SEARCH_PRODUCT_REQUEST = "800";
    /**
     * Facebook constants
     */
    public static final String FB_ON_SALE = "sale";
    public static final String FB_NEW = "new";
    public static final String FB_INVITE = "fb_mobile_invite";
    public static final String FB_REDEEM = "redeem";
    /**
     * Product listing
     */
    public static final int DEFAULT_PAGESIZE = 80;
    public static final int DEFAULT_GRIDVIEW_IMG_WIDTH = 200;
    public static final int DEFAULT_PRODUCT_MAX_QTY = 24;
    public static final int MAX_NUM_OF_MULTI_BUY_ITEMS = 6;
    /**
     * Default reservation duration
     */
    public static final int DEFAULT_RESERVATION_DURATION = 60;
    /**
     * User Preferences
     */
    public static final String APP_PREFERENCE = "app_preference";
    /**
     * Preference file names. AppUtils passes USER_PREFERENCE to PreferencesUtils when it keeps the
     * on-sale snackbar count.
     */
    public static final String USER_PREFERENCE = "user_preference";

    /**
     * Play Services
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Payment forms
     */
    public static final int PAYMENT_NA = 5;
    public static final int CARD_TYPE_ID_VISA = 1;
    /**
     * Card codes are zero-padded three-digit Strings. Kept as text, leading zeros such as in "001"
     * survive, where an int would drop them.
     */
    public static final String CARD_TYPE_VISA = "001";
    public static final String CARD_TYPE_DANKORT = "034";
    public static final String CARD_TYPE_VISA_ELECTRON = "033";
    public static final String CARD_TYPE_CARTE_BLEUE = "036";
    public static final String CARD_TYPE_CARTE_BLANCHE = "006";

    public static final int CARD_TYPE_ID_MASTERCARD = 2;
    public static final String CARD_TYPE_MASTERCARD = "002";

    public static final int CARD_TYPE_ID_AMEX = 3;
    public static final String CARD_TYPE_AMEX = "003";

    public static final String CARD_TYPE_ENROUTE = "014";
    public static final String CARD_TYPE_MAESTRO_UK_DOMESTIC = "024";
    public static final String CARD_TYPE_MAESTRO_INTERNATIONAL = "042";
    public static final String CARD_TYPE_GE_MONEY_UK = "043";
    public static final String CARD_TYPE_CARTA_SI = "037";
    public static final String CARD_TYPE_DELTA = "031";

    public static final String CARD_TYPE_DINERS_CLUB = "005";
    public static final String CARD_TYPE_DISCOVER = "004";
    public static final String CARD_TYPE_JCB = "007";
    public static final String CARD_TYPE_JAL = "021";
    public static final String CARD_TYPE_ELO = "054";
    public static final String CARD_TYPE_HIPERCARD = "050";

    /**
     * Promotion types
     */
    public static final int SINGLE_PROMOTION = 1;
    public static final int MULTI_PROMOTION = 3;
    public static final int BUNDLE_PROMOTION = 2;
    public static final int COMBO_PROMOTION = 4;

    /**
     * Notification ID
     */
    public static final int RESERVE_SLOT_NOTIFICATION_ID = 1;
    public static final int PARSE_NOTIFICATION_ID = 2;

    /**
     * -2 differs from the platform's Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so it cannot
     * be taken for either.
     */
    public static final int RESULT_ERROR = -2;

    public static final int NOTIFICATION_HIDE_DELAY = 2000;
    public static final int NOTIFICATION_ANIM_DURATION = 300;

    public static final String PROD_CM_OPT_IN_URL = "https://m.shop.example/optin-request";
    public static final String PROD_CM_FAQ_URL = "https://m.shop.example/migration-faq";
    public static final String PROD_CM_STATUS_URL = "https://m.shop.example/lz-merge-fyi";

    /**
     * Compared case-insensitively by AppUtils.isMigrationUnderWay, where only DURING and AFTER
     * count as under way.
     */
    public static final String MIGRATION_PHASE_BEFORE = "BEFORE";
    public static final String MIGRATION_PHASE_DURING = "DURING";
    public static final String MIGRATION_PHASE_AFTER = "AFTER";

    public static final String IN_APP_STATUS_URL = "https://www.shop.example/customer-migration/status";

    public static final String MIGRATION_STATUS_OPTED_OUT = "OPTED_OUT";
    public static final String MIGRATION_STATUS_OPTED_IN = "OPTED_IN";
    public static final String MIGRATION_STATUS_NO_RESPONSE = "NO_RESPONSE";

    /**
     * Member status codes run 1 to 3 with NORMAL as 1.
     */
    public static final int MEMBER_STATUS_PENDING_GROUP_VERIFICATION = 3;
    public static final int MEMBER_STATUS_PENDING_EMAIL_VERIFICATION = 2;
    public static final int MEMBER_STATUS_NORMAL = 1;

}
