/*
 * Sends clickstream events to Segment analytics for cart, search, checkout, delivery-slot and
 * filter actions, and sets shared context values such as referrer, session, consumer id, user id
 * and push registration id. Each send method builds a Properties object, directly or through one
 * of the package's properties builders, then stamps it with cart id, placed-order count and a uri
 * through putEveryEventCompulsoryField before calling track or screen. The Analytics client is
 * built once in the constructor and its analytics context is shared by every later event, so the
 * context setters affect all events sent after them.
 */
package com.torbeto.torbeto.analytics.clickstream;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.torbeto.torbeto.events.DeliverySlotSelectedByUserTap;
import com.torbeto.torbeto.models.CartCollectionItems;
import com.torbeto.torbeto.models.CartPriceDetail;
import com.torbeto.torbeto.models.CheckoutDelivery;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Slot;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;
import com.torbeto.torbeto.utils.StringUtils;
import com.segment.analytics.Analytics;
import com.segment.analytics.ConnectionFactory;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class ClickstreamTracker {

    private final Context mContext;
    /**
     * Single client for the tracker's lifetime; its analytics context holds the region value plus
     * whatever the put methods below add.
     */
    private final Analytics mAnalytics;

    public ClickstreamTracker(Context context, ConnectionFactory connectionFactory) {
        mContext = context;
        mAnalytics = new Analytics.Builder(mContext).build(connectionFactory);
        mAnalytics.getAnalyticsContext().putValue("region", "SG");
    }

    /**
     * Adds the three fields every event here carries and returns the same object it was given, so
     * the properties are changed in place and callers can ignore the return value; a key already
     * present is overwritten.
     */
    private Properties putEveryEventCompulsoryField(
            @NonNull Properties properties,
            long cartId,
            int placedOrderCount,
            String uri) {
        properties.putValue("cartId", cartId);
        properties.putValue("uri", uri);
        properties.putValue("placedOrderCount", placedOrderCount);

        return properties;
    }

    public void sendQuickReorderEvent(final long cartId, final int placedOrderCount,
                                      @NonNull String orderId) {
        Properties clickstreamProperties = new Properties();
        // The order id goes into the path unchanged, so order id 123 gives /orders/123.
        String uri = String.format(Locale.US, "/orders/%s", orderId);
        putEveryEventCompulsoryField(clickstreamProperties, cartId, placedOrderCount, uri);

        mAnalytics.track("Quick Reorder", clickstreamProperties);
    }

    public void sendUpdateCartItemEvent(Product product, final long cartId, final long attemptedQty,
                                        ClickstreamComponent clickstreamComponent,
                                        ClickstreamComponent subComponent,
                                        List<Attribution> attributions,
                                        final int placedOrderCount, @NonNull String uri) {
        // The builder supplies the product, attempted quantity, component and attribution fields;
        // the common fields are added afterwards.
        Properties clickstreamProperties = new AddToCartPropertiesBuilder()
                .build(product, attemptedQty, clickstreamComponent, subComponent, attributions);
        putEveryEventCompulsoryField(clickstreamProperties, cartId, placedOrderCount, uri);

        mAnalytics.track("updateCartItem", clickstreamProperties);
    }

    public void sendOrderSuccessEvent(CartCollectionItems cartCollectionItems,
                                      List<Properties.Product> purchasedProducts,
                                      CartPriceDetail cartPriceDetail, String orderId,
                                      int placedOrderCount) {
        Properties clickstreamProperties = new Properties();

        // The order id is set only when non-empty, so the orderSuccess event is still sent without
        // that field.
        if (!StringUtils.isEmptyString(orderId)) {
            clickstreamProperties.putOrderId(String.valueOf(orderId));
        }
        // Currency and a zero tax are fixed; revenue is the grand total and shipping the summed
        // delivery fees, both read as doubles from the price detail.
        clickstreamProperties.putCurrency("SGD");
        clickstreamProperties.putRevenue(cartPriceDetail.getGrandTotal().getDoubleValue());
        clickstreamProperties.putTax(0);
        clickstreamProperties.putShipping(cartPriceDetail.calculateDeliveryFeeTotal().getDoubleValue());
        clickstreamProperties.putValue("products", purchasedProducts);

        String uri = "/cart/checkout/review";
        // The boxed id is unboxed to long when passed on, so it must not be null here.
        Long cartId = cartCollectionItems.getId();
        putEveryEventCompulsoryField(clickstreamProperties, cartId, placedOrderCount, uri);

        mAnalytics.track("orderSuccess", clickstreamProperties);
    }

    public void sendSearchSuccessEvent(String query, String searchSource, String productsCategory,
                                       int productCount, long cartId, int placedOrderCount) {
        Properties clickstreamProperties = new SearchPropertiesBuilder()
                .addQuery(query)
                .addProductCount(productCount)
                .addSearchSource(searchSource)
                .addProductsCategory(productsCategory)
                .build();

        // The query goes into the path unencoded, so the query milk gives /search/milk and spaces
        // or slashes stay as typed.
        String uri = String.format(Locale.US, "/search/%s", query);
        putEveryEventCompulsoryField(clickstreamProperties, cartId, placedOrderCount, uri);

        mAnalytics.track("searchResult", clickstreamProperties);
    }

    public void sendDeliverySlotsMatrixViewedEvent(ArrayList<CheckoutDelivery> deliveryInfo, long cartId,
                                                   int placedOrderCount) {
        // Each delivery day becomes a map with its dateId and a list of per-slot string maps; an
        // empty deliveryInfo gives an empty matrix that is still sent.
        List<Map<String, Object>> deliveryMatrix = new DeliveryMatrixSerializer()
                .convertDeliveryMatrixToList(deliveryInfo);

        Properties clickstreamProperties = new Properties(1);
        clickstreamProperties.put("deliveryMatrix", deliveryMatrix);

        String uri = "cart/checkout/delivery";
        putEveryEventCompulsoryField(clickstreamProperties, cartId, placedOrderCount, uri);

        mAnalytics.track("deliverySlotsMatrixViewed", clickstreamProperties);
    }

    public void sendDeliverySlotConfirmedEvent(Slot selectedSlot, boolean isEdoSelected, long cartId, int placedOrderCount) {
        DeliverySlotConfirmedPropertiesBuilder deliverySlotConfirmedPropertiesBuilder = new DeliverySlotConfirmedPropertiesBuilder();
        deliverySlotConfirmedPropertiesBuilder.addSlot(selectedSlot);

        // The slot's Edo incentive is reported only when that option was chosen; otherwise the
        // event carries just the slot fields.
        if (isEdoSelected) {
            deliverySlotConfirmedPropertiesBuilder.setSelectedEdoAmount(selectedSlot.getEdoIncentive().getDoubleValue());
        }

        Properties clickstreamProperties = deliverySlotConfirmedPropertiesBuilder.build();

        // Unlike the selectSlot event, this event is sent with an empty uri.
        String uri = "";
        putEveryEventCompulsoryField(clickstreamProperties, cartId, placedOrderCount, uri);

        mAnalytics.track("confirmSlot", clickstreamProperties);
    }

    public void sendDeliverySlotSelectedEvent(DeliverySlotSelectedByUserTap deliverySlotConfirmedByUserEvent, long cartId, int placedOrderCount) {
        // Uses the same builder as the confirm event but never adds the Edo amount.
        Properties clickstreamProperties = new DeliverySlotConfirmedPropertiesBuilder()
                .addSlot(deliverySlotConfirmedByUserEvent.getSlot())
                .build();

        String uri = "cart/checkout/delivery";
        putEveryEventCompulsoryField(clickstreamProperties, cartId, placedOrderCount, uri);

        mAnalytics.track("selectSlot", clickstreamProperties);
    }

    public void sendFilterEvent(FilterSelection filterSelection, long cartId, int placedOrderCount) {
        Properties clickstreamProperties = new FiltersAppliedPropertiesBuilder(mContext.getResources())
                .addFilter(filterSelection)
                .build();

        // No event is sent when the builder produced no properties.
        if (!clickstreamProperties.isEmpty()) {
            String uri = "";
            putEveryEventCompulsoryField(clickstreamProperties, cartId, placedOrderCount, uri);

            mAnalytics.track("filterApplied", clickstreamProperties);
        }
    }

    public void putReferrer(String referrer) {
        mAnalytics.getAnalyticsContext().putReferrer(referrer);
    }

    /**
     * Replaces the referrer in the shared context with null instead of leaving the last value set
     * by putReferrer.
     */
    public void resetReferrer() {
        mAnalytics.getAnalyticsContext().putReferrer(null);
    }

    /**
     * The screen name doubles as the uri field, and the caller's properties object is changed in
     * place before it is logged and sent as a screen call with no category.
     */
    public void sendScreenName(String screenName, Properties clickstreamProperties, long cartId, int placedOrderCount) {
        putEveryEventCompulsoryField(clickstreamProperties, cartId, placedOrderCount, screenName);
        logScreenName(screenName, clickstreamProperties);

        mAnalytics.screen(null, screenName, clickstreamProperties);
    }

    private void logScreenName(String screenName, Properties clickstreamProperties) {
        // Entries are turned into an array so the log line shows each key and value.
        String propertiesToString = clickstreamProperties == null ? null : Arrays.toString(clickstreamProperties.entrySet().toArray());
        Timber.i(String.format("sendScreenName: %s with properties %s", screenName, propertiesToString));
    }

    public void putSession(String sessionId) {
        mAnalytics.getAnalyticsContext().putSession(sessionId);
    }

    public void putConsumerId(String consumerId) {
        mAnalytics.getAnalyticsContext().putConsumerId(consumerId);
    }

    public void identify(@Nullable User2 user) {
        // A missing user is recorded as userId -1 rather than removing the key, so later events
        // carry -1 until identify is called with a user.
        long userId = user == null ? -1 : user.getId();
        mAnalytics.getAnalyticsContext().putValue("userId", userId);
    }


    public void putFcmRegistrationId(String deviceId) {
        // Null or empty ids are ignored, leaving any earlier registration id in the context.
        if(!TextUtils.isEmpty(deviceId))
            mAnalytics.getAnalyticsContext().putFcmRegistrationId(deviceId);
    }
}
