/*
 * Turns reserved slots and date ids into display text. formatForReservation reads the slot start
 * from a SlotValidation and renders weekday, month, day and an hour range; getDayFromDateId and
 * getDateTimeString parse a ddMMyyyy date id. Durations in minutes become whole hours through
 * integer division.
 */
package com.torbeto.torbeto.usecases.checkout;

import android.content.Context;
import android.text.format.DateFormat;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.CheckoutDelivery;
import com.torbeto.torbeto.models.Slot;
import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DeliveryTimingFormatter {
    private static final int HOUR_DAY = 12;
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("ddMMyyyy", Locale.US);

    /**
     * Throws DateNotFoundException when the slot string is null or StringUtils.getDate yields no
     * date; otherwise it returns weekday, month and day followed by the reserved_delivery_date
     * template filled with the start and end hours.
     */
    public String formatForReservation(SlotValidation slotValidation, Context context) throws DateNotFoundException {
        String startHour;
        String endHour;

        Date slotStartDate = null;
        if (slotValidation.getSlot() != null) {
            slotStartDate = StringUtils.getDate(slotValidation.getSlot());
        }
        if (slotStartDate == null) {
            throw new DateNotFoundException("No date found for slot: " + slotValidation.getSlot());
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(slotStartDate);
        int startHourNum = calendar.get(Calendar.HOUR_OF_DAY);
        startHour = getFormattedHour(startHourNum, context);
        // End hour is the start plus whole hours of duration, e.g. start 14 with 90 minutes gives
        // 14 + 90 / 60 = 15, shown as 2pm and 3pm.
        endHour = getFormattedHour(startHourNum + slotValidation.getSlotDuration() / ((int) TimeUnit.HOURS.toMinutes(1)), context);

        return DateFormat.format("EE", slotStartDate) + " "
                + DateFormat.format("MMM", slotStartDate) + " "
                + DateFormat.format("d", slotStartDate) + ", "
                + String.format(context.getString(R.string.reserved_delivery_date), startHour, endHour);
    }

    /**
     * Hour 12 gets pm; because that is tested first, the next test only sees hours below 12 and
     * labels them am, while hours above 12 lose 12 before pm, so 16 becomes 4pm.
     */
    private String getFormattedHour(int hours, Context context) {
        return hours == HOUR_DAY ? hours + context.getString(R.string.pm) :
                hours < HOUR_DAY + 1 ? hours + context.getString(R.string.am)
                        : (hours - HOUR_DAY) + context.getString(R.string.pm);
    }


    public String getDayFromDateId(final String dateId) {
        return getDay(dateId);
    }

    private String getDay(final String dateId) {
        Date date = getDateFromDateIdString(dateId);
        return DateFormat.format("EE", date).toString();
    }


    /**
     * A string that fails to parse leaves the current date and time, so callers still get a date,
     * just not the requested one.
     */
    private Date getDateFromDateIdString(final String dateIdString) {
        Date date = new Date();
        try {
            date = DATE_FORMAT.parse(dateIdString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static final class DateNotFoundException extends Exception {
        private DateNotFoundException(String message) {
            super(message);
        }
    }

    public String getDateTimeString(Context context, CheckoutDelivery checkoutDelivery, Slot slot) {
        long uniqueId = slot.getHourId();
        int duration = slot.getDuration();
        // The hour id is treated as an hour of day and the duration as minutes, e.g. id 9 with 120
        // minutes gives an end hour of 11.
        long longHoursNum = uniqueId + duration / TimeUnit.HOURS.toMinutes(1);

        String start = StringUtils.convertHourToString(context, uniqueId, true);
        String end = StringUtils.convertHourToString(context, longHoursNum, true);
        String dateId = checkoutDelivery.getDateId();
        String dateString = DateFormat.format("EE d MMM", getDateFromDateIdString(dateId)).toString();

        return context.getString(R.string.unavailable_products_time, dateString, start, end);

    }
}
