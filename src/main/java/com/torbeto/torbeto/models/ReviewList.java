/*
 * Holds a product's reviews with their average rating and count. It passes through a Parcel as the
 * average, the count, then the reviews as a typed list, and the private constructor reads them
 * back in that order. The count is stored independently of the list, so this class does not keep
 * it equal to the list size.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The reviews of a product with their average rating and count.
 */
public class ReviewList implements Parcelable {
    private double averageRating;
    /**
     * Set on its own rather than taken from reviews.size(), so the two can differ.
     */
    private long reviewCount;
    /**
     * Starts as an empty list; the field initializer runs before the parcel constructor's body, so
     * readTypedList has a list to fill.
     */
    private List<Review> reviews = new ArrayList<>();

    public ReviewList() {
    }

    private ReviewList(Parcel in) {
        averageRating = in.readDouble();
        reviewCount = in.readLong();
        // Rebuilds each review with Review.CREATOR in the order writeTypedList wrote them.
        in.readTypedList(reviews, Review.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(averageRating);
        dest.writeLong(reviewCount);
        dest.writeTypedList(reviews);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(double averageRating) {
        this.averageRating = averageRating;
    }

    public long getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(long reviewCount) {
        this.reviewCount = reviewCount;
    }

    /**
     * Stores the given list itself; a null list here would break the later writeTypedList call
     * only as far as that call handles null.
     */
    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }

    /**
     * Lets Android rebuild a ReviewList or an array of them from a Parcel through the private
     * constructor.
     */
    public static final Parcelable.Creator<ReviewList> CREATOR = new Parcelable.Creator<ReviewList>() {
        @Override
        public ReviewList createFromParcel(Parcel in) {
            return new ReviewList(in);
        }

        @Override
        public ReviewList[] newArray(int size) {
            return new ReviewList[size];
        }
    };
}
