/*
 * Sends A/B test KPI events to the Taplytics SDK through Taplytics.logEvent, using the event name
 * constants below. Most methods map one-to-one onto an SDK call. Two callers need extra handling.
 * sendAddToCartEventIfNotTablet reads the R.bool.tablet resource and only reports positive counts
 * on non-tablets. sendFacetPressEvent attaches the facet position as a JSON property.
 */
package com.torbeto.torbeto.ab_testing;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbeto.torbeto.R;
import com.taplytics.sdk.Taplytics;

import org.json.JSONException;
import org.json.JSONObject;

public class TaplyticsEventLogger implements AbEventLogger {

  static final String TAG = "TaplyticsEventLogger";

  /**
   * Package-visible names, so other classes in this package can use the same event strings.
   */
  static final String ADD_TO_CART_EVENT = "add_to_cart";
  static final String REVENUE = "Revenue";
  private static final String ORDER_HISTORY_EVENT = "order_history_show";
  private static final String FACET_PRESS_EVENT = "facet_press";
  static final String SHELF_BANNER_PRESS_EVENT = "ShelfBanner-Press";
  static final String SHELF_BANNER_IMPRESSION_EVENT = "ShelfBanner-Impression";
  static final String SHELF_BANNER_ADD_TO_CART_EVENT = "ShelfBanner-Atc";

  // ============== helper methods ===========================

  /**
   * Sends an ATC event to Taplytics if not tablet.
   */
  public void sendAddToCartEventIfNotTablet(@NonNull Context context, int atcCount) {
    // Comes from a resource, so the answer depends on the device's resource qualifiers rather than
    // on code.
    boolean isTablet = context.getResources().getBoolean(R.bool.tablet);
    // Stricter than sendAddToCartEvent, which accepts zero: here 0 and negatives are both skipped,
    // so a count of 0 sends nothing.
    if (atcCount > 0 && !isTablet) {
      sendAddToCartEvent(atcCount);
    }
  }

  // ============================================================
  @Override
  public void sendEvent(String event, int value) {
    Taplytics.logEvent(event, value);
  }

  @Override
  public void sendEvent(String event, double value) {
    Taplytics.logEvent(event, value);
  }

  @Override
  public void sendAddToCartEvent(int atcCount) {
    // A negative count is ignored; 0 is still sent.
    if (atcCount < 0) {
      return;
    }
    Taplytics.logEvent(ADD_TO_CART_EVENT, atcCount);
  }

  @Override
  public void sendOrderHistoryShown() {
    // Uses the SDK overload with no value, so only the occurrence is recorded.
    Taplytics.logEvent(ORDER_HISTORY_EVENT);
  }

  @Override
  public void sendRevenue(double amount) {
    Taplytics.logEvent(REVENUE, amount);
  }

  public void sendFacetPressEvent(int facetPos) {
    // Facet press is the only event here that carries extra properties, for example {"facetPos":
    // 2}, always with the value 1.
    JSONObject properties = new JSONObject();
    try {
      properties.put("facetPos", facetPos);
      Taplytics.logEvent(FACET_PRESS_EVENT, 1, properties);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void sendSaleComponentImpressionEvent(int position) {
    Taplytics.logEvent(SHELF_BANNER_IMPRESSION_EVENT, position);
  }

  @Override
  public void sendSaleComponentPressEvent() {
    Taplytics.logEvent(SHELF_BANNER_PRESS_EVENT, 1);
  }

  @Override
  public void sendSaleComponentAtcEvent(int atcCount) {
    if (atcCount < 0) {
      return;
    }
    Taplytics.logEvent(SHELF_BANNER_ADD_TO_CART_EVENT, atcCount);
  }
}
