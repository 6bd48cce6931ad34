/*
 * Defines the KPI events that experiments measure: generic named events with an int or double
 * value, plus fixed ones for add to cart, revenue, the shelf banner and the order history screen.
 * A Taplytics-backed logger and a log-only logger implement it.
 */
package com.torbeto.torbeto.ab_testing;

public interface AbEventLogger {
  void sendEvent(String event, int value);
  void sendEvent(String event, double value);
  void sendAddToCartEvent(int count);
  void sendRevenue(double amount);
  void sendSaleComponentPressEvent();
  void sendSaleComponentImpressionEvent(int position);
  void sendSaleComponentAtcEvent(int atcCount);
  void sendOrderHistoryShown();
}
