/*
 * Small working replacement of the Volley fork com.androidrm.volley, which no registry serves:
 * the timeout of the next attempt and whether a timed-out attempt may be retried.
 */
package com.androidrm.volley;

public interface RetryPolicy {

    int getCurrentTimeout();

    /** Called after a timeout; true (with the timeout updated) when one more attempt is allowed. */
    boolean retry();
}
