/*
 * Small working replacement of the Volley fork com.androidrm.volley, which no registry serves:
 * a failed request, with the HTTP answer (if any) and the errorCode the app tests
 * (mapping in RequestQueue).
 */
package com.androidrm.volley.error;

import com.androidrm.volley.NetworkResponse;

public class VolleyError extends Exception {

    public NetworkResponse networkResponse;

    public int errorCode;

    public VolleyError() {
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
