/*
 * Runs a product search screen: a search field placed in the action bar, a list of recent searches
 * or auto-suggestions shown while typing, and a product grid with filters and facets for catalog
 * results. Typing goes through the text watcher, which updates mSearchQuery and reposts
 * mSearchRunnable on mHandler; the runnable loads auto-suggestions for a non-empty query or recent
 * searches for an empty one, and the data-source callbacks refill the one shared suggestion list.
 * Committing a search (editor action, suggestion or recent-search click, filter change, paging, or
 * arguments) ends in searchCatalog, which cancels tagged search requests and calls the API with
 * the grid component's filter selection and page. handleSearchSuccess and handleSearchError then
 * update the grid, the auto-correct banner and analytics. Views and listeners are set up in
 * onViewCreated in a fixed order and torn down in onDestroyView, and both response handlers return
 * early once the activity or search field is gone.
 */
package com.torbeto.torbeto.usecases.search;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.analytics.clickstream.ClickstreamComponent;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.events.CategoryFromSearchSelectedEvent;
import com.torbeto.torbeto.events.ProductSelectedEvent;
import com.torbeto.torbeto.events.ToggleSearchBarEvent;
import com.torbeto.torbeto.models.AutoSuggest;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.RecentSearch;
import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.ui.ColorDividerItemDecoration;
import com.torbeto.torbeto.ui.TypefaceSpan;
import com.torbeto.torbeto.usecases.browsing.BrowseItemWithFacetAndFiltersComponent;
import com.torbeto.torbeto.usecases.browsing.PagingRecyclerViewComponent;
import com.torbeto.torbeto.usecases.browsing.ProductViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.PromoSelectedEvent;
import com.torbeto.torbeto.usecases.browsing.RecyclerViewCallback;
import com.torbeto.torbeto.usecases.browsing.SpacingItemDecoration;
import com.torbeto.torbeto.usecases.browsing.data_source.BrowseDataSource;
import com.torbeto.torbeto.usecases.browsing.data_source.BrowseDataSourceFactory;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;
import com.torbeto.torbeto.usecases.browsing.filter.OnFilterChangedListener;
import com.torbeto.torbeto.usecases.browsing.promo_groups_preview.ArrowItemDecoration;
import com.torbeto.torbeto.usecases.browsing.promo_groups_preview.PromoGroupsModel;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.Constants;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMEditText;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Implements the search field's editor, touch and focus listeners plus the callbacks of the grid
 * component, the filter bar and both suggestion data sources, so every asynchronous result is
 * delivered back to this one object.
 */
public class SearchFragment extends BaseFragment
        implements TextView.OnEditorActionListener,
        View.OnTouchListener,
        View.OnFocusChangeListener,
        BrowseItemWithFacetAndFiltersComponent.BrowseItemCallbacks,
        OnFilterChangedListener,
        AutoSuggestDataSource.AutoSuggestLoadedCallback,
        RecentSearchDataSource.RecentSearchLoadCallback {

    /**
     * Key for the query in both the arguments and the saved state; startSearch reads it from
     * either bundle and onSaveInstanceState writes it.
     */
    public static final String ARG_QUERY = "query";
    /**
     * When present in the arguments, its value becomes the SearchSource of the first search; of
     * the factories, only the deep-link one sets it, to "deep_link".
     */
    public static final String ARG_REFERRER = "referrer";
    public static final String ARG_ATC_ANALYTICS = "atc_analytics";
    /**
     * Used as the prefix of the bug-reporter key, giving "SearchFragment#searchCatalog" for every
     * search request.
     */
    public static final String LOG_TAG = "SearchFragment";
    /**
     * Builds the view-holder path "/search/<query>" in handleSearchSuccess.
     */
    public static final String FRAGMENT_NAME = "search";

    @Inject
    protected SessionManager mSessionManager;

    @Inject
    protected GoogleAppIndexing<SearchResult> mGoogleIndexing;

    @Inject
    protected AnalyticsUtils mAnalytics;

    @BindView(R.id.contentView)
    protected RelativeLayout mContentLayout;

    @BindView(R.id.app_bar_layout)
    protected AppBarLayout mAppbarLayout;

    @BindView(R.id.productGrid)
    protected RecyclerView mProductGrid;

    @BindView(R.id.loading_view)
    protected View mLoadingView;

    @BindView(R.id.noResults)
    protected TextView mNoResultsView;

    @BindView(R.id.autoSuggestView)
    protected RecyclerView mAutoSuggestView;

    @BindView(R.id.suggestion)
    protected RMTextView mSuggestionView;

    /**
     * Found inside mSearchAbView rather than bound by ButterKnife; set to null in onDestroyView,
     * and the search response handlers test for that before touching views.
     */
    private RMEditText mSearchView;
    private RelativeLayout mSearchBarLayout;

    private View mSearchAbView;

    /**
     * Category passed along with every auto-suggest request; set only from
     * ARG_AUTOSUGGEST_CATEGORY when the keyboard is shown on launch, and saved in state only when
     * non-empty.
     */
    private String mAutoSuggestCat;
    private static final String ARG_AUTOSUGGEST_CATEGORY = "autoSuggestCategory";
    private static final String ARG_CATEGORY = "category";

    /**
     * When true, the next text change schedules the suggestion lookup with no delay; the watcher
     * resets it after that one use.
     */
    private boolean mImmediateSearch;
    /**
     * Auto-correct suggestion from the last response; when non-empty, getAutoCorrectQuery returns
     * it instead of mSearchQuery for filter changes and facet clicks.
     */
    private String mSuggestion;
    private static final String ANALYTICS_SCREEN_NAME = "search";
    /**
     * Saved and restored through ARG_ATC_ANALYTICS; its current component is handed to product
     * view holders and becomes the previous component of senders created on product clicks.
     */
    private AddToCartAnalyticsEventSender mAtcAnalytics;

    private Drawable mCancelButton;
    /**
     * True only while the app bar is fully collapsed; initSuggestionView reads it so a recreated
     * view keeps the collapsed state.
     */
    private boolean mShouldSuggestViewCollapsed;
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;

    private TextWatcher mTextWatcher;

    /**
     * Debounced lookup posted by the text watcher; created before the watcher so the watcher never
     * posts a null runnable.
     */
    private Runnable mSearchRunnable;
    private boolean mInexactSearch;
    /**
     * Starts empty so initSearchView can call length() on it before any query has been set.
     */
    private String mSearchQuery = "";
    /**
     * Posts both the debounced lookup and the delayed keyboard focus; onDestroyView removes all of
     * its callbacks so none run against released views.
     */
    private final Handler mHandler = new Handler();
    private BrowseItemWithFacetAndFiltersComponent mBrowseVC;

    private AutoSuggestDataSource mAutoSuggestDataSource;
    private RecentSearchDataSource mRecentSearchDataSource;
    /**
     * One list presenter shared by recent searches and auto-suggestions; every load clears it
     * before adding, so only the latest set is shown.
     */
    private final PagingRecyclerViewComponent mAutoSuggestPresenter = new PagingRecyclerViewComponent();
    private final BrowseDataSource mPromoLabelDatasource = BrowseDataSourceFactory.createPromoLabelInstance();

    /**
     * Category of the current search; clearSearch sets it to null, startSearch reloads it from the
     * bundle, and its URI scopes searchCatalog and every later page.
     */
    @Nullable
    private Category mCategory;

    private Unbinder unbinder;

    /**
     * Any change of the suggestion list's scroll state hides the keyboard and drops focus from the
     * search field.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            hideKeyboardOnSearchView();
            clearSearchFocus();
        }
    };

    /**
     * Creates a search fragment for a deep-linked search query.
     *
     * @param query a search query string
     * @return the search fragment
     */
    public static SearchFragment newInstance(@NonNull String query) {
        // The referrer key makes startSearchBasedOnArguments run the search right away with the
        // source "deep_link".
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        args.putString(ARG_REFERRER, "deep_link");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No referrer is set, so on launch the query is searched as SUB_CATEGORY, and only while the
     * grid is still empty; the parcelled category becomes mCategory and its URI scopes the search.
     */
    public static SearchFragment newInstance(@NonNull Category category, @NonNull String query) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        args.putParcelable(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a search fragment with an auto suggest item selected category and a search query.
     *
     * @param category the auto suggest category
     * @param query a search query string
     * @return the search fragment
     */
    public static SearchFragment newInstance(@NonNull String category, @NonNull String query) {
        // If the field is not focused and the grid is empty, the keyboard is shown instead of
        // searching and the category narrows later auto-suggest requests; otherwise the arguments
        // fall through to the argument-based search.
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        args.putString(ARG_AUTOSUGGEST_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Injection has to run before mSessionManager and mGoogleIndexing are used below.
        TorbetoApp.get().getTorbetoComponent().inject(this);

        mGoogleIndexing.onCreateFragment(getContext());

        int columnCount = getResources().getInteger(R.integer.column_count);

        // Promo items fetched for the grid are slid in after a target item or removed from it; the
        // listener reaches mBrowseVC, which is assigned just below and before
        // initPromoLabelDatasource starts any fetch.
        mPromoLabelDatasource.setOnFetchItemListener(new BrowseDataSource.OnFetchItemListenerAdapter() {
            @Override
            public <T extends UniqueModel> void addItemAtNextRow(UniqueModel scrollTargetItem, T item,
                                                                 AnyItemViewHolderFactory<T> viewHolderFactory) {
                mBrowseVC.slideInItemAtNextRow(scrollTargetItem, item, viewHolderFactory);
            }

            @Override
            public void removeItem(final UniqueModel scrollTargetItem) {
                mBrowseVC.removeItem(scrollTargetItem);
            }
        });

        // The grid component reports item clicks and paging back through BrowseItemCallbacks and
        // filter changes through onFilterChanged.
        mBrowseVC = BrowseItemWithFacetAndFiltersComponent.Builder.with(this)
                .showFilters(this, mSessionManager)
                .setColumnCount(columnCount).build();

        // Both data sources report back to this fragment through the loaded callbacks at the end
        // of the class.
        mAutoSuggestDataSource = new AutoSuggestDataSource(mTorbetoApi, this);
        mRecentSearchDataSource = new RecentSearchDataSource(this);

        // Restoring the sender keeps its tracking component across recreation; a fresh one starts
        // with a GRID clickstream component.
        if (savedInstanceState != null) {
            // restore
            mAtcAnalytics = savedInstanceState.getParcelable(ARG_ATC_ANALYTICS);
        } else {
            // initial
            mAtcAnalytics = new AddToCartAnalyticsEventSender();
            mAtcAnalytics.setCurrentTrackingComponent(new ClickstreamComponent(ClickstreamComponent.ComponentType.GRID));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Bounds are set by hand because setCompoundDrawables, which shows the clear button, draws
        // a drawable only at the bounds it already has.
        mCancelButton = ContextCompat.getDrawable(getActivity(), R.drawable.cancel_white);
        if (mCancelButton != null) {
            mCancelButton.setBounds(0, 0, mCancelButton.getIntrinsicWidth(), mCancelButton.getIntrinsicHeight());
        }

        // The action-bar search layout is inflated on its own and attached by initActionbar, so
        // its views are looked up directly rather than bound.
        mSearchAbView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_ab_search, container, false);
        mSearchView = (RMEditText) mSearchAbView.findViewById(R.id.search);
        mSearchBarLayout = (RelativeLayout) mSearchAbView.findViewById(R.id.searchBarLayout);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAutoSuggestView.addOnScrollListener(onScrollListener);
        // Order matters: the grid must exist before the arguments start a search, the runnable and
        // watcher must exist before initListeners registers them, and initSearchView fills the
        // field before the watcher is attached, so that text triggers no lookup.
        updateBrowseGrid();
        initActionbar();
        initAutoSuggest();
        createSearchRunnable();
        createTextWatcher();
        initSearchView();
        initListeners();

        // Runs after the listeners are attached, so any query text a search puts into the field
        // also goes through the watcher.
        loadBundleArguments(savedInstanceState);

        initPromoLabelDatasource();
        initSuggestionView();
    }

    @Override
    public void onResume() {
        // Attributions are reset before super.onResume, so each return to the screen starts
        // without the grid attribution left by earlier searches.
        mAnalytics.resetAttributions();

        super.onResume();
    }

    private void initPromoLabelDatasource()
    {
        // The data source gets its onCreate and onViewCreated calls here, after the grid component
        // has its views.
        mPromoLabelDatasource.onCreate(getContext());
        mPromoLabelDatasource.onViewCreated();
    }

    private void initSuggestionView() {
        // On a recreated view these flags still hold the last response's values, so the banner
        // text is rebuilt without a new request.
        if (mInexactSearch) {
            setInexactSearchText(mSearchQuery);
        }

        if (!StringUtils.isEmptyString(mSuggestion)) {
            setAutoCorrectText(mSuggestion, mSearchQuery);
        }

        mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero when expanded and negative when scrolled, so for a height
                // of 200 an offset of -100 gives 0.5 alpha; the collapsed flag is set only when
                // the offset equals minus the full height.
                float offsetFraction = 1 + verticalOffset / (float) appBarLayout.getHeight();
                mShouldSuggestViewCollapsed = offsetFraction == 0;

                mSuggestionView.setAlpha(offsetFraction);
            }
        };

        // Applies the state recorded by the previous listener before a listener is added for this
        // view.
        mAppbarLayout.setExpanded(!mShouldSuggestViewCollapsed);
        mAppbarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    private void updateBrowseGrid() {
        // Gives the grid component the recycler view, no-results text and loading view it drives.
        mBrowseVC.onCreateView(getActivity(), mProductGrid, mNoResultsView, mLoadingView);
    }

    private void hideAutoCorrectView() {
        // Emptying the text as well as hiding it means a later show call displays only freshly set
        // text.
        mSuggestionView.setText("");
        mSuggestionView.setVisibility(View.GONE);
    }

    private void showAutoCorrectView() {
        mSuggestionView.setVisibility(View.VISIBLE);
    }

    /**
     * Whenever arguments are set, they decide how the screen starts and saved state is not read
     * here; saved state is used only for a fragment without arguments.
     */
    private void loadBundleArguments(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // this is a first-time launch
            if (getArguments().containsKey(ARG_AUTOSUGGEST_CATEGORY)
                    && shouldShowKeyboard()) {
                mAutoSuggestCat = getArguments().getString(ARG_AUTOSUGGEST_CATEGORY);
                focusSearchViewAndShowKeyboard();
            } else {
                startSearchBasedOnArguments();
            }
        } else if (savedInstanceState != null && savedInstanceState.containsKey(ARG_QUERY)) {
            // resumed saved instance state
            startSearch(savedInstanceState, SearchSource.RESUME_APP);
        } else if (shouldShowKeyboard()) {
            // no arguments provided but fragment not yet focused
            focusSearchViewAndShowKeyboard();
        } else {
            // Shouldn't display autoSuggestView
            mAutoSuggestView.setVisibility(View.GONE);
        }
    }

    /**
     * Focuses on the search view and shows the keyboard after a delay.
     */
    private void focusSearchViewAndShowKeyboard() {
        // The delay comes from a resource; recent searches are loaded along with the keyboard so
        // the suggestion list is filled when typing begins.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // only request focus while the search view is still empty
                if (mSearchView.getText().toString().isEmpty()) {
                    mSearchView.requestFocus();
                    AppUtils.getInstance(getActivity()).showKeyboard(mSearchView);
                    mRecentSearchDataSource.loadRecentSearches();
                }

            }
        }, getResources().getInteger(R.integer.default_handler_delay));
    }

    private void startSearchBasedOnArguments() {
        // Without a referrer the search runs as SUB_CATEGORY only when the grid is empty;
        // otherwise the existing results stay and the suggestion list is hidden.
        if (getArguments().containsKey(ARG_REFERRER)) {
            final String referrer = getArguments().getString(ARG_REFERRER, "");
            startSearch(getArguments(), new SearchSource(referrer));
        } else if (!mBrowseVC.hasItems()) {
            startSearch(getArguments(), SearchSource.SUB_CATEGORY);
        } else {
            mAutoSuggestView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tagged requests are cancelled and handler callbacks dropped before views are unbound;
        // mSearchView is nulled only after its listeners are removed, and the search handlers test
        // it to skip late responses.
        cancelSearchRequest();
        removeSearchViewFromActionBar();
        mAutoSuggestView.removeOnScrollListener(onScrollListener);
        mAppbarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        mHandler.removeCallbacksAndMessages(null);

        mSearchView.setOnTouchListener(null);
        mSearchView.setOnEditorActionListener(null);
        mSearchView.setOnFocusChangeListener(null);
        mSearchView.removeTextChangedListener(mTextWatcher);

        unbinder.unbind();
        mSearchView = null;

        mBrowseVC.onDestroyView();
        mGoogleIndexing.onDestroyView();
        mAutoSuggestPresenter.onDestroyView();
        mPromoLabelDatasource.onDestroyView();

        // The auto-suggest data source is torn down last, after every view-level component.
        mAutoSuggestDataSource.onDestroy();
    }

    private void startSearch(Bundle savedInstanceState, SearchSource searchSource) {
        // clearSearch sets mCategory to null, so the category is read from the bundle only after
        // it.
        clearSearch(true);
        clearSearchFocus();

        //save category object to allow facet to work
        mCategory = savedInstanceState.getParcelable(ARG_CATEGORY);
        setSearchQuery(savedInstanceState.getString(ARG_QUERY));
        mSearchView.setText(mSearchQuery);
        // Puts the cursor at the end of the restored query.
        mSearchView.setSelection(mSearchQuery.length());

        showProductGridView();

        // Drops any earlier auto-correct suggestion so it no longer replaces the query in filter
        // or facet searches.
        mSuggestion = "";

        // A null category becomes an empty URI, which searchCatalog treats as no category filter.
        String categoryUri = (mCategory != null) ? mCategory.getUri() : "";
        searchCatalog(mSearchQuery, categoryUri, searchSource);
    }

    private void setSearchQuery(String query) {
        mSearchQuery = query;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // mSearchQuery, the sender and the category (which may be null) are saved so a fragment
        // without arguments can restart the same search through startSearch.
        outState.putString(ARG_QUERY, mSearchQuery);
        outState.putParcelable(ARG_ATC_ANALYTICS, mAtcAnalytics);

        if (!TextUtils.isEmpty(mAutoSuggestCat)) {
            outState.putString(ARG_AUTOSUGGEST_CATEGORY, mAutoSuggestCat);
        }

        outState.putParcelable(ARG_CATEGORY, mCategory);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setMarginForSearchBarByOrientation(newConfig);
    }

    /**
     * Sets margin for search bar layout in ActionBar according to orientation state
     *
     * @param newConfig the new config
     */
    private void setMarginForSearchBarByOrientation(Configuration newConfig) {
        // The search bar's params must be LinearLayout params; only the left margin changes, taken
        // from the landscape or portrait dimension.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSearchBarLayout.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.leftMargin = (int) getContext().getResources().getDimension(R.dimen.search_bar_left_margin_landscape);
        } else {
            layoutParams.leftMargin = (int) getContext().getResources().getDimension(R.dimen.search_bar_left_margin_portrait);
        }
    }

    private void initActionbar() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // Does nothing when detached or when the activity has no support action bar.
        if (baseActivity != null && baseActivity.getSupportActionBar() != null) {
            baseActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
            baseActivity.getSupportActionBar().setCustomView(mSearchAbView);
            baseActivity.setNavigationButton(BaseActivity.NavigationType.NAVIGATION_BACK);
        }
    }

    private void initSearchView() {
        mSearchView.setText(mSearchQuery);
        mSearchView.setSelection(mSearchQuery.length());
        // The clear button is the right-hand compound drawable and is shown only when the query is
        // non-empty; onTouch relies on that slot.
        mSearchView.setCompoundDrawables(null,
                null,
                StringUtils.isEmptyString(mSearchQuery) ? null : mCancelButton,
                null);
    }

    /**
     * True only when the field is not focused and the grid has no items.
     */
    private boolean shouldShowKeyboard() {
        final boolean isSearchViewFocused = mSearchView.isFocused();
        final boolean noProductsAvailable = !hasProducts();
        return !isSearchViewFocused && noProductsAvailable;
    }

    private void initListeners() {
        mSearchView.setOnTouchListener(this);
        mSearchView.setOnEditorActionListener(this);
        mSearchView.setOnFocusChangeListener(this);
        mSearchView.addTextChangedListener(mTextWatcher);
    }

    private void initAutoSuggest() {
        LinearLayoutManager autoSuggestLayoutManager = new LinearLayoutManager(getActivity());
        // The list has no extra header view and lays out vertically, which the divider decoration
        // below reads from the layout manager.
        mAutoSuggestPresenter.onCreateView(mAutoSuggestView, null, autoSuggestLayoutManager);
        mAutoSuggestPresenter.addItemDecoration(new ColorDividerItemDecoration(getContext(),
                ((LinearLayoutManager) mAutoSuggestView.getLayoutManager()).getOrientation(),
                ContextCompat.getColor(getContext(), R.color.grayFive),
                R.dimen.margin_line,
                false));

        mAutoSuggestView.setVisibility(View.VISIBLE);

        // Clicks are dispatched by item type; any other type, such as the clear-all row, is
        // ignored here, and paging is ignored since the list is never paged.
        mAutoSuggestPresenter.setRecyclerViewCallback(new RecyclerViewCallback() {
            @Override
            public void onItemClicked(UniqueModel item, int[] colPosAndItemIndex) {
                if (item instanceof RecentSearch) {
                    onRecentSearchItemClick((RecentSearch) item);
                } else if (item instanceof AutoSuggest) {
                    onAutoSuggestItemClick((AutoSuggest) item, colPosAndItemIndex);
                } else if (item instanceof AutoSuggestSearchAll) {
                    onSearchAllItemClick(item);
                }
            }

            @Override
            public void loadNewPage(int nextPageNumber) {
                // ignore
            }
        });
    }

    /**
     * A search-all row searches its own text across the whole catalog, so no category URI is
     * passed.
     */
    private void onSearchAllItemClick(UniqueModel item) {
        //create event
        sendOnAutoSuggestClickedAnalyticEvent(item);
        final AutoSuggestSearchAll searchAllItem = (AutoSuggestSearchAll) item;

        final String keyword = searchAllItem.getName();
        final String categoryUri = "";

        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("q", searchAllItem.getName());

        displaySearchResults(keyword, categoryUri, attributes, SearchSource.AUTO_SUGGEST);
    }

    private void onAutoSuggestItemClick(AutoSuggest item, int[] colPosAndItemIndex) {
        //create event
        sendOnAutoSuggestClickedAnalyticEvent(item);

        // A product suggestion opens that product directly instead of running a search.
        if (item.getType().equals("product")) {
            Product product = new Product();
            product.setUri(item.getUri());
            BusProvider.getInstance().post(new ProductSelectedEvent(product, item.getName(), colPosAndItemIndex, getTrackingId()));
            hideKeyboardOnSearchView();
        } else {
            //category
            final String keyword = item.getName();
            final String categoryUri = item.getInCategoryUri();

            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("q", item.getName());

            // The category details are recorded only when both name and URI are present, so the
            // stored recent search can later rerun the search in that category.
            if ((item.getInCategoryName() != null) && (item.getInCategoryUri() != null)) {
                attributes.put("detail", item.getInCategoryName());
                attributes.put("category", item.getInCategoryUri());
            }

            displaySearchResults(keyword, categoryUri, attributes, SearchSource.AUTO_SUGGEST);
        }
    }

    private void onRecentSearchItemClick(RecentSearch item) {
        HashMap<String, String> attributes = new HashMap<>();
        final String keyword = item.getName();
        // The URI may be null; searchCatalog applies a category filter only for a non-empty URI.
        final String categoryUri = item.getCategoryUri();

        attributes.put("q", item.getName());

        if ((item.getCategoryName() != null) && (item.getCategoryUri() != null)) {
            attributes.put("detail", item.getCategoryName());
            attributes.put("category", item.getCategoryUri());
        }

        displaySearchResults(keyword, categoryUri, attributes, SearchSource.RECENT_SEARCHES);
    }

    private void displaySearchResults(String keyword, String categoryUri, HashMap<String, String> attributes, SearchSource searchSource) {
        // Makes the watcher run triggered by the setText below schedule its lookup with no delay.
        mImmediateSearch = true;

        AppUtils.getInstance(getActivity());
        AppUtils.hideKeyboard(mSearchView);

        mSearchView.setText(keyword);
        mSearchView.setSelection(keyword.length());
        // mSearchQuery is updated with the new keyword (also by the watcher through setText), and
        // clearSearch clears the grid items and the category before the request is sent.
        setSearchQuery(keyword);
        showProductGridView();
        clearSearchFocus();
        clearSearch(true); //hide filters

        // Runs after clearSearch so the category filter set inside searchCatalog is not cleared
        // again.
        searchCatalog(keyword, categoryUri, searchSource);

        // The attributes built by the caller ("q" plus optional "detail" and "category") become
        // the stored recent search.
        mRecentSearchDataSource.addRecentSearch(attributes);
    }

    private void createSearchRunnable() {
        mSearchRunnable = new Runnable() {
            @Override
            public void run() {
                //check whether mSearchQuery is in empty mode
                //this could happen when mSearchRunnable is in postDelay mode
                //when user erase the text quickly
                if (!(StringUtils.isEmptyString(mSearchQuery))) {
                    // When a category came from the arguments, it narrows the suggestions.
                    mAutoSuggestDataSource.loadAutoSuggests(mSearchQuery, mAutoSuggestCat);
                } else {
                    mRecentSearchDataSource.loadRecentSearches();
                }
            }
        };
    }

    private void createTextWatcher() {
        mTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each change cancels the pending lookup and reposts it, so typing "shoe" quickly
                // gives one lookup for "shoe" after the delay rather than four.
                setSearchQuery(s.toString());
                mSearchView.setCompoundDrawables(null,
                        null,
                        StringUtils.isEmptyString(mSearchQuery) ? null : mCancelButton,
                        null);

                mHandler.removeCallbacks(mSearchRunnable);
                mHandler.postDelayed(mSearchRunnable, mImmediateSearch ? 0 : getResources().getInteger(R.integer.search_handler_delay));
                mImmediateSearch = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Skips inflation when detached; the menu is cleared first so only the search menu is
        // shown.
        if (getActivity() == null) {
            return;
        }
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void removeSearchViewFromActionBar() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null && baseActivity.getSupportActionBar() != null) {
            // Hides the search bar by turning custom view display off without removing the view.
            baseActivity.getSupportActionBar().setDisplayShowCustomEnabled(false);
        }
    }

    private void cancelSearchRequest() {
        // Cancels every request carrying the search tag, not only the latest one.
        mTorbetoApi.cancelAll(Constants.SEARCH_PRODUCT_REQUEST);
    }

    private void clearSearch(boolean shouldHideFilterBar) {
        // Clears the banner, grid items, category and, on request, the filter bar, then
        // invalidates the options menu so it is rebuilt for the cleared state.
        hideAutoCorrectView();

        // clear items
        mBrowseVC.clearAllItems();

        // clear the category
        mCategory = null;

        // hide filter bar
        if (shouldHideFilterBar) {
            mBrowseVC.hideFilters();
        }

        getActivity().supportInvalidateOptionsMenu();
    }

    private void clearSearchFocus() {
        // disable focus so that the input method is hidden
        mSearchView.setFocusableInTouchMode(false);
        mSearchView.setFocusable(false);
        // re-enable focus so that the user can perform input
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.setFocusable(true);
    }

    private void searchCatalog(String query, String categoryUri, SearchSource source) {
        // The same random id goes to the bug reporter and the loading view, tying the two to this
        // one request.
        UUID uuid = UUID.randomUUID();

        TorbetoApp.get().getRefreshBugReporter().enqueue(LOG_TAG + "#" + "searchCatalog", uuid);

        mBrowseVC.showLoadingView(uuid);

        // Any earlier tagged request is cancelled before the new one is sent.
        cancelSearchRequest();

        // Only a non-empty URI sets the category filter; an empty one leaves the current filter
        // selection as it is.
        if (!TextUtils.isEmpty(categoryUri)) {
            mBrowseVC.setCategoryFilter(categoryUri);
        }

        // A page of -1 from the grid component is sent as page 0.
        int page = mBrowseVC.getCurrentPage();

        mTorbetoApi.search(query, mBrowseVC.getFilterSelection(), page == -1 ? 0 : page, new Response.Listener<CollectionItems>() {
            @Override
            public void onResponse(CollectionItems response) {
                // The callbacks capture this call's query and source, so an error reports the
                // query that failed even if the field has changed since.
                handleSearchSuccess(response, source);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleSearchError(query, error);
            }
        });

        // Records the grid attribution as "search/<query>", which onResume resets.
        mAnalytics.addResettableAttribution("Grid", ANALYTICS_SCREEN_NAME + "/" + mSearchQuery);
    }

    private boolean hasProducts() {
        return mBrowseVC.hasItems();
    }

    private void handleSearchError(String searchQuery, VolleyError error) {
        // A response that arrives after the view is destroyed is ignored.
        if ((getActivity() == null) || (mSearchView == null)) {
            return;
        }

        AnalyticsUtils.getInstance(getActivity()).sendSearchErrorEvent(searchQuery, error);

        mBrowseVC.onFetchProductError();

        // Existing results are cleared on error but the filter bar is kept, so the user can change
        // filters and retry.
        if (hasProducts()) {
            clearSearch(false);
        }

        // re-enable focus so that the user can perform input
        mSearchView.setFocusableInTouchMode(true);

        getActivity().supportInvalidateOptionsMenu();

    }

    private void handleSearchSuccess(CollectionItems response, SearchSource source) {
        if ((getActivity() == null) || (mSearchView == null)) {
            return;
        }

        ArrayList<Product> totalItems = response.getTotalItems();

        // clear combo bar style
        mBrowseVC.resetComboBarStyling();

        mBrowseVC.showFilters(response.getFilter());

        mGoogleIndexing.onItemShown(new SearchResult(response, mSearchQuery, mCategory));

        // For the query "red shoes" the path is "/search/red shoes".
        String fragmentPath = "/" + FRAGMENT_NAME + "/" + mSearchQuery;
        mBrowseVC.addItems(totalItems, getViewHolderFactory(fragmentPath), response.getTotalItemCount());

        mBrowseVC.showFilters(response.getFilter());
        mBrowseVC.addFacets(response.getCategories());

        getActivity().supportInvalidateOptionsMenu();

        // Stored for getAutoCorrectQuery and for rebuilding the banner when the view is recreated.
        mSuggestion = response.getSuggestion();

        // An inexact response sets the flag and shows the inexact banner; an exact one only resets
        // the flag, leaving the banner as clearSearch left it.
        if (response.isInexact()) {
            mInexactSearch = true;
            setInexactSearchText(mSearchQuery);
            showAutoCorrectView();
        } else {
            // reset inexact search flag
            mInexactSearch = false;
        }

        // A suggestion replaces the inexact text, since both write to the same view.
        if (!StringUtils.isEmptyString(mSuggestion)) {
            setAutoCorrectText(mSuggestion, mSearchQuery);
            showAutoCorrectView();

            // if we are in the first page of search results with auto-correct text shown
            if (0 == mBrowseVC.getCurrentPage()) {
                String searchInput = mSearchView.getText().toString();
                AnalyticsUtils.getInstance(getActivity()).sendAutoCorrectEventSeen(searchInput);
            }
        }

        // Sent after the grid is updated; sendSearchEvent itself drops any page but the first.
        sendSearchEvent(source, response.getTotalItemCount(), totalItems);
    }

    private void sendSearchEvent(SearchSource source, int totalItemCount, List<Product> totalItems) {
        // if we are on second or latter page
        if (mBrowseVC.getCurrentPage() != 0) {
            return;
        }

        // Both the search event and the screen event are sent for the first page only.
        final SearchAnalytics analytics = new SearchAnalytics(mAnalytics);
        // Send on first page only
        analytics.sendEvent(mSearchQuery, mCategory, source, totalItemCount, totalItems);
        analytics.sendScreenEvent(mSearchQuery, mContentLayout);
    }

    private void setInexactSearchText(String searchInput) {
        // The query is put into the resource format string and then styled where it appears in the
        // result.
        String format = String.format(getString(R.string.inexact_search_text), searchInput);

        mSuggestionView.setText(format, TextView.BufferType.SPANNABLE);

        // The text is set as SPANNABLE, so the view's text can be cast and styled in place.
        styleSpannableTextWithBoldAndColor(searchInput, format, (Spannable) mSuggestionView.getText(), R.color.gray999);
    }

    private void setAutoCorrectText(String autoCorrect, String searchInput) {
        // The format takes the suggestion first and the typed input second; each gets its own
        // colour below.
        String format = String.format(getString(R.string.auto_suggestion_text), autoCorrect, searchInput);
        mSuggestionView.setText(format, TextView.BufferType.SPANNABLE);

        Spannable fullText = (Spannable) mSuggestionView.getText();

        styleSpannableTextWithBoldAndColor(autoCorrect, format, fullText, R.color.gray999);
        styleSpannableTextWithBoldAndColor(searchInput, format, fullText, R.color.baseOne);
    }

    private void styleSpannableTextWithBoldAndColor(String partialText, String fullText, Spannable spannable, int colorRes) {
        // Only the first match is styled: if the text appears at index 12 and is 5 characters
        // long, both spans cover 12 to 17.
        int start = fullText.indexOf(partialText);
        int end = start + partialText.length();
        int color = ContextCompat.getColor(getActivity(), colorRes);

        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The typeface span is applied with flags 0, over the same range as the colour span.
        spannable.setSpan(new TypefaceSpan(getActivity(), "SourceSansPro-Bold"), start, end, 0);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // An empty query does nothing, but the action is still consumed by returning true.
        if (!StringUtils.isEmptyString(mSearchQuery)) {
            AppUtils.getInstance(getActivity());
            AppUtils.hideKeyboard(mSearchView);
            clearSearchFocus();
            clearSearch(true);

            showProductGridView();
            //add recent search here
            HashMap<String, String> attributes = new HashMap<String, String>();
            attributes.put("q", mSearchQuery);
            mRecentSearchDataSource.addRecentSearch(attributes);

            // A typed search has no category, so it covers the whole catalog.
            searchCatalog(mSearchQuery, "", SearchSource.SEARCH_FIELD);
        }
        return true;
    }

    private void showProductGridView() {
        mAutoSuggestView.setVisibility(View.GONE);
        mProductGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus closes one open drawer, checking the end drawer first; the activity must
        // be a BaseActivity.
        if (hasFocus) {
            if (((BaseActivity) getActivity()).getDrawerLayout().isDrawerOpen(Gravity.END)) {
                ((BaseActivity) getActivity()).getDrawerLayout().closeDrawer(Gravity.END);
            } else if (((BaseActivity) getActivity()).getDrawerLayout().isDrawerOpen(Gravity.START)) {
                ((BaseActivity) getActivity()).getDrawerLayout().closeDrawer(Gravity.START);
            }
        }
    }

    /**
     * Sends the analytics event for a clicked auto-suggest or "search all" item.
     */
    private void sendOnAutoSuggestClickedAnalyticEvent(UniqueModel item) {
        String contentId;
        String contentType;
        int position;

        if (item instanceof AutoSuggest) {
            AutoSuggest autoSuggest = (AutoSuggest) item;
            contentId = autoSuggest.getName();
            // A "filter" suggestion is reported as "category", a search-all row as "seeall" at
            // position 0, and other items send nothing.
            contentType = autoSuggest.getType().equals("filter") ? "category" : autoSuggest.getType();
            position = autoSuggest.getSectionIndex();
        } else if (item instanceof AutoSuggestSearchAll) {
            AutoSuggestSearchAll autoSuggestSearchAll = (AutoSuggestSearchAll) item;
            contentId = autoSuggestSearchAll.getName();
            contentType = "seeall";
            position = 0;
        } else {
            return;
        }
        // Analytics gets the field's current text, not mSearchQuery.
        final String searchInput = mSearchView.getText().toString();
        mAnalytics.sendAutoSuggestSelected(searchInput, contentId, contentType, position);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without the clear button, and for every event but ACTION_UP, the touch is passed on
        // untouched.
        if (mSearchView.getCompoundDrawables()[2] == null) {
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // A touch counts as hitting the clear button when it lies in the button's width inside the
        // right padding; for width 400, padding 16 and icon 48, any x above 336.
        if (event.getX() > mSearchView.getWidth() - mSearchView.getPaddingRight() - mCancelButton.getIntrinsicWidth()) {
            setSearchQuery("");
            mSearchView.setText("");
            mSearchView.setCompoundDrawables(null, null, null, null);

            // after clearing the search, the auto-suggest view shows recent searches
            mRecentSearchDataSource.loadRecentSearches();
            // This will also remove all filters for new search
            clearSearch(true);
            // hide filterbar for remove search or auto complete
            mBrowseVC.hideFilterBar();

            // while type for search hide the prompt of no result for previous search
            mBrowseVC.hideNoResultView();

            // The setText above posted a lookup through the watcher; removing it avoids a second
            // recent-search load.
            mHandler.removeCallbacks(mSearchRunnable);
        }

        // Any ACTION_UP while the clear button shows, on or off the button, switches from the grid
        // to the suggestion list.
        getActivity().supportInvalidateOptionsMenu();

        mBrowseVC.hideNoResultView();
        mProductGrid.setVisibility(View.INVISIBLE);
        mBrowseVC.hideFilterBar();
        mAutoSuggestView.setVisibility(View.VISIBLE);
        // Returning false lets the field handle the touch as well, so it still takes focus and
        // moves the cursor.
        return false;
    }

    @Subscribe
    public void onToggleSearchBar(ToggleSearchBarEvent event) {
        // Shows or hides the whole action-bar search layout, not only the field.
        if (event.isBarShown()) {
            mSearchAbView.setVisibility(View.VISIBLE);
        } else {
            mSearchAbView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterChanged(FilterSelection selection) {
        mBrowseVC.hideNoResultView();
        // A pending auto-correct suggestion replaces the query, so the filtered search uses the
        // corrected text.
        mSearchQuery = getAutoCorrectQuery();
        Category category = mCategory;
        clearSearch(false);
        // The category is kept across clearSearch, so this search and later pages stay within it.
        mCategory = category;
        String categoryUri = (mCategory != null) ? mCategory.getUri() : "";
        searchCatalog(mSearchQuery, categoryUri, SearchSource.APPLY_FILTER);
    }

    private void hideKeyboardOnSearchView() {
        AppUtils.getInstance(getActivity());
        AppUtils.hideKeyboard(mSearchView);
    }

    // BrowseItemWithFacetAndFiltersComponent.BrowseItemCallbacks

    @Override
    public String getTrackingId() {
        return "search";
    }

    @Override
    public List<RecyclerView.ItemDecoration> getItemDecor() {
        // The spacing decoration is told whether facets exist, so it is built from the grid state
        // at the time this is called.
        final int spacing = (int) getResources().getDimension(R.dimen.item_spacing);
        final int columnCount = getResources().getInteger(R.integer.column_count);
        List<RecyclerView.ItemDecoration> decors = new ArrayList<>();
        decors.add(new SpacingItemDecoration(getContext(), spacing, spacing, mBrowseVC.hasFacets(), false, columnCount));
        decors.add(new ArrowItemDecoration());
        return decors;
    }

    @Override
    public void onItemClicked(UniqueModel item, int[] colPosAndItemIndex) {
        // A product click creates a new sender whose previous component is this screen's current
        // one, so add-to-cart events on the next screen are linked to the grid.
        if (item instanceof Product) {
            Product product = (Product) item;
            String titleForProductDetails = getTitleForProductDetails();
            mAnalytics.sendSearchResultSelectedEvent(product);

            AddToCartAnalyticsEventSender addToCartAnalyticsEventSender = new AddToCartAnalyticsEventSender();
            addToCartAnalyticsEventSender.setPreviousTrackingComponent(mAtcAnalytics.getCurrentComponent());

            BusProvider.getInstance().post(new ProductSelectedEvent(product, titleForProductDetails, colPosAndItemIndex, addToCartAnalyticsEventSender));
            hideKeyboardOnSearchView();

        } else if (item instanceof Facet) {
            // Facet searches use the corrected query; the click position holds the section index
            // first and the item index second.
            String query = getAutoCorrectQuery();
            Facet facet = (Facet) item;
            mAnalytics.sendBrowseSubcategoryFromSearch(facet);
            BusProvider.getInstance().post(new CategoryFromSearchSelectedEvent(
                    query,
                    facet,
                    colPosAndItemIndex[0],  // section index
                    colPosAndItemIndex[1])); // item index

        } else if (item instanceof PromoGroupsModel) {
            PromoGroupsModel model = (PromoGroupsModel) item;
            BusProvider.getInstance().post(new PromoSelectedEvent(model.getPromo(), colPosAndItemIndex));

        } else {
            // Unknown item types are only logged.
            Timber.w("onItemClicked with unexpected item class %s", item.getClass());
        }
    }

    private String getTitleForProductDetails() {
        // The product screen is titled with the category title when a category is set, otherwise
        // with the query.
        if (mCategory != null) {
            return mCategory.getTitle();
        }
        return mSearchQuery;
    }

    @Override
    public void loadNewPage(final int nextPageNum) {

        // nextPageNum only labels the source; searchCatalog reads the page to load from the grid
        // component.
        final String categoryUri = (mCategory != null) ? mCategory.getUri() : "";
        searchCatalog(mSearchQuery, categoryUri, new SearchSource("Paging-" + nextPageNum));
    }

    private String getAutoCorrectQuery() {
        // Returns the suggestion whenever it is non-empty, otherwise the current query.
        return StringUtils.isEmptyString(mSuggestion) ?
                mSearchQuery : mSuggestion;
    }

    private ProductViewHolderFactory getViewHolderFactory(@NonNull String fragmentPath) {
        // Product view holders get the shared sender and the path built from the current query.
        return new ProductViewHolderFactory(false, mAtcAnalytics, R.layout.item_layout_product, fragmentPath);
    }

    @Subscribe
    public void onClearAllRecentSearches(ClearAllRecentSearchEvent event) {
        // The clear-all row posts this event on the bus; the data source removes every stored
        // search.
        mRecentSearchDataSource.clearAll();
    }

    private void addSearchAllAutoSuggest() {
        // The search-all row always holds the current query text and is added first.
        AutoSuggestSearchAll autoSuggestSearchAll = new AutoSuggestSearchAll();
        autoSuggestSearchAll.setName(mSearchQuery);
        mAutoSuggestPresenter.onNewItem(autoSuggestSearchAll, SearchViewHolderFactories.AUTO_SUGGEST_SEARCH_ALL_VIEW_HOLDER_FACTORY);
    }

    // AutoSuggestLoadedCallback

    @Override
    public void onLoadingAutoSuggests() {
        // While suggestions load, the list already shows the search-all row for the current query.
        mAutoSuggestPresenter.clearAllItems();
        addSearchAllAutoSuggest();
    }

    @Override
    public void onLoadAutoSuggestsSuccess(List<AutoSuggest> autoSuggestList) {
        // clear all previous auto-suggest data
        mAutoSuggestPresenter.clearAllItems();
        addSearchAllAutoSuggest();
        for (AutoSuggest item : autoSuggestList) {
            // Product suggestions use the product view holder, and every other type uses the plain
            // suggestion holder.
            if (item.getType().equals("product")) {
                mAutoSuggestPresenter.onNewItem(item, SearchViewHolderFactories.AUTO_SUGGEST_PRODUCT_VIEW_HOLDER_FACTORY);
            } else {
                mAutoSuggestPresenter.onNewItem(item, SearchViewHolderFactories.AUTO_SUGGEST_VIEW_HOLDER_FACTORY);
            }

        }
    }

    @Override
    public void onLoadAutoSuggestsError(VolleyError error) {
        // On error only the search-all row is left, so the user can still search the typed text.
        mAutoSuggestPresenter.clearAllItems();
        addSearchAllAutoSuggest();
    }

    @Override
    public void onLoadingRecentSearches() {
        // Do nothing
    }

    @Override
    public void onLoadRecentSearchesSuccess(List<RecentSearch> recentSearchList) {
        // Recent searches replace the grid with the suggestion list, and the clear-all row is
        // added only when there is at least one entry.
        mProductGrid.setVisibility(View.INVISIBLE);
        mAutoSuggestView.setVisibility(View.VISIBLE);

        mAutoSuggestPresenter.clearAllItems();

        if (recentSearchList.size() > 0) {
            RecentSearchClearAll recentSearchClearAll = new RecentSearchClearAll();
            mAutoSuggestPresenter.onNewItem(recentSearchClearAll, SearchViewHolderFactories.RECENT_SEARCH_CLEAR_ALL_VIEW_HOLDER_FACTORY);
        }
        mAutoSuggestPresenter.addItems(recentSearchList, SearchViewHolderFactories.RECENT_SEARCH_VIEW_HOLDER_FACTORY, recentSearchList.size());
    }

    @Override
    public void onLoadRecentSearchesError(VolleyError error) {
        // Do nothing
    }

    @Override
    public String getAnalyticsScreenName() {
        // The same "search" name is used for the grid attribution prefix.
        return ANALYTICS_SCREEN_NAME;
    }
}
