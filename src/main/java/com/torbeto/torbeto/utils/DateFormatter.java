package com.torbeto.torbeto.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Parses ISO 8601 strings and formats dates in the locale given at construction.
 */
public class DateFormatter {

    private static final DateTimeFormatter HOUR_DATE_TIME_FORMATTER = DateTimeFormat.forPattern("ha");

    private final DateTimeFormatter mDateTimeFormatter;
    private Locale mLocale;

    public DateFormatter(Locale locale) {
        mLocale = locale;
        mDateTimeFormatter = ISODateTimeFormat.dateTimeParser().withLocale(locale);
    }

    /**
     * Helper method to return Joda DateTime object when passed a string date in ISO 8601 format.
     * @param date date string in ISO 8601 format
     * @return the parsed Joda DateTime object, maybe null if the formatting of passed-in date string is not in ISO 8601 format
     */
    @Nullable
    public DateTime getISO8601Date(@NonNull String date) {
        try {
            // A string that is not ISO 8601 is logged and returns null instead of throwing.
            return mDateTimeFormatter.parseDateTime(date);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Helper method to return Joda DateTime object when passed a Java Date Object
     * @param date Simple Date object
     * @return the parsed Joda DateTime object, maybe null if Simple Date object
     * reference is null
     */
    @Nullable
    public DateTime getISO8601Date(Date date) {
        if (date == null) {
            return null;
        }

        return new DateTime(date);
    }

    @Nullable
    public String getHourStringFromDateTime(DateTime dateTime) {
        try {
            // Prints the hour with a lowercase am/pm marker, for example 3PM becomes "3pm".
            return HOUR_DATE_TIME_FORMATTER.print(dateTime).toLowerCase();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns "" for an empty or unparseable date, so callers never get null.
     */
    @NonNull
    public String getFormattedDate(@NonNull String date, @NonNull String format) {
        if (date.isEmpty()) {
            return "";
        }

        try {
            DateTime jodaDateTime = getISO8601Date(date);
            if (jodaDateTime == null) {
                return "";
            }
            // SimpleDateFormat is not thread-safe, so a new one is created on each call. An
            // invalid pattern throws IllegalArgumentException, which gives "".
            java.text.DateFormat simpleDateFormat = new SimpleDateFormat(format, mLocale);
            return simpleDateFormat.format(jodaDateTime.toDate());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return "";
    }
}
