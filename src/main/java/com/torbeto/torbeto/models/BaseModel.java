/*
 * Acts as the base class for many models, carrying the response status and two out-of-stock
 * product lists and parcelling all three. A subclass that calls the protected Parcel constructor
 * and super.writeToParcel keeps these base fields at the front of its parcel. The subclass must
 * then read its own fields after them in the same order.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;

/**
 * Root of the legacy models: the response status and the out-of-stock lists the parsers fill.
 * Jackson-parsed subclasses leave those lists alone (Product's two setTypes would stop Jackson).
 */
public class BaseModel implements Parcelable {
    private Status status;
    /**
     * Both lists start empty, so the getters return empty lists rather than null until a setter
     * replaces them.
     */
    private ArrayList<Product> oosItems = new ArrayList<>();
    private ArrayList<Product> partoosItems = new ArrayList<>();

    public BaseModel() {
    }

    protected BaseModel(Parcel in) {
        status = in.readParcelable(Status.class.getClassLoader());
        // readTypedList fills the lists made by the field initializers. The read order of status,
        // oosItems, then partoosItems must match writeToParcel.
        in.readTypedList(oosItems, Product.CREATOR);
        in.readTypedList(partoosItems, Product.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, flags);
        dest.writeTypedList(oosItems);
        dest.writeTypedList(partoosItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public ArrayList<Product> getOosItems() {
        return oosItems;
    }

    @JsonIgnore
    public void setOosItems(ArrayList<Product> oosItems) {
        this.oosItems = oosItems;
    }

    public ArrayList<Product> getPartoosItems() {
        return partoosItems;
    }

    @JsonIgnore
    public void setPartoosItems(ArrayList<Product> partoosItems) {
        this.partoosItems = partoosItems;
    }

    public static final Parcelable.Creator<BaseModel> CREATOR = new Parcelable.Creator<BaseModel>() {
        @Override
        public BaseModel createFromParcel(Parcel in) {
            return new BaseModel(in);
        }

        @Override
        public BaseModel[] newArray(int size) {
            return new BaseModel[size];
        }
    };
}
