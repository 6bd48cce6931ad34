/*
 * Models a review with an author nickname, two time strings, a title, a rating and a text, and
 * moves it through an Android Parcel after the UniqueBaseModel part. Other code sets fields only
 * through the public setters; the getters are private and are used by writeToParcel alone.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Review extends UniqueBaseModel implements Parcelable {

  public static final Creator<Review> CREATOR = new Creator<Review>() {
    @Override public Review createFromParcel(Parcel in) {
      return new Review(in);
    }

    @Override public Review[] newArray(int size) {
      return new Review[size];
    }
  };
  private String userNickName;
  private String lastModificationDisplayTime;
  private String submissionTimeTime;
  private String title;
  private int rating;
  private String reviewText;

  /**
   * Package-private, so CREATOR and code in this package can build it. Reads each value through
   * its setter in the order writeToParcel writes them, nickname first and review text last.
   */
  Review(Parcel in) {
    super(in);
    setUserNickName(in.readString());
    setLastModificationDisplayTime(in.readString());
    setSubmissionTimeTime(in.readString());
    setTitle(in.readString());
    setRating(in.readInt());
    setReviewText(in.readString());
  }

  public Review() {
  }

  private String getUserNickName() {
    return userNickName;
  }

  public void setUserNickName(String userNickName) {
    this.userNickName = userNickName;
  }

  private String getLastModificationDisplayTime() {
    return lastModificationDisplayTime;
  }

  public void setLastModificationDisplayTime(String lastModificationDisplayTime) {
    this.lastModificationDisplayTime = lastModificationDisplayTime;
  }

  private String getSubmissionTimeTime() {
    return submissionTimeTime;
  }

  public void setSubmissionTimeTime(String submissionTimeTime) {
    this.submissionTimeTime = submissionTimeTime;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Superclass fields go first because the Parcel constructor calls super(in) before reading its
    // own. The rating is the only int among five strings, so moving it would misalign every later
    // read.
    super.writeToParcel(parcel, i);
    parcel.writeString(getUserNickName());
    parcel.writeString(getLastModificationDisplayTime());
    parcel.writeString(getSubmissionTimeTime());
    parcel.writeString(getTitle());
    parcel.writeInt(getRating());
    parcel.writeString(getReviewText());
  }

  private String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  private int getRating() {
    return rating;
  }

  public void setRating(int rating) {
    this.rating = rating;
  }

  private String getReviewText() {
    return reviewText;
  }

  public void setReviewText(String reviewText) {
    this.reviewText = reviewText;
  }
}
