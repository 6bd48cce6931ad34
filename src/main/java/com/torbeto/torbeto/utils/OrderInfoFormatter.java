package com.torbeto.torbeto.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Delivery;
import com.torbeto.torbeto.models.DeliveryAddress;
import com.torbeto.torbeto.models.OrderItem;
import com.torbeto.torbeto.network.model.DeliveryResponse;
import com.torbeto.torbeto.network.model.OrderDetailResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

/**
 * This class is used to decode the OrderInfo details to a human readable string.
 */

public final class OrderInfoFormatter {

    /**
     * Noon; the hour split between am and pm in the 24-hour slot ids.
     */
    private static final int HOUR_DAY = 12;
    private static final int DEFAULT_DURATION_MINUTES = 120;

    private OrderInfoFormatter() {
        //Util class
    }

    /**
     * This method returns an user readable string with address details.
     *
     * @param context Context
     * @param address DeliveryAddress
     * @return User readable string
     */
    public static String getFormattedDeliveryAddress(Context context,
                                                     DeliveryAddress address) {

        // Floor and unit are required non-null here, so the null checks inside the builder below
        // are always true; only the empty-string checks matter.
        if (address == null || address.getBuildingNumber() == null ||
                address.getStreet() == null || address.getFloor() == null ||
                address.getUnitNumber() == null || address.getPostCode() == null) {
            return null;
        }

        // Gives e.g. "12 Main Street, #05-123, 123456"; with a floor but an empty unit it uses
        // level_prefix, and with an empty floor it shows no unit part.
        return new StringBuilder().append(StringUtils
                .uppercaseFirstLetters(address.getBuildingNumber())).append(" ").append
                (StringUtils.uppercaseFirstLetters(address.getStreet()))
                .append((address.getFloor() != null
                        && !address.getFloor().equals(""))
                        && (address.getUnitNumber() != null
                        && !address.getUnitNumber().equals
                        ("")) ? ", #" + address.getFloor() + "-" + address
                        .getUnitNumber() : (address.getFloor() != null && !address
                        .getFloor().equals("")) ? ", " + context.getString(R
                        .string.level_prefix, address.getFloor()) : "").append(", ")
                .append(address.getPostCode()).toString();
    }

    /**
     * This method returns an user readable string with delivery time details.
     *
     * @param context          Context
     * @param orderDetailsData Order information
     * @return User readable string
     */
    public static String getFormattedDeliveryTime(Context context,
                                                  OrderDetailResponse orderDetailsData) {
        return getUpcomingDeliveryTime(context, orderDetailsData.getDelivery());
    }

    /**
     * This method returns an user readable string with delivery time details.
     *
     * @param context   Context
     * @param orderItem Order information
     * @return User readable string
     */
    public static String getFormattedDeliveryTime(Context context, OrderItem orderItem) {
        return getUpcomingDeliveryTime(context, orderItem.getDelivery());
    }

    /**
     * This method will generate a formatted string from the delivery response object.
     *
     * @param context  Context
     * @param delivery Response object
     * @return {@link java.lang.String} of delivery info
     */
    public static String getFormattedDeliveryTime(Context context, @Nullable DeliveryResponse
            delivery) {
        if (delivery != null) {
            Date date = StringUtils.getDate(delivery.getSlot());
            if (date != null) {
                double durationMinutes;
                // A null or zero duration falls back to 120 minutes, i.e. a two-hour slot.
                if (delivery.getDuration() != null && delivery.getDuration().doubleValue() != 0) {
                    durationMinutes = delivery.getDuration().doubleValue();
                } else {
                    durationMinutes = DEFAULT_DURATION_MINUTES;
                }
                // endTime is counted from getHourId, but the window starts at getStartHourId; the
                // two need not be equal.
                int startTime = delivery.getHourId();
                // Integer division drops partial hours: 90 minutes gives +1, 120 gives +2.
                int endTime = startTime + ((int) durationMinutes / ((int) TimeUnit.HOURS
                        .toMinutes(1)));
                return getStandardDeliveryTimeFormat(context, date, delivery.getStartHourId(),
                        endTime);
            }
        }
        return null;
    }

    /**
     * This method will generate a formatted string from the delivery response object.
     *
     * @param context  Context
     * @param delivery Response object
     * @return {@link java.lang.String} of delivery info
     */
    public static String getUpcomingDeliveryTime(Context context, DeliveryResponse delivery) {
        if (delivery != null) {
            Date date = StringUtils.getDate(delivery.getSlot());
            if (date != null) {
                int timeToAdd;
                if (delivery.getDuration() != null && delivery.getDuration().doubleValue() != 0) {
                    double durationMinutes = delivery.getDuration().doubleValue();
                    // The duration is truncated to whole hours, e.g. 150.0 minutes gives 2.
                    timeToAdd = (int) (durationMinutes / ((double) TimeUnit.HOURS.toMinutes(1)));
                } else {
                    timeToAdd = DEFAULT_DURATION_MINUTES / ((int) TimeUnit.HOURS.toMinutes(1));
                }
                return getStandardDeliveryTimeFormat(context, date, delivery.getStartHourId(),
                        delivery.getStartHourId() + timeToAdd);
            }
        }
        return null;
    }

    /**
     * This method will generate a formatted string from the delivery response object.
     *
     * @param context  Context
     * @param delivery delivery
     * @return {@link java.lang.String} of delivery info
     */
    public static String getUpcomingDeliveryTime(Context context, Delivery delivery) {
        if (delivery != null) {
            Date date = StringUtils.getDate(delivery.getSlot());
            if (date != null) {
                return getStandardDeliveryTimeFormat(context, date, delivery.getStartHourId(),
                        delivery.getStartHourId() + ((delivery.getDuration() == 0) ?
                                DEFAULT_DURATION_MINUTES :
                                delivery.getDuration()) / ((int) TimeUnit.HOURS.toMinutes(1)));
            }
        }
        return null;
    }

    public static String getStandardDateFormat(Date date) {

        if (date == null) {
            return null;
        }

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int prevYear = calendar.get(Calendar.YEAR);

        String dateFormat = "EEE, dd MMM yyyy";
        // The year is shown only for dates outside the current year, e.g. "Mon, 05 Jan" versus
        // "Mon, 05 Jan 2015".
        if (prevYear == currentYear) {
            dateFormat = "EEE, dd MMM";
        }
        return DateFormat.format(dateFormat, date).toString();
    }

    public static String getStandardDeliveryTimeFormat(Context context, Date date, int startTime, int endTime) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int prevYear = calendar.get(Calendar.YEAR);

        String dateFormat = "EEE, dd MMM yyyy";
        if (prevYear == currentYear) {
            dateFormat = "EEE, dd MMM";
        }
        return DateFormat.format(dateFormat, date) + ", " + getFormattedTimeWindow(context, startTime,
                endTime);
    }

    private static String getFormattedTimeWindow(Context context, int startTime,
                                                 int endTime) {
        // When the window crosses noon, both ends get a suffix ("11am-1pm"); otherwise only the
        // end does ("9-11am").
        if ((startTime < HOUR_DAY && !(endTime < HOUR_DAY)) || (startTime >= HOUR_DAY &&
                !(endTime >= HOUR_DAY))) {
            return getFormattedHour(context, startTime, true) + "-" + getFormattedHour(
                    context, endTime, true);
        }
        return getFormattedHour(context, startTime, false) + "-" + getFormattedHour(context,
                endTime, true);
    }

    private static String getFormattedHour(Context context, int hour, boolean hasSuffix) {
        // Hour 12 is pm; hours from 0 to 11 are am; 13 and above drop 12 hours, e.g. 14 gives
        // "2pm". Hour 0 prints as "0am".
        if (hour == HOUR_DAY) {
            return hour + (hasSuffix ? context.getString(R.string.pm).trim() : "");
        } else if (hour < (HOUR_DAY + 1)) {
            return hour + (hasSuffix ? context.getString(R.string.am).trim() : "");
        } else {
            return (hour - HOUR_DAY) + (hasSuffix ? context.getString(R.string.pm).trim() : "");
        }
    }
}
