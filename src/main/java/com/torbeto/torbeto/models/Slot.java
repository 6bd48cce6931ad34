/*
 * Describes a slot by its hour id, date id and duration, with an availability count and two Money
 * incentives, and sends it through an Android Parcel. Two slots are equal when hourId and duration
 * match and dateId matches ignoring case. hashCode uses only hourId and duration, so equal slots
 * always share a hash. The unavailable products are kept in a final list, which
 * setUnavailableProducts refills and removeUnavailableItems trims.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Slot model for product.
 */
public class Slot extends BaseModel implements Parcelable {

  private static final int HASH_PRIME = 31;

  public static final Creator<Slot> CREATOR = new Creator<Slot>() {
    @Override public Slot createFromParcel(Parcel in) {
      return new Slot(in);
    }

    @Override public Slot[] newArray(int size) {
      return new Slot[size];
    }
  };

  private int duration;
  private int available;
  private long hourId;
  private String dateId;
  private Money incentive = Money.noValue();
  private Money edoIncentive = Money.noValue();
  private boolean edoEnabled;
  private final List<UnavailableProduct> unavailableProducts = new ArrayList<>();

  public Slot() {
  }

  /**
   * Reads the fields in the order writeToParcel writes them; edoEnabled comes back true only when
   * the stored int is exactly 1.
   */
  private Slot(Parcel in) {
    duration = in.readInt();
    available = in.readInt();
    hourId = in.readLong();
    dateId = in.readString();
    incentive = in.readParcelable(Money.class.getClassLoader());
    edoIncentive = in.readParcelable(Money.class.getClassLoader());
    edoEnabled = in.readInt() == 1;
  }

  public int getDuration() {
    return duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public int getAvailable() {
    return available;
  }

  public void setAvailable(int available) {
    this.available = available;
  }

  public long getHourId() {
    return hourId;
  }

  public void setHourId(long hourId) {
    this.hourId = hourId;
  }

  public String getDateId() {
    return dateId;
  }

  public void setDateId(String dateId) {
    this.dateId = dateId;
  }

  public Money getIncentive() {
    return incentive;
  }

  public void setIncentive(Money charge) {
    this.incentive = charge;
  }

  public Money getEdoIncentive() {
    return edoIncentive;
  }

  public void setEdoIncentive(Money edoIncentive) {
    this.edoIncentive = edoIncentive;
  }

  @Override public void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(duration);
    parcel.writeInt(available);
    parcel.writeLong(hourId);
    parcel.writeString(dateId);
    parcel.writeParcelable(incentive, i);
    parcel.writeParcelable(edoIncentive, i);
    parcel.writeInt(edoEnabled ? 1 : 0);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public int hashCode() {
    // Multiplies hourId by 31, adds duration and narrows the result to int; for example hourId 10
    // and duration 60 give 370.
    return (int) (hourId * HASH_PRIME + duration);
  }

  @Override public boolean equals(Object obj) {
    if (obj instanceof Slot) {
      Slot anObj = (Slot) obj;
      return anObj.hourId == hourId
          && anObj.duration == duration
          && anObj.dateId.equalsIgnoreCase(dateId);
    }
    return false;
  }

  public boolean shouldShowEdoIncentive() {
    // The EDO incentive is shown only when edoIncentive has a value and edoEnabled is set; either
    // one alone gives false.
    return edoIncentive.hasValue() && edoEnabled;
  }

  public void setEdoEnabled(boolean edoEnabled) {
    this.edoEnabled = edoEnabled;
  }

  public boolean isEdoEnabled() {
    return edoEnabled;
  }

  public void setUnavailableProducts(List<UnavailableProduct> unavailableProducts) {
    // Clearing and refilling keeps the same list object, so a list obtained earlier from
    // getUnavailableItems sees the new contents.
    this.unavailableProducts.clear();
    this.unavailableProducts.addAll(unavailableProducts);
  }

  public List<UnavailableProduct> getUnavailableItems() {
    return unavailableProducts;
  }

  public void removeUnavailableItems(List<UnavailableProduct> unavailableProducts) {
    // removeAll drops every stored element equal to any element given, so all duplicates of a
    // matching product are removed.
    this.unavailableProducts.removeAll(unavailableProducts);
  }
}
