/*
 * Hosts a FeedbackFragment in the activity's fragment container, with a back navigation button and
 * the feedback string as the toolbar title.
 */
package com.torbeto.torbeto.usecases.feedback;

import android.os.Bundle;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationButton(NavigationType.NAVIGATION_BACK);
        setToolbarTitleWithTorbetoFont(getString(R.string.feedback));
        // true keeps the back button and skips the fragment's menu; -1 goes into the group
        // argument.
        FeedbackFragment feedbackFragment = FeedbackFragment.newInstance(true, -1);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, feedbackFragment).commit();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_feedback;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "";
    }
}
