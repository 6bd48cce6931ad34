/*
 * Small working replacement of the Volley fork com.androidrm.volley, which no registry serves:
 * no cache is kept, so there is no cache entry to build.
 */
package com.androidrm.volley.toolbox;

import com.androidrm.volley.Cache;
import com.androidrm.volley.NetworkResponse;

public final class HttpHeaderParser {

    private HttpHeaderParser() {
    }

    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response, boolean soft) {
        return null;
    }
}
