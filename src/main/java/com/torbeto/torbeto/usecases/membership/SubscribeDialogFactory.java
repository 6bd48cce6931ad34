/*
 * Builds the two subscribe confirmation dialogs: one for a charge taken now, and one for a charge
 * at the end of the current term. Each fills SubscribeDialog.newInstance with four localised
 * strings: title, content, positive label and cancel label. Only the title strings take arguments.
 * Both titles use the price as its formatted absolute value, and the end-of-term title also takes
 * the date as day, month name and year.
 */
package com.torbeto.torbeto.usecases.membership;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.MoneySg;

import org.joda.time.DateTime;

public final class SubscribeDialogFactory {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SubscribeDialogFactory() {}

    @NonNull
    public static SubscribeDialog makeImmediateSubscribeDialog(@NonNull Resources resources, @NonNull MoneySg price) {
        return SubscribeDialog.newInstance(resources.getString(R.string.membership_sub_dialog_title_immediate, price.getFormattedAbsValue()),

                resources.getString(R.string.membership_sub_dialog_content_immediate),
                resources.getString(R.string.membership_sub_dialog_positive_immediate),
                resources.getString(R.string.membership_sub_dialog_cancel_immediate));
    }

    @NonNull
    public static SubscribeDialog makeEndOfTermSubscribeDialog(@NonNull Resources resources, @NonNull MoneySg price,
                                                               @NonNull DateTime date) {

        return SubscribeDialog.newInstance(
                resources.getString(R.string.membership_sub_dialog_title_end, toDayMonthYear(date), price.getFormattedAbsValue()),
                resources.getString(R.string.membership_sub_dialog_content_end),
                resources.getString(R.string.membership_sub_dialog_positive_end),
                resources.getString(R.string.membership_sub_dialog_cancel_end));
    }

    @NonNull
    private static String toDayMonthYear(@NonNull DateTime date) {
        // monthOfYear().getAsText() gives the month name in the default locale, while day and year
        // come out as plain numbers. The result reads day, month name, year, separated by single
        // spaces.
        String month = date.monthOfYear().getAsText();
        String day = date.dayOfMonth().getAsText();
        String year = date.year().getAsShortText();

        return day + " " + month + " " + year;
    }
}
