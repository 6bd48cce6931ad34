/*
 * Delivers a list of Coupon objects; the list reference is kept as passed, so the receiver sees
 * the sender's list.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.usecases.fourninety.api.response.Coupon;

import java.util.List;

public class CouponFetchedEvent {

    private final List<Coupon> couponList;

    public CouponFetchedEvent(final List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }
}
