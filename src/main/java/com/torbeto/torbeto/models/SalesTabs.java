package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Tab model with deals
 */
public class SalesTabs extends UniqueBaseModel implements Parcelable {
    private ArrayList<Deal> deals = new ArrayList<>();

    public SalesTabs() {
    }

    /**
     * Reads the superclass fields first, then the deals list, matching the write order in
     * writeToParcel.
     */
    private SalesTabs(Parcel in) {
        super(in);
        // Fills the existing list from the field initialiser, which is empty at this point.
        in.readTypedList(deals, Deal.CREATOR);
    }

    public ArrayList<Deal> getDeals() {
        return deals;
    }

    public void setDeals(ArrayList<Deal> deals) {
        this.deals = deals;
    }

    public void addDeal(Deal deal) {
        this.deals.add(deal);
    }

    public static final Creator<SalesTabs> CREATOR = new Creator<SalesTabs>() {
        @Override public SalesTabs createFromParcel(Parcel in) {
            return new SalesTabs(in);
        }

        @Override public SalesTabs[] newArray(int size) {
            return new SalesTabs[size];
        }
    };

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes the superclass fields, then the deals list, matching the reads in the Parcel
   * constructor.
   */
  @Override public void writeToParcel(Parcel parcel, int i) {
    super.writeToParcel(parcel, i);
    parcel.writeTypedList(deals);
  }
}
