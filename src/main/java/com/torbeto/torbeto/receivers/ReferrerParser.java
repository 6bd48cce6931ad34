package com.torbeto.torbeto.receivers;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Pulls a deep link out of an install referrer.
 */
public class ReferrerParser {
    private static final String[] ALLOWED_SCHEMES = new String[]{"http", "torbeto", "https"};

    @Nullable
    public String getDeepLinkFromReferrerString(@NonNull String referrerString) {
        TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter('&');
        splitter.setString(referrerString);
        for (String token : splitter) {
            if (token.startsWith("af_dp") && token.length() > "af_dp".length()) {
                // A token that is exactly "af_dp" has no value after the key, so it is skipped.
                return token.substring("af_dp".length() + 1);
            }
        }
        // Otherwise the whole referrer is returned as-is, but only if it parses as an http, https
        // or torbeto URI. Anything else gives null.
        Uri uri = Uri.parse(referrerString);
        List<String> allowedSchemes = Arrays.asList(ALLOWED_SCHEMES);
        if (allowedSchemes.contains(uri.getScheme())) {
            return referrerString;
        }
        return null;
    }
}
