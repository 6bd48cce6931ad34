/*
 * Small working replacement of the Volley fork com.androidrm.volley, which no registry serves:
 * performs one HTTP exchange for a request and returns the answer whatever its status.
 */
package com.androidrm.volley.toolbox;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Request;
import com.androidrm.volley.error.AuthFailureError;

import java.io.IOException;

public interface HttpStack {

    NetworkResponse performRequest(Request<?> request, int timeoutMs) throws IOException, AuthFailureError;
}
