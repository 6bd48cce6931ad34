/*
 * Checks new-card input from the payment form and prepares it for display and for the gateway.
 * Every public method first strips its input to digits with digitsOf, so dashed and plain numbers
 * give the same result. getValidity checks in a fixed order and returns the first failure, using
 * getCreditCardType for the brand and the hasValidLength, passesLuhn and isExpired helpers. There
 * is no state, only static methods.
 */
package com.torbeto.torbeto.usecases.checkout.payment;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.usecases.checkout.payment.model.Workflow;

import java.util.Calendar;

/**
 * Checks, formats and encrypts the details of a new card. Numbers may carry dashes
 * ("4111-1111-1111-1111"); only the digits count.
 */
public final class CardHelper {

    /** getValidity results: 1 missing field, 2 bad name, 3 bad number or expired, 4 bad CVV,
     * 5 not Visa/Mastercard/Amex, 6 valid. */
    private static final int MISSING_FIELDS = 1, INVALID_NAME = 2, INVALID_NUMBER = 3,
            INVALID_CVV = 4, UNSUPPORTED_TYPE = 5, VALID = 6;
    private static final int MAX_DIGITS = 19;

    private CardHelper() {
    }

    /**
     * The order decides which code a bad card gets: an unknown prefix yields UNSUPPORTED_TYPE even
     * when the checksum also fails. For example, "5" alone has no two-digit prefix, so it is
     * reported as unsupported rather than as a bad number.
     */
    public static int getValidity(String number, String cvv, String name, int expiryMonth, int expiryYear) {
        String digits = digitsOf(number);
        if (digits.isEmpty() || isEmpty(cvv) || isEmpty(name) || expiryMonth == 0 || expiryYear == 0) {
            return MISSING_FIELDS;
        }
        // The trimmed name may contain only letters of any script, spaces, dots, apostrophes and
        // hyphens.
        if (!name.trim().matches("[\\p{L} .'\\-]+")) {
            return INVALID_NAME;
        }
        String type = getCreditCardType(digits);
        if (type == null) {
            return UNSUPPORTED_TYPE;
        }
        if (!hasValidLength(type, digits.length()) || !passesLuhn(digits) || isExpired(expiryMonth, expiryYear)) {
            return INVALID_NUMBER;
        }
        // The CVV is matched without trimming, so surrounding spaces make it fail.
        if (!cvv.matches(AMEX.equals(type) ? "\\d{4}" : "\\d{3}")) {
            return INVALID_CVV;
        }
        return VALID;
    }

    /** The issuer identification number: the first six digits. */
    public static String extractIin(String number) {
        String digits = digitsOf(number);
        // With six or fewer digits, all of them are returned; for example, "4111" stays "4111".
        return digits.length() > 6 ? digits.substring(0, 6) : digits;
    }

    /** The card encrypted for the workflow's gateway, or null when it needs no encryption. */
    @Nullable
    public static String anonymizeNewCard(@Nullable Workflow workflow, String number, String cvv, String name,
                                          int expiryMonth, int expiryYear) {
        if (workflow == null) {
            return null;
        }
        // Only the digits reach the workflow, never the dashes the user typed.
        return workflow.anonymize(name, digitsOf(number), cvv, expiryMonth, expiryYear);
    }

    private static final String VISA = "001", MASTERCARD = "002", AMEX = "003";

    /** The gateway's card type code: "001" Visa, "002" Mastercard, "003" Amex, else null. */
    @Nullable
    public static String getCreditCardType(String number) {
        String digits = digitsOf(number);
        if (digits.startsWith("4")) {
            return VISA;
        }
        if (digits.startsWith("34") || digits.startsWith("37")) {
            return AMEX;
        }
        // The two-digit prefix needs at least two digits, so a single digit other than 4 falls
        // through to null.
        if (digits.length() >= 2) {
            int two = Integer.parseInt(digits.substring(0, 2));
            int four = digits.length() >= 4 ? Integer.parseInt(digits.substring(0, 4)) : -1;
            // This covers both Mastercard ranges. For example, "2223…" has the prefix 22, outside
            // 51-55, but the four-digit prefix 2223 falls inside 2221-2720. With only two or three
            // digits, four is -1, so only the 51-55 test can match.
            if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
                return MASTERCARD;
            }
        }
        return null;
    }

    /** Only the last four digits shown: "XXXX-XXXX-XXXX-1111". */
    public static String getMaskedCardNumber(@Nullable String number) {
        String digits = digitsOf(number);
        // With fewer than four digits, or with null input, whatever digits exist follow the mask,
        // which may be none.
        String last = digits.length() > 4 ? digits.substring(digits.length() - 4) : digits;
        return "XXXX-XXXX-XXXX-" + last;
    }

    /** Keeps up to 19 digits and groups them by four with dashes, e.g. "41111111" -> "4111-1111". */
    public static String coerceIntoProperCardNumberWithDashFormat(String text) {
        String digits = digitsOf(text);
        if (digits.length() > MAX_DIGITS) {
            digits = digits.substring(0, MAX_DIGITS);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A dash goes before each new group of four, so 19 digits come out as 4-4-4-4-3.
            if (i > 0 && i % 4 == 0) {
                builder.append('-');
            }
            builder.append(digits.charAt(i));
        }
        return builder.toString();
    }

    private static String digitsOf(@Nullable String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    private static boolean isEmpty(@Nullable String text) {
        return text == null || text.trim().isEmpty();
    }

    private static boolean hasValidLength(String type, int length) {
        if (AMEX.equals(type)) {
            return length == 15;
        }
        if (MASTERCARD.equals(type)) {
            return length == 16;
        }
        // Only Visa reaches this line, since getCreditCardType yields just three codes.
        return length == 13 || length == 16 || length == 19;
    }

    private static boolean passesLuhn(String digits) {
        int sum = 0;
        boolean doubled = false;
        // Walks from the rightmost digit and doubles every second one, subtracting 9 when a
        // doubled digit exceeds 9. For example, with "18" the 8 stays, the 1 doubles to 2, the sum
        // is 10, and the number passes.
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    private static boolean isExpired(int month, int year) {
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. A card expiring in the current month still
        // passes, because only an earlier month counts as expired. The year must have four digits,
        // since a two-digit year is below the calendar year and counts as expired.
        return year < thisYear || (year == thisYear && month < now.get(Calendar.MONTH) + 1);
    }
}
