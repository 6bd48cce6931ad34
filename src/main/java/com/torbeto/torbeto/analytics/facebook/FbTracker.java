/*
 * Turns app-level tracking calls into Facebook App Events. track matches the event name against
 * SDK constants, reads the fields it knows from the given model object, puts them in a Bundle and
 * logs exactly one event per call. The logger is fixed at construction, and the no-argument
 * constructor leaves it null, which makes every track call do nothing. Checkout and purchase
 * events also pass a numeric amount taken from the object's grand total. Any event name not
 * recognised is logged as an invite carrying the signed-in user's referral token.
 */
package com.torbeto.torbeto.analytics.facebook;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.models.Deal;
import com.torbeto.torbeto.models.OrderItem;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.Store;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.utils.StringUtils;

public class FbTracker {
    /**
     * Null only when the no-argument constructor was used; track checks it first and returns
     * before building any parameters.
     */
    @Nullable private final AppEventsLogger mLogger;

    public FbTracker() {
        this.mLogger = null;
    }

    public FbTracker(@NonNull final AppEventsLogger logger) {
        mLogger = logger;
    }

    /**
     * Branches by exact string equality on event, so a null event reaches the final branch. The
     * object is read only after instanceof checks, so a null or unexpected object leaves that
     * branch's defaults: empty strings, zero counts and a 0.0 amount.
     */
    public void track(final String event, final Object object) {
        if (mLogger == null) { return; }

        final Bundle params = new Bundle();

        if (AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION.equals(event)) {
            // The registration method is always reported as Email, whatever object is passed.
            params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "Email");
            mLogger.logEvent(event, params);

        } else if (AppEventsConstants.EVENT_NAME_ADDED_TO_CART.equals(event) ||
                                AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST.equals(event) ||
                                AppEventsConstants.EVENT_NAME_VIEWED_CONTENT.equals(event)) {
            // These stay empty when the object is none of the five handled types, so the content
            // keys are still put in the Bundle.
            String fb_content_type = "";
            String fb_content_id = "";
            String fb_description = "";

            if (object instanceof Product) {
                fb_content_type = "Product";
                fb_content_id = ((Product) object).getBarcode();
                fb_description = ((Product) object).getTitle();

            } else if (object instanceof Store) {
                fb_content_type = "Store";
                fb_content_id = String.valueOf(((Store) object).getId());
                fb_description = String.valueOf(((Store) object).getName());

            } else if (object instanceof Promo) {
                fb_content_type = "Promo";
                fb_content_id = String.valueOf(((Promo) object).getId());
                fb_description = String.valueOf(((Promo) object).getPromoLabel());

            } else if (object instanceof Category) {
                fb_content_type = "Sub Category";
                // Category and Deal fields are copied only when StringUtils reports them
                // non-empty, otherwise the empty default is kept. Store and Promo go through
                // String.valueOf instead, which turns a null name or label into the text "null".
                if (!StringUtils.isEmptyString(((Category) object).getUri())) {
                    fb_content_id = ((Category) object).getUri();
                }
                if (!StringUtils.isEmptyString(((Category) object).getTitle())) {
                    fb_description = ((Category) object).getTitle();
                }
            } else if (object instanceof Deal) {
                fb_content_type = "Theme";
                if (!StringUtils.isEmptyString(((Deal) object).getUri())) {
                    fb_content_id = ((Deal) object).getUri();
                }
                if (!StringUtils.isEmptyString(((Deal) object).getTitle())) {
                    fb_description = ((Deal) object).getTitle();
                }
            }

            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, fb_content_type);
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, fb_content_id);
            params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, fb_description);
            // The currency is fixed and not read from the object.
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "SGD");
            mLogger.logEvent(event, params);

        } else if (AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT.equals(event)) {
            String fb_content_id = "";
            int fb_num_items = 0;

            if (object instanceof CheckoutReview) {
                fb_content_id = String.valueOf(((CheckoutReview) object).getId());
                fb_num_items = ((CheckoutReview) object).getItemsList().size();
            }

            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Cart");
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, fb_content_id);
            params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, fb_num_items);
            // The amount is the grand total only when a CheckoutReview with a non-null total is
            // passed, otherwise 0.0. For example, a review totalling 42.50 with three items in its
            // list logs amount 42.5 and a num-items value of 3.
            final double eventAmt = object instanceof CheckoutReview &&
                    ((CheckoutReview) object).getTotal() != null ? ((CheckoutReview) object).getTotal().getGrandTotal()
                    .getDoubleValue() : 0.0;

            mLogger.logEvent(event, eventAmt, params);

        } else if (AppEventsConstants.EVENT_NAME_SEARCHED.equals(event)) {
            String fb_search_string = "";

            // Only a String object is used as the search text; anything else sends an empty search
            // string.
            if (object instanceof String) {
                fb_search_string = String.valueOf(object);
            }

            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Search");
            params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, fb_search_string);
            mLogger.logEvent(event, params);

        } else if (AppEventsConstants.EVENT_NAME_PURCHASED.equals(event)) {
            String fb_content_id = "";
            int fb_num_items = 0;
            int fb_order_count = 0;

            if (object instanceof OrderItem) {
                fb_content_id = String.valueOf(((OrderItem) object).getPublicId());
                fb_num_items = ((OrderItem) object).getItems().size();
                fb_order_count = ((OrderItem) object).getMemberOrderCount();
            }

            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Order");
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, fb_content_id);
            params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, fb_num_items);
            // A custom key, not an SDK constant; it holds the OrderItem's member order count, or 0
            // for any other object.
            params.putInt("Order Count", fb_order_count);
            final double eventAmt = object instanceof OrderItem && ((OrderItem) object).getTotal() != null
                    ? ((OrderItem) object).getTotal().getGrandTotal().getDoubleValue() : 0.0;

            mLogger.logEvent(event, eventAmt, params);

        } else if ("fb_mobile_spent_credits".equals(event)) {
            // This event name is a literal string rather than an AppEventsConstants field. The
            // logged amount is the credit applied to the OrderItem, and no content id is added.
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Credits");

            final double eventAmt = object instanceof OrderItem ?
                    ((OrderItem) object).getCredit().getAppliedAmount().getDoubleValue() : 0.0;

            mLogger.logEvent(event, eventAmt, params);

        } else if (AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO.equals(event)) {
            // The discount code is sent as the content id under a Coupon content type; it is empty
            // unless an OrderItem with a non-null total is passed.
            final String fb_content_id = object instanceof OrderItem &&
                    ((OrderItem) object).getTotal() != null
                    ? ((OrderItem) object).getTotal().getDiscountCode() : "";

            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Coupon");
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, fb_content_id);
            mLogger.logEvent(event, params);

        } else {
            // Any other event is logged as an invite carrying the user's referral token
            final User2 currentUser = TorbetoApp.get().getSessionManager().readUser();
            // Here the object supplies the content type and the referral token supplies the id,
            // which is empty when no user is stored. The incoming event name is not logged.
            final String fb_content_type = object instanceof String ? String.valueOf(object) : "";
            final String fb_content_id = currentUser == null ? "" : currentUser.getReferralToken();

            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, fb_content_id);
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, fb_content_type);
            mLogger.logEvent("fb_mobile_invite", params);
        }
    }
}
