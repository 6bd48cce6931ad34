package com.torbeto.torbeto.utils;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

/**
 * This class has several helper functions to parse different data types from their string
 * equivalent.
 */

public final class ParseUtils {

    /**
     * Lazily created singleton with no synchronization; the class holds no state.
     */
    private static ParseUtils mParseUtils;

    public static ParseUtils getInstance() {
        if (mParseUtils == null) {
            mParseUtils = new ParseUtils();
        }
        return mParseUtils;
    }

    /**
     * Convert a string to the Integer equivalent.
     *
     * @param number The input string
     * @return the integer equivalent, 0 if parsing error occurs
     */
    public Integer getInteger(String number) {
        try {
            // Drops any fractional part before parsing, so "12.9" gives 12; null, empty or
            // non-numeric input gives 0.
            return Integer.valueOf(number.split("\\.")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Convert a string to the Double equivalent.
     *
     * @param number The input string
     * @return the double equivalent, 0.0 if parsing error occurs
     */
    public Double getDouble(String number) {
        try {
            // Null or unparsable input gives 0.0 instead of throwing.
            return Double.valueOf(number);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Convert a string to the Long equivalent.
     *
     * @param number The input string
     * @return the long equivalent, 0L if parsing error occurs
     */
    public Long getLong(String number) {
        try {
            // Null, decimal or out-of-range input gives 0L.
            return Long.valueOf(number);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Get the boolean equivalent of a value, when parsed with a JsonReader.
     *
     * @param jsonReader The JsonReader being used
     * @return the boolean equivalent
     * @throws IOException if json parsing fails
     */
    public Boolean getBoolean(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.BOOLEAN) {
            return jsonReader.nextBoolean();
        } else {
            // Accepts a boolean written as a string; anything other than "true" (any case) gives
            // false, and a null token throws an IllegalStateException from nextString.
            return Boolean.valueOf(jsonReader.nextString());
        }
    }

}
