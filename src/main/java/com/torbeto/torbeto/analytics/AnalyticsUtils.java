/*
 * Fans analytics events from across the app out to several trackers: Google Analytics, an
 * AppsFlyer integration, a clickstream tracker, a Facebook app-events tracker and an error
 * tracker. One instance per process is handed out by getInstance. Its constructor injects the
 * trackers, builds the clickstream and Facebook trackers, and then identifies the stored user.
 * Each public method forwards to some subset of the trackers. Clickstream calls also carry the
 * current cart id, or 0 without a cart helper, and the placed order count, or -1 without a stored
 * user. An attribution list and an optional cart helper are kept as shared mutable state, and
 * several events read that state.
 */
package com.torbeto.torbeto.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.androidrm.volley.error.VolleyError;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.apps_flyer.AnalyticsIntegration;
import com.torbeto.torbeto.analytics.clickstream.Attribution;
import com.torbeto.torbeto.analytics.clickstream.AttributionHelper;
import com.torbeto.torbeto.analytics.clickstream.ClickstreamComponent;
import com.torbeto.torbeto.analytics.clickstream.ClickstreamTracker;
import com.torbeto.torbeto.analytics.error_analytic.ErrorTracker;
import com.torbeto.torbeto.analytics.facebook.FbTracker;
import com.torbeto.torbeto.analytics.google_analytics.GATracker;
import com.torbeto.torbeto.analytics.google_analytics.payloads.CampaignPayload;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.app.SortOrderType;
import com.torbeto.torbeto.events.DeliverySlotSelectedByUserTap;
import com.torbeto.torbeto.models.CartCollectionItems;
import com.torbeto.torbeto.models.CartPriceDetail;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CheckoutDelivery;
import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.FilterOption;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.OrderItem;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.Slot;
import com.torbeto.torbeto.models.Status;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.models.Zone;
import com.torbeto.torbeto.ui.TrackableBaseFragment;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.checkout.payment.model.Workflow;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.membership.OptInMembershipFragment;
import com.torbeto.torbeto.usecases.order_amend.OrderAmendTracker;
import com.torbeto.torbeto.usecases.start.StartActivity;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.torbeto.utils.product_pricing.ProductPricingUtils;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

/**
 * We have multiple services other than GA such as AppsFlyer that we want the same done as GA<br>
 * This enables us to do that easily
 */
public class AnalyticsUtils {
    /**
     * Per-entry capacity hint for the StringBuilder in sendAppOpenAttribution. Three attribution
     * entries reserve 60 characters, and the builder still grows if the real text is longer.
     */
    private static final int GUESS_AT_ATTRIBUTE_LENGTH = 20;
    public static final String SIGN_UP_FUNNEL_GOAL = "Sign Up Success";
    /**
     * The steps run in a fixed order: keep the application context, inject fields, build the
     * clickstream and Facebook trackers, then identify the stored user.
     */
    private AnalyticsUtils(Context context) {
        mContext = context.getApplicationContext();
        // Fills every @Inject field. This must happen before the two init calls below, because
        // they read mSessionManager and mApiEndpoint.
        TorbetoApp.get().getApplicationComponent().inject(this);
        initClickstreamTracker(mContext);
        initFacebookTracker(mContext);
        // identify talks to mClickstreamTracker, so it can only run after initClickstreamTracker.
        // readUser may yield null, and identify accepts a null user.
        User2 user = mSessionManager.readUser();
        identify(user);
    }

    private void initClickstreamTracker(Context context) {
        // The connection factory gets the session manager, the context and the injected tracking
        // endpoint.
        TorbetoConnectionFactory torbetoConnectionFactory = new TorbetoConnectionFactory(mSessionManager, context, mApiEndpoint);
        mClickstreamTracker = new ClickstreamTracker(context, torbetoConnectionFactory);
        // Seeds the tracker with the session token and consumer id stored at startup. A later
        // session change reaches it through putSession.
        mClickstreamTracker.putSession(mSessionManager.getSessionToken());
        mClickstreamTracker.putConsumerId(mSessionManager.getConsumerId());
    }

    private void initFacebookTracker(Context context) {
        boolean initialized = FacebookSdk.isInitialized();
        if (initialized) {
            // The logger is bound to the app id held in the FACEBOOK_APP_ID string resource.
            AppEventsLogger logger = AppEventsLogger.newLogger(context, mContext.getString(R.string.FACEBOOK_APP_ID));
            mFbTracker = new FbTracker(logger);
        } else {
            Timber.w("initFacebookTracker: FacebookSdk is not initialized");
            // Production builds fail at once when the SDK is not ready. Other builds fall back to
            // an FbTracker built without a logger, so mFbTracker is never left null.
            if (TorbetoApp.isProduction()) {
                throw new IllegalStateException("FacebookSdk is not initialized");
            } else {
                mFbTracker = new FbTracker();
            }
        }
    }

    /**
     * The lock on the class makes concurrent first calls create just one instance. After the first
     * call, the context argument is ignored.
     */
    public static AnalyticsUtils getInstance(Context applicationContext) {
        synchronized (AnalyticsUtils.class) {
            if (mAnalyticsUtils == null) {
                mAnalyticsUtils = new AnalyticsUtils(applicationContext);
            }
            return mAnalyticsUtils;
        }
    }

    private static AnalyticsUtils mAnalyticsUtils;
    /**
     * Returned by getPlacedOrderCount when no user is stored, so clickstream sees -1 rather than a
     * real count.
     */
    private static final int PLACED_ORDER_COUNT_DEFAULT = -1;

    /**
     * Holds the application context, never an activity, because the instance lives as long as the
     * process.
     */
    private final Context mContext;
    @Inject protected GATracker mGATracker;
    @Inject protected AnalyticsIntegration mAppFlyer;
    @Inject protected SessionManager mSessionManager;
    @Inject protected ErrorTracker mErrorTracker;
    @Inject @Named("trackingEndpoint") protected String mApiEndpoint;
    /**
     * Built in the constructor instead of being injected; identify and all clickstream sends use
     * it.
     */
    private ClickstreamTracker mClickstreamTracker;
    private FbTracker mFbTracker;

    /**
     * Stays null until setCartHelper is called. Every cart-id lookup in this class falls back to 0
     * while it is null.
     */
    private CartHelper mCartHelper;
    /**
     * The same list object is kept for the life of the instance. The add and reset methods pass it
     * to AttributionHelper and ignore any return value. Screen views and internal add-to-cart
     * events read the list.
     */
    private List<Attribution> mAttributions = new ArrayList<>();

    /**
     * Identifies the user with the error tracker, AppsFlyer and clickstream, in that order. A null
     * user is passed on unchanged.
     */
    public void identify(@Nullable User2 user) {
        mErrorTracker.identify(user);
        mAppFlyer.identify(user);
        mClickstreamTracker.identify(user);
    }

    public void setCartHelper(@NonNull CartHelper cartHelper) {
        mCartHelper = cartHelper;
    }

    /**
     * Only the clickstream tracker is told about a new session token.
     */
    public void putSession(String session){
        mClickstreamTracker.putSession(session);
    }

    public void putFcmRegistrationId(String fcmRegistrationId) {
        mClickstreamTracker.putFcmRegistrationId(fcmRegistrationId);
    }

    /**
     * AppsFlyer receives the whole order item. Clickstream and GA are reached through the overload
     * below, using the order's total and public id.
     */
    public void onTransactionCompleted(CartCollectionItems cartCollection, OrderItem orderItem) {
        mAppFlyer.onTransactionCompleted(orderItem);
        onTransactionCompleted(cartCollection, orderItem.getTotal(), orderItem.getPublicId());
    }

    private int getPlacedOrderCount() {
        User2 user = mSessionManager.readUser();
        return (user != null) ? user.getMemberOrderCount() : PLACED_ORDER_COUNT_DEFAULT;
    }

    public void onTransactionCompleted(CartCollectionItems cartCollection, CartPriceDetail priceDetail, String orderId) {
        // Nothing is sent when the cart or price detail is missing, or when the grand total has no
        // value.
        if (cartCollection == null || priceDetail == null || !priceDetail.getGrandTotal().hasValue()) {
            return;
        }
        // The product list is built once and shared by both trackers.
        List<Properties.Product> products = getProductsFromCart(cartCollection);
        // Clickstream also gets the order id and the placed order count, which is -1 without a
        // stored user.
        mClickstreamTracker.sendOrderSuccessEvent(cartCollection, products, priceDetail, orderId, getPlacedOrderCount());
        mGATracker.sendOrderSuccessEvent(cartCollection, products, priceDetail);
    }

    private List<Properties.Product> getProductsFromCart(CartCollectionItems cartCollection) {
        List<Properties.Product> result = new ArrayList<>();
        if (cartCollection == null) {
            return result;
        }

        List<GroupedItemCollection> itemsCart = cartCollection.getGroupedItemCollection();
        // Flattens every group into one list. Two groups holding 2 and 1 items give 3 products.
        for (GroupedItemCollection groupedItemCollection : itemsCart) {
            for (Product item : groupedItemCollection.getItems()) {
                // The final price comes from ProductPricingUtils as a double. The same value feeds
                // the constructor and the "price" key.
                double itemPrice = ProductPricingUtils.getFinalPrice(item.getPrice()).getDoubleValue();
                // The first id passed is the cart's id and the second is the item's id, both
                // turned into strings.
                Properties.Product product = new Properties.Product(String.valueOf(cartCollection.getId()),String.valueOf(item.getId()), itemPrice);
                product.putValue("quantity", item.getQuantity());
                product.putName(item.getTitle());
                product.putValue("sku", item.getId());
                product.putValue("price", itemPrice);
                // Only the first category entry is sent. A list [A, B] gives "A", and an empty
                // list gives "".
                product.putValue("category", item.getCategory().size() > 0 ? String.valueOf(item.getCategory().get(0)) : "");
                product.putValue("quantity", item.getQuantity());
                result.add(product);
            }
        }
        return result;
    }

    /**
     * Sign-up is reported only to AppsFlyer.
     */
    public void sendSignUpEvent(@NonNull User2 user) {
        mAppFlyer.onSignUp(user);
    }

    public void sendScreenView(String screenName, View rootView) {
        // A null or empty screen name sends nothing.
        if(!StringUtils.isEmptyString(screenName)) {
            sendScreenView(screenName, rootView, null);
        }
    }

    private void sendScreenView(@NonNull String screenName, @Nullable View rootView, @Nullable Properties properties) {
        // Null properties are replaced, so the referrer read and the attribution put below always
        // have a map to work on.
        if (properties == null) {
            properties = new Properties();
        }
        String referrer = properties.referrer();
        new VisualTracker().trackScreenView(rootView, screenName, referrer);

        // The attribution list is converted again on every call, so each screen view carries the
        // current merged attributions.
        List attributionsMap = AttributionHelper.convertAttributionsToMap(mAttributions);
        properties.put("attributionArray", attributionsMap);

        long cartId = null != mCartHelper ? mCartHelper.getCartId() : 0;

        // Clickstream gets the properties, cart id and order count, while GA gets only the screen
        // name.
        mClickstreamTracker.sendScreenName(screenName, properties, cartId, getPlacedOrderCount());
        mGATracker.sendScreenName(screenName);
    }

    /**
     * Unlike the String overload, this one also records the screen name with the error tracker,
     * and again only when the name is non-empty.
     */
    public void sendScreenView(TrackableScreen trackableScreen) {
        String screenName = trackableScreen.getAnalyticsScreenName();
        if(!StringUtils.isEmptyString(screenName)) {
            sendScreenView(screenName, trackableScreen.getRootView(),  trackableScreen.getScreenEventProperties());
            mErrorTracker.setScreenView(screenName);
        }
    }

    /**
     * Fragment counterpart of the TrackableScreen overload, with the same empty-name check and
     * error-tracker update.
     */
    public void sendScreenView(TrackableBaseFragment trackableScreen) {
        String screenName = trackableScreen.getAnalyticsScreenName();
        if(!StringUtils.isEmptyString(screenName)) {
            sendScreenView(screenName, trackableScreen.getRootView(),  trackableScreen.getScreenEventProperties());
            mErrorTracker.setScreenView(screenName);
        }
    }

    public void addAttribution(String category, String name) {
        // The third Attribution argument is false here and true in addResettableAttribution.
        // Merging goes through AttributionHelper.
        Attribution attribution = new Attribution(category, name, false);
        AttributionHelper.mergeAttributions(mAttributions, attribution);
    }

    public void addResettableAttribution(String category, String name) {
        // The same as addAttribution, except that the Attribution is built with its flag set to
        // true.
        Attribution attribution = new Attribution(category, name, true);
        AttributionHelper.mergeAttributions(mAttributions, attribution);
    }

    /**
     * AttributionHelper acts on the shared list in place, so later screen views and add-to-cart
     * events see the result.
     */
    public void resetAttributions(){
        AttributionHelper.resetAttributions(mAttributions);
    }

    public void sendFbEvent(String eventName) {
        sendFbEvent(eventName, null);
    }

    /**
     * data may be null; the one-argument overload passes null.
     */
    public void sendFbEvent(String eventName, Object data) {
        mFbTracker.track(eventName, data);
    }

    public void sendGAToggleOnSaleEvent(Product item,boolean isOnSale){
        mGATracker.sendToggleOnSaleEvent(item, isOnSale);
    }

    /**
     * Filter changes go only to clickstream, with the cart id (0 without a helper) and the order
     * count.
     */
    public void sendFilterEvent(FilterSelection filterSelection) {
        long cartId = null != mCartHelper ? mCartHelper.getCartId() : 0;
        mClickstreamTracker.sendFilterEvent(filterSelection, cartId, getPlacedOrderCount());
    }

    /**
     * AppsFlyer, Facebook and GA are told here. Clickstream gets add-to-cart events separately,
     * through sendInternalAddToCartEvent.
     */
    public void sendAddToCartEvent(Product product,long quantity) {
        mAppFlyer.addToCart(product,quantity);
        sendFbEvent("fb_mobile_add_to_cart", product);
        mGATracker.sendAddToCartEvent(product,quantity);
    }

    /**
     * Package-private clickstream-only path. The caller supplies the cart id instead of the cart
     * helper, and the current attribution list is sent along.
     */
    void sendInternalAddToCartEvent(Product product,
                            long quantity,
                            long cartId,
                            ClickstreamComponent comp,
                            ClickstreamComponent view,
                            @NonNull String cause) {
        mClickstreamTracker.sendUpdateCartItemEvent(product, cartId, quantity, comp, view, mAttributions, getPlacedOrderCount(), cause);
    }

    public void sendRemoveToCartEvent(Product product, int quantity) {
        mGATracker.sendRemoveToCartEvent(product, quantity);
    }

    public void sendCategoryViewEvent(String contentType, List<Product> products) {
        mAppFlyer.sendCategoryViewEvent(contentType, products);
    }

    public void sendBrowseSubcategoryEvent(Category category){
        mGATracker.sendBrowseSubcategoryEvent(category);
    }

    public void sendBrowseSubcategoryFromSearch(Facet facet){
        mGATracker.sendBrowseSubcategoryFromSearch(facet);
    }

    public void sendBrowseSubcategoryFromLandingPageEvent(Category category){
        mGATracker.sendBrowseSubcategoryFromLandingPageEvent(category);
    }

    public void sendBrowseSubcategoryFromNavBarEvent(Category category){
        mGATracker.sendBrowseSubcategoryFromNavBarEvent(category);
    }

    public void sendPaymentCancelledEvent() {
        mGATracker.sendPaymentCancelledEvent();
    }

    /**
     * Clickstream gets the search id, source, hit count and cart id. GA gets the query, id and hit
     * count, and AppsFlyer gets the query and product list.
     */
    public void sendSearchSuccessEvent(String query, String searchId, String searchSource, int searchHitSize, List<Product> products) {
        long cartId = null != mCartHelper ? mCartHelper.getCartId() : 0;
        mClickstreamTracker.sendSearchSuccessEvent(query, searchId, searchSource, searchHitSize , cartId, getPlacedOrderCount());
        mGATracker.sendSearchSuccessEvent(query, searchId, searchHitSize);
        mAppFlyer.sendSearchEvent(query, products);
    }

    /**
     * error must be non-null, because its networkResponse field is read straight away.
     */
    public void sendSearchErrorEvent(String query, VolleyError error) {
        // An HTTP 404 is reported as a search miss. A missing network response or any other status
        // goes to the error branch.
        if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
            mGATracker.sendSearchMissEvent(query);//product search 404 error
        } else {
            // The error's own message is used when it is non-empty; otherwise NetworkUtils builds
            // one from the context and error.
            String uiMessage = TextUtils.isEmpty(error.getMessage()) ? NetworkUtils.getErrorMessage(mContext, error) : error.getMessage();
            mGATracker.sendSearchErrorEvent(query);
            mGATracker.sendSearchErrorDetailEvent(uiMessage);
        }
    }

    public void sendSearchResultSelectedEvent(Product product) {
        mGATracker.sendSearchResultSelectedEvent(product);
    }

    /**
     * Two GA events go out first, then clickstream with the slot, green choice, cart id and order
     * count.
     */
    public void sendDeliverySlotConfirmed(CheckoutDelivery delivery, Slot slot, boolean goGreenSelected) {
        mGATracker.sendDeliverySlotConfirmedEvent(delivery, slot, goGreenSelected);
        mGATracker.sendDeliverySlotConfirmedWithGoGreenSelectedEvent(slot);
        long cartId = null != mCartHelper ? mCartHelper.getCartId() : 0;
        mClickstreamTracker.sendDeliverySlotConfirmedEvent(slot, goGreenSelected, cartId, getPlacedOrderCount());
    }

    public void sendDeliverySlotItemsNotAvailable() {
        mGATracker.sendDeliverySlotItemsNotAvailableEvent();
    }

    public void sendDeliveryDaysSeen(int daySize) {
        mGATracker.sendDeliveryDaysSeenEvent(daySize);
    }

    public void sendDeliverySlotsSeen(int slotsSize){
        mGATracker.sendDeliverySlotsSeenEvent(slotsSize);
    }

    public void sendSideNavOpenedEvent(){
        mGATracker.sendSideNavOpenedEvent();
    }

    public void sendSideNavItemSelected(Category category){
        mGATracker.sendSideNavItemSelectedEvent(category);
    }

    public void sendGoldenMediaEvent(Zone.Event event) {
        mGATracker.sendGoldenMediaEvent(event);
    }

    /**
     * The delivery list goes only to clickstream, together with the cart id and order count.
     */
    public void sendDeliverySlotsMatrixViewed(ArrayList<CheckoutDelivery> deliveries) {
        long cartId = null != mCartHelper ? mCartHelper.getCartId() : 0;
        mClickstreamTracker.sendDeliverySlotsMatrixViewedEvent(deliveries, cartId, getPlacedOrderCount());
    }

    public void sendDeliverySlotSelected(DeliverySlotSelectedByUserTap deliverySlotAction) {
        long cartId = null != mCartHelper ? mCartHelper.getCartId() : 0;
        mClickstreamTracker.sendDeliverySlotSelectedEvent(deliverySlotAction, cartId, getPlacedOrderCount());
    }

    public void sendToggleFilterSelected(String type){mGATracker.sendToggleFilterSelectedEvent(type);}

    public void sendSortSelected(SortOrderType type){
        // GA receives the sort's display name taken from the application resources, not the enum
        // value.
        String selected = type.getDisplayName(mContext.getResources());
        mGATracker.sendSortSelectedEvent(selected);
    }

    public void sendFilterOptionRemoved(FilterOption removedOption){mGATracker.sendFilterOptionRemovedEvent(removedOption);}

    public void sendAllFilterOptionRemoved(){mGATracker.sendAllFilterOptionRemovedEvent();}

    public void sendFilterOptionSelected(FilterOption addedOption){mGATracker.sendFilterOptionSelectedEvent(addedOption);}

    public void sendFilterTypesApplied(FilterOption addedOption, ArrayList<Facet> choices, boolean[] subselections){ mGATracker.sendFilterTypesAppliedEvent(addedOption, choices, subselections);}

    public void sendFilterTypesDialogCancelled(FilterOption addedOption){ mGATracker.sendFilterTypesDialogCancelled(addedOption);}

    public void sendImpressionsEvent(String categoryName, int size){
        mGATracker.sendImpressionsEvent(categoryName, size);
    }

    /**
     * Activity lifecycle calls are forwarded only to AppsFlyer.
     */
    public void onActivityResume(BaseActivity activity) {
        mAppFlyer.onActivityResume(activity);
    }

    public void onActivityPause(BaseActivity activity) {
        mAppFlyer.onActivityPause(activity);
    }

    public void startCampaignTracking(StartActivity startActivity) {
        mAppFlyer.startCampaignTracking(startActivity);
    }

    public void sendCheckoutInitiatedEvent(CheckoutReview checkoutReview) {
        mAppFlyer.sendCheckoutInitiatedEvent(checkoutReview);
    }

    public void sendPaymentInfoAddedEvent(Workflow.WorkflowType workflowType) {
        mAppFlyer.sendPaymentInfoAdded(workflowType);
    }

    public void sendAutoSuggestSelected(String category, String item, String source, int index) {
        mGATracker.sendAutoSuggestSelectedEvent(category, item, source, index);
    }

    public void sendAutoCorrectEventSeen(String message) {
        mGATracker.sendAutoCorrectSeenEvent(message);
    }

    public void sendPushNotificationAppOpenEvent(String action) {
        mGATracker.sendPushNotificationAppOpenEvent(action);
    }

    public void onAppInstalled(String referrer) {
        // The install referrer is kept by clickstream and also sent to GA as an install event.
        mClickstreamTracker.putReferrer(referrer);
        mGATracker.sendAppInstallEvent(referrer);
    }

    public void sendAppOpenEvent(@Nullable Uri referrer) {
        mGATracker.sendAppOpenEvent(referrer);
    }

    /**
     * Only the clickstream tracker's stored referrer is cleared.
     */
    public void resetReferrer() {
        mClickstreamTracker.resetReferrer();
    }


    /**
     * The banner click and the quick-reorder click both go to GA. Clickstream also receives the
     * cart id from the cart helper, or 0 without one.
     */
    public void sendQuickReorderBannerClicked(@NonNull String quickReorderCategory) {
        mGATracker.sendBannerClickedEvent();
        long cartId = null != mCartHelper ? mCartHelper.getCartId() : 0;
        mClickstreamTracker.sendQuickReorderEvent(cartId, getPlacedOrderCount(), quickReorderCategory);
        mGATracker.sendQuickReorderClick(quickReorderCategory);
    }

    public void sendAlternateMultisellerOptionClicked(@NonNull String gridName, @NonNull String dataSource, @NonNull String action) {
        mGATracker.sendAlternateMultisellerItemClick(gridName, dataSource, action);
    }

    public void sendQuickReorderButtonClicked(int productId) {
        mGATracker.sendAddToCartButtonClickedEvent(productId);
    }

    public void sendAppOpenAttribution(Map<String, String> attributionMap) {
        // The TreeMap orders entries by key, so the same attributions always give the same string.
        // A null key makes the TreeMap constructor throw a NullPointerException.
        TreeMap<String, String> sortedMap = new TreeMap<>(attributionMap);

        // Builds a sorted "key=value&key=value" referrer string
        StringBuilder referrer = new StringBuilder(attributionMap.size() * GUESS_AT_ATTRIBUTE_LENGTH);
        // Entries {utm_source=x, campaign=y} become "campaign=y&utm_source=x&" before the trim
        // below. A null value is appended as the text "null".
        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
            referrer.append(entry.getKey());
            referrer.append("=");
            referrer.append(entry.getValue());
            referrer.append("&");
        }
        // Drops the trailing "&". An empty map leaves the builder empty, so an empty referrer is
        // sent.
        if (referrer.length() > 0) {
            referrer.deleteCharAt(referrer.length() - 1);
        }
        // Like onAppInstalled, the referrer is stored for clickstream and also sent to GA, here as
        // an app-open event.
        mClickstreamTracker.putReferrer(referrer.toString());
        mGATracker.sendAppOpenEvent(referrer.toString());
    }

    public void onProductShared(Product product) {
        mGATracker.sendProductSharedEvent(product);
    }

    public void onDeeplinkHandled(Intent intent) {
        // An intent without extras has no source app to report, so nothing is sent.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        // Bundle.getString returns null when the extra is absent, and that null reaches GA as is.
        String sourceApp = intent.getExtras().getString("com.android.browser.application_id");
        mGATracker.sendDeeplinkEvent(sourceApp);
    }

    public void sendDeleteFromMyListEvent(Product product){
        mGATracker.sendDeleteFromMyListEvent(product);
    }

    public void sendListRenamedEvent(){
        mGATracker.sendListRenamedEvent();
    }

    public void sendListCreatedEvent(int listId){
        mGATracker.sendListCreatedEvent(listId);
    }

    public void sendListDeletedEvent(int listId){
        mGATracker.sendListDeletedEvent(listId);
    }

    public void sendAddToListEvent(Product product) {
        mGATracker.sendAddToListEvent(product);
    }

    public void sendSaveForLaterCalloutViewEvent() {
        mGATracker.sendSaveForLaterCalloutViewEvent();
    }

    public void sendSaveForLaterListViewEvent() {
        mGATracker.sendSaveForLaterListViewEvent();
    }

    public void sendSaveForLaterListDeleteItemClickEvent(Long itemId) {
        mGATracker.sendSaveForLaterListDeleteItemClickEvent(itemId);
    }

    public void sendSaveForLaterListMoveItemToCartClickEvent(Long itemId) {
        mGATracker.sendSaveForLaterListMoveItemToCartClickEvent(itemId);
    }

    public void sendSaveForLaterSaveCartItemForLaterClickEvent(Long itemId) {
        mGATracker.sendSaveForLaterSaveCartItemForLaterClickEvent(itemId);
    }

    public void sendSaveForLaterUnavailableItemsPopupViewEvent() {
        mGATracker.sendSaveForLaterUnavailableItemsPopupViewEvent();
    }

    public void sendSaveForLaterUnavailableItemsPopupCancelEvent() {
        mGATracker.sendSaveForLaterUnavailableItemsPopupCancelClickEvent();
    }

    public void sendSaveForLaterUnavailableItemsPopupSaveForLaterClickEvent() {
        mGATracker.sendSaveForLaterUnavailableItemsPopupSaveItemsForLaterClickEvent();
    }

    public void sendApplyCredits(double credits) {
        mGATracker.sendApplyCreditsEvent(credits);
    }

    public void sendRemoveCredits() {
        mGATracker.sendRemoveCreditsEvent();
    }

    public void sendApplyCreditsError(VolleyError error) {
        // The GA message is always built by NetworkUtils, with no fallback to the error's own
        // message as in sendSearchErrorEvent.
        String uiMessage =  NetworkUtils.getErrorMessage(mContext, error);
        mGATracker.sendApplyCreditsErrorEvent(uiMessage);
    }

    public void sendRemoveCreditsApplyCoupon() {
        mGATracker.sendRemoveCreditsApplyCouponEvent();
    }

    public void sendRemoveCouponApplyCredits() {
        mGATracker.sendRemoveCouponApplyCreditsEvent();
    }

    /**
     * The coupon code and its extra savings go only to GA.
     */
    public void sendApplyCoupon(String couponCode, Money totalExtraSavings) {
        mGATracker.sendApplyCouponEvent(couponCode, totalExtraSavings);
    }

    public void sendApplyCouponError(String errorMessage) {
        mGATracker.sendApplyCouponErrorEvent(errorMessage);
    }

    public void sendLoginFailureEvent(String message) {
        mGATracker.sendLoginFailureEvent(message);
    }

    public void sendSignupFailureEvent(String message) {
        mGATracker.sendSignupFailureEvent(message);
    }

    public void sendLoginButtonPressedEvent() {
        mGATracker.sendLoginButtonPressedEvent();
    }

    public void sendNavigateToLoginScreenEvent() {
        mGATracker.sendNavigateToLoginScreenEvent();
    }

    public void sendSignupButtonPressedEvent() {
        mGATracker.sendSignupButtonPressedEvent();
    }

    public void sendOptInSubscribeEvent(OptInMembershipFragment.ORIGIN_TYPE type) {
        mGATracker.sendOptInSubscribeEvent(type);
    }

    public void sendOptInNotInterestedEvent(OptInMembershipFragment.ORIGIN_TYPE type) {
        mGATracker.sendOptInNotInterestedEvent(type);
    }

    public void sendViewOptInPageEvent(OptInMembershipFragment.ORIGIN_TYPE type) {
        mGATracker.sendViewOptInPageEvent(type);
    }

    public void sendProductViewEvent(Product product) {
        mAppFlyer.sendProductViewEvent(product);
    }

    /**
     * Exceptions and error messages go only to the error tracker.
     */
    public void logException(Exception e) {
        mErrorTracker.logException(e);
    }

    public void logError(String message, String exceptionMessage) {
        mErrorTracker.logError(message, exceptionMessage);
    }

    public void sendPromoGroupSelected(int count) {
        mGATracker.sendPromoGroupSelected(count);
    }

    public void sendBundleCompletedEvent(Promo promo) {
        mGATracker.sendBundleCompletedEvent(promo);
    }

    public void sendBundleNotCompletedEvent(Promo promo) {
        mGATracker.sendBundleNotCompletedEvent(promo);
    }

    public void sendViewCartEvent(List<GroupedItemCollection> itemsCart) {
        mAppFlyer.viewCartEvent(itemsCart);
    }

    public void sendCampaignSplashInterestedEvent(@NonNull String campaignToken) {
        mGATracker.sendCampaignSplashInterestedEvent(campaignToken);
    }

    public void sendCampaignSplashNotInterestedEvent(@NonNull String campaignToken) {
        mGATracker.sendCampaignSplashNotInterestedEvent(campaignToken);
    }

    public void sendCampaignSplashImpressionEvent(@NonNull String campaignToken, @NonNull CampaignPayload.SOURCE source) {
        mGATracker.sendCampaignSplashImpressionEvent(campaignToken, source);
    }

    public void sendCampaignPhoneImpressionEvent(@NonNull String campaignToken) {
        mGATracker.sendCampaignPhoneImpressionEvent(campaignToken);
    }

    public void sendCampaignOtpImpressionEvent(@NonNull String campaignToken) {
        mGATracker.sendCampaignOtpImpressionEvent(campaignToken);
    }

    public void sendCampaignPhoneSendCodeEvent(@NonNull String campaignToken) {
        mGATracker.sendCampaignPhoneSendCodeEvent(campaignToken);
    }

    public void sendCampaignOtpVerifyEvent(@NonNull String campaignToken) {
        mGATracker.sendCampaignOtpVerifyEvent(campaignToken);
    }

    public void sendCampaignOtpResendCodeEvent(@NonNull String campaignToken) {
        mGATracker.sendCampaignOtpResendCodeEvent(campaignToken);
    }

    public void sendCampaignSuccessEvent(@NonNull String campaignToken) {
        mGATracker.sendCampaignSuccessEvent(campaignToken);
    }

    public void sendCampaignFailureEvent(@NonNull String campaignToken, @NonNull Status status) {
        mGATracker.sendCampaignFailureEvent(campaignToken, status);
    }

    public void sendCheckoutEditAddressEvent() {
        mGATracker.sendCheckoutEditAddressEvent();
    }

    /**
     * Step and button numbers are passed to GA unchanged.
     */
    public void sendCheckoutStepButtonEvent(int stepCount, int buttonCount) {
        mGATracker.sendCheckoutStepButtonEvent(stepCount, buttonCount);
    }

    public void sendAddOrDeleteErrorDialogAppearEvent() {
        mGATracker.sendAddOrDeleteErrorDialogAppearEvent();
    }

    /**
     * Varargs, so the call may name zero or more failed fields, which reach GA as an array.
     */
    public void sendAddOrDeleteAddressErrorFieldEvent(String... fieldsWithError) {
        mGATracker.sendAddOrDeleteAddressErrorFieldEvent(fieldsWithError);
    }

    public void sendEnterInstructionForThisDeliveryEvent() {
        mGATracker.sendEnterInstructionForThisDeliveryEvent();
    }

    public void sendLeaveAtDoorWhenPossibleEvent(boolean leaveAtDoorValue, boolean isInPersonChecked) {
        mGATracker.sendLeaveAtDoorWhenPossibleEvent(leaveAtDoorValue, isInPersonChecked);
    }

    public void sendReviewScreenClickEdit(String call2close) {
        mGATracker.sendReviewScreenClickEdit(call2close);
    }

    public void sendDeliveryFeePickerShown() {
        mGATracker.sendDeliveryFeePickerShown();
    }


    public void sendOnCheckoutClick(boolean isAddressChecked) {
        mGATracker.sendOnCheckoutClick(isAddressChecked);
    }

    public void sendOnFindOutMoreClick() {
        mGATracker.sendOnFindOutMoreClick();
    }

    /**
     * The four order-amend methods below each send only to GA, tagged with the origin passed in.
     */
    public void sendOrderAmendUpdateButtonViewed(OrderAmendTracker.Origin type) {
        mGATracker.sendOrderAmendUpdateButtonViewed(type);
    }

    public void sendOrderAmendUpdateButtonClicked(OrderAmendTracker.Origin type) {
        mGATracker.sendOrderAmendUpdateButtonClicked(type);
    }

    public void sendOrderAmendCancelButtonClicked(OrderAmendTracker.Origin type) {
        mGATracker.sendOrderAmendCancelButtonClicked(type);
    }

    public void sendOrderAmendConfirmButtonClicked(OrderAmendTracker.Origin type) {
        mGATracker.sendOrderAmendConfirmButtonClicked(type);
    }
}
