/*
 * Holds six Money amounts, three for the referrer and three for the referee, and carries them
 * through an Android Parcel after the BaseModel part. Each amount starts as Money.noValue() rather
 * than null. The Parcel constructor and writeToParcel must keep the same six-step order, with the
 * referrer first.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents the referral reward in cash
 * There are 2 parties involved, the referrer and the referee
 */
public class ReferralReward extends BaseModel {

  /**
   * Rebuilds instances through the private Parcel constructor; this creator is the only way code
   * outside the class can build one from a Parcel.
   */
  public static final Creator<ReferralReward> CREATOR = new Creator<ReferralReward>() {
    @Override public ReferralReward createFromParcel(Parcel in) {
      return new ReferralReward(in);
    }

    @Override public ReferralReward[] newArray(int size) {
      return new ReferralReward[size];
    }
  };

  private Money referrerAmount = Money.noValue();
  private Money referrerMaxAmount = Money.noValue();
  private Money referrerEligibleAmount = Money.noValue();

  private Money refereeAmount = Money.noValue();
  private Money refereeMaxAmount = Money.noValue();
  private Money refereeEligibleAmount = Money.noValue();

  public ReferralReward() {
  }

  /**
   * Reads the super part first, then the referrer amount, maximum and eligible amount, then the
   * same three for the referee. readParcelable gives null for any amount that was written as null,
   * and that null replaces the noValue default.
   */
  private ReferralReward(Parcel in) {
    super(in);
    referrerAmount = in.readParcelable(Money.class.getClassLoader());
    referrerMaxAmount = in.readParcelable(Money.class.getClassLoader());
    referrerEligibleAmount = in.readParcelable(Money.class.getClassLoader());

    refereeAmount = in.readParcelable(Money.class.getClassLoader());
    refereeMaxAmount = in.readParcelable(Money.class.getClassLoader());
    refereeEligibleAmount = in.readParcelable(Money.class.getClassLoader());
  }

  /**
   * Each Money is written with its class information by writeParcelable, which lets the
   * constructor read it back using the Money class loader.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(referrerAmount, flags);
    dest.writeParcelable(referrerMaxAmount, flags);
    dest.writeParcelable(referrerEligibleAmount, flags);

    dest.writeParcelable(refereeAmount, flags);
    dest.writeParcelable(refereeMaxAmount, flags);
    dest.writeParcelable(refereeEligibleAmount, flags);
  }

  public Money getReferrerAmount() {
    return referrerAmount;
  }

  public void setReferrerAmount(Money referrerAmount) {
    this.referrerAmount = referrerAmount;
  }

  public Money getReferrerMaxAmount() {
    return referrerMaxAmount;
  }

  public void setReferrerMaxAmount(Money referrerMaxAmount) {
    this.referrerMaxAmount = referrerMaxAmount;
  }

  public Money getReferrerEligibleAmount() {
    return referrerEligibleAmount;
  }

  public void setReferrerEligibleAmount(Money referrerEligibleAmount) {
    this.referrerEligibleAmount = referrerEligibleAmount;
  }

  public Money getRefereeAmount() {
    return refereeAmount;
  }

  public void setRefereeAmount(Money refereeAmount) {
    this.refereeAmount = refereeAmount;
  }

  public Money getRefereeMaxAmount() {
    return refereeMaxAmount;
  }

  public void setRefereeMaxAmount(Money refereeMaxAmount) {
    this.refereeMaxAmount = refereeMaxAmount;
  }

  public Money getRefereeEligibleAmount() {
    return refereeEligibleAmount;
  }

  public void setRefereeEligibleAmount(Money refereeEligibleAmount) {
    this.refereeEligibleAmount = refereeEligibleAmount;
  }
}
