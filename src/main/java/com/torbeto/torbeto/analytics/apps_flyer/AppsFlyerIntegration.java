/*
 * Translates the app's analytics calls into AppsFlyer in-app events. Each event method builds a
 * fresh map of parameter names to values and hands it to trackEvent, which passes it to the
 * injected AppsFlyerLib together with the stored context. Product lists become either an array of
 * ids (getProductsRpc) or a list of per-product maps with id, final price and quantity
 * (toMapOfProducts). identify and onSignUp set the customer user id on the library, and
 * startCampaignTracking starts the SDK and registers a conversion listener that forwards app-open
 * attribution to AnalyticsUtils. Where a currency is sent, it is the fixed CURRENCY constant.
 */
package com.torbeto.torbeto.analytics.apps_flyer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.models.CartPriceDetail;
import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.OrderItem;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.usecases.checkout.payment.model.Workflow;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.start.StartActivity;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.torbeto.utils.product_pricing.ProductPricingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class AppsFlyerIntegration implements AnalyticsIntegration {
    /**
     * Custom parameter keys sent next to the standard AFInAppEventParameterName keys; AF_VIEW_CART
     * is used as an event name, not as a parameter.
     */
    public static final String AF_CREDIT_USED = "credits_used";
    public static final String AF_FIRST_PURCHASE = "first_purchase";
    public static final String AF_COUPON_CODE_USED = "coupon_code_used";
    public static final String AF_DISCOUNT_AMOUNT = "credits_used";
    public static final String AF_VIEW_CART = "af_view_cart";
    /**
     * Fixed currency code attached to events that carry prices; getCurrency returns the same
     * value.
     */
    public static final String CURRENCY = "SGD";
    /**
     * Context handed to AppsFlyerLib.trackEvent for each event.
     */
    private final Context context;
    private final AppsFlyerLib mAppsFlyerLib;
    /**
     * Key under which the list of per-product maps is sent by the purchase and cart-view events.
     */
    public static final String AF_PARAMETER_PRODUCT = "product";

    public AppsFlyerIntegration(Context context, AppsFlyerLib mAppsFlyerLib) {
        this.context = context;
        this.mAppsFlyerLib = mAppsFlyerLib;
    }

    /**
     * Neither lifecycle hook does any work for this backend.
     */
    @Override
    public void onActivityResume(BaseActivity activity) {

    }

    @Override
    public void onActivityPause(BaseActivity activity) {

    }

    @Override
    public void onTransactionCompleted(OrderItem item) {
        if (item == null || StringUtils.isEmptyString(item.getPublicId())) { //discard null or invalid ID as orders
            return;
        }

        Map<String, Object> eventValues = new HashMap<>();
        // The public id is used both as the order id and as the receipt id.
        eventValues.put(AFInAppEventParameterName.ORDER_ID, item.getPublicId());
        eventValues.put(AFInAppEventParameterName.RECEIPT_ID, item.getPublicId());
        // The same item list is sent twice: as per-product maps with price and quantity, and as a
        // flat id array under CONTENT_ID.
        eventValues.put(AF_PARAMETER_PRODUCT, toMapOfProducts(item.getItems()));
        eventValues.put(AFInAppEventParameterName.CONTENT_ID, getProductsRpc(item.getItems()));
        eventValues.put(AFInAppEventParameterName.CURRENCY, CURRENCY);
        // Only a member order count of exactly 1 is reported as a first purchase; 0, 2 or more
        // give "no".
        eventValues.put(AF_FIRST_PURCHASE, item.getMemberOrderCount() == 1 ? "yes" : "no");
        CartPriceDetail total = item.getTotal();
        // Without a total, the revenue, coupon, credit and discount fields are left out and only
        // the order and product fields are sent.
        if (total != null) {
            eventValues.put(AFInAppEventParameterName.REVENUE, total.getGrandTotal().getDoubleValue());
            // A null or empty discount code reports "no"; any non-empty code reports "yes".
            eventValues.put(AF_COUPON_CODE_USED, isStringEmpty(total.getDiscountCode()) ? "no" : "yes");
            eventValues.put(AF_CREDIT_USED, total.getUsedCredit().getFormattedValue());
            eventValues.put(AF_DISCOUNT_AMOUNT, total.getDiscount().getFormattedValue());
        }
        trackEvent(AFInAppEventType.PURCHASE, eventValues);
    }

    private boolean isStringEmpty(@Nullable String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Builds the product ids in list order, e.g. products with ids 5 and 9 give [5, 9], and an
     * empty list gives an empty array; the list must not be null because its size is read first.
     */
    private long[] getProductsRpc(List<Product> items) {
        long[] ids = new long[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ids[i] = items.get(i).getId();
            ProductPricingUtils.getFinalPrice(items.get(i).getPrice());
        }
        return ids;
    }

    /**
     * Turns each product into its own map of id, final price and quantity; when
     * ProductPricingUtils.getFinalPrice returns null the price is sent as 0, so every map has a
     * price entry.
     */
    private List<Map<String, Object>> toMapOfProducts(@NonNull List<Product> orderItems) {
        List<Map<String, Object>> rv = new ArrayList<>();
        for (Product item : orderItems) {
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put(AFInAppEventParameterName.CONTENT_ID, item.getId());
            eventValues.put(AFInAppEventParameterName.PRICE, ProductPricingUtils.getFinalPrice(item.getPrice()) == null ? 0 : ProductPricingUtils.getFinalPrice(item.getPrice()).getDoubleValue());
            eventValues.put(AFInAppEventParameterName.QUANTITY, item.getQuantity());
            rv.add(eventValues);
        }

        return rv;
    }

    @Override
    public void identify(@Nullable User2 user) {
        // A null user sets the customer id to an empty string; otherwise the numeric id is sent as
        // text, e.g. 42 becomes "42".
        String customerUserId = user == null ? "" : String.valueOf(user.getId());
        mAppsFlyerLib.setCustomerUserId(customerUserId);
    }

    @Override
    public void addToCart(Product product, long quantity) {
        Map<String, Object> eventValues = new HashMap<>();
        // Price is the product's final price as a double, while the quantity comes from the
        // argument rather than from the product.
        eventValues.put(AFInAppEventParameterName.PRICE, product.getFinalPrice().getDoubleValue());
        eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, "product");
        eventValues.put(AFInAppEventParameterName.CONTENT_ID, product.getId());
        eventValues.put(AFInAppEventParameterName.CURRENCY, getCurrency());
        eventValues.put(AFInAppEventParameterName.QUANTITY, quantity);

        trackEvent(AFInAppEventType.ADD_TO_CART, eventValues);
    }

    @Override
    public void onSignUp(@NonNull User2 user) {
        // The customer id is set first, so it is already in place when the registration event is
        // sent.
        identify(user);
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put(AFInAppEventParameterName.REGSITRATION_METHOD, "torbeto");

        trackEvent(AFInAppEventType.COMPLETE_REGISTRATION, eventValues);
    }

    @Override
    public void startCampaignTracking(final StartActivity activity) {
        // The listener below uses only this application context, not the activity itself.
        final Context context = activity.getApplicationContext();
        Timber.i("setting GCM Project Number for Appsflyer : %s", activity.getString(R.string.gcm_defaultSenderId));
        // Order matters here: the sender id from gcm_defaultSenderId is set before tracking starts
        // with the appsflyer_key resource, and only then is the conversion listener registered.
        mAppsFlyerLib.setGCMProjectNumber(activity, activity.getString(R.string.gcm_defaultSenderId));
        mAppsFlyerLib.startTracking(activity.getApplication(), activity.getString(R.string.appsflyer_key));
        // Conversion and failure callbacks only log; app-open attribution data is also forwarded
        // to AnalyticsUtils.
        mAppsFlyerLib.registerConversionListener(activity, new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                Timber.d("onInstallConversionDataLoaded() called with: map = [%s]", map);
            }

            @Override
            public void onInstallConversionFailure(String s) {
                Timber.d("onInstallConversionFailure() called with: s = [%s]", s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                Timber.d("onAppOpenAttribution() called with: map = [%s]", map);
                AnalyticsUtils.getInstance(context).sendAppOpenAttribution(map);
            }

            @Override
            public void onAttributionFailure(String s) {
                Timber.d("onAttributionFailure() called with: s = [%s]", s);
            }
        });
    }

    /**
     * Every event in this class reaches the SDK through this method, so a subclass can override it
     * to send events elsewhere, as FakeAppsFlyerIntegration does by logging them.
     */
    protected void trackEvent(String eventName, Map<String, Object> eventValues) {
        mAppsFlyerLib.trackEvent(context, eventName, eventValues);
    }

    @Override
    public void sendCheckoutInitiatedEvent(CheckoutReview review) {
        Map<String, Object> eventValues = new HashMap<>();
        // Revenue comes from the review's grand total, so the review and its total must not be
        // null.
        eventValues.put(AFInAppEventParameterName.REVENUE, review.getTotal().getGrandTotal());
        eventValues.put(AFInAppEventParameterName.CURRENCY, getCurrency());

        trackEvent(AFInAppEventType.INITIATED_CHECKOUT, eventValues);
    }

    @Override
    public void sendPaymentInfoAdded(Workflow.WorkflowType workflowType) {
        Map<String, Object> eventValues = new HashMap<>();
        // The payment-info value is the workflow type's enum constant name.
        eventValues.put(AFInAppEventParameterName.PAYMENT_INFO_AVAILABLE, workflowType.name());

        trackEvent(AFInAppEventType.ADD_PAYMENT_INFO, eventValues);
    }

    @Override
    public void sendSearchEvent(String query, List<Product> products) {
        Map<String, Object> eventValues = new HashMap<>();
        // The raw query is sent together with the result product ids under CONTENT_LIST.
        eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, "productSearch");
        eventValues.put(AFInAppEventParameterName.SEARCH_STRING, query);
        eventValues.put(AFInAppEventParameterName.CONTENT_LIST, getProductsRpc(products));

        trackEvent(AFInAppEventType.SEARCH, eventValues);
    }

    @Override
    public void sendProductViewEvent(Product product) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put(AFInAppEventParameterName.PRICE, product.getFinalPrice().getDoubleValue());
        eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, "product");
        eventValues.put(AFInAppEventParameterName.CONTENT_ID, product.getId());
        eventValues.put(AFInAppEventParameterName.CURRENCY, getCurrency());

        trackEvent(AFInAppEventType.CONTENT_VIEW, eventValues);
    }

    @Override
    public void sendCategoryViewEvent(String categoryId, List<Product> products) {
        Map<String, Object> eventValues = new HashMap<>();
        // The category id goes under CONTENT_ID and its products' ids under CONTENT_LIST.
        eventValues.put(AFInAppEventParameterName.CONTENT_ID, categoryId);
        eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, "category");
        eventValues.put(AFInAppEventParameterName.CONTENT_LIST, getProductsRpc(products));

        trackEvent(AFInAppEventType.LIST_VIEW, eventValues);
    }

    @Override
    public void viewCartEvent(List<GroupedItemCollection> items) {
        // merge quantities of the same product across all groups
        Map<Long, Product> stringProductMap = new HashMap<>();
        for (GroupedItemCollection item : items) {
            for (Product product : item.getItems()) {
                // Products are keyed by id: the first one seen is stored as product.copy(), and
                // quantities of later matches are added to that stored entry, e.g. id 7 with
                // quantity 2 in one group and 3 in another gives one entry with quantity 5.
                Product productInMap = stringProductMap.get(product.getId());
                if (productInMap == null) {
                    stringProductMap.put(product.getId(), product.copy());
                } else {
                    productInMap.setQuantity(productInMap.getQuantity() + product.getQuantity());
                }
            }
        }

        // The merged list follows HashMap iteration order, not the order of the cart.
        List<Product> products = new ArrayList<>(stringProductMap.values());

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put(AF_PARAMETER_PRODUCT, toMapOfProducts(products));
        eventValues.put(AFInAppEventParameterName.CURRENCY, getCurrency());

        // Sent under the custom AF_VIEW_CART event name.
        trackEvent(AF_VIEW_CART, eventValues);
    }

    @NonNull
    private String getCurrency() {
        return CURRENCY;
    }
}
