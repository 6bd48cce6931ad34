/*
 * Shows a scrolling grid of products, stores, promos and facets, filled by one or more data
 * sources taken from the fragment arguments. onCreate reads the sources, the configuration and the
 * banner data from the arguments and builds the grid component. Every source reports back through
 * one shared listener, which forwards items, filters, facets, banners and titles to the grid and
 * banner components. onViewCreated sets up the toolbar and the fading app bar, and fetches only
 * when the grid is empty and the network is up. Item clicks become bus events, filter changes and
 * reconnects trigger refetches, and onDestroyView releases the views, listeners, delayed posts and
 * pending requests.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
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

import com.androidrm.volley.error.VolleyError;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.events.NetworkStateChangedFragmentEvent;
import com.torbeto.torbeto.events.NotifyMeInProductGridEvent;
import com.torbeto.torbeto.events.ProductSelectedEvent;
import com.torbeto.torbeto.events.StoreSelectedEvent;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.Filter;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.Store;
import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.ui.WebActivity;
import com.torbeto.torbeto.ui.views.AspectRatioImageView;
import com.torbeto.torbeto.usecases.browsing.banner.BannerComponent;
import com.torbeto.torbeto.usecases.browsing.banner.BannerDataFactory;
import com.torbeto.torbeto.usecases.browsing.banner.OnBannerClickListener;
import com.torbeto.torbeto.usecases.browsing.configuration.BrowseConfiguration;
import com.torbeto.torbeto.usecases.browsing.data_source.BrowseDataSource;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;
import com.torbeto.torbeto.usecases.browsing.filter.OnFilterChangedListener;
import com.torbeto.torbeto.usecases.browsing.promo_groups_preview.PromoGroupsModel;
import com.torbeto.torbeto.usecases.browsing.sale.ItemSet;
import com.torbeto.torbeto.usecases.browsing.sale.ShelfSelectedEvent;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.rmcustomview.RMButton;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class BrowseFragment extends BaseFragment implements OnFilterChangedListener, BrowseItemWithFacetAndFiltersComponent.BrowseItemCallbacks {

    public static final String ARG_CONFIGURATION = "configuration";
    public static final String ARG_DATA_SOURCE = "arg_data_source";
    public static final String ARG_BANNER_COMPONENT = "banner_component";
    public static final String ARG_SCREEN_URI = "screenUri";
    public static final String ARG_SCREEN_NAME = "breadcrumb";
    public static final String ARG_ATC_EVENT_SENDER = "atcEventSender";

    public static final String BROWSE_FRAGMENT_VARIANT_MARKETPLACE = "Marketplace";
    public static final String BROWSE_FRAGMENT_VARIANT_NEW = "New";
    public static final String BROWSE_FRAGMENT_VARIANT_ROOT_CATEGORY = "Category";
    public static final String BROWSE_FRAGMENT_VARIANT_SUB_CATEGORY = "Subcategory";
    public static final String BROWSE_FRAGMENT_VARIANT_THEME = "Theme";

    private static final String ARG_TOOLBAR_COLLAPSED = "toolbar_collapsed";
    private static final String TAG = "BrowseFragment";
    public static final int WAIT_FOR_NAV_DRAWER_INTERVAL = 10;

    @Inject protected SessionManager mSessionManager;

    /**
     * Started in onCreate, stopped in onDestroyView, and used by handleNotifyMeInProductGridEvent
     * in between.
     */
    private final NotifyMeController mNotifyMeController = new NotifyMeController();
    /**
     * Holds the delayed grid updates posted while the drawer is open; onDestroyView clears them.
     */
    private final Handler mHandler = new Handler();
    /**
     * This single listener is shared by every data source, and each callback forwards to
     * mBrowseComponent or mBannerComponent.
     */
    private final BrowseDataSource.OnFetchItemListener mOnFetchItemListener = new BrowseDataSource.OnFetchItemListener() {

        @Override
        public <T extends UniqueModel> void addItems(List<T> items, AnyItemViewHolderFactory<T> factory, int pageNumber){
            // Items are not added to the grid directly; they first go through the drawer check,
            // which may defer them.
            updateItemsWhenLeftDrawerIsClosed(items, factory, pageNumber);
        }

        @Override
        public void removeItem(UniqueModel item) {
            mBrowseComponent.removeItem(item);
        }

        @Override
        public void removeItem(UniqueModel item, int notifyItemChanged) {
            mBrowseComponent.removeItem(item, notifyItemChanged);
        }

        @Override
        public void onError(VolleyError error) {
            showError();
        }

        @Override
        public void showFilter(Filter filter) {
            mBrowseComponent.showFilters(filter);
        }

        @Override
        public void showFacets(List<Facet> facets) {
            mBrowseComponent.addFacets(facets);
        }

        @Override
        public void showBanner(CollectionItems items) {
            mBannerComponent.updateBannerLayout(getContext(), items);
        }

        @Override
        public void setTitle(String title) {
            // A null or empty title is ignored. A non-empty title is written back into the
            // arguments so that getTitleFromArguments returns it on view recreation and as the
            // breadcrumb for clicks.
            if(!TextUtils.isEmpty(title)) {
                setTitleInArguments(title);
                ((BaseActivity) getActivity()).setToolbarTitleWithTorbetoFont( title );
            }
        }

        @Override
        public <T extends UniqueModel> void addItemAtNextRow(UniqueModel itemToAdd, T itemAfter, AnyItemViewHolderFactory<T> factory) {
            mBrowseComponent.slideInItemAtNextRow(itemToAdd, itemAfter, factory);
        }
    };

    /**
     * This tag is passed to cancelAll in onDestroyView.
     */
    private static final String ARG_SERVICE_TAG = "BrowseFragment";
    private BrowseItemWithFacetAndFiltersComponent mBrowseComponent;
    private BrowseConfiguration mBrowseConfiguration;
    private BannerComponent mBannerComponent;
    private List<BrowseDataSource> mBrowseDataSource;

    /**
     * True only when the app bar is fully scrolled away; it is saved in onSaveInstanceState and
     * decides whether setupFadingAppBar starts expanded.
     */
    private boolean mToolbarIsCollapsed;
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;

    private Unbinder unbinder;

    @BindView(R.id.app_bar_layout) protected AppBarLayout mAppBarLayout;
    @BindView(R.id.loading) protected ProgressWheel mLoading;
    @BindView(R.id.productGrid) protected RecyclerView mGridView;
    @BindView(R.id.noResultsCategory) protected ViewStub mNoResultsCategoryStub;
    @BindView(R.id.noInternetLayoutStub) protected ViewStub mNoInternetLayoutStub;
    /**
     * Both fields stay null until the no-internet stub is first inflated, and onDestroyView resets
     * them to null.
     */
    @Nullable private LinearLayout mNoInternetLayout;
    @Nullable private RMButton mRefresh;

    @BindView(R.id.bannerView) protected AspectRatioImageView mBannerView;
    @BindView(R.id.loadingBanner) protected ProgressWheel mBannerLoading;

    public void onCreate(final Bundle savedInstanceState) {
        // Injection runs first so that mSessionManager is already set when buildBrowseComponent
        // passes it to showFilters.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        super.onCreate(savedInstanceState);

        initDataSource(savedInstanceState);
        // The configuration must be loaded before buildBrowseComponent, which reads showFilters
        // and the column count from it.
        initBrowseConfiguration();
        initBannerComponent();
        buildBrowseComponent();

        setHasOptionsMenu(true);
        // Retaining the instance keeps mBrowseComponent and its items across configuration
        // changes, which lets fetchItemsIfEmpty skip the network on recreation.
        setRetainInstance(true);
        mNotifyMeController.onCreate();
    }

    @Override
    public void onResume() {
        // Grid attribution is recorded under the screen name before the base class resume runs.
        mAnalytics.addAttribution("Grid", getAnalyticsScreenName());
        super.onResume();
    }

    private void initBrowseConfiguration() {
        mBrowseConfiguration = getArguments().getParcelable(ARG_CONFIGURATION);
    }

    private void initBannerComponent() {
        final BannerDataFactory bannerDataFactory = getArguments().getParcelable(ARG_BANNER_COMPONENT);
        mBannerComponent = new BannerComponent(bannerDataFactory, Picasso.with(getContext()), new OnBannerClickListener() {
            @Override
            public void onBannerClick(String link) {
                Intent intent = WebActivity.newInstance(getActivity(), link, null);
                startActivity(intent);
            }
        });
    }

    private void initDataSource(Bundle savedInstanceState) {
        // Each source gets the shared listener before its own onCreate, so anything it reports
        // later reaches the grid.
        mBrowseDataSource = getArguments().getParcelableArrayList(ARG_DATA_SOURCE);
        for(final BrowseDataSource source : mBrowseDataSource) {
            source.setOnFetchItemListener(mOnFetchItemListener);
            source.onCreate(getContext());
        }
    }

    private void buildBrowseComponent() {
        BrowseItemWithFacetAndFiltersComponent.Builder builder = BrowseItemWithFacetAndFiltersComponent.Builder.with(this);
        if(mBrowseConfiguration.showFilters()) {
            builder.showFilters(this, mSessionManager);
        }
        builder.setColumnCount(mBrowseConfiguration.getColumnCount(getResources()));
        mBrowseComponent = builder.build();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_productbrowse, container, false);
        unbinder = ButterKnife.bind(this, view);
        // This must follow bind, because the grid component receives the freshly bound
        // RecyclerView, no-results stub and loading wheel.
        mBrowseComponent.onCreateView(getActivity(), mGridView, mNoResultsCategoryStub, mLoading);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state is read before setupFadingAppBar, because that method uses
        // mToolbarIsCollapsed to choose between expanded and collapsed.
        loadSavedInstanceState(savedInstanceState);
        setupTitleAndNavigationButton();

        for(final BrowseDataSource source : mBrowseDataSource) {
            source.onViewCreated();
        }

        setupFadingAppBar();
        mBannerComponent.onViewCreated(mBannerView, mBannerLoading);

        // The same random tracker is enqueued with a label at each step on the way to fetchItems
        // and is passed to showLoadingView, which ties one refresh together.
        UUID tracker = UUID.randomUUID();
        TorbetoApp.get().getRefreshBugReporter().enqueue("BrowseFragment#onViewCreated", tracker);
        fetchItemsIfEmpty(tracker);
    }

    private void fetchItemsIfEmpty(UUID tracker) {
        boolean isNetworkAvailable = mNetworkUtils.isNetworkAvailable(getActivity().getApplicationContext(), false);
        // The offline layout is toggled on every call, but items are fetched only when the grid is
        // empty and the network is up; a retained grid that already holds items is left as it is.
        toggleNoInternetLayout(isNetworkAvailable);

        if (!mBrowseComponent.hasItems() && isNetworkAvailable) {
            TorbetoApp.get().getRefreshBugReporter().enqueue("BrowseFragment#fetchItemsIfEmpty", tracker);
            fetchItems(tracker);
        }
    }

    private void loadSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mToolbarIsCollapsed = savedInstanceState.getBoolean(ARG_TOOLBAR_COLLAPSED, false);
        }
    }

    private void setupTitleAndNavigationButton() {
        BaseActivity.NavigationType navigationType = mBrowseConfiguration.showNavigationAsUp()
                ? BaseActivity.NavigationType.NAVIGATION_BACK : BaseActivity.NavigationType.NAVIGATION_DRAWER;
        ((BaseActivity) getActivity()).setNavigationButton(navigationType);
        ((BaseActivity) getActivity()).setToolbarTitleWithTorbetoFont( getTitleFromArguments() );
    }

    private void setupFadingAppBar() {
        mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the bar is expanded and grows more negative as it scrolls
                // away. For example, with a 200 px bar, an offset of -50 gives 1 - 50/200 = 0.75,
                // and an offset of -200 gives 0.
                float alpha = 1 - -verticalOffset / (float) appBarLayout.getHeight();
                // Only an alpha of exactly 0, reached when the offset equals minus the full bar
                // height, counts as collapsed.
                mToolbarIsCollapsed = (alpha == 0);
                mBannerComponent.setAlpha(alpha);
            }
        };

        // The saved collapsed state is applied before the listener is added.
        mAppBarLayout.setExpanded( !mToolbarIsCollapsed );
        mAppBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    private String getTitleFromArguments() {
        return getArguments().getString("title", "");
    }

    private void setTitleInArguments(String title) {
        getArguments().putString("title", title);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_TOOLBAR_COLLAPSED, mToolbarIsCollapsed);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Pending delayed addItems runnables are dropped first, so none of them runs against the
        // grid after its views are released below.
        mHandler.removeCallbacksAndMessages(null);

        mBrowseComponent.onDestroyView();
        mBannerComponent.onDestroyView();

        for(final BrowseDataSource source : mBrowseDataSource) {
            source.onDestroyView();
        }

        mAppBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        mOnOffsetChangedListener = null;

        // Unbinding clears the bound view fields, so the steps below touch only fields this class
        // manages itself.
        unbinder.unbind();

        // Cancels outstanding requests tagged with ARG_SERVICE_TAG.
        mTorbetoApi.cancelAll(ARG_SERVICE_TAG);

        if (mRefresh != null) {
            mRefresh.setOnClickListener(null);
        }
        mRefresh = null;
        mNoInternetLayout = null;

        mNotifyMeController.onDestroy();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_product_browse, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void toggleNoInternetLayout(boolean networkConnected) {
        if (networkConnected) {
            if (null != mNoInternetLayout) {
                mNoInternetLayout.setVisibility(View.GONE);
            }

            mGridView.setVisibility(View.VISIBLE);
        } else {
            showNoInternetLayout();
            mGridView.setVisibility(View.GONE);
        }

        // The activity can be null when this runs after detach; otherwise the menu is rebuilt to
        // match the new state.
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    private void showNoInternetLayout() {
        // A ViewStub can be inflated only once, so the layout and its refresh button are created
        // on the first call and reused afterwards.
        if (mNoInternetLayout == null) {
            mNoInternetLayout = (LinearLayout) mNoInternetLayoutStub.inflate();
            mRefresh = (RMButton) mNoInternetLayout.findViewById(R.id.refresh);
            mRefresh.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Tapping refresh while the network is still down does nothing; once it is up,
                    // the grid is shown and a fetch starts.
                    if (mNetworkUtils.isNetworkAvailable(getActivity().getApplicationContext(), false)) {
                        toggleNoInternetLayout(true);
                        UUID tracker = UUID.randomUUID();
                        TorbetoApp.get().getRefreshBugReporter().enqueue("BrowseFragment#showNoInternetLayout", tracker);
                        fetchItems(tracker);
                    }
                }
            });
        }
        mNoInternetLayout.setVisibility(View.VISIBLE);
    }

    private <T extends UniqueModel> void updateItemsWhenLeftDrawerIsClosed(List<T> response,
                                                                           AnyItemViewHolderFactory<T> factory, int pageNumber) {
        // While the drawer is open and unlocked, adding items is deferred by
        // WAIT_FOR_NAV_DRAWER_INTERVAL milliseconds; otherwise the items are added immediately.
        if (((BaseActivity) getActivity()).isDrawerVisibleAndUnlocked()) {
            delayItemAndCategoryUpdate(response, factory, pageNumber);
        } else {
            mBrowseComponent.addItems(response, factory, pageNumber);
        }
    }

    private <T extends UniqueModel> void delayItemAndCategoryUpdate(final List<T> response,
                                                                    final AnyItemViewHolderFactory<T> factory, final int pageNumber) {
        // This is posted once and runs after the delay without checking the drawer again.
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                mBrowseComponent.addItems(response, factory, pageNumber);
            }
        }, WAIT_FOR_NAV_DRAWER_INTERVAL);
    }

    private AddToCartAnalyticsEventSender getAddToCartAnalyticsSender() {
        return getArguments().getParcelable(ARG_ATC_EVENT_SENDER);
    }

    private void showError() {
        // An error that arrives after the fragment has left its activity is ignored.
        if(getActivity() == null) {
            return;
        }
        mBrowseComponent.onFetchProductError();
    }

    @Override public List<RecyclerView.ItemDecoration> getItemDecor() {
        // The decorations depend on whether the grid currently shows facets.
        return mBrowseConfiguration.getItemDecor(getContext(), mBrowseComponent.hasFacets());
    }

    @Override public void onItemClicked(UniqueModel clickedItem, final int[] imageViewLocationOnScreen) {
        // The stored title serves as the breadcrumb for product clicks.
        final String breadcrumb = getTitleFromArguments();

        if (clickedItem instanceof Product) {
            Product clickedProduct = (Product) clickedItem;
            // A fresh sender is created for the product and linked to the current component of the
            // sender passed in the arguments.
            AddToCartAnalyticsEventSender atcSender = new AddToCartAnalyticsEventSender();
            atcSender.setPreviousTrackingComponent(getAddToCartAnalyticsSender().getCurrentComponent());

            ProductSelectedEvent event = new ProductSelectedEvent(clickedProduct, breadcrumb, imageViewLocationOnScreen, atcSender);
            mEventBus.post(event);

        } else if (clickedItem instanceof Store) {
            Store clickedShelf = (Store) clickedItem;
            StoreSelectedEvent event = new StoreSelectedEvent(clickedShelf, imageViewLocationOnScreen);
            mEventBus.post(event);

        } else if (clickedItem instanceof PromoGroupsModel) {
            PromoSelectedEvent event = new PromoSelectedEvent(((PromoGroupsModel) clickedItem).getPromo(), imageViewLocationOnScreen);
            BusProvider.getInstance().post(event);

        } else if (clickedItem instanceof Facet) {
            Facet clickedFacet = (Facet) clickedItem;
            Category category = new Category(clickedFacet);
            AnalyticsUtils.getInstance(getActivity()).sendBrowseSubcategoryEvent(category);
            AddToCartAnalyticsEventSender addToCartAnalyticsSender = getAddToCartAnalyticsSender();
            // Every source receives the current filter selection, the arguments' sender and the
            // clicked image's screen x and y, taken from indexes 0 and 1.
            for(final BrowseDataSource source : mBrowseDataSource) {
                source.onFacetClicked(mBrowseComponent.getFilterSelection(), addToCartAnalyticsSender, clickedFacet, imageViewLocationOnScreen[0], imageViewLocationOnScreen[1]);
            }
        } else if (clickedItem instanceof ItemSet) {
            ItemSet itemSet = (ItemSet) clickedItem;
            // An ItemSet posts an event only when it is backed by a Promo; any other backing item
            // is ignored.
            if (itemSet.getBackingItem() instanceof Promo) {
                mEventBus.post(new PromoSelectedEvent((Promo) itemSet.getBackingItem(), imageViewLocationOnScreen));
            }
        }
    }

    @Subscribe
    public void onShelfSelected(ShelfSelectedEvent event) {
        // The backing item is cast to Store, so any other type throws ClassCastException; the
        // location is null because no on-screen image is involved.
        Store shelf = (Store)event.getItemSet().getBackingItem();
        StoreSelectedEvent selected = new StoreSelectedEvent(shelf, null);
        mEventBus.post(selected);
    }

    @Override public String getTrackingId() {
        return getAnalyticsScreenName();
    }

    @Override public String getAnalyticsScreenName() {
        return getArguments().getString(ARG_SCREEN_NAME);
    }

    @Override public void loadNewPage(int pageNumber) {
        UUID tracker = UUID.randomUUID();
        TorbetoApp.get().getRefreshBugReporter().enqueue("BrowseFragment#loadNewPage", tracker);
        // A new page goes through the same fetch as every other refresh: each source fetches into
        // the grid component.
        fetchItems(tracker);
    }

    private void fetchItems(UUID tracker) {
        TorbetoApp.get().getRefreshBugReporter().enqueue("BrowseFragment#fetchItems", tracker);
        // The loading view is shown before any source starts, and each source gets the grid
        // component and the sender from the arguments.
        mBrowseComponent.showLoadingView(tracker);
        for(final BrowseDataSource source : mBrowseDataSource) {
            source.fetchItems(mBrowseComponent, getAddToCartAnalyticsSender());
        }
    }

    public boolean shouldShowMultiBuyOnboarding() {
        return mBrowseConfiguration.shouldShowMultiBuyOnboarding();
    }

    @Override public void onFilterChanged(FilterSelection filterSelection) {
        // Clearing first makes the results for the new filter replace the old items instead of
        // being appended to them.
        mBrowseComponent.clearAllItems();
        UUID tracker = UUID.randomUUID();
        TorbetoApp.get().getRefreshBugReporter().enqueue("BrowseFragment#onFilterChange", tracker);
        fetchItems(tracker);
    }

    @Subscribe
    public void handleNotifyMeInProductGridEvent(NotifyMeInProductGridEvent event){
        mNotifyMeController.notifyMe(getActivity(), mAppBarLayout, event.getProduct());
    }

    @Subscribe
    public void onNetworkStateChanged(NetworkStateChangedFragmentEvent e) {
        // Unlike fetchItemsIfEmpty, a reconnect fetches even when the grid already has items, and
        // then switches the offline layout off.
        if (e.isConnected()) {
            UUID tracker = UUID.randomUUID();
            TorbetoApp.get().getRefreshBugReporter().enqueue("BrowseFragment#onNetworkStateChanged", tracker);
            fetchItems(tracker);
        }

        toggleNoInternetLayout(e.isConnected());
    }

}
