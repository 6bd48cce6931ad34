/*
 * Small working replacement of the Volley fork com.androidrm.volley, which no registry serves:
 * only the Cache.Entry type the app names; no cache is kept.
 */
package com.androidrm.volley;

public final class Cache {

    private Cache() {
    }

    public static final class Entry {
    }
}
