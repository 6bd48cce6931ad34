/*
 * Holds a placed order's summary (placement date, shipping address, payment method, price total,
 * delivery, raw state code, status text and public id) and carries it between Android components
 * as a Parcelable. The private parcel constructor and writeToParcel must handle the same fields in
 * the same order, after the base class's own data, and CREATOR rebuilds instances through that
 * constructor. The state helpers compare the stored int against the codes held in OrderState.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Order extends BaseModel implements Parcelable {

    /**
     * Maps each state to the int code kept in the state field. The code, not the ordinal, is what
     * is compared: PENDING_CANCELLATION is the ninth constant, so its ordinal is 8, but its code
     * is 9.
     */
    public enum OrderState {
        PAYMENT_PENDING(0),
        PAYMENT_COMPLETE(1),
        PROCESSING(2),
        PICKING(3),
        PACKING(4),
        SHIPPING(5),
        COMPLETED(6),
        SHORT_PICK(7),
        PENDING_CANCELLATION(9),
        CANCELLED(10);

        private int code;

        OrderState(int code) {
            this.code = code;
        }
    }

    private boolean isDisplayConfirmed = false;
    private String datePlaced;
    private DeliveryAddress shippingAddress;
    private int paymentMethod = 1;
    private Delivery delivery;
    private CartPriceDetail total;
    private int state;
    private String status;
    private int memberOrderCount;
    private String publicId;

    public Order() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after super(in) consumes the
     * base class's part. Reordering either side misaligns every later read. Delivery comes after
     * status here, not in declaration order, and both sides must keep that.
     */
    private Order(Parcel in) {
        super(in);
        this.isDisplayConfirmed = in.readInt() == 1;
        this.datePlaced = in.readString();
        this.shippingAddress = in.readParcelable(DeliveryAddress.class.getClassLoader());
        this.paymentMethod = in.readInt();
        this.total = in.readParcelable(CartPriceDetail.class.getClassLoader());
        this.state = in.readInt();
        this.status = in.readString();
        this.delivery = in.readParcelable(Delivery.class.getClassLoader());
        this.memberOrderCount = in.readInt();
        this.publicId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The boolean travels as an int, 1 for true and 0 for false, matching the == 1 test in the
        // parcel constructor.
        dest.writeInt(this.isDisplayConfirmed ? 1 : 0);
        dest.writeString(this.datePlaced);
        dest.writeParcelable(this.shippingAddress, flags);
        dest.writeInt(this.paymentMethod);
        dest.writeParcelable(this.total, flags);
        dest.writeInt(this.state);
        dest.writeString(this.status);
        dest.writeParcelable(this.delivery, flags);
        dest.writeInt(this.memberOrderCount);
        dest.writeString(this.publicId);
    }

    public void setDisplayConfirmed(boolean isDisplay) {
        isDisplayConfirmed = isDisplay;
    }

    public void setDatePlaced(String datePlaced) {
        this.datePlaced = datePlaced;
    }

    public DeliveryAddress getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(DeliveryAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public CartPriceDetail getTotal() {
        return total;
    }

    public void setTotal(CartPriceDetail total) {
        this.total = total;
    }

    public int getState() {
        return state;
    }

    /**
     * True for any state other than codes 10 and 9, including codes with no OrderState constant,
     * such as 8 or -1. It is always the exact negation of isCancel.
     */
    public boolean isSuccess() {
        return state != OrderState.CANCELLED.code && state != OrderState.PENDING_CANCELLATION.code;
    }

    public boolean isCancel() {
        return state == OrderState.CANCELLED.code || state == OrderState.PENDING_CANCELLATION.code;
    }

    /**
     * Only code 6 counts, so a short pick (7) or any earlier stage returns false.
     */
    public boolean isComplete() {
        return state == OrderState.COMPLETED.code;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setOrderStatus(String status) {
        this.status = status;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    /**
     * Lets Android rebuild an Order from a parcel through the private constructor, and allocate
     * typed arrays of orders.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
