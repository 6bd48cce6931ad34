/*
 * Turns app actions into Google Analytics hits sent through one injected Tracker. Most public
 * methods build a TrackPayload, usually through a per-feature payload class, and pass it to track.
 * track drops null payloads, maps category, action, label and value onto an event hit in
 * buildTrackData, and sends it. A few methods fill a payload inline with fixed values, and
 * sendScreenName sends a screen view instead of an event. sendOrderSuccessEvent skips payloads
 * entirely and sends e-commerce transaction and item hits. The only state is the tracker, which
 * keeps a screen name set by sendScreenName for later hits.
 */
package com.torbeto.torbeto.analytics.google_analytics;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.torbeto.torbeto.analytics.google_analytics.payloads.AlternateMultiSellerOptionPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.AutoSuggestPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.BrowsingPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.CampaignPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.CartPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.DeliveryFeePickerPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.DeliverySlotPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.FilterPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.ImpressionPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.LoginSignupPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.MembershipPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.MyListPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.OrderAmendPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.PaymentPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.PromoDetailPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.PushPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.QuickOrderPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.QuickReorderTrackingPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.ReferrerPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.SaveForLaterPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.SearchPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.SideNavPayload;
import com.torbeto.torbeto.analytics.google_analytics.payloads.UxTrackingPayload;
import com.torbeto.torbeto.models.CartCollectionItems;
import com.torbeto.torbeto.models.CartPriceDetail;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CheckoutDelivery;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.FilterOption;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.Slot;
import com.torbeto.torbeto.models.Status;
import com.torbeto.torbeto.models.Zone;
import com.torbeto.torbeto.usecases.checkout.DeliveryTimingFormatter;
import com.torbeto.torbeto.usecases.membership.OptInMembershipFragment;
import com.torbeto.torbeto.usecases.order_amend.OrderAmendTracker;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Holds no state of its own beyond the tracker, so calls do not affect each other except through
 * what the tracker itself keeps, such as the screen name.
 */
public class GATracker {
    /**
     * Every hit from this class goes through this tracker; it is assigned only in the constructor
     * and never replaced.
     */
    private final Tracker mTracker;

    /**
     * Used only by the inline payload in sendDeliverySlotConfirmedEvent.
     */
    private static final String CATEGORY_SELECT_DELIVERY_SLOT = "Select Slot";

    /**
     * Dagger supplies the tracker, as GATracker_Factory shows; the instance keeps that reference
     * and does no configuration of its own.
     */
    @Inject
    public GATracker(Tracker tracker) {
        this.mTracker = tracker;
    }

    /**
     * A null payload is ignored rather than sent, so a payload factory that yields null produces
     * no hit; any other payload is sent at once as an interactive event.
     */
    private void track(TrackPayload payload) {
        if (payload == null) return;

        Map<String, String> hitParameters = buildTrackData(payload, false);
        mTracker.send(hitParameters);

        logPayload(payload);
    }

    private void trackNonInteractionEvent(TrackPayload payload) {
        if (payload == null) return;

        Map<String, String> hitParameters = buildTrackData(payload, true);
        mTracker.send(hitParameters);

        logPayload(payload);
    }

    /**
     * Copies the four payload fields onto a GA event hit and returns its parameter map for
     * Tracker.send. With isNonInteractionEvent true, GA does not count the hit as user
     * interaction, so it does not change bounce figures. A payload that never had setValue called
     * sends value 0, because the long field defaults to 0.
     */
    private Map<String, String> buildTrackData(TrackPayload payload, boolean isNonInteractionEvent) {
        String cat = payload.getCategory();
        String act = payload.getAction();
        String lab = payload.getLabel();
        long val = payload.getValue();

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(cat)
                .setAction(act)
                .setLabel(lab)
                .setValue(val)
                .setNonInteraction(isNonInteractionEvent);

        return builder.build();
    }


    /**
     * The name is set on the shared tracker before the screen-view hit is built, so the hit
     * carries it; it also stays on the tracker and goes with later hits until the next call
     * replaces it.
     */
    public void sendScreenName(String name) {
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendAddToCartEvent(Product product, long quantity) {
        track(new CartPayload().add(product, quantity));
    }

    /**
     * Quantity is an int here but a long in sendAddToCartEvent; both are passed straight to
     * CartPayload with no range check.
     */
    public void sendRemoveToCartEvent(Product product, int quantity) {
        track(new CartPayload().remove(product, quantity));
    }

    public void sendBrowseSubcategoryEvent(Category subcategory) {
        track(new BrowsingPayload().browseSubcategory(subcategory));
    }

    /**
     * The four browse methods differ only in which BrowsingPayload builder names the entry point;
     * this one takes a search Facet where the others take a Category.
     */
    public void sendBrowseSubcategoryFromSearch(Facet subcategory) {
        track(new BrowsingPayload().fromSearch(subcategory));
    }

    public void sendBrowseSubcategoryFromLandingPageEvent(Category subcategory) {
        track(new BrowsingPayload().fromLanding(subcategory));
    }

    public void sendBrowseSubcategoryFromNavBarEvent(Category subcategory) {
        track(new BrowsingPayload().fromNavBar(subcategory));
    }

    public void sendDeliverySlotItemsNotAvailableEvent() {
        track(new DeliverySlotPayload().itemsNotAvail());
    }

    public void sendDeliveryDaysSeenEvent(int numberOfDays) {
        track(new DeliverySlotPayload().deliveryDaysSeen(numberOfDays));
    }

    public void sendDeliverySlotsSeenEvent(int numberOfSlots) {
        track(new DeliverySlotPayload().deliverySlotsSeen(numberOfSlots));
    }

    /**
     * Builds the payload inline rather than through DeliverySlotPayload. The action is the day
     * string from DeliveryTimingFormatter, then "/", then the slot's hour id; the label describes
     * incentives; the value is always 1. checkoutDelivery, slot and the slot's incentive are all
     * dereferenced, so none may be null.
     */
    public void sendDeliverySlotConfirmedEvent(CheckoutDelivery checkoutDelivery, Slot slot, boolean isEdoOption) {
        String day = new DeliveryTimingFormatter().getDayFromDateId(checkoutDelivery.getDateId());

        // Only a negative incentive amount counts as an incentive; a zero or positive amount is
        // treated as none.
        boolean hasIncentive = slot.getIncentive().isNegative();
        // This default stands only when neither flag is set.
        String incentiveLabel = "no incentive";
        // The combined case has to be tested first; otherwise the single-flag branches below would
        // catch it and drop half the label. For example, hasIncentive true with isEdoOption false
        // gives "incentive", and isEdoOption alone gives "edo incentive".
        if (hasIncentive && isEdoOption) {
            incentiveLabel = "incentive + edo incentive";
        } else if (hasIncentive) {
            incentiveLabel = "incentive";
        } else if (isEdoOption) {
            incentiveLabel = "edo incentive";
        }

        // For a day string d and an hour id of 10, the action becomes "d/10"; the hour id is
        // joined in its string form.
        String label = day + "/" + slot.getHourId();

        TrackPayload payload = new TrackPayload();
        // The day/hour string goes into the event action and the incentive text into the label,
        // not the other way round.
        payload.setCategory(CATEGORY_SELECT_DELIVERY_SLOT)
                .setAction(label)
                .setLabel(incentiveLabel)
                .setValue(1);
        track(payload);
    }

    public void sendDeliverySlotConfirmedWithGoGreenSelectedEvent(Slot slot) {
        track(new DeliverySlotPayload().goGreenSelected(slot));
    }

    public void sendPaymentErrorEvent(Status status) {
        track(new PaymentPayload().error(status));
    }

    public void sendPaymentCancelledEvent() {
        track(new PaymentPayload().cancel());
    }

    /**
     * The credits amount is passed to PaymentPayload unchanged, as a double.
     */
    public void sendApplyCreditsEvent(double redCreditsUsed) {
        track(new PaymentPayload().applyCredits(redCreditsUsed));
    }

    public void sendRemoveCreditsEvent() {
        track(new PaymentPayload().removeCredits());
    }

    public void sendApplyCreditsErrorEvent(String errorMessage) {
        track(new PaymentPayload().errorApplyCredits(errorMessage));
    }

    public void sendRemoveCreditsApplyCouponEvent() {
        track(new PaymentPayload().removeCreditsApplyCoupon());
    }

    public void sendRemoveCouponApplyCreditsEvent() {
        track(new PaymentPayload().removeCouponApplyCredits());
    }

    /**
     * The coupon code and minimum spend are passed as given; no null or empty check is made here.
     */
    public void sendApplyCouponEvent(String couponCode, Money minimumSpent) {
        track(new PaymentPayload().applyCoupon(couponCode, minimumSpent));
    }

    public void sendApplyCouponErrorEvent(String errorMessage) {
        track(new PaymentPayload().errorApplyCouponCode(errorMessage));
    }

    public void sendToggleFilterSelectedEvent(String filterSelectedAction) {
        track(new FilterPayload().toggleFilterSelected(filterSelectedAction));
    }

    public void sendSortSelectedEvent(String selectedSortType) {
        track(new FilterPayload().sortSelected(selectedSortType));
    }

    public void sendFilterOptionRemovedEvent(FilterOption selectedFilterOption) {
        track(new FilterPayload().filterOptionRemoved(selectedFilterOption));
    }

    public void sendAllFilterOptionRemovedEvent() {
        track(new FilterPayload().allFilterOptionRemoved());
    }

    public void sendFilterOptionSelectedEvent(FilterOption selectedFilterOption) {
        track(new FilterPayload().filterOptionSelectedEvent(selectedFilterOption));
    }

    /**
     * Sends two hits in this order: first the applied state built from checkedItems, then the list
     * of applied types. typesOfFacet is used only by the second hit, and checkedItems is passed to
     * both.
     */
    public void sendFilterTypesAppliedEvent(FilterOption filterOption, ArrayList<Facet> typesOfFacet, boolean[] checkedItems) {
        track(new FilterPayload().filterTypesAppliedEvent(filterOption, checkedItems));
        track(new FilterPayload().listOfAppliedFilterTypes(filterOption, typesOfFacet, checkedItems));
    }

    public void sendFilterTypesDialogCancelled(FilterOption filterOption) {
        track(new FilterPayload().filterTypesDialogCancelled(filterOption));
    }

    public void sendProductSharedEvent(Product product) {
        track(new BrowsingPayload().productShared(product));
    }

    public void sendDeleteFromMyListEvent(Product product) {
        track(new MyListPayload().deleteFromMyList(product));
    }

    public void sendToggleOnSaleEvent(Product product, boolean isOnSale) {
        track(new MyListPayload().toggleOnSale(product, isOnSale));
    }

    public void sendListRenamedEvent() {
        track(new MyListPayload().listRenamed());
    }

    public void sendListCreatedEvent(int productsInList) {
        track(new MyListPayload().listCreated(productsInList));
    }

    public void sendListDeletedEvent(int productsInList) {
        track(new MyListPayload().listDeleted(productsInList));
    }

    public void sendAddToListEvent(Product product) {
        track(new MyListPayload().addToList(product));
    }

    public void sendSaveForLaterCalloutViewEvent() {
        track(SaveForLaterPayload.newCalloutViewInstance());
    }

    public void sendSaveForLaterListViewEvent() {
        track(SaveForLaterPayload.newListViewInstance());
    }

    /**
     * The saved-item id is a boxed Long and is forwarded without a null check; the two methods
     * below follow the same rule for their ids.
     */
    public void sendSaveForLaterListDeleteItemClickEvent(Long savedItemId) {
        track(SaveForLaterPayload.newListDeleteItemClickInstance(savedItemId));
    }

    public void sendSaveForLaterListMoveItemToCartClickEvent(Long savedItemId) {
        track(SaveForLaterPayload.newListMoveItemToCartClickInstance(savedItemId));
    }

    public void sendSaveForLaterSaveCartItemForLaterClickEvent(Long cartItemId) {
        track(SaveForLaterPayload.newCartSaveItemForLaterClickInstance(cartItemId));
    }

    public void sendSaveForLaterUnavailableItemsPopupViewEvent() {
        track(SaveForLaterPayload.newUnavailableItemsPopupViewInstance());
    }

    public void sendSaveForLaterUnavailableItemsPopupCancelClickEvent() {
        track(SaveForLaterPayload.newUnavailableItemsPopupCancelClickInstance());
    }

    public void sendSaveForLaterUnavailableItemsPopupSaveItemsForLaterClickEvent() {
        track(SaveForLaterPayload.newUnavailableItemsPopupSaveItemsForLaterClickInstance());
    }

    /**
     * The source event is skipped when the suggestion is null or empty; when present, the source
     * event goes first, then the success event, which is always sent.
     */
    public void sendSearchSuccessEvent(String keywordUsed, String searchKeywordSuggestion, int numberOfResults) {
        if (!TextUtils.isEmpty(searchKeywordSuggestion)) {
            track(new SearchPayload().searchSource(searchKeywordSuggestion, keywordUsed, numberOfResults));
        }
        track(new SearchPayload().searchSuccess(keywordUsed, numberOfResults));
    }

    /**
     * Search outcomes each send one hit keyed by the keyword used; only sendSearchSuccessEvent can
     * send two.
     */
    public void sendSearchErrorEvent(String keywordUsed) {
        track(new SearchPayload().searchError(keywordUsed));
    }

    public void sendSearchResultSelectedEvent(Product searchResult) {
        track(new SearchPayload().searchResultSelected(searchResult));
    }

    public void sendSearchMissEvent(String keywordUsed) {
        track(new SearchPayload().searchNotFound(keywordUsed));
    }

    public void sendSearchErrorDetailEvent(String errorMessage) {
        track(new SearchPayload().searchErrorDetail(errorMessage));
    }

    public void sendAutoCorrectSeenEvent(String correctedTerm) {
        track(new SearchPayload().autoCorrectSeen(correctedTerm));
    }

    public void sendPushNotificationAppOpenEvent(String deeplink) {
        track(new PushPayload().appOpen(deeplink));
    }

    public void sendAppInstallEvent(String reference) {
        track(new ReferrerPayload().appInstall(reference));
    }

    public void sendAppOpenEvent(String reference) {
        track(new ReferrerPayload().appOpen(reference));
    }

    /**
     * Overload for a Uri that may be null. A bare null argument matches both this and the String
     * overload, so the call would not compile; callers need a typed variable or a cast.
     */
    public void sendAppOpenEvent(@Nullable Uri uri) {
        track(new ReferrerPayload().appOpen(uri));
    }

    public void sendDeeplinkEvent(String reference) {
        // A null or empty reference returns early, so no deeplink hit is sent. The other referrer
        // methods here have no such guard.
        if (TextUtils.isEmpty(reference)) return;
        track(new ReferrerPayload().deeplink(reference));
    }

    public void sendImpressionsEvent(String title, int total) {
        track(new ImpressionPayload().itemCount(title, total));
    }

    /**
     * All four values are forwarded in this order; name and type are both Strings, so swapping
     * them would still compile but mislabel the hit.
     */
    public void sendAutoSuggestSelectedEvent(String query, String name, String type, int position) {
        track(new AutoSuggestPayload().selected(query, name, type, position));
    }

    public void sendAddToCartButtonClickedEvent(int position) {
        track(new QuickOrderPayload().addToCartButtonClicked(position));
    }

    @Deprecated
    public void sendBannerClickedEvent() {
        track(new QuickOrderPayload().bannerClicked());
    }

    public void sendSideNavOpenedEvent() {
        track(new SideNavPayload().open());
    }

    public void sendSideNavItemSelectedEvent(Category subcategory) {
        track(new SideNavPayload().itemSelected(subcategory));
    }

    /**
     * Category and action come straight from the zone event, which must not be null. The label is
     * left blank and the value is fixed at 1.
     */
    public void sendGoldenMediaEvent(Zone.Event event) {
        TrackPayload payload = new TrackPayload();
        payload.setCategory(event.getCategory())
                .setAction(event.getAction())
                .setLabel("")
                .setValue(1);
        track(payload);
    }

    public void sendLoginFailureEvent(String errorMsg) {
        track(new LoginSignupPayload().loginFailure(errorMsg));
    }

    public void sendLoginButtonPressedEvent() {
        track(new LoginSignupPayload().loginButtonPressed());
    }

    public void sendNavigateToLoginScreenEvent() {
        track(new LoginSignupPayload().navigateToLoginScreen());
    }

    public void sendSignupButtonPressedEvent() {
        track(new LoginSignupPayload().signupButtonPressed());
    }

    public void sendSignupFailureEvent(String errorMsg) {
        track(new LoginSignupPayload().signupFailure(errorMsg));
    }

    public void sendNavigateToSignupScreenEvent() {
        track(new LoginSignupPayload().navigateToSignupScreen());
    }

    /**
     * The three membership methods pass the caller's origin through unchanged, so each hit carries
     * where the opt-in screen was reached from.
     */
    public void sendOptInSubscribeEvent(OptInMembershipFragment.ORIGIN_TYPE originType) {
        track(new MembershipPayload().optInSubscribe(originType));
    }

    public void sendOptInNotInterestedEvent(OptInMembershipFragment.ORIGIN_TYPE originType) {
        track(new MembershipPayload().optinNotInterested(originType));
    }

    public void sendViewOptInPageEvent(OptInMembershipFragment.ORIGIN_TYPE originType) {
        track(new MembershipPayload().view(originType));
    }

    /**
     * Sends one transaction hit, then one item hit per product, all joined by the cart id as the
     * transaction id. Currency is fixed to SGD and tax to 0; revenue is the grand total and
     * shipping is the computed delivery fee total. An empty cartItems list still sends the
     * transaction hit. cart and priceDetail must not be null.
     */
    public void sendOrderSuccessEvent(CartCollectionItems cart, List<Properties.Product> cartItems, CartPriceDetail priceDetail) {
        // The id is converted once, so the transaction and every item hit share exactly the same
        // transaction id string.
        String cartId = String.valueOf(cart.getId());

        mTracker.send(new HitBuilders.TransactionBuilder()
                .setTransactionId(cartId)
                .setAffiliation("In-app Store")
                .setRevenue(priceDetail.getGrandTotal().getDoubleValue())
                .setTax(0)
                .setShipping(priceDetail.calculateDeliveryFeeTotal().getDoubleValue())
                .setCurrencyCode("SGD")
                .build());

        // Each item hit must reuse cartId or it will not join the transaction. A product with no
        // quantity property is sent with quantity 0, because getInt falls back to the given
        // default.
        for (Properties.Product item : cartItems) {
            mTracker.send(new HitBuilders.ItemBuilder()
                    .setTransactionId(cartId)
                    .setName(item.name())
                    .setSku(item.sku())
                    .setPrice(item.price())
                    .setCategory(item.getString("category"))
                    .setQuantity(item.getInt("quantity", 0))
                    .setCurrencyCode("SGD")
                    .build());
        }
    }

    /**
     * The group index is passed as given; this method adds no base adjustment or range check.
     */
    public void sendPromoGroupSelected(int groupIndex) {
        track(new PromoDetailPayload().clickOnGroup(groupIndex));
    }

    public void sendBundleCompletedEvent(Promo promo) {
        track(new PromoDetailPayload().bundleCompleted(promo));
    }

    public void sendBundleNotCompletedEvent(Promo promo) {
        track(new PromoDetailPayload().bundleNotCompleted(promo));
    }

    public void sendCampaignSplashInterestedEvent(@NonNull String campaignId) {
        track(CampaignPayload.splashScreenInterested(campaignId));
    }

    public void sendCampaignSplashNotInterestedEvent(@NonNull String campaignId) {
        track(CampaignPayload.splashScreenNotInterested(campaignId));
    }

    public void sendCampaignSplashImpressionEvent(@NonNull String campaignId, CampaignPayload.SOURCE origin) {
        track(CampaignPayload.splashImpression(campaignId, origin));
    }

    public void sendCampaignPhoneImpressionEvent(@NonNull String campaignId) {
        track(CampaignPayload.phoneImpression(campaignId));
    }

    public void sendCampaignOtpImpressionEvent(@NonNull String campaignId) {
        track(CampaignPayload.otpImpression(campaignId));
    }

    public void sendCampaignPhoneSendCodeEvent(@NonNull String campaignId) {
        track(CampaignPayload.phoneScreenSendCode(campaignId));
    }

    public void sendCampaignOtpVerifyEvent(@NonNull String campaignId) {
        track(CampaignPayload.otpScreenVerify(campaignId));
    }

    public void sendCampaignOtpResendCodeEvent(@NonNull String campaignId) {
        track(CampaignPayload.otpScreenResend(campaignId));
    }

    public void sendCampaignSuccessEvent(@NonNull String campaignId) {
        track(CampaignPayload.success(campaignId));
    }

    /**
     * The annotations require both the id and the failure status to be non-null.
     */
    public void sendCampaignFailureEvent(@NonNull String campaignId, @NonNull Status status) {
        track(CampaignPayload.failure(campaignId, status));
    }

    public void sendCheckoutEditAddressEvent() {
        track(UxTrackingPayload.checkoutEditAddress());
    }

    /**
     * Current step and total are passed separately; for example, the second of three steps is (2,
     * 3).
     */
    public void sendCheckoutStepButtonEvent(int currentStepNo, int totalSteps) {
        track(UxTrackingPayload.checkoutStepButton(currentStepNo, totalSteps));
    }

    public void sendAddOrDeleteErrorDialogAppearEvent() {
        track(UxTrackingPayload.addOrDeleteErrorDialogAppear());
    }

    /**
     * This method takes varargs, so calling it with no fields passes an empty array, not null, to
     * the payload builder.
     */
    public void sendAddOrDeleteAddressErrorFieldEvent(String... errorFields) {
        track(UxTrackingPayload.addOrDeleteAddressErrorField(errorFields));
    }

    public void sendEnterInstructionForThisDeliveryEvent() {
        track(UxTrackingPayload.enterInstructionForThisDelivery());
    }

    /**
     * The two flags are forwarded in this order and are not combined here.
     */
    public void sendLeaveAtDoorWhenPossibleEvent(boolean hasLeaveAtDoor, boolean hasPlacedWhenPossible) {
        track(UxTrackingPayload.leaveAtDoorWhenPossible(hasLeaveAtDoor, hasPlacedWhenPossible));
    }

    public void sendReviewScreenClickEdit(String labelName) {
        track(UxTrackingPayload.reviewScreenClickEdit(labelName));
    }

    public void sendQuickReorderClick(String labelName) {
        track(QuickReorderTrackingPayload.reorderClicked(labelName));
    }

    public void sendDeliveryFeePickerShown() {
        track(DeliveryFeePickerPayload.newPickerShownInstance());
    }

    /**
     * The flag records whether the go-green option was on when checkout was tapped.
     */
    public void sendOnCheckoutClick(boolean gogreenSelected) {
        track(DeliveryFeePickerPayload.newOnCheckoutClickInstance(gogreenSelected));
    }

    public void sendOnFindOutMoreClick() {
        track(DeliveryFeePickerPayload.newOnFindOutMoreClickInstance());
    }

    private void logPayload(TrackPayload data) {
    }

    /**
     * The four order-amend methods pass the same Origin type through, for the view, click, confirm
     * and cancel steps.
     */
    public void sendOrderAmendUpdateButtonViewed(OrderAmendTracker.Origin origin) {
        track(OrderAmendPayload.onUpdateButtonViewed(origin));
    }

    public void sendOrderAmendUpdateButtonClicked(OrderAmendTracker.Origin origin) {
        track(OrderAmendPayload.onUpdateButtonClicked(origin));
    }

    public void sendOrderAmendConfirmButtonClicked(OrderAmendTracker.Origin origin) {
        track(OrderAmendPayload.onOrderAmendConfirmed(origin));
    }

    public void sendOrderAmendCancelButtonClicked(OrderAmendTracker.Origin origin) {
        track(OrderAmendPayload.onOrderAmendCancelled(origin));
    }

    /**
     * Parent item, aisle and section are forwarded in that order. All three are Strings, so a
     * swapped argument would compile and silently mislabel the hit.
     */
    public void sendAlternateMultisellerItemClick(String parentItem, String aisle, String section){
        track(AlternateMultiSellerOptionPayload.alternateLinkClick(parentItem, aisle, section));
    }
}
