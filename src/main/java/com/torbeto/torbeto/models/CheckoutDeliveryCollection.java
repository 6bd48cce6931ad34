/*
 * CheckoutDeliveryCollection bundles the delivery matrix, a list of CheckoutDelivery dates, with
 * the selected and the default Delivery. It travels through a Parcel as the BaseModel part
 * followed by selectedSlot, defaultSlot and the matrix, written and read in that same order. The
 * matrix starts as an empty list; both Delivery values start null.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckoutDeliveryCollection extends BaseModel {

    private Delivery selectedSlot;
    private Delivery defaultSlot;
    private ArrayList<CheckoutDelivery> deliveryMatrix = new ArrayList<>();

    public CheckoutDeliveryCollection() {
    }

    /**
     * Private, so instances are rebuilt only through CREATOR; readList appends into the empty
     * matrix list created by the field initializer.
     */
    private CheckoutDeliveryCollection(Parcel in) {
        super(in);
        selectedSlot = in.readParcelable(Delivery.class.getClassLoader());
        defaultSlot = in.readParcelable(Delivery.class.getClassLoader());
        in.readList(deliveryMatrix, CheckoutDelivery.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(selectedSlot, flags);
        dest.writeParcelable(defaultSlot, flags);
        // writeList records each element together with its type, and the reader uses
        // CheckoutDelivery's class loader to rebuild them.
        dest.writeList(deliveryMatrix);
    }

    public Delivery getSelectedSlot() {
        return selectedSlot;
    }

    public void setSelectedSlot(Delivery selectedSlot) {
        this.selectedSlot = selectedSlot;
    }

    public ArrayList<CheckoutDelivery> getDeliveryMatrix() {
        return deliveryMatrix;
    }

    public void setDeliveryMatrix(ArrayList<CheckoutDelivery> deliveryMatrix) {
        this.deliveryMatrix = deliveryMatrix;
    }

    public Delivery getDefaultSlot() {
        return defaultSlot;
    }

    public void setDefaultSlot(Delivery defaultSlot) {
        this.defaultSlot = defaultSlot;
    }

    public static final Parcelable.Creator<CheckoutDeliveryCollection> CREATOR = new Parcelable.Creator<CheckoutDeliveryCollection>() {
        @Override
        public CheckoutDeliveryCollection createFromParcel(Parcel in) {
            return new CheckoutDeliveryCollection(in);
        }

        @Override
        public CheckoutDeliveryCollection[] newArray(int size) {
            return new CheckoutDeliveryCollection[size];
        }
    };
}
