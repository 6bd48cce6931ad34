/*
 * Exposes setTitle and showToast to page JavaScript through @JavascriptInterface; these calls do
 * not arrive on the UI thread, so each is forwarded to the fragment through the activity's
 * runOnUiThread.
 */
package com.torbeto.torbeto.usecases.customer_support;

import android.webkit.JavascriptInterface;

public class CustomerSupportWebInterface {

    private CustomerSupportFragment mFragment;

    /**
     * Package-private, so only classes in this package can create the bridge.
     */
    CustomerSupportWebInterface(CustomerSupportFragment fragment) {
        mFragment = fragment;
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        mFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFragment.setTitle(title);
            }
        });
    }

    @JavascriptInterface
    public void showToast(final String message) {
        mFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFragment.showToast(message);
            }
        });
    }
}
