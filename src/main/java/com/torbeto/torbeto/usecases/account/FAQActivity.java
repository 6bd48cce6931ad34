/*
 * Fills in WebPageActivity's hooks for the FAQ page: the Faq link key, the title string and the
 * analytics screen name.
 */
package com.torbeto.torbeto.usecases.account;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.config.models.LinkKeys;

/**
 * Shows the region's FAQ page.
 */
public class FAQActivity extends WebPageActivity {

    @Override
    protected LinkKeys getLinkKey() {
        return LinkKeys.Faq;
    }

    @Override
    protected int getTitleResource() {
        return R.string.faqs;
    }

    @Override
    protected void inject() {
        // Component injection for this type, which sets mLinks through
        // FAQActivity_MembersInjector.
        TorbetoApp.get().getTorbetoComponent().inject(this);
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In FAQ View";
    }
}
