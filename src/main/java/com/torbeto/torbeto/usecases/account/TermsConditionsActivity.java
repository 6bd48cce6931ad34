/*
 * Fills in WebPageActivity's hooks: the terms and conditions link key, the title, an analytics
 * screen name, and inject, which hands this screen to the app component so that its links field
 * gets set.
 */
package com.torbeto.torbeto.usecases.account;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.config.models.LinkKeys;

/**
 * Shows the region's terms and conditions page.
 */
public class TermsConditionsActivity extends WebPageActivity {

    @Override
    protected LinkKeys getLinkKey() {
        return LinkKeys.TermsConditions;
    }

    @Override
    protected int getTitleResource() {
        return R.string.terms_and_conditions;
    }

    @Override
    protected void inject() {
        TorbetoApp.get().getTorbetoComponent().inject(this);
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In Terms And Conditions View";
    }
}
