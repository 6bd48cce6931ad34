/*
 * Turns a tag like "en-GB" into a Locale, using Locale.forLanguageTag on API 21 and later and a
 * split on "-" on older Android.
 */
package com.torbeto.torbeto.config.deserializers;

import android.os.Build;

import java.util.Locale;

class LocaleParser {
    private static final int VARIANT_INDEX = 2;

    private Locale fromString(String s) {
        // A limit of -1 keeps trailing empty parts, so "en-" yields two parts, the second one
        // empty.
        String[] parts = s.split("-", -1);
        if (parts.length == 1) {
            return new Locale(parts[0]);
        }

        // A third part starting with "#" is dropped, so "sr-RS-#Latn" gives new Locale("sr",
        // "RS").
        if (parts.length == 2 || (parts.length == 3 && parts[VARIANT_INDEX].startsWith("#"))) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[VARIANT_INDEX]);
    }

    public Locale parse(String code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Locale.forLanguageTag(code);
        } else {
            return fromString(code);
        }
    }
}
