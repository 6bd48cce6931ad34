/*
 * HomeActivity is the app's main shell. It hosts a left navigation drawer of fixed entries and
 * product categories, a right cart drawer, and one fragment container whose content is picked by
 * switchFragment from a group id and a child id. Drawer clicks, deep links routed through
 * DeepLinkHandler into the goTo* methods, Otto bus events and activity results all end in
 * switchFragment, in a fragment push, or in launching another activity. Many flows do not act at
 * once: they write a flag into the activity's own Intent, which onResumeFragments or onCartFetched
 * later reads and removes, so each flag fires once. Category data loads asynchronously, so a deep
 * link that arrives first is parked in the pending fields and replayed when
 * handleCategoriesResponse runs. The selected group lives in the drawer adapter, while the child
 * and deal live here, and all three survive recreation through the saved-state bundle.
 */
package com.torbeto.torbeto.usecases.main_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidrm.volley.Request;
import com.androidrm.volley.RequestQueue;
import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsConstants;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.events.AddToListEvent;
import com.torbeto.torbeto.events.CartFetchedEvent;
import com.torbeto.torbeto.events.CartItemSelectedEvent;
import com.torbeto.torbeto.events.CategoryFromSearchSelectedEvent;
import com.torbeto.torbeto.events.DealFacetSelectedEvent;
import com.torbeto.torbeto.events.DeepLinkEvent;
import com.torbeto.torbeto.events.FacetSelectedEvent;
import com.torbeto.torbeto.events.FragmentLoadedEvent;
import com.torbeto.torbeto.events.HideNotificationEvent;
import com.torbeto.torbeto.events.LogoutEvent;
import com.torbeto.torbeto.events.NetworkStateChangedActivityEvent;
import com.torbeto.torbeto.events.NotifyMeInOOSEvent;
import com.torbeto.torbeto.events.NotifyMeInProductDetailEvent;
import com.torbeto.torbeto.events.ProductAddedOrUpdatedToCartEvent;
import com.torbeto.torbeto.events.ProductSelectedEvent;
import com.torbeto.torbeto.events.ReferralErrorEvent;
import com.torbeto.torbeto.events.ReserveSlotValidatedEvent;
import com.torbeto.torbeto.events.ReservedSlotExpiredEvent;
import com.torbeto.torbeto.events.ReservedSlotExpiringEvent;
import com.torbeto.torbeto.events.ShowNotificationEvent;
import com.torbeto.torbeto.events.ShowWhatsNewEvent;
import com.torbeto.torbeto.events.StartCheckoutEvent;
import com.torbeto.torbeto.events.StartedCampaignSplashActivity;
import com.torbeto.torbeto.events.StoreSelectedEvent;
import com.torbeto.torbeto.events.ToggleSearchBarEvent;
import com.torbeto.torbeto.events.TriggerDeepLinkEvent;
import com.torbeto.torbeto.extensions.StringKt;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.CartPriceDetail;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Deal;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.PromoCollection;
import com.torbeto.torbeto.models.ReferralReward;
import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.models.Store;
import com.torbeto.torbeto.models.Version;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.network.model.BenefitStatsResponse;
import com.torbeto.torbeto.network.model.MigrationStatusResponse;
import com.torbeto.torbeto.push_notifications.FCMUtils;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.ui.CustomerMigrationWebActivity;
import com.torbeto.torbeto.ui.WebActivity;
import com.torbeto.torbeto.ui.views.NotificationView;
import com.torbeto.torbeto.ui.views.RMAlertDialog;
import com.torbeto.torbeto.usecases.account.MyAccountFragment;
import com.torbeto.torbeto.usecases.auth.AuthActivity.RedirectOnLogin;
import com.torbeto.torbeto.usecases.browsing.BrowseFragment;
import com.torbeto.torbeto.usecases.browsing.BrowseFragmentFactory;
import com.torbeto.torbeto.usecases.browsing.CategoryErrorListener;
import com.torbeto.torbeto.usecases.browsing.OOSAdapter;
import com.torbeto.torbeto.usecases.browsing.PromoSelectedEvent;
import com.torbeto.torbeto.usecases.browsing.promo_details.PromoDetailsFragment;
import com.torbeto.torbeto.usecases.browsing.sale.OnSaleFragment;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.cart.cart_view.CartView;
import com.torbeto.torbeto.usecases.cart.cart_view.DeliveryFeeInfoToolTip;
import com.torbeto.torbeto.usecases.cart.cart_view.OaToolTip;
import com.torbeto.torbeto.usecases.checkout.CheckoutActivity;
import com.torbeto.torbeto.usecases.checkout.ReservedSlotValidator;
import com.torbeto.torbeto.usecases.checkout.payment.repay.RepayActivity;
import com.torbeto.torbeto.usecases.checkout.payment.repay.UnpaidOrderChecker;
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.UnpaidOrderInfo;
import com.torbeto.torbeto.usecases.customer_support.CustomerSupportActivity;
import com.torbeto.torbeto.usecases.emergency_notification.EmergencyMessageLoader;
import com.torbeto.torbeto.usecases.feedback.FeedbackFragment;
import com.torbeto.torbeto.usecases.fourninety.FourNinetyActivity;
import com.torbeto.torbeto.usecases.landing_page.LandingPageFragment;
import com.torbeto.torbeto.usecases.left_navigation_drawer.NavDrawerClickListener;
import com.torbeto.torbeto.usecases.left_navigation_drawer.NavDrawerDecoration;
import com.torbeto.torbeto.usecases.left_navigation_drawer.NavigationDrawerAdapterWrapper;
import com.torbeto.torbeto.usecases.membership.MembershipAccountPageOpener;
import com.torbeto.torbeto.usecases.membership.MembershipStateHelper;
import com.torbeto.torbeto.usecases.membership.MembershipStatusRefresher;
import com.torbeto.torbeto.usecases.membership.OptInMembershipFragment;
import com.torbeto.torbeto.usecases.membership.OptInMembershipOpener;
import com.torbeto.torbeto.usecases.my_list.all_lists.AllListFragment;
import com.torbeto.torbeto.usecases.order_amend.OrderAmendActivity;
import com.torbeto.torbeto.usecases.order_amend.OrderAmendTracker;
import com.torbeto.torbeto.usecases.orderhistory.OrderHistoryActivity;
import com.torbeto.torbeto.usecases.product_details.ProductDetailFragment;
import com.torbeto.torbeto.usecases.refer_friend.ReferFriendActivity;
import com.torbeto.torbeto.usecases.reset_password.ResetPasswordActivity;
import com.torbeto.torbeto.usecases.search.SearchFragment;
import com.torbeto.torbeto.usecases.settings.SettingsActivity;
import com.torbeto.torbeto.utils.AnimationUtils;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.Constants;
import com.torbeto.torbeto.utils.DialogManager;
import com.torbeto.torbeto.utils.NavUtils;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.torbeto.utils.UriUtils;
import com.torbeto.torbeto.utils.order.CustomerMigrationUtil;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.xwray.groupie.Item;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements the drawer, cart, membership and deep-link callback interfaces itself, so those
 * components call straight back into this activity rather than posting bus events.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, DeepLinkActivity, OptInMembershipFragment.OnFragmentInteractionListener, NavDrawerClickListener, CartView.CartViewListener, UrlLinkClickListener, DeepLinkRouter {

    /**
     * Opened as an ACTION_VIEW deep link by onResumeFragments when the SHOW_LAST_ORDER extra is
     * true.
     */
    public static final String LAST_ORDER_URI = "https://shop.example/orders/last";
    public static final String LOG_TAG = HomeActivity.class.getSimpleName();
    /**
     * Intent-extra flag set true after a successful checkout and consumed on the next fragment
     * resume to show the last order.
     */
    private static final String SHOW_LAST_ORDER = "showLastOrder";
    public static final String FRAGMENT_ARG_TITLE = "title";
    public static final String CART_SCREEN_NAME = "cart";
    /**
     * Read once by showCartIfNeeded on each resume; it is removed immediately, so a recreated or
     * resumed activity does not reopen the cart.
     */
    public static final String EXTRA_OPEN_CART = "open_cart";
    /**
     * Read together with EXTRA_AMENDMENT_ORDER_ID by checkInitOrderAmend when a new intent
     * arrives; both are removed before use.
     */
    public static final String EXTRA_INIT_ORDER_AMEND = "init_order_amend";
    public static final String EXTRA_AMENDMENT_ORDER_ID = "amendment_order_id";
    /**
     * Request codes below are dispatched in onActivityResult; REQUEST_CODE_CHECKOUT_REMINDER
     * results are swallowed there without reaching super.
     */
    private static final int REQUEST_CODE_SETTINGS = 973;
    /**
     * Tag on Volley requests this activity starts, so onDestroy can cancel exactly these through
     * cancelAll(VOLLEY_TAG).
     */
    private static final String VOLLEY_TAG = "volley_tag";
    /**
     * Intent extra holding a group id to switch to on the next fragment resume; -1, the default,
     * means no switch is pending.
     */
    private static final String EXTRA_SWITCH = "switch";
    /**
     * Back-stack entry names used by handleBackStack: the landing page gets its own name, every
     * other top-level switch shares the main name.
     */
    private static final String MAIN_CATEGORY_BACK_STACK_NAME = "main";
    private static final String LANDING_PAGE_BACK_STACK_NAME = "landingPage";
    /**
     * Drawer widths as fractions of the display; on a phone 1080 px wide the left drawer becomes
     * 918 px and the cart 972 px.
     */
    private static final double LEFT_DRAWER_WIDTH_RATIO = 0.85;
    private static final double RIGHT_DRAWER_WIDTH_RATIO = 0.90;
    private static final double RIGHT_DRAWER_WIDTH_RATIO_FOR_TABLET = 0.75;
    private static final double LEFT_NAV_WIDTH_RATIO = 0.44;
    /**
     * REQUEST_CODE_AUTH results are handled here and then also passed to super, unlike the other
     * handled codes.
     */
    private static final int REQUEST_CODE_CHECKOUT = 200;
    public static final int REQUEST_CODE_CHECKOUT_REMINDER = 1567;
    private static final int REQUEST_CODE_RESERVE_SLOT = 1000;
    public static final int REQUEST_CODE_DELIVERY_FEE_PICKER_LU_OPTIN = 3001;
    private static final String FRAGMENT_TAG_TOOL_TIP = "tool_tip";
    public static final int REQUEST_CODE_AMENDMENT = 1201;
    public static final int REQUEST_CODE_AUTH = 1258;

    /**
     * Only assigned on tablets; on phones these stay null and every use is guarded by an isTablet
     * check.
     */
    private RelativeLayout mPortraitNavLayout, mLandscapeNavLayout, mLeftNav;
    private RecyclerView mNavigationRecyclerView;
    /**
     * Selected subcategory id, -1 meaning none; the selected group is not stored here but in the
     * drawer adapter.
     */
    private long mCurrentChild = -1;
    /**
     * Deal behind the current theme fragment, null for ordinary category screens; written by
     * switchFragment and saved across recreation.
     */
    private Deal mCurrentDeal;
    /**
     * Deal or sale uri passed to OnSaleFragment when group -7 is shown; closeNavigationDrawer
     * resets it to null after each switch.
     */
    String mCurrentDealUri;
    /**
     * A categories or themes uri received before the category list loaded; replayed by
     * handleCategoriesResponse when the pending flag is set.
     */
    String pendingEncodedUriString;
    boolean mPendingShowOrExpandCategory;
    /**
     * Set when a two-segment category link is shown and reset after each categories response.
     */
    private boolean mPendingScrollToShowCategory;
    private DeepLinkHandler mDeepLinkHandler;

    NavigationDrawerAdapterWrapper mAdapter;
    /**
     * Prevents onDrawerSlide from issuing repeated close calls for the other drawer during one
     * slide; cleared in onDrawerClosed.
     */
    private boolean mDrawerClosePending;
    /**
     * Gravity of the drawer opened last, START or END; onDrawerClosed uses it to decide which side
     * to unlock and whether to restore the search bar.
     */
    private int mDrawerOpened;
    private Dialog mWhatsNewDialog;
    private NotificationView mNotificationView;
    private Dialog mOOSDialog;
    private ListView mOOSListView;
    private LinearLayout mOOSHeader;
    private Onboarder mOnboarder;

    private ProgressBar mFreeDeliveryProgress;
    /**
     * mHandler runs delayed UI work and is cleared in onDestroy; mNotificationHandler only
     * schedules the notification auto-hide.
     */
    private Handler mHandler;
    private Runnable mNotificationRunnable;
    private Handler mNotificationHandler;
    private View mNavOverlay;
    private NavDrawerDecoration mNavDrawerDecoration;
    private LinearLayoutManager mLinearLayoutManager;
    @Inject
    protected SessionManager mSessionManager;
    @Inject
    protected CartHelper mCartHelper;
    @Inject
    protected MemberVerifier mMemberHelper;
    @Inject
    protected UnpaidOrderChecker mUnpaidOrderChecker;
    @Inject
    protected MembershipStatusRefresher mMembershipStatusRefresher;
    @Inject
    protected EmergencyMessageLoader mEmergencyMessageLoader;
    /**
     * Created eagerly rather than injected, so it exists before injectDependencies runs.
     */
    final ReferralHelper mReferralHelper = new ReferralHelper();
    /**
     * When true, a click on the already selected main group is not short-circuited by the first
     * check in onGroupClick; set by FragmentLoadedEvent with group -1 and by facet selection.
     */
    private boolean mCurrentGroupCanBeRefreshed;
    /**
     * True when login merged a guest cart; onCartFetched then skips the automatic checkout so the
     * merged cart is shown instead.
     */
    private boolean mCartMerged;
    private FirstTimeChecker mFirstTimeChecker;
    private Dialog mMigrationDialog;
    /**
     * Set before opening the customer migration web page; while true, onResume reloads the landing
     * page, handleBackStack skips back-stack entries, and the next migration status response only
     * clears it.
     */
    private boolean shouldRefreshScreen;
    private HomeSubscriber homeSubscriber;
    /**
     * Collects subscriptions cleared in onDestroy; benefitStatsDisposable is also kept alone so
     * fetchLiveupStats can tell whether a request is still running.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Disposable benefitStatsDisposable;
    /**
     * Last DrawerLayout state reported for either drawer; the OA tooltip is only shown when it
     * equals STATE_IDLE.
     */
    private int cartDrawerState = 0;

    /**
     * Returns the content frame below the decor, used to convert click coordinates for the
     * delivery-fee tooltip.
     */
    @Override
    public View getRootView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Order matters: initialize finds the views that initNavigationDrawer and initSiteSpecificData
     * need, the adapter must exist before loadBundleArguments restores selection, and
     * mFirstTimeChecker is needed by onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeepLinkHandler = new DeepLinkHandler(this);
        initialize();
        setNavigationButton(NavigationType.NAVIGATION_DRAWER);
        initSiteSpecificData();
        loadBundleArguments(savedInstanceState);
        handleDeepLinkUrlFromInstallation();
        // Registers the push token with the backend on every creation of this screen.
        FCMUtils.sendTokenToTorbeto(this);
        showEmergencyMessage();
        homeSubscriber = new HomeSubscriber(this);
        // The subscriber is started here and stopped in onDestroy, so it lives as long as the
        // activity.
        homeSubscriber.onStart(this);
        mFirstTimeChecker = new FirstTimeChecker(mSessionManager, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts a Branch session with the launch uri; when it resolves, the referring parameters
        // are turned into an in-app ACTION_VIEW deep link.
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(final JSONObject referringParams, final BranchError error) {
                if (error == null) {
                    Timber.d(LOG_TAG, referringParams.toString());
                    // optString returns an empty string rather than null for missing keys, so the
                    // trim calls below cannot fail; webpageURL takes priority over $original_url.
                    String universalLink = referringParams.optString("webpageURL");

                    Timber.d(LOG_TAG, "Branch referring params " + universalLink);
                    if (!TextUtils.isEmpty(universalLink.trim())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(universalLink));
                        triggerInAppDeepLink(intent);
                    } else {
                        String originalUrl = referringParams.optString("$original_url");
                        if (!TextUtils.isEmpty(originalUrl.trim())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(originalUrl));
                            triggerInAppDeepLink(intent);
                        }
                    }
                } else {
                    // A Branch error only gets logged; no deep link is triggered.
                    Timber.e(error.toString());
                }
            }
        }, this.getIntent().getData(), this);
    }

    /**
     * Loads membership savings for the drawer header each time the left drawer opens; on success
     * the total savings and activation date go to the adapter, and any other Result is ignored.
     */
    private void fetchLiveupStats() {
        // Starts a new request only when none is running, so repeated drawer opens during one
        // request share its result.
        if(benefitStatsDisposable == null || benefitStatsDisposable.isDisposed()) {
            benefitStatsDisposable =
                    mTorbetoApi2.getBenefitStats()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Result<BenefitStatsResponse>>() {
                                @Override
                                public void accept(Result<BenefitStatsResponse> response) throws Exception {
                                    if (response instanceof Result.Success) {
                                        BenefitStatsResponse data = ((Result.Success<BenefitStatsResponse>) response).getData();
                                        Date date = StringUtils.getDate(data.getSubscriptionActivatedSince());
                                        mAdapter.refreshNavigationDrawer(data.getTotalSavings(), date);
                                    }
                                }
                            });
            // Tracked in the composite so onDestroy stops delivery to a dead activity.
            compositeDisposable.add(benefitStatsDisposable);
        }
    }

    /**
     * The loader uses the application context and the support fragment manager; onDestroy cancels
     * it.
     */
    private void showEmergencyMessage() {
        mEmergencyMessageLoader.startLoadingEmergencyMessage(getApplicationContext(), getSupportFragmentManager());
    }

    /**
     * Called from onCreate and again after a locale or config change in settings. The drawer
     * adapter is built first because showInitialFragment reads it, and dependencies are injected
     * before the category and version requests.
     */
    private void initSiteSpecificData() {
        initNavigationDrawer();
        injectDependencies();
        getCategories();
        showInitialFragment();
        checkVersion();
        checkUpdateAvailable();
    }

    /**
     * Injection happens after super's, so base-class fields are ready before this activity's own
     * injected members.
     */
    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        ((TorbetoApp) getApplication()).getTorbetoComponent().inject(this);
    }

    /**
     * Only acts when the back stack is empty, so fragments already restored by the system are not
     * replaced. Group -1 means nothing was selected, and then the adapter's default page is shown.
     */
    private void showInitialFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (getCurrentGroup() == -1) {
                switchFragment(mAdapter.getDefaultPosition(), -1);
            } else {
                switchFragment(getCurrentGroup(), mCurrentChild);
            }
        }
    }

    /**
     * A deep link saved at install time is replayed by rewriting this activity's intent;
     * triggerInAppDeepLink then clears the saved url so it runs only once.
     */
    private void handleDeepLinkUrlFromInstallation() {
        if (!StringUtils.isEmptyString(TorbetoApp.get().getSessionManager().getDeepLinkUrl()) && this.getIntent() != null) {
            this.getIntent().setAction(Intent.ACTION_VIEW);
            this.getIntent().setData(Uri.parse(TorbetoApp.get().getSessionManager().getDeepLinkUrl()));
            triggerInAppDeepLink(this.getIntent());
        }
    }

    /**
     * Restores the keys written by onSaveInstanceState; missing ids fall back to -1.
     */
    private void loadBundleArguments(Bundle savedInstance) {
        if (savedInstance != null) {
            setCurrentGroup(savedInstance.getLong("group", -1));
            mCurrentChild = savedInstance.getLong("child", -1);
            mCurrentDeal = savedInstance.getParcelable("deal");

            // Pushes group and child to the adapter together, because setCurrentGroup alone would
            // reset the highlighted child to -1.
            mAdapter.setCurrentCategory(getCurrentGroup(), mCurrentChild);
        }
    }

    /**
     * Binds views, sizes both drawers for phone or tablet, builds the dialogs and drawer
     * listeners, and registers the cart view on the bus.
     */
    private void initialize() {
        mNotificationHandler = new Handler();
        mHandler = new Handler();

        // On tablets the navigation list is inflated separately and parented into the portrait or
        // landscape container for the current orientation.
        if (AppUtils.getInstance(this).isTablet()) {
            mPortraitNavLayout = (RelativeLayout) findViewById(R.id.portrait);
            mLandscapeNavLayout = (RelativeLayout) findViewById(R.id.landscape);

            mPortraitNavLayout.setVisibility(AppUtils.getInstance(this).isInTabletLandscape() ? View.GONE : View.VISIBLE);
            mLandscapeNavLayout.setVisibility(AppUtils.getInstance(this).isInTabletLandscape() ? View.VISIBLE : View.GONE);

            mLeftNav = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_menu_nav, null);
            mNavigationRecyclerView = (RecyclerView) mLeftNav.findViewById(R.id.navigation_drawer);

            if (AppUtils.getInstance(this).isInTabletLandscape()) {
                mLandscapeNavLayout.addView(mLeftNav);
            } else {
                mPortraitNavLayout.addView(mLeftNav);
            }
        } else {
            // On phones the navigation list sits directly in the activity layout as the left
            // drawer.
            mNavigationRecyclerView = (RecyclerView) findViewById(R.id.navigation_drawer);
        }

        mCartView = (CartView) findViewById(R.id.cart);
        mCartView.setCartViewListener(this);

        // Phone drawer widths are fixed fractions of the display width, using
        // LEFT_DRAWER_WIDTH_RATIO and RIGHT_DRAWER_WIDTH_RATIO.
        if (!AppUtils.getInstance(this).isTablet()) {
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mNavigationRecyclerView.getLayoutParams();
            params.width = (int) (AppUtils.getInstance(this).getDisplayWidth() * LEFT_DRAWER_WIDTH_RATIO);
            mNavigationRecyclerView.setLayoutParams(params);

            DrawerLayout.LayoutParams cartRecyclerviewParams = (DrawerLayout.LayoutParams) mCartView.getLayoutParams();
            cartRecyclerviewParams.width = (int) (AppUtils.getInstance(this).getDisplayWidth() * RIGHT_DRAWER_WIDTH_RATIO);
            mCartView.setLayoutParams(cartRecyclerviewParams);
        } else {
            // The tablet side bar takes 44 percent of the display height in landscape and of the
            // width in portrait; a 1600 px value gives 704 px.
            int navBarWidth = (int) ((AppUtils.getInstance(this).isInTabletLandscape() ? AppUtils.getInstance(this).getDisplayHeight() :
                    AppUtils.getInstance(this).getDisplayWidth()) * LEFT_NAV_WIDTH_RATIO);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLeftNav.getLayoutParams();
            params.width = navBarWidth;
            mLeftNav.setLayoutParams(params);

            DrawerLayout.LayoutParams cartRecyclerviewParams = (DrawerLayout.LayoutParams) mCartView.getLayoutParams();
            cartRecyclerviewParams.width = (int) (AppUtils.getInstance(this).getDisplayWidth() * RIGHT_DRAWER_WIDTH_RATIO_FOR_TABLET);
            mCartView.setLayoutParams(cartRecyclerviewParams);
        }

        // The out-of-stock dialog must exist before the lines below look up its list view and
        // dismiss button.
        initWhatsNewDialog();
        initOutOfStockDialog();

        mOOSHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_oos_header, null);
        mOOSListView = mOOSDialog.findViewById(R.id.oosListView);
        // The header is added with isSelectable false, so taps on it are ignored by the list.
        mOOSListView.addHeaderView(mOOSHeader, null, false);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mDrawerLayout.setFocusableInTouchMode(false);
        // This listener only records the raw drawer state; the toggle added below handles open and
        // close logic.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                cartDrawerState = newState;
            }
        });

        // The toggle needs mDrawerLayout and mToolbar, so it is created only after the drawer
        // layout is bound.
        initDrawerToggle();
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        mNavOverlay = findViewById(R.id.navOverlay);

        mNotificationView = (NotificationView) findViewById(R.id.notificationView);
        mFreeDeliveryProgress = (ProgressBar) mNotificationView.findViewById(R.id.freeDeliveryProgress);


        // The cart view gets bus events in its own right; onDestroy unregisters it to balance this
        // call.
        getCurrentBus().register(mCartView);

        if (mNavOverlay != null) {
            mNavOverlay.setOnClickListener(this);
        }

        // dismiss button of the out-of-stock dialog
        mOOSDialog.findViewById(R.id.oosDismiss).setOnClickListener(this);
        // Built last, because the onboarder needs the drawer layout and nav overlay bound above.
        initOnboarder();
    }

    /**
     * The onboarder gets the view stub, so its layout is only inflated when onboarding is actually
     * shown.
     */
    private void initOnboarder() {
        final ViewStub stub = (ViewStub) findViewById(R.id.onBoardingStub);
        mOnboarder = new Onboarder(this, mDrawerLayout, stub, mNavOverlay);
    }

    /**
     * Sets up the drawer's layout manager, adapter wrapper and decoration; onCategoryClick later
     * detaches and re-attaches this same decoration.
     */
    private void initNavigationDrawer() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mNavigationRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new NavigationDrawerAdapterWrapper(this, this);
        mNavDrawerDecoration = new NavDrawerDecoration(mNavigationRecyclerView, mAdapter);
        mNavigationRecyclerView.addItemDecoration(mNavDrawerDecoration);
        mNavigationRecyclerView.setAdapter(mAdapter.adapter());
    }

    /**
     * A title-less dialog with a transparent window; its list and dismiss button are wired in
     * initialize.
     */
    private void initOutOfStockDialog() {
        mOOSDialog = new Dialog(this);
        mOOSDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int color = ContextCompat.getColor(this, R.color.transparent);
        mOOSDialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));

        mOOSDialog.setContentView(R.layout.layout_oos);
    }

    private void initWhatsNewDialog() {
        try {
            mWhatsNewDialog = new Dialog(this);
            mWhatsNewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int color = ContextCompat.getColor(this, R.color.transparent);
            mWhatsNewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));

            mWhatsNewDialog.setContentView(R.layout.layout_whats_new);
            mWhatsNewDialog.findViewById(R.id.cancel).setOnClickListener(this);
        } catch (InflateException e) {
            // the WebView in the layout can fail to inflate; the dialog is then skipped
            mWhatsNewDialog = null;
        }
    }

    /**
     * Keys here must match those read in loadBundleArguments.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putLong("group", getCurrentGroup());
        savedInstanceState.putLong("child", mCurrentChild);
        savedInstanceState.putParcelable("deal", mCurrentDeal);
        // An IllegalStateException from the super call is printed and swallowed.
        try {
            super.onSaveInstanceState(savedInstanceState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The toggle icon is synced once the view state is restored. If the cart drawer came back
     * already open, onDrawerOpened does not fire, so the open handling runs here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            handleRightSideNavOpen();
        }
    }

    /**
     * Only tablets react. The side bar switches containers, and it must be removed from its
     * current parent before addView, as a view may have only one parent.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppUtils.getInstance(this).isTablet()) {
            reloadNavigationButton();
            mPortraitNavLayout.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
            mLandscapeNavLayout.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);

            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((ViewGroup) mLeftNav.getParent()).removeView(mLeftNav);
                mPortraitNavLayout.addView(mLeftNav);
            } else {
                // In landscape with the left drawer open, the drawer is closed first;
                // onDrawerClosed then moves the side bar into the landscape container.
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    ((ViewGroup) mLeftNav.getParent()).removeView(mLeftNav);
                    mLandscapeNavLayout.addView(mLeftNav);
                }
            }
        }
    }

    /**
     * Runs on every return to this screen: registers it as the current activity, replays any deep
     * link still on the intent, and checks cart, unpaid orders and membership.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.getInstance(this).isTablet()) {
            reloadNavigationButton();
        }
        final TorbetoApp app = TorbetoApp.get();
        app.setCurrentActivity(this);
        app.setLastKnownActivity(this);

        mFirstTimeChecker.check();
        // Safe to call on every resume, because handled ACTION_VIEW data is cleared from the
        // intent so the same link does not fire twice.
        triggerInAppDeepLink(this.getIntent());

        showCartIfNeeded();
        checkUnpaidOrder();
        checkMembershipStatus();
        // After returning from the migration web page, the landing page is reloaded.
        if(shouldRefreshScreen) {
            switchFragment(mAdapter.getDefaultPosition(), -1);
        }
    }

    /**
     * Runs from onNewIntent; the extras are removed before the check so a later intent without
     * them does not reopen the amendment screen.
     */
    private void checkInitOrderAmend() {
        final boolean initOrderAmend = getIntent().getBooleanExtra(EXTRA_INIT_ORDER_AMEND, false);
        final String orderId = getIntent().getStringExtra(EXTRA_AMENDMENT_ORDER_ID);
        getIntent().removeExtra(EXTRA_INIT_ORDER_AMEND);
        getIntent().removeExtra(EXTRA_AMENDMENT_ORDER_ID);
        if (initOrderAmend && orderId != null) {
            onOrderUpdateButtonClicked(orderId, OrderAmendTracker.Origin.OrderDetail);
        }
    }

    /**
     * Opens the repay screen when the checker reports an unpaid order; the intent carries an
     * origin extra of 2.
     */
    private void checkUnpaidOrder() {
        mUnpaidOrderChecker.check(new UnpaidOrderChecker.CheckUnpaidOrderListener() {
            @Override
            public void onHasUnpaidOrder(UnpaidOrderInfo unpaidOrderInfo) {
                Intent intent = new Intent(HomeActivity.this, RepayActivity.class);
                intent.putExtra("origin", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
            }

            @Override
            public void onHasNoUnpaidOrder() {
                // Do nothing
            }
        });
    }

    private void checkMembershipStatus() {
        mMembershipStatusRefresher.refreshMembershipStatus();
    }

    /**
     * The flag is removed before use; the cart opens only if it is not already open, and the open
     * is recorded as a cart attribution.
     */
    private void showCartIfNeeded() {
        final boolean openCart = getIntent().getBooleanExtra(EXTRA_OPEN_CART, false);
        getIntent().removeExtra(EXTRA_OPEN_CART);
        if (openCart && !mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.openDrawer(GravityCompat.END);
            getAnalytics().addAttribution("Cart", "");
        }
    }

    /**
     * Only the current activity is cleared; the last known activity set in onResume is kept.
     */
    @Override
    protected void onPause() {
        super.onPause();

        TorbetoApp.get().setCurrentActivity(null);
    }

    /**
     * Stops everything this activity started: Rx subscriptions, delayed handler work, the bus
     * registration of the cart view, tagged Volley requests and the emergency message loader. It
     * also dismisses a showing migration dialog and stops the subscriber.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
        mHandler.removeCallbacksAndMessages(null);
        getCurrentBus().unregister(mCartView);
        mTorbetoApi.cancelAll(VOLLEY_TAG);
        mEmergencyMessageLoader.cancelLoadingEmergencyMessage();

        if (mMigrationDialog != null && mMigrationDialog.isShowing()) {
            mMigrationDialog.dismiss();
        }
        homeSubscriber.onStop();
    }

    /**
     * Every bus use here goes through the shared BusProvider instance.
     */
    private Bus getCurrentBus() {
        return BusProvider.getInstance();
    }

    /**
     * Central place for deferred work: applies logout state, shows what's new, refreshes the cart,
     * and then carries out at most one pending intent flag.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // When logged out, an open lists screen is rebuilt through a LogoutEvent for group -3, and
        // an open account screen falls back to the default page; any other screen stays put.
        if (!TorbetoApp.get().isUserLoggedIn()) {
            final boolean isMyAccount = (getCurrentFragment() instanceof MyAccountFragment);
            final boolean isAllListFragment = (getCurrentFragment() instanceof AllListFragment);
            if (isAllListFragment) {
                onLogout(new LogoutEvent(true, -3));
            } else {
                onLogout(new LogoutEvent(isMyAccount, mAdapter.getDefaultPosition()));
            }
        }

        if (TorbetoApp.get().getSessionManager().isWhatsNewPending()) {
            showWhatsNew(new ShowWhatsNewEvent());
        }
        // The cart is fetched on every fragment resume; the result comes back as a
        // CartFetchedEvent handled in onCartFetched.
        mCartHelper.fetchCart(true, this);

        getIntent().removeExtra("checkCart");

        // Only the first matching flag in this chain runs per resume; later flags stay on the
        // intent until a later resume. Slot validation in the final branch runs only when no other
        // flag is set.
        if (getIntent().getIntExtra(EXTRA_SWITCH, -1) != -1) {
            switchFragment(getIntent().getIntExtra(EXTRA_SWITCH, -1), -1);
            getIntent().removeExtra(EXTRA_SWITCH);
        } else if (getIntent().getBooleanExtra("addToList", false)) {
            getCurrentBus().post(new AddToListEvent());
            getIntent().removeExtra("addToList");
        } else if (getIntent().getBooleanExtra("notify", false)) {
            getCurrentBus().post(new NotifyMeInProductDetailEvent());
            getIntent().removeExtra("notify");
        } else if (getIntent().getBooleanExtra("showReferral", false)) {
            mReferralHelper.applyReferralCreditWithToken(this, mSessionManager.getReferralToken());
            getIntent().removeExtra("showReferral");
        } else if (getIntent().getBooleanExtra("showReserveSlot", false)) {
            startActivityForResult(CheckoutActivity.newInstance(this, true), REQUEST_CODE_RESERVE_SLOT);
            getIntent().removeExtra("showReserveSlot");
        } else if (getIntent().getBooleanExtra("showOOS", false)) {
            // The status defaults to the no-stock code; only the bundle no-stock code adds the
            // extra bundle sentence to the header.
            int code = getIntent().getIntExtra("status", StatusCodes.CART_CHECKOUT_NO_STOCK);
            ArrayList oosItems = getIntent().getParcelableArrayListExtra("oosItems");
            ArrayList partOOSItems = getIntent().getParcelableArrayListExtra("partoosItems");

            OOSAdapter adapter = new OOSAdapter(this, oosItems, partOOSItems);
            TextView oosHeader = mOOSHeader.findViewById(R.id.oosHeader);
            oosHeader.setText(getString(R.string.oos_auto_remove) + ((code == StatusCodes.CART_CHECKOUT_NO_STOCK_BUNDLE)
                    ? getString(R.string.oos_auto_remove_bundle) : ""));

            mOOSListView.setAdapter(adapter);
            mOOSDialog.show();
            getIntent().removeExtra("showOOS");
        } else if (getIntent().getBooleanExtra(SHOW_LAST_ORDER, false)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LAST_ORDER_URI));
            getIntent().removeExtra(SHOW_LAST_ORDER);
            triggerInAppDeepLink(intent);
        } else if (getIntent().getBooleanExtra("arg_view_exclusive_promotion", false)) {
            // Shows the sale screen for the membership deal uri by putting that uri where
            // switchFragment reads it for group -7.
            mCurrentDealUri = "live-up";
            switchFragment(-7, -1);
            getIntent().removeExtra("arg_view_exclusive_promotion");
        } else {
            // With showSlotValidation true the validator is asked to show its confirmation dialog;
            // the flag comes from a successful reserve-slot result.
            ReservedSlotValidator.getInstance().checkIfReservedSlotIsValid(getApplicationContext(),
                    getIntent().getBooleanExtra("showSlotValidation", false));
            getIntent().removeExtra("showSlotValidation");
        }
    }

    /**
     * Any RESULT_ERROR first marks checkCart on the intent, whatever the request code. Each
     * handler below only writes state or flags, and the deferred flags act on the next fragment
     * resume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Constants.RESULT_ERROR) {
            getIntent().putExtra("checkCart", true);
        }
        switch (requestCode) {
            case REQUEST_CODE_CHECKOUT:
                handleCheckoutActivityResult(resultCode, data);
                break;
            case REQUEST_CODE_SETTINGS:
                handleSettingsResult(resultCode, data);
                break;
            case REQUEST_CODE_RESERVE_SLOT:
                handleReserveSlotResult(resultCode, data);
                break;
            case REQUEST_CODE_DELIVERY_FEE_PICKER_LU_OPTIN:
                handleDeliveryFeePickerLiveupOptInResult(resultCode);
                break;
            case REQUEST_CODE_AMENDMENT:
                handleAmendmentActivityResult(resultCode, data);
                break;
            case REQUEST_CODE_AUTH:
                handleAuthResult(resultCode, data);
                super.onActivityResult(requestCode, resultCode, data);
                break;
            // Checkout-reminder results are dropped on purpose and never reach super.
            case REQUEST_CODE_CHECKOUT_REMINDER:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Any result other than OK counts as a cancelled delivery-fee picker, and the cart view is
     * told so it can undo its opt-in state.
     */
    private void handleDeliveryFeePickerLiveupOptInResult(final int resultCode) {
        boolean processedDeliveryFeePickerFromTtl = (resultCode != Activity.RESULT_OK);
        if (processedDeliveryFeePickerFromTtl) {
            mCartView.onLiveupOptinScreenCancel();
        }
    }

    /**
     * Same reset as a successful checkout: clear reservation, show the landing page, close the
     * cart. SHOW_LAST_ORDER is set false here, so no last-order screen follows.
     */
    private void handleAmendmentActivityResult(final int resultCode, final Intent data) {
        // success
        if (resultCode == Activity.RESULT_OK) {
            updateReservationDetails(null);
            switchFragment(mAdapter.getDefaultPosition(), -1);
            getIntent().putExtra(SHOW_LAST_ORDER, false);
            closeCartView();
        }
    }

    /**
     * On success the reservation is cleared, the landing page is shown and the last order is
     * flagged for the next resume.
     */
    private void handleCheckoutActivityResult(final int resultCode, final Intent data) {
        // success
        if (resultCode == Activity.RESULT_OK) {
            updateReservationDetails(null);
            switchFragment(mAdapter.getDefaultPosition(), -1);
            getIntent().putExtra(SHOW_LAST_ORDER, true);
            closeCartView();
        } else if (resultCode == Constants.RESULT_ERROR && data != null) {
            int code = data.getIntExtra("status", 0);
            // Three status codes trigger the dialog: the two named no-stock codes and 2612.
            if (code == StatusCodes.CART_CHECKOUT_NO_STOCK || code == StatusCodes.CART_CHECKOUT_NO_STOCK_BUNDLE || code == 2612) {
                getIntent().putExtra("showOOS", true);
                getIntent().putExtra("status", data.getIntExtra("status", StatusCodes.CART_CHECKOUT_NO_STOCK));
                getIntent().putExtra("oosItems", data.getParcelableArrayListExtra("oosItems"));
                getIntent().putExtra("partoosItems", data.getParcelableArrayListExtra("partoosItems"));
            }
        }
    }

    /**
     * A reserved slot only sets a flag; the validation with its dialog happens in the final branch
     * of onResumeFragments.
     */
    private void handleReserveSlotResult(final int resultCode, final Intent data) {
        // success
        if (resultCode == Activity.RESULT_OK) {
            getIntent().putExtra("showSlotValidation", true);
        }
    }

    /**
     * A non-OK settings result leaves everything as is.
     */
    private void handleSettingsResult(final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) { //restart activity if settings have changed.
            restartIfConfigHasChanged(data);
        }
    }

    /**
     * Turns the login redirect target, passed as an enum ordinal, into a one-shot intent flag.
     * onResumeFragments handles the switch, list, notify, referral and reserve-slot flags,
     * onCartFetched handles checkout, and tryConsumeSubscribeFlag handles the trial dialog.
     */
    private void handleAuthResult(final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A result without this extra gets -1, which matches no ordinal, so nothing is
            // flagged.
            int redirect = data.getIntExtra("result_intent_redirect", -1);
            if (redirect == RedirectOnLogin.MYLIST.ordinal()) {
                getIntent().putExtra(HomeActivity.EXTRA_SWITCH, -3);
            } else if (redirect == RedirectOnLogin.MYACCOUNT.ordinal()) {
                getIntent().putExtra(HomeActivity.EXTRA_SWITCH, -4);
            } else if (redirect == RedirectOnLogin.ADD_TO_MY_LIST.ordinal()) {
                getIntent().putExtra("addToList", true);
            } else if (redirect == RedirectOnLogin.NOTIFY_ME.ordinal()) {
                getIntent().putExtra("notify", true);
            } else if (redirect == RedirectOnLogin.CHECKOUT.ordinal()) {
                // mCartMerged is true only for the cart-merged login code; a missing extra counts
                // as plain LOGIN_SUCCESS.
                mCartMerged = data.getIntExtra("auth_activity_code", StatusCodes.LOGIN_SUCCESS) == StatusCodes.LOGIN_SUCCESS_AND_CART_MERGED;
                getIntent().putExtra("checkout", true);
            } else if (redirect == RedirectOnLogin.REDEEM_CODE.ordinal()) {
                getIntent().putExtra("redeem", "");
            } else if (redirect == RedirectOnLogin.REFERRAL.ordinal()) {
                getIntent().putExtra("showReferral", true);
            } else if (redirect == RedirectOnLogin.RESERVE_DELIVERY_SLOT.ordinal()) {
                getIntent().putExtra("showReserveSlot", true);
            } else if (redirect == RedirectOnLogin.MEMBERSHIP_OPT_IN.ordinal()) {
                getIntent().putExtra("open_start_free_trial_dialog", true);
            }
        }
    }

    /**
     * Only a locale or config change rebuilds the screen: back stack and selection are reset, then
     * the drawer, dependencies, categories and initial fragment are set up again.
     */
    private void restartIfConfigHasChanged(Intent data) {
        boolean localeChanged = data.getBooleanExtra("localeChanged", false);
        boolean configChanged = data.getBooleanExtra("configChanged", false);
        if (localeChanged || configChanged) {
            clearBackstack();
            mCurrentChild = -1;
            setCurrentGroup(-1);
            mCurrentDeal = null;
            // Because the back stack was just emptied, showInitialFragment inside this call puts
            // the default page back.
            initSiteSpecificData();
        }
    }

    /**
     * popBackStack is asynchronous, so it is queued once per entry and then flushed by
     * executePendingTransactions; a state-loss exception is printed and ignored.
     */
    private void clearBackstack() {
        try {
            FragmentManager manager = getSupportFragmentManager();
            int count = manager.getBackStackEntryCount();
            for (int i = 0; i < count; i++) {
                manager.popBackStack();
            }
            manager.executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar's up action closes the cart first; on a search screen it hides the keyboard and
     * leaves search entirely, otherwise it acts like back.
     */
    @Override
    protected void onNavigateUpPressed() {
        BaseFragment fragment = getCurrentFragment();
        if (isCartViewOpen()) {
            closeCartView();
        } else if (fragment instanceof SearchFragment) {
            AppUtils.getInstance(this);
            AppUtils.hideKeyboard(mToolbar);
            popAllSearchFragments();
        } else {
            onBackPressed();
        }
    }

    private void closeCartView() {
        mDrawerLayout.closeDrawer(GravityCompat.END);
    }

    private boolean isCartViewOpen() {
        return mDrawerLayout.isDrawerOpen(GravityCompat.END);
    }

    /**
     * Pops back to the entry named search, inclusive, and does so right away rather than queued.
     */
    private void popAllSearchFragments() {
        try {
            getSupportFragmentManager().popBackStackImmediate("search", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back is consumed by the first match: open cart, open left drawer, visible onboarding, then
     * the current fragment's own handler. Only after those does back-stack handling run.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            closeCartView();
            return;
        } else if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        } else if (mOnboarder.isOnboardingVisible()) {
            mOnboarder.hideOnBoarding(getCurrentFragment());
            return;
        } else if (getCurrentFragment() != null && getCurrentFragment().onBackPressed()) {
            return;
        }
        // These values are captured before the notification hide animation, because the callback
        // reads them later.
        final int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        final boolean isLandingPageShown = (getCurrentGroup() == mAdapter.getDefaultPosition());
        // An expanded notification is hidden first and the back decision is made in its callback.
        // With an empty stack, a non-landing screen goes to the landing page; on the landing page,
        // requests are cancelled and back runs again, which then reaches super and leaves.
        if (mNotificationView.isExpanded()) {
            mNotificationView.hide(new NotificationView.LoadingViewHiddenListener() {
                @Override
                public void onLoadingViewHidden() {
                    if (!isFinishing()) {
                        if (backStackEntryCount == 0) {
                            if (!isLandingPageShown) {
                                switchFragment(mAdapter.getDefaultPosition(), -1);
                            } else {
                                cancelAllRequests();
                                onBackPressed();
                            }
                        } else {
                            onBackPressed();
                        }
                    }
                }
            });
        } else if (backStackEntryCount == 1) {
            // only the root fragment is left; ask before leaving the app
            showExitAppNotificationDialog();
        } else {

            // The selection is cleared before the pop so the drawer no longer highlights a group
            // that is being left.
            setCurrentGroup(-1);
            mCurrentChild = -1;
            mAdapter.setCurrentCategory(-1, -1);
            // super.onBackPressed can throw after state is saved; the exception is ignored and the
            // pop is skipped.
            try {
                super.onBackPressed();
            } catch (IllegalStateException ignore) {
            }
        }
    }

    /**
     * The primary button closes the dialog and finishes the activity; the secondary one only
     * closes the dialog.
     */
    private void showExitAppNotificationDialog() {
        String ok = getString(R.string.button_ok);
        String cancel = getString(R.string.button_cancel);

        DialogManager.getInstance().showAlertDialog(this, getString(R.string.exit_app), null, ok, cancel, true,
                new RMAlertDialog.DialogSecondaryListener() {

                    @Override
                    public void onPrimaryTap(RMAlertDialog rmAlertDialog) {
                        DialogManager.getInstance().dismissAlertDialog();
                        finish();
                    }

                    @Override
                    public void onSecondaryTap(RMAlertDialog rmAlertDialog) {
                        DialogManager.getInstance().dismissAlertDialog();
                    }
                });
    }

    /**
     * setIntent makes the new extras visible to getIntent, so the following onResume sees the new
     * deep link and flags.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        checkInitOrderAmend();
    }

    /**
     * The filter accepts every request, so this cancels all of the queue's requests, not only
     * those tagged by this activity.
     */
    private void cancelAllRequests() {
        mTorbetoApi.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * One toggle serves both drawers, so each callback first checks which side is open or which
     * view moved.
     */
    private void initDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.menu_opened, R.string.menu_closed) {

            // Both sides are checked because this callback fires for either drawer; each side has
            // its own open handler.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                    handleRightSideNavOpen();
                }
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    handleLeftSideNavOpen();
                }
                if (getCurrentFragment() != null) {
                    getCurrentFragment().resetMenu();
                }
                // Opening any drawer hides the soft keyboard of the focused view.
                AppUtils.getInstance(HomeActivity.this);
                AppUtils.hideKeyboard(getCurrentFocus());
                syncState();
            }

            // Resets fragment menus, reports the underlying screen again when the cart closes, and
            // restores lock modes and the search bar for whichever drawer was open.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                BaseFragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.resetMenu();
                    // Closing the cart counts as returning to the underlying screen, so a screen
                    // view is sent for it.
                    if (drawerView instanceof CartView) {
                        AnalyticsUtils.getInstance(currentFragment.getContext())
                                .sendScreenView(currentFragment);
                    }
                }

                if (drawerView instanceof CartView) {
                    ((CartView) drawerView).onCartClosed();
                }
                // A close completed, so onDrawerSlide may issue a close for the other drawer
                // again.
                mDrawerClosePending = false;
                mDrawerToggle.syncState();
                if (getMenuShouldToggle()) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
                }
                // If the cart was the last drawer opened, the search bar hidden in
                // handleRightSideNavOpen is shown again.
                if (mDrawerOpened == GravityCompat.END) {
                    getCurrentBus().post(new ToggleSearchBarEvent(true));
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
                    // In tablet landscape the side bar is moved back into the landscape container
                    // after the left drawer closes, matching the deferral in
                    // onConfigurationChanged.
                    if (AppUtils.getInstance(HomeActivity.this).isTablet() && AppUtils.getInstance(HomeActivity.this).isInTabletLandscape()) {
                        ((ViewGroup) mLeftNav.getParent()).removeView(mLeftNav);
                        mLandscapeNavLayout.addView(mLeftNav);
                    }
                }
                syncState();
            }

            // Sliding one drawer while the other is open closes the other, so both are never open
            // together; mDrawerClosePending makes this a single close per slide.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                if (drawerView.equals(mCartView) && mDrawerLayout.isDrawerOpen(GravityCompat.START) && !mDrawerClosePending) {
                    mDrawerClosePending = true;
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
                if (drawerView.equals(mNavigationRecyclerView) && mDrawerLayout.isDrawerOpen(GravityCompat.END) && !mDrawerClosePending) {
                    mDrawerClosePending = true;
                    closeCartView();
                }
                // Brings back the hamburger indicator that handleRightSideNavOpen turned off,
                // except in tablet landscape.
                if (getMenuShouldToggle() && !AppUtils.getInstance(HomeActivity.this).isInTabletLandscape()) {
                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                }
            }
        };
    }

    /**
     * Runs each time the cart drawer opens. It reports the delivery-fee picker if visible, locks
     * the left drawer, swaps the hamburger for a back arrow that closes the cart, hides search,
     * and tells the cart view.
     */
    private void handleRightSideNavOpen() {

        boolean isDeliveryFeePickerShownToCustomer = ((mCartView != null) && mCartView.isDeliveryFeePickerShown());
        if (isDeliveryFeePickerShownToCustomer) {
            getAnalytics().sendDeliveryFeePickerShown();
        }

        // Recorded so onDrawerClosed knows it was the cart that closed.
        mDrawerOpened = GravityCompat.END;
        if (getMenuShouldToggle()) {
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            if (!AppUtils.getInstance(HomeActivity.this).isInTabletLandscape()) {
                mToolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
            }
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
            // The back arrow re-enables the hamburger and closes the cart.
            mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                    closeCartView();
                }
            });
        }
        BusProvider.getInstance().post(new ToggleSearchBarEvent(false));
        getAnalytics().sendScreenView(CART_SCREEN_NAME, mNavigationRecyclerView);
        if (null != mCartView) {
            mCartView.onCartOpened();
        }
    }

    /**
     * Opening the left drawer refreshes membership stats and categories and checks the reserved
     * slot without a dialog, and locks the cart drawer closed.
     */
    private void handleLeftSideNavOpen() {
        fetchLiveupStats();
        getAnalytics().sendSideNavOpenedEvent();
        mDrawerOpened = GravityCompat.START;
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        getCategories();
        ReservedSlotValidator.getInstance().checkIfReservedSlotIsValid(getApplicationContext(), false);
    }

    /**
     * A null response clears the reservation display in the drawer.
     */
    void updateReservationDetails(@Nullable SlotValidation validationResponse) {
        mAdapter.setReservationEnabled(validationResponse);
    }

    /**
     * Convenience overload without a deal.
     */
    void switchFragment(long groupId, long childId) {
        switchFragment(groupId, childId, null);
    }

    /**
     * Maps a group and child id to a screen. Fixed negative group ids are main entries, the
     * adapter's default position is the landing page, and other ids look up a category; a non-null
     * deal always gives a theme page. Some ids start an activity and return without touching the
     * fragment state.
     */
    void switchFragment(long groupId, long childId, Deal deal) {
        Fragment fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The deal check keeps a theme switch out of this branch even when its group id is a main
        // category.
        if (mAdapter.isMainCategory(groupId) && deal == null) {
            if (groupId == -3) {
                fragment = AllListFragment.newInstance(groupId);
            } else if (groupId == -2) {
                //liveup
                fragment = getShopSmartPage();
            } else if (groupId == -4) {
                // A logged-out user is sent to login with a MYACCOUNT redirect, which comes back
                // through handleAuthResult as EXTRA_SWITCH -4.
                if (!TorbetoApp.get().isUserLoggedIn()) {
                    NavUtils.authenticate(mSessionManager, HomeActivity.this, RedirectOnLogin.MYACCOUNT);
                    return;
                }
                fragment = MyAccountFragment.newInstance(groupId, childId);
            } else if (groupId == -10L) {
                // Reserve-slot opens an activity, not a fragment, so the drawer is closed here
                // before returning.
                closeNavigationDrawer();
                if (TorbetoApp.get().isUserLoggedIn()) {
                    startActivityForResult(CheckoutActivity.newInstance(this, true), REQUEST_CODE_RESERVE_SLOT);
                } else {
                    NavUtils.authenticate(mSessionManager, HomeActivity.this, RedirectOnLogin.RESERVE_DELIVERY_SLOT);
                }
                return;
            } else if (groupId == -11L) {
                fragment = FeedbackFragment.newInstance(false, groupId);
            } else if (groupId == -12L) {
                // Customer support also opens an activity and returns without changing selection
                // or back stack.
                startActivity(CustomerSupportActivity.newInstance(this));
                return;
            } else if (groupId == -7L) {
                // The sale screen gets mCurrentDealUri, which is null unless a deep link or flag
                // set it just before this call.
                Category category = new Category("All Sales", 0);
                getAnalytics().sendBrowseSubcategoryFromNavBarEvent(category);
                fragment = OnSaleFragment.newInstance(mCurrentDealUri, groupId, childId);
                getAnalytics().sendFbEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, category);
            } else if (groupId == -8) {
                Category category = new Category("New", 0);
                getAnalytics().sendBrowseSubcategoryFromNavBarEvent(category);
                fragment = BrowseFragmentFactory.createBrowseNewFragment(getResources().getString(R.string.new_products), groupId, childId);
                getAnalytics().sendFbEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, category);
            } else if (groupId == -9) {
                fragment = BrowseFragmentFactory.createBrowseMarketPlaceStoresFragment(getResources().getString(R.string.marketplace), groupId, childId);
                getAnalytics().sendFbEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, new Category("Marketplace", 0));
            } else if (groupId == mAdapter.getDefaultPosition()) {
                // The landing page check sits after the fixed ids, so it only matches a default
                // position not already caught above.
                fragment = LandingPageFragment.newInstance(this);
                getAnalytics().sendFbEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, new Category("Explore", 0));
            } else if (groupId == -5L) {
                // Settings opens for a result; a changed locale or config comes back through
                // restartIfConfigHasChanged.
                Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                return;
            } else {
                // Any other main-category id gives no screen and changes nothing.
                return;
            }
        } else if (deal != null) {
            // A theme page is keyed by the deal uri; the group id only sets the drawer highlight.
            fragment = BrowseFragmentFactory.createBrowseThemeFragment(deal.getUri(), groupId, childId);
            getAnalytics().sendFbEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, deal);
        } else {
            Category category;
            try {
                // Before categories load, a category switch is dropped; deep links wait through
                // the pending fields instead.
                if (mAdapter.getCategories() == null) {
                    return;
                }
                // A child id of 0 or more selects a subcategory; -1 shows the whole group.
                if (childId > -1) {
                    category = mAdapter.getChild(groupId, childId);
                } else {
                    category = mAdapter.getGroup(groupId);
                }
                if (category == null) {
                    return;
                }
                // Sends the view-content event, the nav-bar browse event and a SideNav attribution
                // carrying the category uri.
                fragment = BrowseFragmentFactory.createBrowseFragmentForCategory(category, groupId, childId);
                getAnalytics().sendFbEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, category);
                getAnalytics().sendBrowseSubcategoryFromNavBarEvent(category);
                getAnalytics().addResettableAttribution("SideNav", category.getUri());
            } catch (Exception e) {
                // Any failure in the lookup or fragment creation abandons the switch with state
                // unchanged.
                e.printStackTrace();
                return;
            }

        }

        if (fragment == null) {
            return;
        }
        // From here the switch is committed: selection state is recorded and any onboarding on the
        // old fragment is hidden.
        mCurrentDeal = deal;
        mCurrentChild = childId;
        mAdapter.setCurrentCategory(groupId, mCurrentChild);
        mOnboarder.hideOnBoarding(getCurrentFragment());

        // Back-stack naming and popping must be set on the transaction before it is committed
        // below.
        handleBackStack(groupId, transaction);

        setCurrentGroup(groupId);

        // commitAllowingStateLoss lets the switch happen even after state was saved, such as from
        // a result callback; executePendingTransactions then applies it at once so
        // getCurrentFragment returns the new fragment.
        transaction.replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

        // The drawer closes after a delay, not right away.
        closeNavigationDrawer();
    }

    /**
     * Every analytics call goes through this single instance lookup.
     */
    private AnalyticsUtils getAnalytics() {
        return AnalyticsUtils.getInstance(this);
    }

    /**
     * The membership opt-in page when opened from the side navigation.
     */
    private Fragment getShopSmartPage() {
        return OptInMembershipFragment.newInstance(OptInMembershipFragment.ORIGIN_TYPE.SIDE_NAV);
    }

    /**
     * Closes the left drawer after the delay in switch_frag_handler_delay and then clears
     * mCurrentDealUri, so the next sale switch without a new uri gets null.
     */
    private void closeNavigationDrawer() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                mCurrentDealUri = null;
            }
        }, getResources().getInteger(R.integer.switch_frag_handler_delay));
    }

    /**
     * The new transaction is added under the main or landing name, and any older entry with that
     * name is popped inclusive. Top-level switches therefore replace each other instead of piling
     * up. With shouldRefreshScreen set nothing is added, and the pop happens only if the group
     * changed.
     */
    private void handleBackStack(long groupId, FragmentTransaction transaction) {
        String backStackName = MAIN_CATEGORY_BACK_STACK_NAME;
        if (groupId == mAdapter.getDefaultPosition()) {
            backStackName = LANDING_PAGE_BACK_STACK_NAME;
        }
        if (!shouldRefreshScreen) {
            transaction.addToBackStack(backStackName);
            try {
                getSupportFragmentManager().popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        popBackstackIfGroupHasChanged(groupId, backStackName);
    }

    /**
     * Pops the named entry when the adapter's current group differs from the target; a state-loss
     * exception is ignored.
     */
    private void popBackstackIfGroupHasChanged(long groupId, String backStackName) {
        try {
            if (getCurrentGroup() != groupId) {
                getSupportFragmentManager().popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * The cart's copy of the product is preferred when one exists, so the detail screen starts
     * from the cart's version.
     */
    void showProductDetail(Product p, @Nullable String productCategoryTitle, int[] location, @Nullable AddToCartAnalyticsEventSender analyticsEventSender) {
        if (isFinishing()) {
            return;
        }
        final Product cachedProduct = mCartHelper.getProductInCart(p.getId());

        p = (cachedProduct == null) ? p : cachedProduct;

        final List<Product> newProducts = new ArrayList<>(1);
        newProducts.add(p);

        // Returns only when the top back-stack entry is named with this product's id, so a
        // repeated tap on the product showing on top does nothing; a matching entry lower in the
        // stack does not block.
        for (int x = 0; x < getSupportFragmentManager().getBackStackEntryCount(); x++) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(x);
            if (String.valueOf(p.getId()).equals(entry.getName())
                    && x == getSupportFragmentManager().getBackStackEntryCount() - 1) {
                return;
            }
        }

        // analyticsEventSender may be null, as in deep-link and placeholder-product paths; the
        // location array may also be null.
        ProductDetailFragment fragment = ProductDetailFragment.newInstance(productCategoryTitle, p, analyticsEventSender);

        AnimationUtils.getInstance().showFragment(this, fragment, findViewById(R.id.top), null, mHandler, location);
    }

    /**
     * Skips work while finishing and otherwise delegates to showPromoGroups.
     */
    private void showPromo(final Promo p, @NonNull final String origin, int[] location) {
        if (isFinishing()) {
            return;
        }
        showPromoGroups(p, location);
    }

    /**
     * The store fragment's back-stack name is the store id, so the loop below ignores a second tap
     * on a store already on top.
     */
    void showStore(@NonNull Store store, int[] location) {
        if (isFinishing()) {
            return;
        }
        for (int x = 0; x < getSupportFragmentManager().getBackStackEntryCount(); x++) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(x);

            if (String.valueOf(store.getId()).equals(entry.getName())
                    && x == getSupportFragmentManager().getBackStackEntryCount() - 1) {
                return;
            }
        }

        // The store name is attached to crash reports before the screen opens.
        Crashlytics.setString("storeName", store.getName());
        getAnalytics().sendFbEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, store);

        BrowseFragment fragment = BrowseFragmentFactory.createBrowseMarketPlaceProductsFragment(store);

        AnimationUtils.getInstance().showFragment(this, fragment, findViewById(R.id.top), String.valueOf(store.getId()), mHandler, location);
    }

    /**
     * With no network the checkout is silently skipped.
     */
    void checkout() {

        if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
            return;
        }

        startActivityForResult(CheckoutActivity.newInstance(this, false), REQUEST_CODE_CHECKOUT);
    }

    /**
     * Routes a decoded category path. A first segment of themes goes to goToThemes, one segment
     * selects a parent category, and two segments select parent and child and open the drawer.
     * Other lengths only clear the pending state.
     */
    void showOrExpandCategory(final String encodedUriString) {
        if (isFinishing()) return;
        List<String> pathSegments = UriUtils.getDecodedPathSegments(encodedUriString);

        if (pathSegments.size() >= 1 && "themes".equals(pathSegments.get(0))) {
            goToThemes(encodedUriString);
        } else if (pathSegments.size() == 1) {
            // If no parent matches, the current group stays as it was, and that group is switched
            // to.
            Category category = mAdapter.findParentCategoryByUri(pathSegments.get(0));
            if (category != null) {
                setCurrentGroup(category.getId());
            }
            mCurrentChild = -1;

            mAdapter.setCurrentCategory(getCurrentGroup(), mCurrentChild);
            switchFragment(getCurrentGroup(), mCurrentChild);
        } else if (pathSegments.size() == 2) {
            // The uri is logged to Crashlytics before the lookup.
            Crashlytics.log("showOrExpandCategory(" + encodedUriString + ")");

            Category category = mAdapter.findParentCategoryByUri(pathSegments.get(0));
            if (category != null && category.getUri() != null && category.getUri().equals(pathSegments.get(0))) {
                setCurrentGroup(category.getId());
                // If several children match, the last one wins; if none match, mCurrentChild keeps
                // its previous value.
                for (int x = 0; x < category.getSubCategory().size(); x++) {
                    Category child = category.getSubCategory().get(x);
                    if (child.getUri() != null && child.getUri().equals(pathSegments.get(1))) {
                        mCurrentChild = child.getId();
                    }
                }
            }

            // With no group resolved, the method returns here, before the pending fields are
            // cleared.
            if (getCurrentGroup() == -1) {
                return;
            }

            mPendingScrollToShowCategory = true;
            switchFragment(getCurrentGroup(), mCurrentChild);

            // The left drawer opens to show where the category sits.
            if (!mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        }

        // The pending deep link has now been handled, so handleCategoriesResponse will not replay
        // it.
        mPendingShowOrExpandCategory = false;
        pendingEncodedUriString = null;
    }

    /**
     * Closes the cart only when it is open.
     */
    protected void closeCartDrawerView() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            closeCartView();
        }
    }

    /**
     * Handles three kinds of intent. An ACTION_VIEW with data is a deep link for DeepLinkHandler.
     * A requestCode extra may start the reserve-slot flow. A product extra opens that product's
     * detail.
     */
    @Override
    public void triggerInAppDeepLink(@NonNull final Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            final Uri uri = intent.getData();
            if (uri != null) {
                // The uri is recorded as the previous screen uri before routing.
                mScreenPrevUri.setPrevUri(uri.toString());
            }
        }
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW) && intent.getData() != null) {
            // Clears the install-time deep link so handleDeepLinkUrlFromInstallation does not
            // replay it.
            TorbetoApp.get().getSessionManager().setDeepLinkUrl(null);
            Uri appLinkData = intent.getData();
            // A campaign id marks a push-notification open and is reported before routing.
            String campaignId = intent.getStringExtra("campaign_id");
            if (campaignId != null) {
                AnalyticsUtils.getInstance(getApplicationContext()).sendPushNotificationAppOpenEvent(campaignId);
            }
            AnalyticsUtils.getInstance(getApplicationContext()).onDeeplinkHandled(intent);

            mDeepLinkHandler.handleLink(appLinkData.toString());
            // Clearing the data on this activity's intent keeps the onResume replay from routing
            // the same link again.
            getIntent().setData(null);
        } else if (intent.hasExtra("requestCode")) {
            // Only requestCode 10100 acts: the reservation display is cleared and checkout opens
            // in reserve mode, or login with a reserve-slot redirect. The extra is removed in
            // every case.
            if (intent.getIntExtra("requestCode", 10000) == 10100) {
                updateReservationDetails(null);
                if (TorbetoApp.get().isUserLoggedIn()) {
                    startActivityForResult(CheckoutActivity.newInstance(this, true), REQUEST_CODE_CHECKOUT_REMINDER);
                } else {
                    NavUtils.authenticate(mSessionManager, HomeActivity.this, RedirectOnLogin.RESERVE_DELIVERY_SLOT);
                }
            }
            intent.removeExtra("requestCode");
        } else {
            Product p = intent.getParcelableExtra("product");
            if (null != p) {
                showProductDetail(p, null, null, null);

                // The left drawer is closed after the product detail opens.
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        }
    }

    /**
     * Shown after a referral error saying the referee already transacted; the message shows the
     * referee reward amount and the button opens the refer-a-friend screen.
     */
    private void showRefereeTransactedDialog(Money refereeAmount) {

        DialogManager.getInstance().showAlertDialog(this, getString(R.string.referred_transacted_title),
                String.format(getString(R.string.referred_transacted_msg), refereeAmount.getFormattedValue()),
                getString(R.string.invite_a_friend), null, false, new RMAlertDialog.DialogPrimaryListener() {

                    @Override
                    public void onPrimaryTap(RMAlertDialog rmAlertDialog) {
                        Intent intent = new Intent(HomeActivity.this, ReferFriendActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Pops the search entries through the named-entry pop. popBackStack is queued, so each match
     * in the loop queues one pop.
     */
    private void hideSearch() {
        for (int x = 0; x < getSupportFragmentManager().getBackStackEntryCount(); x++) {
            if ("search".equals(getSupportFragmentManager().getBackStackEntryAt(x).getName())) {
                getSupportFragmentManager().popBackStack("search", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * The success listener holds the activity weakly, so a response arriving after the activity is
     * gone is dropped.
     */
    private void getCategories() {
        mTorbetoApi.getCategories(VOLLEY_TAG, new CategoryListener(this), new CategoryErrorListener(this));
    }

    /**
     * The toast appears only when a list exists and is empty; if categories never loaded (null),
     * nothing is shown.
     */
    public void handleCategoriesError() {
        if (mAdapter.getCategories() != null) {
            if (mAdapter.getCategories().size() == 0) {
                Toast.makeText(this, getString(R.string.unable_to_get_product_categories), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A null response shows an error. A failure status aborts only when no categories exist yet;
     * with categories already present, the response items are still applied. Afterwards any parked
     * deep link is replayed.
     */
    private void handleCategoriesResponse(CollectionItems response) {
        if (response == null) {
            Toast.makeText(this, getString(R.string.unable_to_get_product_categories), Toast.LENGTH_SHORT).show();
            return;
        }
        // A failure with categories already loaded falls through and sets the response items.
        if (response.getStatus().getCode() != StatusCodes.GET_CATEGORIES_SUCCESS && (mAdapter.getCategories() == null || mAdapter.getCategories().size() == 0)) {
            Toast.makeText(this, response.getStatus().getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<Category> categories = response.getTotalItems();
        removeEmptyCategories(categories);
        mAdapter.setCategories(categories);
        if (mPendingShowOrExpandCategory) {
            showOrExpandCategory(pendingEncodedUriString);
        }
        mPendingScrollToShowCategory = false;
    }

    /**
     * Drops non-main categories without subcategories; main entries always stay. A list of a main
     * entry, a category with two subcategories and one with none keeps the first two.
     * Iterator.remove avoids a ConcurrentModificationException.
     */
    private void removeEmptyCategories(ArrayList<Category> categories) {
        Iterator<Category> iterator = categories.iterator();
        while (iterator.hasNext()) {
            Category category = iterator.next();
            if (category.getCategoryNavigation().isMainCategory()) {
                continue;
            }

            if (category.getSubCategory().isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Static, so it keeps no implicit reference to the activity; the WeakReference is its only
     * link to it.
     */
    static final class CategoryListener implements Response.Listener<CollectionItems> {
        private final WeakReference<HomeActivity> mActivity;

        CategoryListener(HomeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void onResponse(CollectionItems response) {
            HomeActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleCategoriesResponse(response);
            }
        }

    }

    /**
     * The placeholder goes through the normal product-detail path with no title, location or
     * analytics sender.
     */
    void getProductWithUri(final String uri) {

        // placeholder product carrying only the uri
        Product p = new Product();
        p.setUri(uri);

        showProductDetail(p, null, null, null);
    }

    /**
     * Fetches promos for the given id with the multi-buy mode and shows the first one; an empty
     * list and any error are ignored.
     */
    void getPromoWithUri(final long id) {
        mTorbetoApi.getPromos(id, 0, "FETCH_PRODUCTS_MULTI_BUY", new Response.Listener<PromoCollection>() {

            @Override
            public void onResponse(PromoCollection response) {

                // Promos after the first are ignored.
                if (response.getPromos().size() == 0) return;
                final Promo promo = response.getPromos().get(0);

                if (promo != null) {
                    showPromo(promo, "deeplink", null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Compares the installed version with the server's, and shows the update dialog only when
     * enough days have passed. Division by one day's millis floors, so 47 hours give 1 (no dialog)
     * and 48 hours give 2 (dialog).
     */
    private void checkUpdateAvailable() {
        mTorbetoApi.checkUpdateAvailable(VOLLEY_TAG, new Response.Listener<Version>() {
            @Override
            public void onResponse(Version o) {
                if (AppUtils.getInstance(HomeActivity.this).isUpdateAvailable(TorbetoApp.get().getVersionString(), o.getCurrentVersion())) {
                    // show only when at least two full days have passed since the last check
                    long diffInMillis = (System.currentTimeMillis() - TorbetoApp.get().getSessionManager().getLastUpdateCheck());
                    long differenceFromLastUpdate = diffInMillis / TimeUnit.DAYS.toMillis(1);
                    if (differenceFromLastUpdate > 1) {
                        // The check time is stored before the dialog appears, so a dismissed
                        // dialog does not come back on the next launch.
                        TorbetoApp.get().getSessionManager().setLastUpdateCheck(System.currentTimeMillis());
                        DialogManager.getInstance().showAlertDialog(HomeActivity.this, getString(R.string.update_available),
                                getString(R.string.update_avaiable_msg), getString(R.string.update), getString(R.string.later), true, new RMAlertDialog.DialogPrimaryListener() {

                                    @Override
                                    public void onPrimaryTap(RMAlertDialog rmAlertDialog) {

                                        // Opens the store app first and falls back to the store
                                        // web page when no activity handles the market scheme.
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                        }
                                    }
                                });
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * A success response is ignored; only an API_GONE error shows a non-cancelable dialog that
     * opens the store listing and then finishes the activity.
     */
    private void checkVersion() {
        mTorbetoApi.checkVersion(VOLLEY_TAG, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == StatusCodes.API_GONE) {
                    DialogManager.getInstance().showAlertDialog(HomeActivity.this, getString(R.string.update_needed),
                            getString(R.string.version_not_supported), getString(R.string.update_now), null, false, new RMAlertDialog.DialogPrimaryListener() {

                                @Override
                                public void onPrimaryTap(RMAlertDialog rmAlertDialog) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                    }

                                    finish();
                                }
                            });
                }
            }
        });
    }

    /**
     * A success code shows a confirmation dialog; any other status goes to the server-error
     * helper, and transport errors go to the generic error display.
     */
    private void notifyMe(Product product) {
        mTorbetoApi.notifyMe(VOLLEY_TAG, product.getId(), new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {

                if (response.getStatus().getCode() == StatusCodes.NOTIFY_ME_SUCCESS) {

                    DialogManager.getInstance().showAlertDialog(HomeActivity.this, getString(R.string.noted), getString(R.string.notify_me_message));
                } else {

                    NetworkUtils.showServerError(HomeActivity.this, response.getStatus());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkUtils.getInstance().showError(HomeActivity.this, error);
            }
        });
    }

    /**
     * One click handler for the onboarding overlay, the what's-new close button and the
     * out-of-stock dismiss button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abOverlay:
                mOnboarder.hideOnBoarding(getCurrentFragment());
                break;
            case R.id.cancel:
                // The what's-new dialog can be null when its layout failed to inflate.
                if (mWhatsNewDialog != null) {
                    mWhatsNewDialog.dismiss();
                }
                break;
            case R.id.oosDismiss: {
                mOOSDialog.dismiss();
                break;
            }
        }
    }

    /**
     * Drawer click on a group. A main group triggers a fragment switch unless it is already
     * current, in which case the drawer only closes. A non-main group only becomes selected with
     * its child reset, and sends analytics if asked. The result is always true.
     */
    private boolean onGroupClick(long groupId, boolean sendAnalytics) {
        boolean result = mAdapter.isMainCategory(groupId);
        // Being refreshable only lets the click pass this first check; the flag is then cleared,
        // and the same-group check below still just closes the drawer.
        if (result && groupId == getCurrentGroup() && !mCurrentGroupCanBeRefreshed) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }
        mCurrentGroupCanBeRefreshed = false;
        if (result) {
            if (getCurrentGroup() == groupId) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }

            mAdapter.closeCategoryExpandedGroup();
            getAnalytics().sendSideNavItemSelected(mAdapter.getGroup(groupId));
            switchFragment(groupId, -1);

            return true;
        }
        setCurrentGroup(groupId);
        mCurrentChild = -1;
        if (sendAnalytics) getAnalytics().sendSideNavItemSelected(mAdapter.getGroup(groupId));

        return true;
    }

    /**
     * A fragment reports the group it belongs to; -1 marks a screen outside the drawer groups and
     * allows the current group to be clicked again.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onFragmentLoaded(FragmentLoadedEvent event) {
        if (event.getFragmentGroup() != -1) {
            setCurrentGroup(event.getFragmentGroup());
        } else {
            mCurrentGroupCanBeRefreshed = true;
        }
    }

    /**
     * On reconnect, categories and the cart are refetched; a disconnect does nothing.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onNetworkStateChanged(NetworkStateChangedActivityEvent event) {
        if (event.isConnected()) {
            getCategories();
            mCartHelper.fetchCart(this);
        }
    }

    /**
     * The cart closes first and the detail opens after default_handler_delay, or at once for
     * immediate events. A grouped cart line becomes a Promo with its id, savings text, label and
     * type.
     */
    @Subscribe
    public void onCartItemSelected(final CartItemSelectedEvent event) {
        closeCartView();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (event.getCartItem() instanceof Product) {
                    showProductDetail((Product) event.getCartItem(), null, event.getPosition(), new AddToCartAnalyticsEventSender("cart"));
                } else if (event.getCartItem() instanceof GroupedItemCollection) {
                    GroupedItemCollection item = (GroupedItemCollection) event.getCartItem();
                    Promo promo = new Promo();
                    promo.setId(item.getPromoId());
                    promo.setSavingsText(item.getSavingsText());
                    promo.setPromoLabel(item.getPromoLabel());
                    promo.setType(item.getPromoType());

                    showPromo(promo, "cart", event.getPosition());
                }
            }
        }, event.isImmediate() ? 0 : getResources().getInteger(R.integer.default_handler_delay));
    }

    /**
     * Bus entry for product taps anywhere in the app; see showProductDetail.
     */
    @Subscribe
    public void onProductSelected(ProductSelectedEvent event) {
        showProductDetail(event.getProduct(), event.getProductCategoryTitle(), event.getLocation(), event.getAnalyticsSender());
    }

    /**
     * Bus entry for promo taps; see showPromoGroups.
     */
    @Subscribe
    public void onPromoSelected(PromoSelectedEvent event) {
        showPromoGroups(event.getPromo(), event.getClickPosition());
    }

    /**
     * Pushes promo details named with the promo id, unless that promo is already on top. Like
     * switchFragment, it commits allowing state loss, but it does not execute the transaction at
     * once.
     */
    private void showPromoGroups(Promo promo, int[] location) {
        for (int x = 0; x < getSupportFragmentManager().getBackStackEntryCount(); x++) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(x);

            if (String.valueOf(promo.getId()).equals(entry.getName())
                    && x == getSupportFragmentManager().getBackStackEntryCount() - 1) {
                return;
            }
        }

        Crashlytics.setString("promoName", promo.getSavingsText());
        getAnalytics().sendFbEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, promo);
        PromoDetailsFragment detail = PromoDetailsFragment.newInstance(promo, location);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, detail);
        transaction.addToBackStack(String.valueOf(promo.getId()));
        transaction.commitAllowingStateLoss();
    }

    /**
     * Search, facet and deal-facet selections each push a new fragment through replaceFragment.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onCategoryFromSearchSelected(CategoryFromSearchSelectedEvent event) {
        replaceFragment(SearchFragment.newInstance(event.getCategory(), event.getSearchQuery()));
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onCategoryFacetSelected(FacetSelectedEvent event) {
        // Marks the current group refreshable, so a later click on it in the drawer is not blocked
        // by the first check in onGroupClick.
        mCurrentGroupCanBeRefreshed = true;
        replaceFragment(BrowseFragmentFactory.createBrowseFragmentForCategory(event));
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onDealFacetSelected(DealFacetSelectedEvent event) {
        replaceFragment(BrowseFragmentFactory.createBrowseThemeFromFacetFragment(event));
    }

    /**
     * Search fragments get the back-stack name search so popAllSearchFragments and hideSearch can
     * find them; other fragments get an unnamed entry.
     */
    private void replaceFragment(BaseFragment fragment) {
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.addToBackStack(fragment instanceof SearchFragment ? "search" : null);
            transaction.replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * A null store is ignored.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onStoreSelected(StoreSelectedEvent event) {
        if (event.getStore() != null) {
            showStore(event.getStore(), event.getPosition());
        }
    }

    /**
     * When showHome is set, group -1 means the default page and any other value is switched to
     * directly. The reservation display is cleared in every case.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onLogout(LogoutEvent event) {
        if (isFinishing()) return;
        if (event.isShowHome()) {
            if (event.getGroupPosition() == -1) {
                switchFragment(mAdapter.getDefaultPosition(), -1);
            } else {
                switchFragment(event.getGroupPosition(), -1);
            }
        }

        updateReservationDetails(null);
    }

    /**
     * The dialog, when asked for, formats the slot's expiry time into the message.
     */
    @Subscribe
    public void onReserveSlotValidated(ReserveSlotValidatedEvent event) {
        updateReservationDetails(event.getValidationResponse());
        if (event.isShowDialog()) {
            DialogManager.getInstance().showAlertDialog(this, getString(R.string.delivery_slot_reserved),
                    String.format(getString(R.string.delivery_slot_reserved_msg), StringUtils.getFormattedSlotExpiry(this, event.getValidationResponse().getExpiryTime())),
                    getString(R.string.continue_shopping));
        }
    }

    /**
     * The expiry dialog appears once, guarded by a session flag. Reserve opens checkout in reserve
     * mode, or login with a reserve-slot redirect.
     */
    @Subscribe
    public void onReservedSlotExpired(ReservedSlotExpiredEvent event) {
        updateReservationDetails(null);
        if (!TorbetoApp.get().getSessionManager().isSlotExpiredShown()) {
            TorbetoApp.get().getSessionManager().setSlotExpiredShown(true);
            DialogManager.getInstance().showAlertDialog(this, getString(R.string.reserve_notification_expired_title),
                    getString(R.string.reserve_notification_expired_msg), getString(R.string.reserve), getString(R.string.later), true,
                    new RMAlertDialog.DialogSecondaryListener() {
                        @Override
                        public void onPrimaryTap(RMAlertDialog dialog) {
                            if (TorbetoApp.get().isUserLoggedIn()) {
                                Intent intent = CheckoutActivity.newInstance(HomeActivity.this, true);
                                startActivityForResult(intent, REQUEST_CODE_RESERVE_SLOT);
                            } else {
                                NavUtils.authenticate(mSessionManager, HomeActivity.this, RedirectOnLogin.RESERVE_DELIVERY_SLOT);
                            }
                        }

                        @Override
                        public void onSecondaryTap(RMAlertDialog dialog) {
                            //doNothing
                        }
                    });
        }
    }

    /**
     * A reminder with only a continue-shopping button.
     */
    @Subscribe
    public void onReservedSlotExpiring(ReservedSlotExpiringEvent event) {
        DialogManager.getInstance().showAlertDialog(this, getString(R.string.reserve_notification_reminder_title),
                getString(R.string.reserve_notification_reminder_msg), getString(R.string.continue_shopping));
    }

    /**
     * Maps referral error codes to dialogs. The already-transacted case first fetches the reward
     * amount, and both already-referred and code 6007 have a shop-now button that opens the left
     * drawer. Other codes show nothing.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onReferralError(final ReferralErrorEvent event) {
        final int errorCode = event.getErrorCode();
        if (errorCode == StatusCodes.MEMBER_NOT_ELIGIBLE_TRANSACTED) {
            // referee has already transacted
            mTorbetoApi.getReferralRewardAmount(new Response.Listener<BaseModel>() {
                @Override
                public void onResponse(BaseModel response) {
                    showRefereeTransactedDialog(((ReferralReward) response).getRefereeAmount());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkUtils.getInstance().showError(HomeActivity.this, error);
                }
            });
        } else if (errorCode == StatusCodes.MEMBER_ALREADY_REFERRED) {
            // already referred
            DialogManager.getInstance().showAlertDialog(this, getString(R.string.referred_referred_title),
                    getString(R.string.referred_referred_msg), getString(R.string.shop_now), null, false, new RMAlertDialog.DialogPrimaryListener() {

                        @Override
                        public void onPrimaryTap(RMAlertDialog rmAlertDialog) {
                            mDrawerLayout.openDrawer(GravityCompat.START);
                        }
                    });
        } else if (errorCode == 6007) {
            // referral has expired
            DialogManager.getInstance().showAlertDialog(this, getString(R.string.referred_expired_title),
                    getString(R.string.referred_expired_msg), getString(R.string.shop_now), null, false, new RMAlertDialog.DialogPrimaryListener() {

                        @Override
                        public void onPrimaryTap(RMAlertDialog rmAlertDialog) {
                            mDrawerLayout.openDrawer(GravityCompat.START);
                        }
                    });
        } else if (errorCode == StatusCodes.REFERRAL_APPLY_FAILED) {
            // referral credits could not be applied
            DialogManager.getInstance().showAlertDialog(this, getString(R.string.error),
                    getString(R.string.unable_to_apply_referral_credits));
        }
    }

    /**
     * Updates the cart drawer and the free-delivery progress, then runs a checkout left pending by
     * login. With no current fragment it returns early and the checkout flag stays for a later
     * fetch.
     */
    @Subscribe
    public void onCartFetched(CartFetchedEvent event) {

        if (getCurrentFragment() == null) {
            return;
        }

        if (event.getCartResponse() != null) {
            mCartView.updateCart(event.getCartResponse(), mCartMerged);
            CartPriceDetail cartPriceDetail = event.getCartResponse().getTotalPrice();
            // Progress is percent_max minus the remaining share. With percent_max 100, 20 still
            // needed and a subtotal of 60 it is 100 - 20/80*100 = 75. Zero or less remaining gives
            // the full value, and no value gives 0.
            int progress = 0;
            if (cartPriceDetail.getDollarsToFreeDelivery().hasValue()) {
                if (cartPriceDetail.getDollarsToFreeDelivery().getDoubleValue() > 0) {
                    progress = getResources().getInteger(R.integer.percent_max) -
                            (int) ((cartPriceDetail.getDollarsToFreeDelivery().getDoubleValue() /
                                    (cartPriceDetail.getDollarsToFreeDelivery().getDoubleValue() +
                                            cartPriceDetail.getSubTotal().getDoubleValue())) *
                                    getResources().getInteger(R.integer.percent_max));
                } else {
                    progress = getResources().getInteger(R.integer.percent_max);
                }
            }

            // The bar is only touched when the value changed.
            if (progress != mFreeDeliveryProgress.getProgress()) {
                mFreeDeliveryProgress.setProgress(progress);
            }
        }

        // The checkout flag comes from a login with a checkout redirect. After a cart merge the
        // checkout is skipped so the merged cart can be reviewed, and both flag and merge state
        // are cleared either way.
        if (getIntent().getBooleanExtra("checkout", false)) {
            if (!mCartMerged) {
                checkout();
            }
            mCartMerged = false;
            getIntent().removeExtra("checkout");
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onProductAddedOrUpdatedToCart(ProductAddedOrUpdatedToCartEvent event) {
        // Lets the onboarder show the bundle-completed hint when a cart change completes a bundle.
        mOnboarder.showBundleCompletedOnboarding(event.isBundleComplete(), getCurrentFragment());
    }

    /**
     * Bus entry into checkout; it still needs network, as checkout checks.
     */
    @Subscribe
    public void onStartCheckout(StartCheckoutEvent event) {
        checkout();
    }

    /**
     * Sets the text, with cart progress when price details are attached. It cancels any pending
     * auto-hide, shows the view, and once shown schedules a hide 2 seconds later unless the event
     * is a bundle update.
     */
    @Subscribe
    public void showNotification(final ShowNotificationEvent event) {
        if (event.getCartPriceDetail() == null) {
            mNotificationView.setLoadingText(event.getNotificationText());
        } else {
            mNotificationView.setLoadingTextWithProgress(event.getNotificationText(), event.getCartPriceDetail());
        }
        mNotificationHandler.removeCallbacks(mNotificationRunnable);
        mNotificationView.show(new NotificationView.LoadingViewShownListener() {
            @Override
            public void onLoadingViewShown() {
                if (!event.isBundleUpdated()) {
                    // The runnable is created once and reused, so removeCallbacks above cancels
                    // the same instance.
                    if (mNotificationRunnable == null) {
                        mNotificationRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (mNotificationView.isExpanded()) {
                                    mNotificationView.hide();
                                }
                            }
                        };
                    }
                    mNotificationHandler.postDelayed(mNotificationRunnable, 2000L);
                }
            }
        });
    }

    /**
     * Hides the notification view; the completion callback does nothing.
     */
    @Subscribe
    public void hideNotification(HideNotificationEvent event) {
        mNotificationView.hide(new NotificationView.LoadingViewHiddenListener() {
            @Override
            public void onLoadingViewHidden() {

            }
        });
    }

    protected Handler getHandler() {
        return mHandler;
    }

    @Subscribe
    public void notifyMeInOOS(NotifyMeInOOSEvent event) {
        notifyMe(event.getProduct());
    }

    /**
     * Builds the what's-new page url from the version without build number and loads it in the
     * dialog's WebView. The dialog is shown only after a page finishes on the expected host, after
     * show_whats_new_delay, and then the pending what's-new flag is cleared.
     */
    @Subscribe
    public void showWhatsNew(ShowWhatsNewEvent event) {
        if (mWhatsNewDialog == null) {
            // Can be null if WebView.inflateException occurres while trying to
            // initialise mWhatsNewDialog
            return;
        }
        String url = getString(R.string.whats_new_url_prefix)
                + "android-" + TorbetoApp.get().getVersionStringWithoutBuildNumber() + "-whatsnew";
        WebView webView = (WebView) mWhatsNewDialog.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (url.contains("buildartifacts.shop.example")) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Showing a dialog can fail if the activity is gone by then; the
                            // exception is printed.
                            try {
                                mWhatsNewDialog.show();
                                TorbetoApp.get().getSessionManager().setShowWhatsNew(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, getResources().getInteger(R.integer.show_whats_new_delay));
                }
            }
        });

        ((WebView) mWhatsNewDialog.findViewById(R.id.webView)).loadUrl(url);
    }

    /**
     * Rewrites this activity's intent into an ACTION_VIEW with the event's uri and routes it like
     * any deep link; an empty source is ignored.
     */
    @Subscribe
    public void onDeepLinkTriggered(TriggerDeepLinkEvent event) {
        if (!StringUtils.isEmptyString(event.getSource())) {
            getIntent().setAction(Intent.ACTION_VIEW);
            getIntent().setData(Uri.parse(event.getSource()));
            triggerInAppDeepLink(this.getIntent());
        }
    }

    /**
     * An empty name is returned for this host screen.
     */
    @Override
    public String getAnalyticsScreenName() {
        return "";
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    /**
     * The adapter holds the single copy of the selected group; this activity keeps only the child.
     */
    long getCurrentGroup() {
        return mAdapter.getCurrentGroup();
    }

    /**
     * Also resets the adapter's highlighted child to -1, but does not change mCurrentChild.
     */
    private void setCurrentGroup(long current) {
        mAdapter.setCurrentCategory(current, -1);
    }

    /**
     * Hides or shows the notification view found by id.
     */
    public void hideNotificationView() {
        findViewById(R.id.notificationView).setVisibility(View.GONE);
    }

    public void showNotificationView() {
        findViewById(R.id.notificationView).setVisibility(View.VISIBLE);
    }

    /**
     * Opens the membership benefits page in the in-app web view with its title.
     */
    @Override
    public void goToLiveUpBenefits() {
        startActivity(WebActivity.newInstance(this,
                "http://www.membership.example/terms",
                getString(R.string.membership_full_benefits)));
    }

    /**
     * One-shot read of the flag set by a login with the membership opt-in redirect; the flag is
     * removed when found.
     */
    @Override
    public boolean tryConsumeSubscribeFlag() {
        boolean wasSubscribedClicked = getIntent().getBooleanExtra("open_start_free_trial_dialog", false);
        if (wasSubscribedClicked) {
            getIntent().removeExtra("open_start_free_trial_dialog");
            return true;
        }

        return false;
    }

    //Navigation Drawer callbacks

    @Override
    public void onNavLiveUpClick() {
        // States 0 and 1 open the opt-in page through group -2, state 2 opens the membership
        // account page, and any other state throws.
        final boolean hasOptedIn = mSessionManager.getSubscriptionFlag().getHasOptedIn();
        final boolean canManageSubscription = mSessionManager.getSubscriptionFlag().getCanManageSubscription();

        final int state = MembershipStateHelper.getMembershipState(hasOptedIn, canManageSubscription);

        switch (state) {
            case 0:
            case 1:
                onGroupClick(-2, false);
                break;

            case 2:
                new MembershipAccountPageOpener(mSessionManager, this).openPage();
                break;

            default:
                throw new IllegalStateException("Unknown LiveUp membership state");
        }
    }

    /**
     * Each fixed drawer entry goes through onGroupClick with its negative group id and no
     * analytics, then to the matching branch of switchFragment.
     */
    @Override
    public void onNavListsClick() {
        onGroupClick(-3, false);
    }

    @Override
    public void onNavMyAccountClick() {
        onGroupClick(-4, false);
    }

    @Override
    public void onNavCustomerSupportClick() {
        onGroupClick(-12, false);
    }

    @Override
    public void onNavSettingsClick() {
        onGroupClick(-5, false);
    }

    @Override
    public void onNavExploreClick() {
        onGroupClick(-6, false);
    }

    @Override
    public void onNavOnSaleClick() {
        onGroupClick(-7, false);
    }

    @Override
    public void onNavNewClick() {
        onGroupClick(-8, false);
    }

    @Override
    public void onNavShopByStoreClick() {
        onGroupClick(-9, false);
    }

    @Override
    public void onNavReserveSlotClick() {
        onGroupClick(-10, false);
    }

    @Override
    public void onNavFeedbackClick() {
        onGroupClick(-11, false);
    }

    /**
     * After the group click, the clicked row is scrolled to the top. The decoration is removed
     * during the scroll and put back 500 ms later.
     */
    @Override
    public void onCategoryClick(Category category, boolean sendAnalytics, @NonNull Item item) {
        onGroupClick(category.getId(), sendAnalytics);

        final int adapterPosition = mAdapter.adapter().getAdapterPosition(item);
        mNavigationRecyclerView.removeItemDecoration(mNavDrawerDecoration);
        mLinearLayoutManager.scrollToPositionWithOffset(adapterPosition, 0);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNavigationRecyclerView.addItemDecoration(mNavDrawerDecoration);
            }
        }, 500);
    }

    /**
     * Tapping the subcategory already shown closes the drawer and drops search screens; any other
     * subcategory is switched to with its parent as group.
     */
    @Override
    public void onSubCategoryClick(Category child) {
        final long groupId = child.getParent();
        final long childId = child.getId();
        if (groupId == getCurrentGroup() && childId == mCurrentChild) {
            hideSearch();
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            getAnalytics().sendSideNavItemSelected(mAdapter.getChild(groupId, childId));
            switchFragment(groupId, childId);
        }
    }

    /**
     * Turns screen coordinates into root-view coordinates by subtracting what the display has
     * beyond the root view. A 1920 px tall display with a 1776 px root shifts a click at y 1000 to
     * 856.
     */
    @Override
    public void onDeliveryFeeToolTipClick(int clickedX, int clickedY, Money deliveryFee, Money freeDeliveryAmount) {
        int diffX = clickedX;
        int diffY = clickedY;
        View rootView = getRootView();
        DisplayMetrics metrics = new DisplayMetrics();
        ViewCompat.getDisplay(rootView).getMetrics(metrics);

        diffX -= (metrics.widthPixels - rootView.getMeasuredWidth());
        diffY -= (metrics.heightPixels - rootView.getMeasuredHeight());

        showDeliveryFeeInfoToolTip(diffX, diffY, deliveryFee, freeDeliveryAmount);
    }

    /**
     * Any existing tooltip with the shared tag is removed in the same transaction that shows the
     * new one.
     */
    private void showDeliveryFeeInfoToolTip(int clickedX, int clickedY, Money deliveryFee, Money freeDeliveryAmount) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment existingTooltip = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_TOOL_TIP);
        if (existingTooltip != null) {
            ft.remove(existingTooltip);
        }

        DeliveryFeeInfoToolTip.newInstance(clickedX, clickedY, deliveryFee, freeDeliveryAmount).show(ft, FRAGMENT_TAG_TOOL_TIP);
    }

    /**
     * Reported only while the cart drawer is open.
     */
    @Override
    public void onDeliveryFeePickerBecomesShown() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            getAnalytics().sendDeliveryFeePickerShown();
        }
    }

    /**
     * Opens the link in the in-app web view with the link title in title case.
     */
    @Override
    public void onUrlLinkClick(String linkUrl, String linkTitle) {
        startActivity(WebActivity.newInstance(this,
                linkUrl,
                StringKt.titleCase(linkTitle)));
    }

    /**
     * The amendment result comes back in handleAmendmentActivityResult.
     */
    @Override
    public void onOrderUpdateButtonClicked(@NonNull String orderId, OrderAmendTracker.Origin origin) {
        startActivityForResult(OrderAmendActivity.newIntent(this, orderId, origin), REQUEST_CODE_AMENDMENT);
    }

    /**
     * The OA tooltip is shown only when the cart drawer is fully open and no drawer is moving.
     */
    @Override
    public void onUpdateButtonLayoutWithNonZeroHeightAndWidthAndVisible(final int x, final int y) {
        // show tooltip
        final boolean isDrawerAndDrawingPanelOpen = mDrawerLayout.isDrawerOpen(GravityCompat.END) && cartDrawerState == DrawerLayout.STATE_IDLE;
        if (!isDrawerAndDrawingPanelOpen) {
            return;
        }
        tryToShowOaToolTip(x, y);
    }

    /**
     * Blocked by any tooltip already using the shared tag, including the delivery-fee one. The
     * session flag is set before showing, so the tooltip appears at most once.
     */
    private void tryToShowOaToolTip(int x, int y) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final Fragment existingTooltip = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_TOOL_TIP);
        if (existingTooltip != null) {
            return;
        }
        if (!mSessionManager.wasOaTooltipShown()) {
            // One shot
            mSessionManager.setOaTooltipShown();
            OaToolTip.newInstance(x, y).show(ft, FRAGMENT_TAG_TOOL_TIP);
        }
    }

    @Override
    public void goToForgotPassword(@NotNull String token) {
        startActivity(ResetPasswordActivity.newIntent(this, token));
    }

    /**
     * Deep-link targets that map directly to the sale and new fixed groups.
     */
    @Override
    public void goToOnSale() {
        switchFragment(-7, -1);
    }

    @Override
    public void goToNew() {
        switchFragment(-8, -1);
    }

    /**
     * Opens the cart and leaves the code on this activity's intent under redeemCode.
     */
    @Override
    public void goToCartViewWithPromoCode(@NotNull String code) {
        if (!mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.openDrawer(GravityCompat.END);
        }
        getIntent().putExtra("redeemCode", code);
    }

    /**
     * Stores the referral token and checks whether it was already applied, without leaving the
     * current screen.
     */
    @Override
    public void stayOnCurrentScreenWithReferralToken(@NotNull String referralToken) {
        mSessionManager.setReferralToken(referralToken);
        mReferralHelper.checkIfReferralApplied(this);
    }

    /**
     * The verification subscription joins the composite, so onDestroy stops it.
     */
    @Override
    public void stayOnCurrentScreenAndVerifyEmail(@NotNull String email, @NotNull String token, boolean isEmailChanged) {
        compositeDisposable.add(mMemberHelper.verifyMember(this, email, token, isEmailChanged));
    }

    /**
     * The sales id goes to the promo lookup, which shows the first promo found.
     */
    @Override
    public void goToSalesMultiBuy(long salesId) {
        getPromoWithUri(salesId);
    }

    /**
     * Builds a store from the id alone, with the id as uri, and opens its product list.
     */
    @Deprecated
    @Override
    public void goToShopByStore(long storeId) {
        Store store = new Store();
        store.setId(storeId);
        store.setUri(String.valueOf(storeId));
        showStore(store, null);
    }


    /**
     * If the sale screen is already current, the uri is posted on the bus instead of rebuilding
     * it; otherwise switchFragment reads mCurrentDealUri for group -7.
     */
    @Override
    public void goToDealsOrSalesWithDealUri(@NonNull String dealUri) {
        mCurrentDealUri = dealUri;
        if (getCurrentGroup() == -7L) {
            BusProvider.getInstance().post(new DeepLinkEvent(mCurrentDealUri));
        } else {
            switchFragment(-7L, -1L);
        }
    }

    /**
     * Defers while categories are null. The last path segment becomes the deal uri, so segments
     * themes, summer give summer, and the group is set to a parent category with that uri, or
     * stays -1. The non-null deal sends switchFragment to the theme branch.
     */
    @Override
    public void goToThemes(@NotNull String encodedUriString) {
        if (mAdapter.getCategories() == null) {
            mPendingShowOrExpandCategory = true;
            pendingEncodedUriString = encodedUriString;
            return;
        }

        closeCartDrawerView();
        setCurrentGroup(-1L);
        final List<String> pathSegments = UriUtils.getDecodedPathSegments(encodedUriString);
        mCurrentDealUri = pathSegments.get(pathSegments.size() - 1);
        for (int g = 0; g < mAdapter.getCategories().size(); g++) {
            Category parent = mAdapter.getCategories().get(g);
            if (parent.getUri() != null && parent.getUri().equals(mCurrentDealUri)) {
                setCurrentGroup(parent.getId());
            }
        }

        final Deal deal = new Deal();
        deal.setUri(mCurrentDealUri);
        switchFragment(getCurrentGroup(), -1, deal);
    }

    @Override
    public void goToMyList() {
        // A second request while lists are showing does nothing.
        if (getCurrentGroup() != -3L) {
            switchFragment(-3, -1);
        }
    }

    @Override
    public void goToMyAccount() {
        switchFragment(-4, -1);
    }

    /**
     * An empty or null order id opens the last order's detail instead of a specific one.
     */
    @Override
    public void goToOrderDetail(@Nullable String orderId) {
        startActivity(StringUtils.isEmptyString(orderId) ? OrderHistoryActivity.newIntentShowLastOrderDetail(this) : OrderHistoryActivity.newIntentShowOrderDetail(this, orderId));
    }

    /**
     * Named search so it can be popped later, and applied at once by executePendingTransactions.
     */
    @Override
    public void goToSearch(@NotNull String query) {
        SearchFragment fragment = SearchFragment.newInstance(query);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment)
                .addToBackStack("search").commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void goToProductDetail(@NonNull final String uri) {
        getProductWithUri(uri);
    }

    @Override
    public void goToCart() {
        // Opens the cart only if it is closed.
        if (!mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * An empty cart only opens the cart. A logged-in user goes to checkout. Otherwise login is
     * started with a checkout redirect, and onCartFetched completes the checkout after login.
     */
    @Override
    public void goToCheckout() {
        if (mCartHelper.isCartEmpty()) {
            if (!mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                mDrawerLayout.openDrawer(GravityCompat.END);
            }
        } else if (TorbetoApp.get().isUserLoggedIn()) {
            checkout();
        } else {
            NavUtils.authenticate(mSessionManager, HomeActivity.this, RedirectOnLogin.CHECKOUT);
        }
    }

    @Override
    public void goToLiveupInfo() {
        // The opener chooses what to show from session state.
        final OptInMembershipOpener opener = new OptInMembershipOpener(mSessionManager, this);
        opener.openFromDeepLink();
    }

    @Override
    public void goToLiveupAccount() {
        final MembershipAccountPageOpener opener = new MembershipAccountPageOpener(mSessionManager, this);
        opener.openFromDeepLink();
    }

    @Override
    public void goToFourNinety(@NonNull final String containerName) {
        // The campaign-splash event is posted before the screen starts.
        BusProvider.getInstance().post(new StartedCampaignSplashActivity());
        startActivity(FourNinetyActivity.newInstance(this, containerName));
    }

    @Override
    public void goToCustomerSupport(@NonNull String encodedUriString) {
        // Nothing happens when customer support is unavailable.
        if (CustomerSupportActivity.isAvailable()) {
            startActivity(CustomerSupportActivity.newInstanceWithUriPath(this, encodedUriString));
        }
    }

    @Override
    public void goToCategories(@NonNull String encodedUriString) {
        // Unlike goToThemes, this also defers when the list is empty, not only when it is null.
        if (mAdapter.getCategories() == null || mAdapter.getCategories().size() <= 0) {
            mPendingShowOrExpandCategory = true;
            pendingEncodedUriString = encodedUriString;
        } else {
            showOrExpandCategory(encodedUriString);
        }
    }

    /**
     * Replaces any showing migration dialog with a new, non-cancelable one built from the
     * response. The phase picks the image, button text and links. BEFORE shows only when the
     * status is NO_RESPONSE, DURING and AFTER always show, and any other phase builds the dialog
     * without showing it.
     */
    private void initLazadaMigrationDialog(MigrationStatusResponse response) {
        if (mMigrationDialog != null && mMigrationDialog.isShowing()) {
            mMigrationDialog.dismiss();
        }

        final String phase = response.getMigrationPhase();
        final String status = response.getStatus();
        mMigrationDialog = new Dialog(this);
        int color = ContextCompat.getColor(this, R.color.white);
        mMigrationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        mMigrationDialog.setContentView(R.layout.layout_pre_migration_popup);

        // A forced popup hides the close button, and the dialog cannot be cancelled with back
        // either.
        if (response != null && response.getForcePopup()) {
            mMigrationDialog.findViewById(R.id.pre_migration_close_button).setVisibility(View.GONE);
        }

        mMigrationDialog.findViewById(R.id.pre_migration_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMigrationDialog.dismiss();
            }
        });

        ImageView headerImageView = mMigrationDialog.findViewById(R.id.pre_migration_header_image);

        mMigrationDialog.setCancelable(false);

        final String popupText = response.getMigrationPopupText();
        // Blank or whitespace-only popup text hides the content view instead of showing it empty.
        if (popupText != null && popupText.trim().length() > 0) {
            ((TextView) mMigrationDialog.findViewById(R.id.pre_migration_popup_content)).setText(popupText);
        } else {
            mMigrationDialog.findViewById(R.id.pre_migration_popup_content).setVisibility(View.GONE);
        }

        // The main button closes the dialog and acts by phase through navigateUser.
        mMigrationDialog.findViewById(R.id.pre_migration_cta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                mMigrationDialog.dismiss();
                navigateUser(phase);
            }
        });

        mMigrationDialog.findViewById(R.id.pre_migration_more_info_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMigrationDialog.dismiss();
                goToCustomerMigration("https://m.shop.example/lz-merge-fyi");
            }
        });
        // The deeplink from the response is saved in the session for the later app handoff.
        String deeplinkUrl = response.getDeeplinkUrl();
        mSessionManager.saveLazadaDeeplink(deeplinkUrl);

        switch (phase) {
            case "BEFORE":
                final String beforeImageUrl = response.getBeforeImageUrl();
                Picasso.with(this).load(beforeImageUrl).into(headerImageView);
                ((RMButton) mMigrationDialog.findViewById(R.id.pre_migration_cta)).setText("Opt In Now");
                mMigrationDialog.findViewById(R.id.pre_migration_more_info_link).setVisibility(View.GONE);
                mMigrationDialog.findViewById(R.id.pre_migration_header_text).setVisibility(View.GONE);
                if (status.equalsIgnoreCase("NO_RESPONSE")) {
                    mMigrationDialog.show();
                }
                break;
            case "DURING":
                final String duringImageUrl = response.getDuringImageUrl();
                Picasso.with(this).load(duringImageUrl).into(headerImageView);
                String buttonText = "Download Lazada App";
                // The button text depends on whether CustomerMigrationUtil finds the other app
                // installed.
                if (CustomerMigrationUtil.doesUserHaveLazadaApp(this)) {
                    buttonText = "Open the Lazada App";
                }
                ((RMButton) mMigrationDialog.findViewById(R.id.pre_migration_cta)).setText(buttonText);
                mMigrationDialog.findViewById(R.id.pre_migration_header_text).setVisibility(View.GONE);
                mMigrationDialog.findViewById(R.id.pre_migration_more_info_link).setVisibility(View.VISIBLE);
                mMigrationDialog.show();
                break;
            case "AFTER":
                final String afterImageUrl = response.getAfterImageUrl();
                Picasso.with(this).load(afterImageUrl).into(headerImageView);
                ((RMButton) mMigrationDialog.findViewById(R.id.pre_migration_cta)).setText("Explore the store on Lazada");
                mMigrationDialog.findViewById(R.id.pre_migration_header_text).setVisibility(View.GONE);
                ((RMTextView) mMigrationDialog.findViewById(R.id.pre_migration_more_info_link)).setText("What happened to my account?");
                mMigrationDialog.findViewById(R.id.pre_migration_more_info_link).setVisibility(View.VISIBLE);
                mMigrationDialog.show();
                break;
        }
    }

    /**
     * Refreshes the cart and stores the migration phase. When returning from the migration web
     * page, it only clears shouldRefreshScreen; otherwise it shows the migration dialog.
     */
    @Subscribe
    public void onMigrationStatusResponse(MigrationStatusResponse response) {
        getWindow().getDecorView().findViewById(R.id.cart).invalidate();
        mCartHelper.fetchCart(this);
        TorbetoApp.get().getSessionManager().setMigrationPhase(response.getMigrationPhase());
        if (shouldRefreshScreen) {
            shouldRefreshScreen = false;
        } else {
            initLazadaMigrationDialog(response);
        }
    }

    @Override
    public void goToWebBrowser(@NotNull String linkUrl) {
        // Hands off to the external app through CustomerMigrationUtil with session data, not to a
        // browser.
        CustomerMigrationUtil.navigateUserToLazadaApp(this, mSessionManager);
    }

    /**
     * shouldRefreshScreen is set before the web page opens, so the return reloads the landing page
     * and skips the next migration dialog. Logged-out users go to login without a redirect.
     */
    @Override
    public void goToCustomerMigration(final String url) {
        if (TorbetoApp.get().isUserLoggedIn()) {
            shouldRefreshScreen = true;
            Intent intent = new Intent(this, CustomerMigrationWebActivity.class);
            intent.putExtra("CM-URL", url);
            startActivity(intent);
        } else {
            NavUtils.authenticate(mSessionManager, HomeActivity.this, null);
        }
    }

    /**
     * BEFORE opens the opt-in web page, DURING and AFTER hand off to the external app, and other
     * phases do nothing.
     */
    private void navigateUser(String phase) {
        switch (phase) {
            case "BEFORE":
                goToCustomerMigration("https://m.shop.example/optin-request");
                break;
            case "DURING":
            case "AFTER":
                CustomerMigrationUtil.navigateUserToLazadaApp(this, mSessionManager);
                break;
            default:
                break;
        }
    }
}
