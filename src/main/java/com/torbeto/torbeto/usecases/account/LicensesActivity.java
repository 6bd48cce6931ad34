/*
 * Supplies BaseActivity with a layout and an analytics screen name, and in onCreate, after the
 * superclass call, puts a back button and the licences title in the toolbar.
 */
package com.torbeto.torbeto.usecases.account;

import android.os.Bundle;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

/**
 * The open-source licences notice of the About screen.
 */
public class LicensesActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_licenses;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In Licenses View";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationButton(NavigationType.NAVIGATION_BACK);
        setToolbarTitleWithTorbetoFont(getString(R.string.licenses));
    }
}
