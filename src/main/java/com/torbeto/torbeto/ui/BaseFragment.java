/*
 * Supplies the common plumbing of the app's fragments. onCreate asks the app component to fill the
 * @Inject fields. onStart relies on them to register with the Otto bus and to report the screen
 * view, for which getAnalyticsScreenName and getScreenEventProperties give the name and the
 * referrer; onStop unregisters again. setAutoSuggestCat stores the category that
 * onOptionsItemSelected later hands to the SearchFragment it opens.
 */
package com.torbeto.torbeto.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.squareup.otto.Bus;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ab_testing.AbEventLogger;
import com.torbeto.torbeto.ab_testing.AbTool;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.analytics.TrackableScreen;
import com.torbeto.torbeto.analytics.TrackableScreenPrevUri;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.usecases.search.SearchFragment;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.segment.analytics.Properties;

import javax.inject.Inject;

/**
 * Base of the app's fragments: injects the shared members, joins the event bus while started,
 * sends the screen view and opens search from a toolbar search item.
 */
public abstract class BaseFragment extends Fragment implements TrackableScreen {

  @Inject protected TorbetoApi mTorbetoApi;
  @Inject protected TorbetoApi2 torbetoApi2;
  @Inject protected NetworkUtils mNetworkUtils;
  @Inject protected Bus mEventBus;
  @Inject protected AbTool mAbTool;
  @Inject protected AbEventLogger mAbEventLogger;
  @Inject protected AnalyticsUtils mAnalytics;
  @Inject protected TrackableScreenPrevUri mScreenPrevUri;

  private String mAutoSuggestCat;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection happens here, before onStart, which needs mEventBus and mAnalytics to be set.
    TorbetoApp.get().getTorbetoComponent().inject(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    mEventBus.register(this);
    mAnalytics.sendScreenView(this);
  }

  @Override
  public void onStop() {
    // Unregistering before super.onStop mirrors onStart, so bus events reach the fragment only
    // between onStart and onStop.
    mEventBus.unregister(this);
    super.onStop();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_search && getActivity() != null) {
      // With no category a plain SearchFragment opens; otherwise the category is passed along with
      // an empty second argument.
      SearchFragment search = mAutoSuggestCat == null
          ? new SearchFragment() : SearchFragment.newInstance(mAutoSuggestCat, "");
      // The search replaces whatever sits in fragment_container and goes on the back stack, so
      // Back returns here. commitAllowingStateLoss lets the commit go through even after the
      // activity has saved its state.
      getActivity().getSupportFragmentManager().beginTransaction()
          .replace(R.id.fragment_container, search).addToBackStack("search")
          .commitAllowingStateLoss();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * @return true when the fragment consumed the back press.
   */
  public boolean onBackPressed() {
    return false;
  }

  public void resetMenu() {
    if (getActivity() != null) {
      getActivity().supportInvalidateOptionsMenu();
    }
  }

  /** The category that a search opened from this screen is limited to. */
  public void setAutoSuggestCat(String category) {
    mAutoSuggestCat = category;
  }

  @NonNull
  public View requireView() {
    View view = getView();
    if (view == null) {
      throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView");
    }
    return view;
  }

  @Override
  public abstract String getAnalyticsScreenName();

  @Override
  public Properties getScreenEventProperties() {
    final Properties properties = new Properties();
    // The referrer is consumed only when there is one to read, so a missing previous URI leaves
    // the properties empty.
    if (mScreenPrevUri.peekPrevUri() != null) {
      properties.putReferrer(mScreenPrevUri.consumePrevUri());
    }
    return properties;
  }

  @Override
  public View getRootView() {
    return getView();
  }
}
