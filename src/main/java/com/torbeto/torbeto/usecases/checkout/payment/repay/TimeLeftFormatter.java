/*
 * Turns a millisecond duration into a zero-padded hours:minutes:seconds string in semi-bold,
 * followed by a space and the localized left-to-pay text.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.utils.StringUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeLeftFormatter {

    public CharSequence printTimeLeft(Context context, long millis) {
        Locale defaultLocale = Locale.getDefault();
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        // Each unit subtracts what the larger unit already covers: 3,725,000 ms gives 1 hour, 62 −
        // 60 = 2 minutes and 3725 − 3720 = 5 seconds, so "01:02:05". Hours never wrap at 24, so
        // 90,000,000 ms prints "25:00:00".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
        String timeLeftString = String.format(defaultLocale, "%02d:%02d:%02d", hours, minutes, seconds);

        return TextUtils.concat(StringUtils.semiBoldString(timeLeftString, context), " ", new SpannableString(context.getString(R.string.repay_screen_left_to_pay)));
    }
}
