/*
 * A mutable bean for the checkout cart, filled through its setters and read back through getters,
 * as ParsersTest does with CheckoutRedeemParser. Price totals, item lists, grouped items, the
 * per-id quantity map, the payment category and the credit start as empty objects, so reading them
 * before parsing gives empties rather than null. Addresses, the chosen slot and every String start
 * as null. Getters hand out the stored objects themselves, so anything changed through them is
 * changed in this review.
 */
package com.torbeto.torbeto.models;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The checkout cart as CheckoutRedeemParser reads it (begin checkout, review, coupon redeem).
 */
public class CheckoutReview extends BaseModel {
    /**
     * Both stay 0 until set; in ParsersTest the id comes from the body's 'id':5.
     */
    private long id, memberId;
    /**
     * Kept exactly as given, with no range check; an unset value reads as 0.
     */
    private int store, state, paymentType;
    /**
     * Measurements stay text as set, so a weight of '2.5' is never turned into a number here.
     */
    private String anonymousToken, createdTime, updatedTime, channel, accountNumber, cardNumber, totalWeight, totalVolume;
    /**
     * Null until a setter runs, so callers of the getters must allow for null.
     */
    private DeliveryAddress billingAddress, shippingAddress;
    /**
     * Starts non-null, but setTotal(null) would make getTotal return null.
     */
    private CartPriceDetail total = new CartPriceDetail();
    private ArrayList<Product> itemsList = new ArrayList<>();
    private ArrayList<GroupedItemCollection> groupedItemCollection = new ArrayList<>();
    /**
     * Keys are boxed Long, so a lookup must use a long such as get(5L); get(5) boxes to Integer
     * and finds nothing.
     */
    private HashMap<Long, ArrayList<Integer>> globalQtyCollection = new HashMap<>();
    private boolean newCard, unattendedEnabled;
    /**
     * Replaced by a new instance built from text on every setPaymentCategory call.
     */
    private PaymentCategory paymentCategory = new PaymentCategory();
    /**
     * Null until set; in ParsersTest the slot read from the 'delivery' object gives hourId 9.
     */
    private Delivery selectedSlot;
    /**
     * Final with no setter, so each review keeps one Credit for its whole life and its contents
     * change only in place.
     */
    private final Credit credit = new Credit();

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getMemberId() { return memberId; }
    public void setMemberId(long memberId) { this.memberId = memberId; }
    public int getStore() { return store; }
    public void setStore(int store) { this.store = store; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getPaymentType() { return paymentType; }
    public void setPaymentType(int paymentType) { this.paymentType = paymentType; }
    public String getAnonymousToken() { return anonymousToken; }
    public void setAnonymousToken(String anonymousToken) { this.anonymousToken = anonymousToken; }
    public String getCreatedTime() { return createdTime; }
    public void setCreatedTime(String createdTime) { this.createdTime = createdTime; }
    public String getUpdatedTime() { return updatedTime; }
    public void setUpdatedTime(String updatedTime) { this.updatedTime = updatedTime; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getAccountNumber() { return accountNumber; }
    public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public void setTotalWeight(String totalWeight) { this.totalWeight = totalWeight; }
    public void setTotalVolume(String totalVolume) { this.totalVolume = totalVolume; }
    public DeliveryAddress getBillingAddress() { return billingAddress; }
    public void setBillingAddress(DeliveryAddress billingAddress) { this.billingAddress = billingAddress; }
    public DeliveryAddress getShippingAddress() { return shippingAddress; }
    public void setShippingAddress(DeliveryAddress shippingAddress) { this.shippingAddress = shippingAddress; }
    public CartPriceDetail getTotal() { return total; }
    public void setTotal(CartPriceDetail total) { this.total = total; }
    public ArrayList<Product> getItemsList() { return itemsList; }
    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setItemsList(ArrayList<Product> itemsList) { this.itemsList = itemsList; }
    public ArrayList<GroupedItemCollection> getGroupedItemCollection() { return groupedItemCollection; }
    public void setGroupedItemCollection(ArrayList<GroupedItemCollection> groups) { this.groupedItemCollection = groups; }
    public HashMap<Long, ArrayList<Integer>> getGlobalQtyCollection() { return globalQtyCollection; }
    /**
     * The given map is kept as is; it is not copied.
     */
    public void setGlobalQtyCollection(HashMap<Long, ArrayList<Integer>> qty) { this.globalQtyCollection = qty; }
    public boolean isNewCard() { return newCard; }
    public void setNewCard(boolean newCard) { this.newCard = newCard; }
    public boolean isUnattendedEnabled() { return unattendedEnabled; }
    public void setUnattendedEnabled(boolean unattendedEnabled) { this.unattendedEnabled = unattendedEnabled; }
    public PaymentCategory getPaymentCategory() { return paymentCategory; }
    /**
     * Takes the category as text and wraps it, so getter and setter use different types; 'CREDITS'
     * yields isCredits() true in ParsersTest.
     */
    public void setPaymentCategory(String paymentCategory) { this.paymentCategory = new PaymentCategory(paymentCategory); }
    public Delivery getSelectedSlot() { return selectedSlot; }
    public void setSelectedSlot(Delivery selectedSlot) { this.selectedSlot = selectedSlot; }
    /**
     * The only access to the credit: parsed amounts reach it through this object, as the applied
     * amount of 4 in ParsersTest does.
     */
    public Credit getCredit() { return credit; }
}
