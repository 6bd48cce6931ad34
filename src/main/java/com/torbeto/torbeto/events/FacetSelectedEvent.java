/*
 * Describes a chosen Category with an optional search query, an analytics sender and the tap
 * coordinates. The full constructor takes every value; the short one builds a new
 * AddToCartAnalyticsEventSender from a source name and leaves the query null.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.models.Category;

public class FacetSelectedEvent {
    private final Category category;
    private final float touchPositionX;
    private final float touchPositionY;
    private final String query;
    private final AddToCartAnalyticsEventSender mSender;

    public FacetSelectedEvent(final Category category,
                              final String query,
                              final AddToCartAnalyticsEventSender addToCartAnalyticsEventSender,
                              final float x, final float y) {
        this.category = category;
        this.query = query;
        this.mSender = addToCartAnalyticsEventSender;
        this.touchPositionX = x;
        this.touchPositionY = y;
    }

    /**
     * Delegates to the full constructor; e.g. a sourceName of "home" gives a null query and new
     * AddToCartAnalyticsEventSender("home").
     */
    public FacetSelectedEvent(final Category category,
                              final String sourceName,
                              final float x, final float y) {
        this(category, null, new AddToCartAnalyticsEventSender(sourceName), x, y);
    }

    public Category getCategory() {
        return category;
    }

    public float getTouchPositionX() {
        return touchPositionX;
    }

    public float getTouchPositionY() {
        return touchPositionY;
    }

    /**
     * Null when the event was built with the short constructor.
     */
    public String getQuery() {
        return query;
    }

    public AddToCartAnalyticsEventSender getSender() {
        return mSender;
    }
}
