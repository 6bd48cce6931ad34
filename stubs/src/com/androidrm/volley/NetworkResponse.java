/*
 * Small working replacement of the Volley fork com.androidrm.volley, which no registry serves:
 * the HTTP status and body bytes of an answer.
 */
package com.androidrm.volley;

public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
