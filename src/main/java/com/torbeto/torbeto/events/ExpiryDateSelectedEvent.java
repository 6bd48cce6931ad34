/*
 * Holds an immutable event with the picked month and year. The constructor stores them without
 * checking their range.
 */
package com.torbeto.torbeto.events;

/**
 * Carries the card expiry month (1-12) and year picked in the expiry picker.
 */
public class ExpiryDateSelectedEvent extends BaseEvent {
    private final int month;
    private final int year;

    public ExpiryDateSelectedEvent(int month, int year) {
        this.month = month;
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
