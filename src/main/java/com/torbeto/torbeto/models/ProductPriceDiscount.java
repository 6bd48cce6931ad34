package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * These attributes are displayed when on promo, shows final price to be paid and the savings
 * the customer will garner
 */
public class ProductPriceDiscount implements Parcelable {

  public static final Creator<ProductPriceDiscount> CREATOR =
      new Creator<ProductPriceDiscount>() {
        @Override public ProductPriceDiscount createFromParcel(Parcel in) {
          return new ProductPriceDiscount(in);
        }

        @Override public ProductPriceDiscount[] newArray(int size) {
          return new ProductPriceDiscount[size];
        }
      };

  /**
   * Default values here hold only for the no-arg constructor; the Parcel constructor overwrites
   * every field from the parcel.
   */
  private double savingsAmount;
  private Money promoPrice = Money.noValue();
  private String savingsText;

  public ProductPriceDiscount() {
  }

  /**
   * Fields are read in the exact order writeToParcel writes them: savings amount, promo price,
   * savings text. Reordering either side shifts every later read.
   */
  public ProductPriceDiscount(Parcel in) {
    savingsAmount = in.readDouble();
    // Reads back whatever writeToParcel stored, so a null promo price written out comes back as
    // null, not as Money.noValue().
    promoPrice = in.readParcelable(Money.class.getClassLoader());
    savingsText = in.readString();
  }

  public double getSavingsAmount() {
    return savingsAmount;
  }

  public void setSavingsAmount(double savingsAmount) {
    this.savingsAmount = savingsAmount;
  }

  /**
   * Gets the promo price
   *
   * @return the promo price.
   */
  public Money getPromoPrice() {
    return promoPrice;
  }

  /**
   * Set the promo price
   *
   * @param promoPrice the promo price.
   */
  public void setPromoPrice(Money promoPrice) {
    this.promoPrice = promoPrice;
  }

  /**
   * Gets the savings text
   *
   * @return the savings text.
   */
  public String getSavingsText() {
    return savingsText;
  }

  /**
   * Set the savings text.
   *
   * @param savingsText the savings text.
   */
  public void setSavingsText(String savingsText) {
    this.savingsText = savingsText;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Write order must match the Parcel constructor field for field.
   */
  @Override public void writeToParcel(Parcel parcel, int i) {
    parcel.writeDouble(savingsAmount);
    parcel.writeParcelable(promoPrice, i);
    parcel.writeString(savingsText);
  }
}
