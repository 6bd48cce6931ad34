/*
 * Shows the explore landing page as a retained fragment that fetches landing items through a
 * LandingItemsDataSource and renders them in a RecyclerView driven by a
 * PagingRecyclerViewComponent. onStart calls fetchItems in three cases: nothing is loaded yet, the
 * login state changed since the last fetch, or a campaign splash event arrived. fetchItems shows
 * the spinner, and the data source later calls back onLoaded or onLoadError. onLoaded applies only
 * the first result after each fetch, and it defers that result in 10 ms steps while the navigation
 * drawer is open. Clicks on categories, zones and other banners become analytics calls plus either
 * a facet event on the bus or an in-app deep link. The ZoneLoader comes from an InjectionProxy
 * built anew in each onCreateView, and onDestroyView tears down the handler, loader, presenter,
 * bindings and data source together.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.events.FacetSelectedEvent;
import com.torbeto.torbeto.events.StartedCampaignSplashActivity;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.models.Zone;
import com.torbeto.torbeto.network.model.MigrationStatusResponse;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.browsing.PagingRecyclerViewComponent;
import com.torbeto.torbeto.usecases.browsing.RecyclerViewCallback;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.main_activity.DeepLinkActivity;
import com.torbeto.torbeto.utils.DialogManager;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMButton;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;

public class LandingPageFragment extends BaseFragment implements LandingItemsDataSource.LoadedCallback, LandingItemsDataSource.Listener {
    /**
     * Argument key written by newInstance and read by getTitleFromArguments.
     */
    private static final String ARG_TITLE = "title";
    /**
     * Keys for the two flags written in onSaveInstanceState and restored in onCreate.
     */
    private static final String SAVE_LAST_REFRESH_IS_LOGGED_IN = "save_last_refresh_is_logged_in";
    private static final String SAVE_HAS_GO_TO_CAMPAIGN_SPLASH = "save_has_go_to_campaign_splash";
    /**
     * Login state at the time of the last fetch; onStart compares it with the current state to
     * decide whether to reload.
     */
    private boolean mLastRefreshIsLoggedIn = false;
    /**
     * Set by onReceiveEvent when a campaign splash starts, forcing one reload on the next onStart,
     * which clears it again.
     */
    private boolean mHasGoToCampaignSplash = false;
    private final PagingRecyclerViewComponent mLandingPresenter = new PagingRecyclerViewComponent();
    /**
     * Bound to the looper of the thread that creates the fragment and used only for the drawer
     * polling in delayItemAndCategoryUpdate; onDestroyView empties its queue.
     */
    private final Handler mHandler = new Handler();
    @Inject protected SessionManager mSessionManager;
    @Inject protected GoogleAppIndexing<LandingPageIndexingData> mGoogleAppIndexing;
    /**
     * These four views are set by ButterKnife in onCreateView and nulled by unbinder.unbind in
     * onDestroyView, so they are only usable between the two.
     */
    @BindView(R.id.noInternetLayoutStub) protected ViewStub mNoInternetLayoutStub;
    @BindView(R.id.bannerGrid) protected RecyclerView mGridView;
    @BindView(R.id.loading) protected ProgressWheel mLoading;
    @BindView(R.id.noResultsCategoryStub) protected ViewStub mNoResultsCategoryStub;
    private Unbinder unbinder;
    /**
     * Lazily inflated from the stub on the first toggleNoInternetLayout call. It is reset in
     * onDestroyView because a ViewStub inflates only once and each new view hierarchy brings a
     * fresh stub.
     */
    private LinearLayout mNoInternetLayout;
    /**
     * False while a fetch is pending; onLoaded sets it true and ignores further results until
     * fetchItems clears it. It is not saved in the bundle, so a recreated fragment reloads.
     */
    private boolean mIsPageLoaded = false;
    private LandingItemsDataSource mLandingDataSource;
    private InjectionProxy mProxy;

    /**
     * Stores the localized explore string as the title argument so the toolbar title survives
     * fragment recreation.
     */
    public static LandingPageFragment newInstance(Context context) {
        String title = context.getResources().getString(R.string.explore);
        LandingPageFragment fragment = new LandingPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, and then both flags keep their false defaults.
        if (savedInstanceState != null) {
            mLastRefreshIsLoggedIn = savedInstanceState.getBoolean(SAVE_LAST_REFRESH_IS_LOGGED_IN);
            mHasGoToCampaignSplash = savedInstanceState.getBoolean(SAVE_HAS_GO_TO_CAMPAIGN_SPLASH);
        }
        setHasOptionsMenu(true);
        // Retained across configuration changes, so fields such as mIsPageLoaded and
        // mLandingPresenter keep their values while the views are rebuilt.
        setRetainInstance(true);
        // Injection must come before indexLandingPage, which uses mGoogleAppIndexing.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        indexLandingPage();
    }

    /**
     * Registers the page with the app-indexing helper and reports it as shown, using
     * LandingPageIndexingData's fixed id.
     */
    private void indexLandingPage() {
        mGoogleAppIndexing.onCreateFragment(getContext());
        mGoogleAppIndexing.onItemShown(new LandingPageIndexingData());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_landing_page, container, false);
        // Binding must come before initPresenter and toggleNoInternetLayout, which use mGridView,
        // mLoading and the stub.
        unbinder = ButterKnife.bind(this, view);
        // The proxy injects its ZoneLoader in its constructor, and the data source below takes
        // that loader, so the proxy must exist first.
        mProxy = new InjectionProxy();

        setupTitleAndNavigationButton();
        initPresenter();

        // Passes this twice, once as LoadedCallback and once as Listener; the API, A/B, analytics
        // and network fields used here are inherited.
        mLandingDataSource = new LandingItemsDataSource(
                getContext(),
                mTorbetoApi, torbetoApi2,
                mSessionManager,
                mProxy.mZoneLoader,
                mAbTool,
                this,
                mAnalytics,
                this
        );

        Context applicationContext = getActivity().getApplicationContext();
        // When offline, passing false shows the no-internet layout and hides the grid, and items
        // kept by the retained presenter are dropped; the refresh button in that layout starts a
        // fetch once the network is back.
        if (!mNetworkUtils.isNetworkAvailable(applicationContext, false)) {
            toggleNoInternetLayout(false);
            mLandingPresenter.clearAllItems();
        }
        return view;
    }

    @Override
    public void onResume() {
        // Records the attribution before the base class's onResume runs.
        mAnalytics.addAttribution("explore", "");
        super.onResume();
    }

    /**
     * Attaches the presenter to the grid and spinner with a vertical LinearLayoutManager and adds
     * spacing based on the column-count resource.
     */
    private void initPresenter() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mLandingPresenter.onCreateView(mGridView, mLoading, manager);

        int columnCount = determineColumnCount();
        LandingPageItemDecoration decoration = createSpacingItemDecoration(columnCount);
        mLandingPresenter.addItemDecoration(decoration);
        // Paging requests are ignored. Clicks are forwarded with touchCoordinates[0] and [1] as x
        // and y, so the array needs at least two entries.
        mLandingPresenter.setRecyclerViewCallback(new RecyclerViewCallback() {
            @Override
            public void loadNewPage(int pageNumber) {
                //No paging on the landing page
            }

            @Override
            public void onItemClicked(UniqueModel clickedItem, int[] touchCoordinates) {
                handleItemClick(clickedItem, touchCoordinates[0], touchCoordinates[1]);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending drawer-polling runnables so none of them runs after the views are gone.
        mHandler.removeCallbacksAndMessages(null);
        mProxy.mZoneLoader.cancelRequest();
        mLandingPresenter.onDestroyView();
        // Nulls the bound views; mNoInternetLayout is cleared as well so the next view's stub gets
        // inflated.
        unbinder.unbind();
        mNoInternetLayout = null;
        mGoogleAppIndexing.onDestroyView();
        mLandingDataSource.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_LAST_REFRESH_IS_LOGGED_IN, mLastRefreshIsLoggedIn);
        outState.putBoolean(SAVE_HAS_GO_TO_CAMPAIGN_SPLASH, mHasGoToCampaignSplash);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is rebuilt only while attached; clear removes existing items so that inflating
        // does not duplicate them.
        if (getActivity() != null) {
            menu.clear();
            inflater.inflate(R.menu.menu_landing_page, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: the page loaded while logged out, and the user logs in elsewhere and comes
        // back. isUserLoggedIn() now differs from mLastRefreshIsLoggedIn, so items are fetched
        // again. A new UUID tags this refresh in the bug reporter, and fetchItems enqueues under
        // the same id.
        if (!mIsPageLoaded || TorbetoApp.get().isUserLoggedIn() != mLastRefreshIsLoggedIn || mHasGoToCampaignSplash) {
            mHasGoToCampaignSplash = false;
            UUID refreshSessionId = UUID.randomUUID();
            TorbetoApp.get().getRefreshBugReporter().enqueue("LandingPageFragment#onStart", refreshSessionId);
            fetchItems(refreshSessionId);
        }
    }

    /**
     * Casts the host to BaseActivity, so the fragment must be attached to one; it sets the drawer
     * navigation button and the title from the arguments.
     */
    private void setupTitleAndNavigationButton() {
        BaseActivity.NavigationType navigationType = BaseActivity.NavigationType.NAVIGATION_DRAWER;
        ((BaseActivity) getActivity()).setNavigationButton(navigationType);
        ((BaseActivity) getActivity()).setToolbarTitleWithTorbetoFont(getTitleFromArguments());
    }

    /**
     * Falls back to the empty string when there are no arguments or isEmptyString reports the
     * stored title empty.
     */
    private String getTitleFromArguments() {
        String title = "";
        if (getArguments() != null && !StringUtils.isEmptyString(getArguments().getString(ARG_TITLE))) {
            title = getArguments().getString(ARG_TITLE);
        }
        return title;
    }

    /**
     * show true displays the grid and hides the no-internet layout, and false does the opposite.
     * The stub is inflated and the refresh listener attached only on the first call for each view.
     */
    private void toggleNoInternetLayout(boolean show) {
        if (mNoInternetLayout == null) {
            mNoInternetLayout = (LinearLayout) mNoInternetLayoutStub.inflate();
            RMButton refreshBtn = (RMButton)mNoInternetLayout.findViewById(R.id.refresh);
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context applicationContext = LandingPageFragment.this.getActivity().getApplicationContext();
                    // Tapping refresh while still offline does nothing; otherwise the grid is
                    // shown again and a fetch starts with a new tracking id.
                    if (!LandingPageFragment.this.mNetworkUtils.isNetworkAvailable(applicationContext, false)) return;
                    toggleNoInternetLayout(true);
                    UUID uuid = UUID.randomUUID();
                    TorbetoApp.get().getRefreshBugReporter().enqueue("LandingPageFragment#toggleNoInternetLayout", uuid);
                    fetchItems(uuid);
                }
            });
        }
        mNoInternetLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        mGridView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Dispatches on the clicked model's type and ignores any other type. A Category opens its
     * facet through the event bus; the other branches end in an in-app deep link.
     */
    private void handleItemClick(UniqueModel clickedItem, float touchX, float touchY) {
        if (clickedItem instanceof Category) {
            mAnalytics.addAttribution("Banner", ((Category) clickedItem).getUri());
            browseCategory((Category) clickedItem, touchX, touchY);
        } else if (clickedItem instanceof Zone) {
            Zone banner = (Zone) clickedItem;
            //Zones without a destination uri are not clickable
            if (TextUtils.isEmpty(banner.getDestinationUri())) return;
            mAnalytics.addAttribution("Banner", banner.getName());
            triggerDeepLink(Uri.parse(banner.getDestinationUri()));
            AnalyticsUtils.getInstance(getContext()).sendGoldenMediaEvent(banner.getEvents().getClickEvent());
        } else if (clickedItem instanceof QuickReorder) {
            // Opens a fixed address for the last order whichever order was clicked; only the
            // analytics call uses the order id.
            String quickReorderUri = "https://shop.example/orders/last";
            AnalyticsUtils.getInstance(getContext()).sendQuickReorderBannerClicked(((QuickReorder)clickedItem).getOrderPublicId());
            triggerDeepLink(Uri.parse(quickReorderUri));
        } else if (clickedItem instanceof MigrationStatusResponse) {
            String migrationStatusUri = "https://www.shop.example/customer-migration/status";
            triggerDeepLink(Uri.parse(migrationStatusUri));
        }
    }

    private void fetchItems(UUID refreshSessionId) {
        // Recording the login state now lets onStart detect a later login or logout, and clearing
        // mIsPageLoaded lets onLoaded accept the next result.
        mLastRefreshIsLoggedIn = TorbetoApp.get().isUserLoggedIn();
        mIsPageLoaded = false;
        TorbetoApp.get().getRefreshBugReporter().enqueue("LandingPageFragment#fetchItems", refreshSessionId);
        // The spinner is tagged with the same id that the bug reporter received.
        mLandingPresenter.showLoadingView(refreshSessionId);
        mLandingDataSource.fetchLandingItems();
    }

    /**
     * Does nothing when detached; the cast requires the host activity to be a DeepLinkActivity.
     */
    private void triggerDeepLink(Uri uri) {
        DeepLinkActivity deepLinkActivity = (DeepLinkActivity) getActivity();
        if (deepLinkActivity == null) return;

        Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, uri);
        deepLinkActivity.triggerInAppDeepLink(deepLinkIntent);
    }

    private void browseCategory(Category category, float touchX, float touchY) {
        AnalyticsUtils.getInstance(getActivity()).sendBrowseSubcategoryFromLandingPageEvent(category);
        // The screen name and the touch point travel with the event, so subscribers receive where
        // the tap happened.
        mEventBus.post(new FacetSelectedEvent(category, getAnalyticsScreenName(), touchX, touchY));
    }

    private int determineColumnCount() {
        return getResources().getInteger(R.integer.landing_page_column_count);
    }

    @NonNull
    private LandingPageItemDecoration createSpacingItemDecoration(int columnCount) {
        int itemSpacing = getResources().getDimensionPixelSize(R.dimen.item_spacing);
        return new LandingPageItemDecoration(itemSpacing, itemSpacing, 0, columnCount);
    }

    @Override
    public void onLoaded(final List<ItemsWithViewHolderFactory> itemsWithViewHolders, final int columnCount) {
        if (!mIsPageLoaded) {
            mIsPageLoaded = true;
            mLandingPresenter.hideLoadingView();
            updateItemsAndCategoriesWhenNavDrawerIsClosed(itemsWithViewHolders, columnCount);
        }
    }

    private void updateItemsAndCategoriesWhenNavDrawerIsClosed(final List<ItemsWithViewHolderFactory> itemsWithViewHolders, final int columnCount) {
        // While the drawer is visible and unlocked, the update is retried every 10 ms until the
        // drawer closes or onDestroyView clears the handler.
        if (((BaseActivity)getActivity()).isDrawerVisibleAndUnlocked()) {
            delayItemAndCategoryUpdate(itemsWithViewHolders, columnCount);
        } else {
            addItemsToPresenter(itemsWithViewHolders, columnCount);
        }
    }

    private void delayItemAndCategoryUpdate(final List<ItemsWithViewHolderFactory> itemsWithViewHolders, final int columnCount) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateItemsAndCategoriesWhenNavDrawerIsClosed(itemsWithViewHolders, columnCount);
            }
        }, 10);
    }

    /**
     * Replaces rather than appends, because clearing first keeps a refetch from duplicating items.
     * Each group keeps its own view-holder factory, but all groups share columnCount.
     */
    private void addItemsToPresenter(List<ItemsWithViewHolderFactory> itemsWithViewHolders, int columnCount) {
        mLandingPresenter.clearAllItems();
        for (ItemsWithViewHolderFactory itemsWithViewHolder: itemsWithViewHolders) {
            mLandingPresenter.addItems(itemsWithViewHolder.getItems(), itemsWithViewHolder.getFactory(), columnCount);
        }
    }

    @Override
    public void onLoadError(Throwable e) {
        // The spinner is hidden before the activity check so it stops even when detached; only the
        // dialog needs an activity.
        mLandingPresenter.hideLoadingView();
        if (getActivity() == null) return;
        DialogManager.getInstance().showAlertDialog(
                getActivity(),
                getString(R.string.error),
                getString(R.string.server_error)
        );
    }

    @Subscribe
    public void onReceiveEvent(StartedCampaignSplashActivity event) {
        mHasGoToCampaignSplash = true;
    }

    @Override
    public void onCarouselBannerClick(String uri) {
        triggerDeepLink(Uri.parse(uri));
    }

    @Override
    public String getAnalyticsScreenName() {
        return "explore";
    }

    /**
     * Holds the ZoneLoader named LandingPage, which comes from the golden media component rather
     * than the component that injects the fragment. The constructor runs the injection, so
     * mZoneLoader is set once construction returns.
     */
    public static class InjectionProxy {
        @Inject @Named("LandingPage") ZoneLoader mZoneLoader;
        InjectionProxy() {
            TorbetoApp.get().getGoldenMediaComponent().inject(this);
        }
    }
}
