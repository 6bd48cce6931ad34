/*
 * Small working replacement of the Volley fork com.androidrm.volley, which no registry serves:
 * a fixed number of retries after a timeout, each with the timeout times the backoff multiplier.
 */
package com.androidrm.volley;

public class DefaultRetryPolicy implements RetryPolicy {

    private int mCurrentTimeoutMs;
    private int mRetriesLeft;
    private final float mBackoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mRetriesLeft = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    @Override
    public boolean retry() {
        if (mRetriesLeft <= 0) {
            return false;
        }
        mRetriesLeft--;
        mCurrentTimeoutMs = (int) (mCurrentTimeoutMs * mBackoffMultiplier);
        return true;
    }
}
