/*
 * Stands in for the remote A/B logger by writing each event to the Timber log instead, using the
 * same event names as the Taplytics logger. Most methods funnel into the two sendEvent overloads,
 * so the log shows name and value, for example sendAddToCartEvent(3) gives "send: add_to_cart,
 * value = 3".
 */
package com.torbeto.torbeto.ab_testing;

import timber.log.Timber;

public class NoAbEventLogger implements AbEventLogger {
  @Override
  public void sendAddToCartEvent(int atcCount) {
    // Negative counts are dropped; zero still gets logged.
    if (atcCount < 0) {
      return;
    }

    sendEvent("add_to_cart", atcCount);
  }

  @Override
  public void sendEvent(String event, int value) {
    Timber.i("send: %s, value = %d", event, value);
  }

  @Override
  public void sendEvent(String event, double value) {
    Timber.i("send: %s, value = %f", event, value);
  }

  @Override
  public void sendRevenue(double amount) {
    sendEvent("Revenue", amount);
  }

  @Override
  public void sendSaleComponentPressEvent() {
    // A press is always logged with the value 1.
    sendEvent("ShelfBanner-Press", 1);
  }

  @Override
  public void sendSaleComponentImpressionEvent(int position) {
    sendEvent("ShelfBanner-Impression", position);
  }

  @Override
  public void sendSaleComponentAtcEvent(int atcCount) {
    // Unlike sendAddToCartEvent, negative counts are not filtered here.
    sendEvent("ShelfBanner-Atc", atcCount);
  }

  @Override
  public void sendOrderHistoryShown() {
  }
}
