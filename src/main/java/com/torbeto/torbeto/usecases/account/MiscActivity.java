/*
 * Displays the about screen: onCreate sets a back button and a title, then places a MiscFragment
 * in the fragment container. It also listens for back stack changes on the fragment manager and
 * reapplies the list divider each time one occurs.
 */
package com.torbeto.torbeto.usecases.account;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.ListView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

public class MiscActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    private ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationButton(BaseActivity.NavigationType.NAVIGATION_BACK);
        setToolbarTitleWithTorbetoFont(getString(R.string.about));
        initialize();
        MiscFragment fragment = new MiscFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace swaps out whatever fragment already sits in the container, so running onCreate
        // again after recreation does not stack a second copy.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    private void initialize() {
        mListView = (ListView) findViewById(android.R.id.list);
        getFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onBackStackChanged() {
        // Runs on every back stack change, so the divider is reset after any fragment push or pop.
        mListView.setDivider(getResources().getDrawable(R.drawable.list_divider));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_misc;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In Boring Stuff View";
    }

}
