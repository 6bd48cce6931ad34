/*
 * Builds Membership events for the opt-in screen: a view, a subscribe and a not-interested action.
 * Each method sets its action, then sets the label through setLabelByOriginType from the
 * ORIGIN_TYPE the screen was opened from, and returns this. None of them sets a value.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;
import com.torbeto.torbeto.usecases.membership.OptInMembershipFragment;

public class MembershipPayload extends TrackPayload {

    /**
     * VIEW is an action. Every other constant above CATEGORY is label text chosen by origin type.
     */
    private static final String VIEW = "View";

    private static final String LEFT_DRAWER_LABEL = "LeftDrawer";

    private static final String CART_PAGE_CALLOUT_LABEL = "CartPageCallout";
    private static final String PAYMENT_PAGE_CALLOUT_LABEL = "PaymentPageCallout";
    private static final String DEEP_LINK = "DeepLink";
    private static final String PAYMENT_PAGE_FORCED_POPUP_LABEL = "PaymentPageForcedPopup";
    private static final String PDP = "ProductDetail";
    private static final String CHECKOUT_REVIEW = "CheckoutReview";
    private static final String DELIVERY_FEE_PICKER_CALLOUT = "DeliveryFeePickerCallout";
    private static final String DELIVERY_FEE_PICKER_FORCED = "DeliveryFeePickerForced";

    private static final String CATEGORY = "Membership";
    private static final String OPTIN_SUBSCRIBE_ACTION = "Optin Subscribe";
    private static final String OPTIN_NOT_INTEREST_ACTION = "Optin Not Interested";

    public MembershipPayload() {
        super();
        setCategory(CATEGORY);
    }

    public MembershipPayload optInSubscribe(OptInMembershipFragment.ORIGIN_TYPE originType) {
        setAction(OPTIN_SUBSCRIBE_ACTION);
        setLabelByOriginType(originType);
        return this;
    }

    public MembershipPayload view(OptInMembershipFragment.ORIGIN_TYPE originType) {
        setAction(VIEW);
        setLabelByOriginType(originType);
        return this;
    }

    /**
     * Maps each handled origin to its label; for example, SIDE_NAV gives "LeftDrawer" and
     * PAYMENT_START_UP gives "PaymentPageForcedPopup". An origin with no case leaves the label
     * unchanged. A null originType throws NullPointerException from the switch.
     */
    private void setLabelByOriginType(OptInMembershipFragment.ORIGIN_TYPE originType) {
        switch (originType) {
            case SIDE_NAV:
                setLabel(LEFT_DRAWER_LABEL);
                break;
            case CART:
                setLabel(CART_PAGE_CALLOUT_LABEL);
                break;
            case PAYMENT:
                setLabel(PAYMENT_PAGE_CALLOUT_LABEL);
                break;
            case PAYMENT_START_UP:
                setLabel(PAYMENT_PAGE_FORCED_POPUP_LABEL);
                break;
            case DEEPLINK:
                setLabel(DEEP_LINK);
                break;
            case PRODUCT_DETAIL:
                setLabel(PDP);
                break;
            case CHECKOUT_REVIEW:
                setLabel(CHECKOUT_REVIEW);
                break;
            case DELIVERY_FEE_CALLOUT:
                setLabel(DELIVERY_FEE_PICKER_CALLOUT);
                break;
            case DELIVERY_FEE_FORCED:
                setLabel(DELIVERY_FEE_PICKER_FORCED);
                break;
        }
    }

    /**
     * Uses the same label mapping as view and optInSubscribe, so one origin gives the same label
     * for all three actions.
     */
    public MembershipPayload optinNotInterested(OptInMembershipFragment.ORIGIN_TYPE originType) {
        setAction(OPTIN_NOT_INTEREST_ACTION);
        setLabelByOriginType(originType);
        return this;
    }
}
