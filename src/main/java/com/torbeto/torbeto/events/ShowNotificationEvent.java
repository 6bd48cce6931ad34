/*
 * Event carrying notification text, optionally with a CartPriceDetail and a bundle-updated flag.
 * Three constructors take progressively more data; the text is final and always set, while the
 * other two fields are filled only by the longer constructors.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.CartPriceDetail;

public class ShowNotificationEvent extends BaseEvent {
    private final String notificationText;
    /**
     * Left null by the single-argument constructor.
     */
    private CartPriceDetail cartPriceDetail;
    /**
     * Stays false unless the three-argument constructor sets it.
     */
    private boolean bundleUpdated;

    public String getNotificationText() {
        return notificationText;
    }

    public ShowNotificationEvent(String notificationText) {
        this.notificationText = notificationText;
    }

    public ShowNotificationEvent(String notificationText, CartPriceDetail cartPriceDetail) {
        this.notificationText = notificationText;
        this.cartPriceDetail = cartPriceDetail;
    }
      
    public ShowNotificationEvent(String notificationText, CartPriceDetail cartPriceDetail, boolean bundleUpdated) {
        this.notificationText = notificationText;
        this.cartPriceDetail = cartPriceDetail;
        this.bundleUpdated = bundleUpdated;
    }

    public CartPriceDetail getCartPriceDetail() {
        return cartPriceDetail;
    }
      
    public boolean isBundleUpdated(){
        return bundleUpdated;
    }
}
