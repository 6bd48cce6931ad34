/*
 * Small working replacement of the Volley fork com.androidrm.volley, which no registry serves:
 * HTTP 401/403, reported with errorCode -7 (session expired).
 */
package com.androidrm.volley.error;

public class AuthFailureError extends VolleyError {

    public AuthFailureError(String message) {
        super(message, null);
        errorCode = -7;
    }
}
