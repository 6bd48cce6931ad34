/*
 * Models a full order as a mutable bean. It holds the owner (member id or anonymous token), totals
 * and credit, billing and shipping addresses, delivery, the ordered products and their grouped
 * collections, payment category, timestamps, notes and an amendable flag. Unlike Order it is not
 * Parcelable. Two values are normalised on the way in: the payment category is built from a raw
 * string, and the timeline status string becomes a TimelineStatus that falls back to UNKNOWN.
 * Credit is created lazily on first read, so callers get an object even when none was set.
 */
package com.torbeto.torbeto.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public class OrderItem extends BaseModel {

    private long memberId;
    private String anonymousToken;
    private CartPriceDetail total;
    private Credit credit;

    private DeliveryAddress billingAddress;
    private DeliveryAddress shippingAddress;

    private String channel;
    private Delivery delivery;
    /**
     * Both lists start empty rather than null, so a fresh instance can be iterated before any
     * setter runs. The setters replace the list object itself rather than copying into it.
     */
    private ArrayList<Product> items = new ArrayList<>();
    private ArrayList<GroupedItemCollection> groupedItemCollection = new ArrayList<>();
    /**
     * Starts as a category whose value is UNKNOWN, so its text helpers return null until
     * setPaymentCategory supplies a real name.
     */
    private PaymentCategory paymentCategory = new PaymentCategory();
    private String updatedAt;
    private String notes;
    private int memberOrderCount;
    private String publicId;
    private String createdAt;
    /**
     * Starts as UNKNOWN and changes only through setTimelineStatusString.
     */
    private TimelineStatus timelineStatus = TimelineStatus.UNKNOWN;

    private String datePlaced;
    private OrderStatus orderStatus;
    private boolean isOrderAmendable = false;

    public static enum OrderStatus {
        ORDER_PAYMENTPENDING_STATUS,
        ORDER_PAYMENTCOMPLETE_STATUS,
        ORDER_PROCESSING_STATUS,
        ORDER_PICKING_STATUS,
        ORDER_PACKING_STATUS,
        ORDER_SHIPPING_STATUS,
        ORDER_COMPLETED_STATUS,
        ORDER_SHORT_PICK_STATUS,
        ORDER_CANCELLED_STATUS
    }

    public static enum TimelineStatus {
        SCHEDULED,
        PREPARING,
        DELIVERED,
        CANCELLED,
        UNKNOWN;
        
        @NonNull
        public static TimelineStatus toEnum(@Nullable String statusName){
            if (statusName == null) {
                return TimelineStatus.UNKNOWN;
            }
            
            try {
                return TimelineStatus.valueOf(statusName.toUpperCase());
            } catch (IllegalArgumentException e) {
                return TimelineStatus.UNKNOWN;
            }
        }
    }

    public PaymentCategory getPaymentCategory() {
        return paymentCategory;
    }

    /**
     * Wraps the raw category name in a new PaymentCategory. Any object returned earlier by
     * getPaymentCategory keeps its old value.
     */
    public void setPaymentCategory(String paymentValue) {
        paymentCategory = new PaymentCategory(paymentValue);
    }

    public DeliveryAddress getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(DeliveryAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getAnonymousToken() {
        return anonymousToken;
    }

    public void setAnonymousToken(String anonymousToken) {
        this.anonymousToken = anonymousToken;
    }

    public DeliveryAddress getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(DeliveryAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public ArrayList<Product> getItems() {
        return items;
    }

    public void setItems(ArrayList<Product> items) {
        this.items = items;
    }

    public ArrayList<GroupedItemCollection> getGroupedItemCollection() {
        return groupedItemCollection;
    }

    public void setGroupedItemCollection(ArrayList<GroupedItemCollection> groupedItemCollection) {
        this.groupedItemCollection = groupedItemCollection;
    }

    /**
     * Null when no total was set; unlike getCredit, no default object is created.
     */
    @Nullable
    public CartPriceDetail getTotal() {
        return total;
    }

    public void setTotal(CartPriceDetail total) {
        this.total = total;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Creates and stores an empty Credit when none is set, so the result is never null and
     * repeated calls return the same instance until setCredit replaces it. After setCredit(null),
     * the next read creates a fresh one.
     */
    public Credit getCredit() {
        if (credit == null) {
            credit = new Credit();
        }
        return credit;
    }

    public void setCredit(Credit credit) {
        this.credit = credit;
    }

    public int getMemberOrderCount() {
        return memberOrderCount;
    }

    public void setMemberOrderCount(int memberOrderCount) {
        this.memberOrderCount = memberOrderCount;
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDatePlaced() {
        return datePlaced;
    }

    public void setDatePlaced(String datePlaced) {
        this.datePlaced = datePlaced;
    }

    public boolean isOrderAmendable() {
        return isOrderAmendable;
    }

    public void setOrderAmendable(boolean isOrderAmendable) {
        this.isOrderAmendable = isOrderAmendable;
    }

    public TimelineStatus getTimelineStatus() {
        return timelineStatus;
    }

    public void setTimelineStatusString(String statusName) {
        this.timelineStatus = TimelineStatus.toEnum(statusName);
    }
}
