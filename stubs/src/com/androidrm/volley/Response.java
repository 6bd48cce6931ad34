/*
 * Small working replacement of the Volley fork com.androidrm.volley, which no registry serves:
 * the outcome of parseNetworkResponse (a result or an error) and the two callback interfaces.
 */
package com.androidrm.volley;

import com.androidrm.volley.error.VolleyError;

public final class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    final T result;
    final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    /** The entry is ignored: no cache is kept. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, error);
    }
}
