/*
 * Bundles a deal string, the chosen Facet, an AddToCartAnalyticsEventSender and the tap's x and y
 * position, all fixed at construction. Receivers read the deal through getDealUri and the sender
 * through getListener.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.models.Facet;

public class DealFacetSelectedEvent {

    private final String deal;
    private final Facet facet;
    /**
     * Raw touch coordinates as floats, kept in whatever units the caller passed.
     */
    private final float touchPositionX;
    private final float touchPositionY;
    /**
     * Exposed through getListener even though its type is the analytics sender.
     */
    private final AddToCartAnalyticsEventSender mListener;

    /**
     * Argument order puts the sender before the two coordinates.
     */
    public DealFacetSelectedEvent(final String deal, final Facet facet,
                                  final AddToCartAnalyticsEventSender addToCartAnalyticsEventSender,
                                  final float touchPositionX, final float touchPositionY) {
        this.deal = deal;
        this.facet = facet;
        this.mListener = addToCartAnalyticsEventSender;
        this.touchPositionX = touchPositionX;
        this.touchPositionY = touchPositionY;
    }

    public String getDealUri() {
        return deal;
    }

    public Facet getFacet() {
        return facet;
    }

    public float getTouchPositionX() { return touchPositionX;}

    public float getTouchPositionY() {return touchPositionY;}

    public AddToCartAnalyticsEventSender getListener() {
        return mListener;
    }
}
