/*
 * Hosts the customer support web fragment under a cancel-style toolbar button. The static
 * factories build an intent that carries a URI path and clears any activities above an existing
 * instance. The path is either passed as given, defaults to the relative customer support path, or
 * is taken from a full URI. onCreate adds the fragment only when the container is empty, and back
 * presses are handed to that fragment.
 */
package com.torbeto.torbeto.usecases.customer_support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsScreenName;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

public class CustomerSupportActivity extends BaseActivity {
    public static final String CUSTOMER_SUPPORT_PATH_SEGMENT = "customer-support";
    public static final String CUSTOMER_SUPPORT_RELATIVE = "/customer-support";
    private static final String EXTRA_URI_PATH = "extra_uri_path";

    private Fragment mFragment;

    @Override
    public String getAnalyticsScreenName() {
        return AnalyticsScreenName.getCustomerSupportScreenName(null);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_customer_support;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationButton(NavigationType.NAVIGATION_CANCEL);
        setToolbarTitleWithTorbetoFont(getString(R.string.customer_support));
        setNavigationButton(NavigationType.NAVIGATION_CANCEL);

        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragment = fragmentManager.findFragmentById(R.id.cs_fragment_container);
        // After a configuration change the fragment manager restores the existing fragment, so a
        // new one is made only on first creation. Without this check a second fragment would
        // replace the restored one.
        if (mFragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            mFragment = CustomerSupportFragment.newInstance(getIntent().getStringExtra(EXTRA_URI_PATH));
            transaction.replace(R.id.cs_fragment_container, mFragment).commit();
        }
    }

    public static Intent newInstance(@NonNull Context context) {
        return newInstanceWithUriPath(context, CUSTOMER_SUPPORT_RELATIVE);
    }

    public static Intent newInstanceWithUriPath(@NonNull Context context, String uriPath) {
        Intent i = new Intent(context, CustomerSupportActivity.class);
        i.putExtra(EXTRA_URI_PATH, uriPath);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    public static Intent newInstanceWithFullUri(@NonNull Context context, String uriPath) {
        // Only the path of the full URI is kept; scheme, host and query are dropped. For example,
        // a URI ending in /customer-support/orders?x=1 yields /customer-support/orders.
        return newInstanceWithUriPath(context, Uri.parse(uriPath).getPath());
    }

    public static boolean isAvailable() {
        // True only on API level 21 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void onBackPressed() {
        // The fragment's return value is ignored and the activity's own back handling is not
        // called, so closing the screen is up to the fragment.
        if (mFragment != null) {
            ((BaseFragment)mFragment).onBackPressed();
        }
    }
}
