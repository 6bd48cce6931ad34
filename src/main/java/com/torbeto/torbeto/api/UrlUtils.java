/*
 * Holds one static helper that turns a map into a URL query string. The private constructor keeps
 * the class from being instantiated.
 */
package com.torbeto.torbeto.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds query strings for requests that put their params in the URL.
 */
final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Joins the entries as k=v&k=v, each key and value URL-encoded as UTF-8.
     */
    static String urlEncodeUTF8(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        // Pairs come out in the map's iteration order, and an empty map gives an empty string.
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // String.valueOf turns a null key or value into the text null. For example, {q: "a b"}
            // gives q=a+b, because URLEncoder writes a space as +.
            sb.append(urlEncodeUTF8(String.valueOf(entry.getKey()))).append('=')
                    .append(urlEncodeUTF8(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    private static String urlEncodeUTF8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this wrapper is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
