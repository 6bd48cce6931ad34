/*
 * Formats an order ID for display by splitting long IDs into three hyphen-separated groups.
 */
package com.torbeto.torbeto.utils.order;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.utils.StringUtils;

public final class OrderIdFormatter {
    private OrderIdFormatter() {
    }

    /**
     * Null or empty input gives an empty string, and IDs under 16 characters come back unchanged;
     * longer ones split into the last 5 characters, the 4 before them and the rest, so
     * ABCDEFGHIJKLMNOP becomes ABCDEFG-HIJK-LMNOP.
     */
    public static String formatId(@Nullable String orderId) {
        String newOrderId = "";

        if (StringUtils.isEmptyString(orderId)) {
            return newOrderId;
        } else if (orderId.length() >= 16) {
            int length = orderId.length();
            int length1 = length - 5;
            String lastPart = orderId.substring(length1, length);
            String secondPart = orderId.substring(length - 9, length1);
            String firstPart = orderId.substring(0, length - 9);
            newOrderId = firstPart + "-" + secondPart + "-" + lastPart;
        } else {
            return orderId;
        }
        return newOrderId;
    }
}
