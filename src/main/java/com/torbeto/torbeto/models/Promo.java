/*
 * Models a promotion that can be passed between Android components as a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, after the
 * UniqueBaseModel part, so the two methods must change together. The list fields start empty
 * rather than null, which isEmpty relies on. The integer type code decides the multi-buy behaviour
 * reported by isMultiBuyPromo and isMultiOneGroupPromotion.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * This class represents promotion that may be attached to an Item
 */
public class Promo extends UniqueBaseModel implements Parcelable {

  /**
   * Promo type that indicates there is multiple sets of promo. Use of item in one only is allowed.
   * 1. user can only select set 1 OR set 2, choosing one disables the other
   * 2. Each group can have many items but not from any other group.
   */
  private static final int MULTI_PROMOTION = 3;
  /**
   * Second type code that counts as multi-buy; unlike MULTI_PROMOTION it is not reported by
   * isMultiOneGroupPromotion.
   */
  private static final int COMBO_PROMOTION = 5;

  public static final Creator<Promo> CREATOR = new Creator<Promo>() {
    @Override public Promo createFromParcel(Parcel in) {
      return new Promo(in);
    }

    @Override public Promo[] newArray(int size) {
      return new Promo[size];
    }
  };

  private String promoDescription;
  private String promoLabel;
  private int maxUsesPerCart;
  private int maxUsesTotal;
  private double savings;
  private String savingsText;
  private int savingsType;
  private int promoStatus;
  private int type;
  private String validFrom;
  private String validTill;
  private ArrayList<FreeProduct> freeProducts = new ArrayList<>();
  private ArrayList<PromoGroup> mPromoGroups = new ArrayList<>();
  private boolean giftFree;
  private ArrayList<String> images = new ArrayList<>();

  public Promo() {
  }

  /**
   * Each list is created fresh before readList fills it, so the rebuilt promo holds its own lists.
   * The boolean comes back from a single byte, where any non-zero value reads as true.
   */
  public Promo(Parcel in) {
    super(in);
    maxUsesPerCart = in.readInt();
    maxUsesTotal = in.readInt();
    savings = in.readDouble();
    savingsText = in.readString();
    promoDescription = in.readString();
    promoLabel = in.readString();
    savingsType = in.readInt();
    promoStatus = in.readInt();
    type = in.readInt();
    validFrom = in.readString();
    validTill = in.readString();
    freeProducts = new ArrayList<>();
    in.readList(freeProducts, FreeProduct.class.getClassLoader());
    mPromoGroups = new ArrayList<>();
    in.readList(mPromoGroups, PromoGroup.class.getClassLoader());
    images = new ArrayList<>();
    in.readList(images, String.class.getClassLoader());
    giftFree = in.readByte() != 0;
  }

  /**
   * Checks whether this promotion has any data attached
   *
   * @return True if there are no free products, no promo groups and no savings
   */
  public boolean isEmpty() {
    // Images, type, labels and giftFree play no part here, so a promo that carries only an image
    // list or only a label still counts as empty; savings is compared exactly with zero.
    return freeProducts.isEmpty() && mPromoGroups.isEmpty() && savings == 0d;
  }

  public double getSavings() {
    return savings;
  }

  public void setSavings(double savings) {
    this.savings = savings;
  }

  public String getSavingsText() {
    return savingsText;
  }

  public void setSavingsText(String savingsText) {
    this.savingsText = savingsText;
  }

  public String getPromoDescription() {
    return promoDescription;
  }

  public void setPromoDescription(String promoDescription) {
    this.promoDescription = promoDescription;
  }

  public String getPromoLabel() {
    return promoLabel;
  }

  public void setPromoLabel(String promoLabel) {
    this.promoLabel = promoLabel;
  }

  public int getSavingsType() {
    return savingsType;
  }

  public void setSavingsType(int savingsType) {
    this.savingsType = savingsType;
  }

  public int getPromoStatus() {
    return promoStatus;
  }

  public void setPromoStatus(int promoStatus) {
    this.promoStatus = promoStatus;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setValidFrom(String validFrom) {
    this.validFrom = validFrom;
  }

  public void setValidTill(String validTill) {
    this.validTill = validTill;
  }

  /**
   * Stores the given list itself, so later changes made by the caller show through this promo;
   * pass a non-null list, because isEmpty calls isEmpty on it.
   */
  public void setFreeProducts(ArrayList<FreeProduct> mFreeProduct) {
    this.freeProducts = mFreeProduct;
  }

  public ArrayList<PromoGroup> getPromoGroups() {
    return mPromoGroups;
  }

  public void setPromoGroups(ArrayList<PromoGroup> mPromoGroups) {
    this.mPromoGroups = mPromoGroups;
  }

  public ArrayList<String> getImages() {
    return images;
  }

  public void setImages(ArrayList<String> images) {
    this.images = images;
  }

  public boolean isGiftFree() {
    return giftFree;
  }

  public void setGiftFree(boolean freeProduct) {
    this.giftFree = freeProduct;
  }

  /**
   * The write order here is the read order of the Parcel constructor; adding, removing or
   * reordering a field in one without the other shifts every later value. giftFree goes out as 1
   * or 0 in one byte.
   */
  @Override public void writeToParcel(Parcel parcel, int i) {
    super.writeToParcel(parcel, i);
    parcel.writeInt(maxUsesPerCart);
    parcel.writeInt(maxUsesTotal);
    parcel.writeDouble(savings);
    parcel.writeString(savingsText);
    parcel.writeString(promoDescription);
    parcel.writeString(promoLabel);
    parcel.writeInt(savingsType);
    parcel.writeInt(promoStatus);
    parcel.writeInt(type);
    parcel.writeString(validFrom);
    parcel.writeString(validTill);
    parcel.writeList(freeProducts);
    parcel.writeList(mPromoGroups);
    parcel.writeList(images);
    parcel.writeByte((byte) (giftFree ? 1 : 0));
  }

  /**
   * True for type 3 and type 5; for example a promo of type 5 is multi-buy, yet
   * isMultiOneGroupPromotion returns false for it.
   */
  public boolean isMultiBuyPromo() {
    return type == MULTI_PROMOTION || type == COMBO_PROMOTION;
  }

  public boolean isMultiOneGroupPromotion() {
    return type == MULTI_PROMOTION;
  }

  public void setMaxUsesPerCart(int maxUsesPerCart) {
    this.maxUsesPerCart = maxUsesPerCart;
  }

  public void setMaxUsesTotal(int maxUsesTotal) {
    this.maxUsesTotal = maxUsesTotal;
  }

  @Override public int describeContents() {
    return 0;
  }
}
