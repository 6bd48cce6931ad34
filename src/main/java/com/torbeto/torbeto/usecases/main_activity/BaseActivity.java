/*
 * Base for the app's screens. It wires each activity's layout, injected services, toolbar and
 * event-bus registration, and drives two drawers: navigation on the start side and cart on the end
 * side. onCreate must run setContentView, then injection, then baseInitialize, because the toolbar
 * lookup needs the layout and bus registration needs the injected error handler. Registrations
 * pair up: the connectivity receiver goes from onResume to onPause, and the bus from onCreate to
 * onDestroy. The home item, the menu key and the toolbar click all read the shared
 * mMenuShouldToggle flag and the drawer state, and setNavigationButton records the chosen
 * NavigationType so reloadNavigationButton can restore it.
 */
package com.torbeto.torbeto.usecases.main_activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.analytics.TrackableScreen;
import com.torbeto.torbeto.analytics.TrackableScreenPrevUri;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.receivers.NetworkStateReceiver;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.ui.ToolbarHelper;
import com.torbeto.torbeto.usecases.cart.cart_view.CartView;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.RegisterBusErrorHandler;
import com.segment.analytics.Properties;

import io.branch.referral.R;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Handles opening and closing the {@link DrawerLayout}.
 */
public abstract class BaseActivity
    extends AppCompatActivity
    implements TrackableScreen {

  /**
   * 12 hours × 3600 seconds = 43200; this is the Remote Config fetch cache expiration outside
   * developer mode.
   */
  private static final long TWELVE_HOURS_IN_SECONDS = 43200;
  private static final String TAG = BaseActivity.class.getSimpleName();

  /**
   * Dagger fills the injected fields in injectDependencies; they stay null until onCreate has
   * called it, so nothing may use them earlier.
   */
  @Inject
  protected TorbetoApi mTorbetoApi;
  @Inject
  protected TorbetoApi2 mTorbetoApi2;
  @Inject
  protected SessionManager mSessionManager;
  @Inject
  protected RegisterBusErrorHandler mRegisterBusErrorHandler;
  @Inject
  protected TrackableScreenPrevUri mScreenPrevUri;
  @Inject
  FirebaseRemoteConfig firebaseRemoteConfig;

  protected CartView mCartView;
  /**
   * Subclasses are expected to assign the drawer and its toggle. The cart item branch,
   * isDrawerVisibleAndUnlocked and reloadNavigationButton use mDrawerLayout without a null check,
   * so those paths need it set.
   */
  protected DrawerLayout mDrawerLayout;
  protected Toolbar mToolbar;
  protected ActionBarDrawerToggle mDrawerToggle;

  /**
   * True while the drawer style is active. The back style clears it, so the home item, the menu
   * key and the toolbar click go back instead of opening the drawer.
   */
  private boolean mMenuShouldToggle = true;
  private BroadcastReceiver mNetworkStateIntentReceiver;
  private IntentFilter mNetworkStateChangedFilter;
  /**
   * Last type given to setNavigationButton, which reloadNavigationButton reapplies. It must be set
   * before a reload with the cart drawer closed, because a null type throws NullPointerException
   * in the switch.
   */
  private NavigationType mCurrentNavigationType;
  private ToolbarHelper mToolbarHelper;

  /**
   * Inject dependencies into this activity. <br>
   * Called from {@link #onCreate(Bundle)} after {@link #setContentView(int)} and before any use
   * of Dagger injected fields.
   */
  protected void injectDependencies() {
    ((TorbetoApp) getApplication()).getTorbetoComponent().inject(this);
  }

  /**
   * Returns the layout resource of your subclass.
   *
   * @return R.layout.resource_id
   */
  protected abstract int getLayoutResource();

  @Nullable
  @Override
  public abstract String getAnalyticsScreenName();

  @Override
  public View getRootView() {
    return mDrawerLayout;
  }

  /**
   * True only when the start drawer is at least partly on screen and unlocked. The back, cancel
   * and hide styles lock it closed, so this is false under them.
   */
  public boolean isDrawerVisibleAndUnlocked() {
    boolean isVisible = mDrawerLayout.isDrawerVisible(GravityCompat.START);
    boolean isUnlock =
        mDrawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED;
    return isVisible && isUnlock;
  }

  @Override
  public Properties getScreenEventProperties() {
    final Properties properties = new Properties();
    // StartActivity runs before the region's component exists, so it has no prev-uri store.
    // Peek first so the stored referrer is consumed only when one exists; consuming also clears it
    // for the next screen view.
    if (mScreenPrevUri != null && mScreenPrevUri.peekPrevUri() != null) {
      properties.putReferrer(mScreenPrevUri.consumePrevUri());
    }
    return properties;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Tablets keep any orientation; phones are pinned to portrait before the activity is created.
    if (!AppUtils.getInstance(this).isTablet()) {
      // Lock the phone activity to portrait layout
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    super.onCreate(savedInstanceState);

    // The layout comes first because baseInitialize looks up the toolbar in it. Injection must
    // follow before baseInitialize so registerEventBus can use the injected error handler.
    setContentView(getLayoutResource());
    injectDependencies();

    baseInitialize();

    // activateFetched applies values from an earlier fetch, then a new fetch starts. Developer
    // mode sets the expiry to 0 so the cache is bypassed instead of being reused for up to 12
    // hours.
    if (firebaseRemoteConfig != null) {
      firebaseRemoteConfig.activateFetched();
      long cacheExpiration = TWELVE_HOURS_IN_SECONDS;
      if (firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
        cacheExpiration = 0;
      }
      firebaseRemoteConfig.fetch(cacheExpiration);
    }
  }

  /**
   * Builds the toolbar helper, plus the connectivity receiver and filter that onResume registers,
   * then joins the event bus.
   */
  private void baseInitialize() {
    mToolbar = (Toolbar) findViewById(com.torbeto.torbeto.R.id.toolbar);

    mToolbarHelper = new ToolbarHelper(this, mToolbar);

    mNetworkStateChangedFilter = new IntentFilter();
    mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    mNetworkStateIntentReceiver = new NetworkStateReceiver();

    registerEventBus();
  }

  /**
   * Registers this activity on the event bus, passing illegal argument errors to the
   * {@link RegisterBusErrorHandler}.
   */
  private void registerEventBus() {
    try {
      BusProvider.getInstance()
          .register(this);
    } catch (IllegalArgumentException
        exception) {
      mRegisterBusErrorHandler.handleError(exception);
    }
  }

  @Override
  protected void onResume() {
    // super.onResume shares this try, so an IllegalArgumentException from either call only prints
    // a stack trace and the analytics steps below still run.
    try {
      super.onResume();
      registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }

    // Facebook app events are reported only from production builds; onPause deactivates under the
    // same check.
    if (TorbetoApp.isProduction()) {
      AppEventsLogger.activateApp(this, getString(com.torbeto.torbeto.R.string.FACEBOOK_APP_ID));
    }

    // onActivityResume runs before sendScreenView, and onActivityPause in onPause closes the pair.
    AnalyticsUtils.getInstance(this)
        .onActivityResume(this);
    AnalyticsUtils.getInstance(this)
        .sendScreenView(this);
    // Each resume clears the notification posted with id 1.
    cancelNotifications();
  }

  private void cancelNotifications() {
    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
  }

  @Override
  protected void onPause() {
    if (TorbetoApp.isProduction()) {
      AppEventsLogger.deactivateApp(this, getString(com.torbeto.torbeto.R.string.FACEBOOK_APP_ID));
    }

    AnalyticsUtils.getInstance(this)
        .onActivityPause(this);
    // Unregistering throws IllegalArgumentException when the receiver is not registered, for
    // example when registration failed in onResume; the error is logged and ignored.
    try {
      super.onPause();
      unregisterReceiver(mNetworkStateIntentReceiver);
    } catch (IllegalArgumentException e) {
      Timber.e(e, "onPause");
    }
  }

  @Override
  protected void onDestroy() {
    // The bus registration lasts from onCreate until destruction, so events can reach the activity
    // while it is paused.
    super.onDestroy();
    unregisterEventBus();
  }

  /**
   * Unregisters this activity from the event bus, passing illegal argument errors to the
   * {@link RegisterBusErrorHandler}.
   */
  private void unregisterEventBus() {
    try {
      BusProvider.getInstance()
          .unregister(this);
    } catch (IllegalArgumentException
        exception) {
      mRegisterBusErrorHandler.handleError(exception);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // In drawer style, home toggles the start drawer, closing the cart drawer first so only
        // one is open. In back style, home routes to onNavigateUpPressed. Returning true consumes
        // the item.
        if (mMenuShouldToggle) {
          if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
              mDrawerLayout.closeDrawer(GravityCompat.START);
            } else {
              if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                mDrawerLayout.closeDrawer(GravityCompat.END);
              }
              mDrawerLayout.openDrawer(GravityCompat.START);
            }
          }
        } else {
          onNavigateUpPressed();
        }
        return true;

      // The cart item mirrors home on the end side and needs mDrawerLayout set. Returning false
      // lets the framework keep offering the item to other handlers, such as fragments.
      case com.torbeto.torbeto.R.id.action_cart:
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
          mDrawerLayout.closeDrawer(GravityCompat.END);
        } else {
          if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
          }
          mDrawerLayout.openDrawer(GravityCompat.END);
        }
        return false;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Up navigation is the same as pressing back here; the home item and the back-style toolbar
   * click both route through this method.
   */
  void onNavigateUpPressed() {
    onBackPressed();
  }

  @Override
  public boolean onTrackballEvent(MotionEvent event) {
    // Returning true here and in dispatchTrackballEvent consumes every trackball event, so none
    // reach views.
    return true;
  }

  @Override
  public boolean onKeyUp(final int keyCode, @NonNull final KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_MENU:
        // Only in drawer style does the hardware menu key close the cart drawer and toggle the
        // start drawer; the key event is still passed to super.
        if (mMenuShouldToggle && mDrawerLayout != null) {
          if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
          }
          if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
          } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
          }
        }
        break;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean dispatchTrackballEvent(final MotionEvent event) {
    return true;
  }

  public DrawerLayout getDrawerLayout() {
    return mDrawerLayout;
  }

  public void setNavigationButton(final NavigationType navigationType) {
    mCurrentNavigationType = navigationType;

    // A null type throws NullPointerException here. Every current constant has its own case, and
    // default falls back to hiding.
    switch (navigationType) {
      case NAVIGATION_DRAWER:
        setNavigationButtonDrawerStyle();
        break;
      case NAVIGATION_BACK:
        setNavigationButtonBackStyle();
        break;
      case NAVIGATION_HIDE:
        setNavigationButtonHideStyle();
        break;
      case NAVIGATION_CANCEL:
        setNavigationButtonCancelStyle();
        break;
      default:
        setNavigationButtonHideStyle();
        break;
    }

    if (mDrawerToggle != null) {
      // syncState redraws the toggle's indicator to match the drawer state and the indicator flag
      // just set.
      mDrawerToggle.syncState();
    }
  }

  /**
   * Locks the start drawer closed and leaves mMenuShouldToggle unchanged.
   */
  private void setNavigationButtonHideStyle() {
    if (mDrawerLayout != null) {
      mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    }
    mToolbarHelper.setNavigationStyle(NavigationType.NAVIGATION_HIDE);
  }

  /**
   * Same lock as the hide style, but the toolbar icon presses back; mMenuShouldToggle is
   * unchanged.
   */
  private void setNavigationButtonCancelStyle() {
    if (mDrawerLayout != null) {
      mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    }

    mToolbarHelper.setNavigationPressedListener(new ToolbarHelper.OnPressNavigationIconListener() {
      @Override
      public void onPressed() {
        onBackPressed();
      }
    });
    mToolbarHelper.setNavigationStyle(NavigationType.NAVIGATION_CANCEL);
  }

  private void setNavigationButtonBackStyle() {
    // Clearing the flag first makes the home item and the menu key stop toggling the drawer.
    mMenuShouldToggle = false;
    if (mDrawerToggle != null) {
      mDrawerToggle.setDrawerIndicatorEnabled(false);
      mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The flag is read at click time, so if the drawer style is applied later without a new
          // listener, a click toggles the start drawer. If the cart drawer is open, it switches
          // back to drawer style and closes it first.
          if (mMenuShouldToggle) {
            if (mDrawerLayout != null) {
              if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
              } else {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                  setNavigationButton(NavigationType.NAVIGATION_DRAWER);
                  mDrawerLayout.closeDrawer(GravityCompat.END);
                }
                mDrawerLayout.openDrawer(GravityCompat.START);
              }
            }
          } else {
            onNavigateUpPressed();
          }
        }
      });
    } else {
      // Without a toggle, the toolbar helper's own listener handles the press.
      mToolbarHelper.setNavigationPressedListener(new ToolbarHelper.OnPressNavigationIconListener() {
        @Override
        public void onPressed() {
          onBackPressed();
        }
      });
    }

    if (mDrawerLayout != null) {
      mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    }

    mToolbarHelper.setNavigationStyle(NavigationType.NAVIGATION_BACK);
  }

  private void setNavigationButtonDrawerStyle() {
    mMenuShouldToggle = true;
    if (mDrawerToggle != null) {
      // In tablet landscape the hamburger indicator is hidden while the start drawer stays
      // unlocked.
      mDrawerToggle.setDrawerIndicatorEnabled(
          !AppUtils.getInstance(this).isInTabletLandscape());
    }
    if (mDrawerLayout != null) {
      mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
    }

    mToolbarHelper.setNavigationStyle(NavigationType.NAVIGATION_DRAWER);
  }

  void reloadNavigationButton() {
    // With the cart drawer open, the button becomes a back arrow whose click restores the
    // indicator and closes the cart; otherwise the stored type is reapplied. Needs mDrawerLayout,
    // mDrawerToggle and an action bar.
    if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
      mDrawerToggle.setDrawerIndicatorEnabled(false);
      mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mDrawerToggle.setDrawerIndicatorEnabled(
              !AppUtils.getInstance(BaseActivity.this).isInTabletLandscape());
          mDrawerLayout.closeDrawer(GravityCompat.END);
        }
      });

      mToolbarHelper.setNavigationStyle(NavigationType.NAVIGATION_BACK);
    } else {
      setNavigationButton(mCurrentNavigationType);
    }

    // String.valueOf turns a null title into the text null, and trim drops surrounding spaces,
    // e.g. " Cart " becomes "Cart".
    setToolbarTitleWithTorbetoFont(String.valueOf(getSupportActionBar().getTitle()).trim());
  }

  public void setToolbarTitleWithTorbetoFont(String titleText) {
    mToolbarHelper.setTitle(titleText);
  }

  public void setToolbarSubtitleWithTorbetoFont(String subtitleText) {
    mToolbarHelper.setSubtitle(subtitleText);
  }

  boolean getMenuShouldToggle() {
    return mMenuShouldToggle;
  }

  protected BaseFragment getCurrentFragment() {
    // Returns null when the container is empty, and throws ClassCastException if it holds a
    // fragment that is not a BaseFragment.
    return (BaseFragment) getSupportFragmentManager()
        .findFragmentById(com.torbeto.torbeto.R.id.fragment_container);
  }

  /**
   * Each constant maps to one style method in setNavigationButton.
   */
  public enum NavigationType {
    NAVIGATION_DRAWER,
    NAVIGATION_BACK,
    NAVIGATION_HIDE,
    NAVIGATION_CANCEL,
  }
}
