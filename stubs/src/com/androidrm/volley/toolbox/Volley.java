/*
 * Small working replacement of the Volley fork com.androidrm.volley, which no registry serves:
 * builds the app's queue. The queue's worker pool takes requests as soon as it exists, so the
 * returned queue is already started.
 */
package com.androidrm.volley.toolbox;

import android.content.Context;

import com.androidrm.volley.RequestQueue;

public final class Volley {

    private Volley() {
    }

    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        return new RequestQueue(stack);
    }
}
