/*
 * Wraps a paging RecyclerView grid and keeps an optional filter bar, a facet row at the top, a
 * no-result view and notify-me events in step with it. The owner creates it through Builder, calls
 * onCreateView to bind the views, layout manager, decorations and event bus, and calls
 * onDestroyView to undo that binding. Between those two calls, every add, remove and slide-in goes
 * through the paging component, while a span-size lookup keyed by adapter position marks which
 * rows take the full width. Filter-bar changes pass through a proxy listener, which stores the new
 * selection and saves the sort order in the session manager before it forwards the change to the
 * owner's listener.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.app.SortOrderType;
import com.torbeto.torbeto.events.NotifyMeInProductGridEvent;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.Filter;
import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.recyclerview.ItemClickListener;
import com.torbeto.torbeto.recyclerview.SlideInRightAnimator;
import com.torbeto.torbeto.usecases.browsing.facet.FacetList;
import com.torbeto.torbeto.usecases.browsing.facet.GridFacetsViewHolder;
import com.torbeto.torbeto.usecases.browsing.filter.FilterBar;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;
import com.torbeto.torbeto.usecases.browsing.filter.OnFilterChangedListener;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

/**
 * General component to show a list of items, supports paging the products,
 * adding Facets into the list and a FilterBar.
 */
public final class BrowseItemWithFacetAndFiltersComponent {
    /**
     * Holds the items and paging state; every item lookup, insert, removal and count in this class
     * is delegated to it.
     */
    private final PagingRecyclerViewComponent mItemPresenter = new PagingRecyclerViewComponent();
    /**
     * Span overrides keyed by adapter position. A position with no entry takes one column, and
     * once facets are added, position 0 takes the full width.
     */
    private final BrowseSpanSizeLookup mSpanSizeLookup;
    private final BrowseItemCallbacks mBrowseProductsCallbacks;
    private final int mColumnCount;
    private final BrowseLayoutManagerProvider mLayoutProvider = new BrowseLayoutManagerProvider();
    private final List<RecyclerView.ItemDecoration> mCurrentItemDecor = new ArrayList<>();
    private final NotifyMeController mNotifyMeController = new NotifyMeController();
    private final SlideInRightAnimator mSlideInRightAnimator = new SlideInRightAnimator();
    /**
     * True only when the Builder was given a filter listener; it gates each filter-bar setup path
     * below.
     */
    private final boolean mToggleFilterBar;
    private View mNoResultView;
    private RecyclerView mRecyclerView;
    private Activity mActivity;
    private Filter mFilters = new Filter();
    private FilterSelection mFilterSelection = new FilterSelection();
    private FilterBar mFilterBar;
    private boolean mBusIsRegistered = false;
    private boolean mIsHorizontalOrientation = false;
    /**
     * Position of the row last inserted by slideInItemAtNextRow, or -1 before any insert;
     * resetComboBarStyling narrows this position back to one column.
     */
    private int mNewItemPos = -1;
    /**
     * A no-op default, so the filter bar can always receive a listener even when filtering is off;
     * initFilterChangedListener replaces it when a filter listener exists.
     */
    private OnFilterChangedListener proxyFilterBarOnChangeListener = new OnFilterChangedListener() {
        @Override
        public void onFilterChanged(FilterSelection filter) {
        }
    };

    private BrowseItemWithFacetAndFiltersComponent(@Nullable OnFilterChangedListener filterListener,
                                                   BrowseItemCallbacks browseProductsCallbacks, final SessionManager sessionManager,
                                                   int columnCount, boolean isHorizontalOrientation) {
        if (filterListener != null) {
            initFilterChangedListener(filterListener, sessionManager);
            // Seeds the selection with the sort order already held by the app's session manager,
            // so the bar opens with the last used sort.
            setInitialSortOrder();
            mToggleFilterBar = true;
        } else {
            mToggleFilterBar = false;
        }
        mBrowseProductsCallbacks = browseProductsCallbacks;
        mColumnCount = columnCount;
        mSpanSizeLookup = new BrowseSpanSizeLookup(new SparseIntArray(), mColumnCount);
        mIsHorizontalOrientation = isHorizontalOrientation;
    }

    private void initFilterChangedListener(final OnFilterChangedListener filterListener, final SessionManager sessionManager) {
        // Inside the proxy, the selection is stored first, so getFilterSelection already returns
        // the new selection when the owner's listener runs.
        proxyFilterBarOnChangeListener = new OnFilterChangedListener() {
            @Override
            public void onFilterChanged(FilterSelection filter) {
                mFilterSelection = filter;
                SortOrderType sort = filter.getSort();
                sessionManager.setSearchSortOrder(sort);
                filterListener.onFilterChanged(filter);
            }
        };
    }

    private void setInitialSortOrder() {
        SortOrderType order = TorbetoApp.get().getSessionManager().getSearchSortOrder();
        mFilterSelection.setSort(order);
    }

    /**
     * Inserts newItem as a full-width row just after the grid row that holds insertBefore. It
     * returns without change when insertBefore is not in the adapter or its view is not laid out.
     */
    public <T extends UniqueModel> void slideInItemAtNextRow(UniqueModel insertBefore, T newItem, AnyItemViewHolderFactory<T> itemFactory) {
        int itemPos = mItemPresenter.getItemPos(insertBefore);
        if (itemPos == -1) {
            Timber.w("item %s not found in adapter", insertBefore);
            return;
        }
        int addPos = findPositionOfNextRow(itemPos);
        if (addPos == -1) {
            return;
        }
        int newItemPos = mItemPresenter.getItemPos(newItem);
        // If newItem is already shown, it is removed first and both positions are recomputed,
        // because the removal can shift insertBefore to a lower position.
        if (newItemPos != -1) {
            removeItem(newItem);
            itemPos = mItemPresenter.getItemPos(insertBefore);
            addPos = findPositionOfNextRow(itemPos);
            if (addPos == -1) {
                return;
            }
        }

        mItemPresenter.addItemAt(addPos, newItem, itemFactory);
        // Gives the inserted row every column, so it fills a whole row beneath its anchor.
        mSpanSizeLookup.setSpanSizeForPosition(addPos, mColumnCount);
        mNewItemPos = addPos;
    }

    /**
     * Reads the span index from the bound view holder, so it returns -1 when pos is not currently
     * laid out. Example with 2 columns: an item at 5 with span index 1 gives 5 + (2 - 1) = 6,
     * while span index 0 gives 5 + 2 = 7.
     */
    private int findPositionOfNextRow(int pos) {
        RecyclerView.ViewHolder itemViewHolder = mRecyclerView.findViewHolderForAdapterPosition(pos);
        if (itemViewHolder == null) return -1;
        // The cast holds because onCreateView installs a GridLayoutManager.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) itemViewHolder.itemView.getLayoutParams();
        int spanIndex = params.getSpanIndex();
        pos += mColumnCount - spanIndex % mColumnCount;
        // Clamping to the item count turns an insert past the end into an append.
        if (pos >= mItemPresenter.getItemCount()) {
            pos = mItemPresenter.getItemCount();
        }
        Timber.i("findPositionOfNextRow: %d", pos);
        return pos;
    }

    public <T extends UniqueModel> void removeItem(T item) {
        int itemPos = mItemPresenter.removeItem(item);
        if (itemPos != -1) {
            // Passing -1 only deletes the override at the vacated position, so that position falls
            // back to one column.
            mSpanSizeLookup.resetSpanSizeForPosition(itemPos, -1);
            setNoResultViewVisibility();
        }
    }

    private void setNoResultViewVisibility() {
        if (hasItems()) {
            hideNoResultView();
        } else {
            showNoResultView();
        }
    }

    public boolean hasItems() {
        return mItemPresenter.hasItems();
    }

    public void hideNoResultView() {
        if (mNoResultView != null) {
            mNoResultView.setVisibility(View.GONE);
        }
    }

    private void showNoResultView() {
        if (mNoResultView != null) {
            mNoResultView.setVisibility(View.VISIBLE);
        }
    }

    private void setEnableAnimation(boolean enable) {
        if (enable) {
            mRecyclerView.setItemAnimator(mSlideInRightAnimator);
        } else {
            mRecyclerView.setItemAnimator(null);
        }
    }

    public void setSpanSizeForPosition(int position, int spanSize) {
        mSpanSizeLookup.setSpanSizeForPosition(position, spanSize);
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    /**
     * A null or empty list does nothing. Otherwise position 0 is marked full-width, the facets are
     * wrapped in one FacetList inserted at the start, and the decorations are reapplied for the
     * changed layout.
     */
    public void addFacets(List<Facet> facets) {
        if (facets != null && !facets.isEmpty()) {
            mSpanSizeLookup.setHasFacets();
            FacetList facetList = new FacetList(facets);
            final ItemClickListener listener = new ItemClickListener<UniqueModel>() {
                @Override
                public void onItemClick(UniqueModel item, float rawX, float rawY) {
                    // Raw screen coordinates are truncated to whole pixels, so 120.7 becomes 120.
                    int[] xyPosition = new int[]{(int) rawX, (int) rawY};
                    mBrowseProductsCallbacks.onItemClicked(item, xyPosition);
                }
            };
            AnyItemViewHolderFactory itemFactory = new AnyItemViewHolderFactory<FacetList>() {
                @Override
                public AnyItemViewHolder<FacetList> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
                    View rootView = inflater.inflate(R.layout.item_layout_facet_collection, parent, false);
                    return new GridFacetsViewHolder(rootView, listener);
                }
            };
            mItemPresenter.addItemAtBeginning(facetList, itemFactory);
            updateItemDecoration();
        }
    }

    /**
     * Removes exactly the decorations it added last time before adding the owner's current list,
     * so repeated calls never stack duplicates.
     */
    private void updateItemDecoration() {
        for (RecyclerView.ItemDecoration oldOne : mCurrentItemDecor) {
            mItemPresenter.removeItemDecoration(oldOne);
        }
        mCurrentItemDecor.clear();

        for (RecyclerView.ItemDecoration itemDecoration : mBrowseProductsCallbacks.getItemDecor()) {
            mCurrentItemDecor.add(itemDecoration);
            mItemPresenter.addItemDecoration(itemDecoration);
        }
    }

    public <T extends UniqueModel> void removeItem(T item, int spanSize) {
        int itemPos = mItemPresenter.removeItem(item);
        if (itemPos != -1) {
            // A positive spanSize stores that span at the vacated position; zero or a negative
            // value only clears the override there.
            mSpanSizeLookup.resetSpanSizeForPosition(itemPos, spanSize);
            setNoResultViewVisibility();
        }
    }

    public <T extends UniqueModel> void addItems(List<T> items, AnyItemViewHolderFactory<T> factory, int spanSize) {
        mItemPresenter.addItems(items, factory, spanSize);
        setNoResultViewVisibility();
    }

    public void showFilters(Filter filter) {
        initFilters(filter);
    }

    /**
     * Does nothing when filtering is off. It needs mFilterBar, which is set in onCreateView, so it
     * must be called after that.
     */
    private void initFilters(Filter filter) {
        if (mToggleFilterBar) {
            mFilters = filter;
            initFilterBarAndShow();
        }
    }

    private void initFilterBarAndShow() {
        if (mToggleFilterBar) {
            showFilterBar();
            mFilterBar.setFilter(mFilters, mFilterSelection);
        } else {
            hideFilterBar();
        }
    }

    private void showFilterBar() {
        mFilterBar.setVisibility(View.VISIBLE);
    }

    public void hideFilterBar() {
        mFilterBar.setVisibility(View.GONE);
    }

    /**
     * Clears the selection, reseeds the sort from the session manager and hides the bar, so a
     * later showFilters starts from defaults.
     */
    public void hideFilters() {
        clearFilterSelection();
        setInitialSortOrder();
        hideFilterBar();
    }

    private void clearFilterSelection() {
        mFilterSelection.clear();
    }

    /**
     * The footer is hidden first, then the no-result view is shown only if no items remain, and
     * its text is set last.
     */
    public void onFetchProductError() {
        hideLoadingView();
        setNoResultViewVisibility();
        showNetworkErrorText();
    }

    private void hideLoadingView() {
        mItemPresenter.hideLoadingView();
    }

    private void showNetworkErrorText() {
        if (mNoResultView instanceof TextView) {
            boolean isConnected = NetworkUtils.getInstance().isNetworkAvailable(mActivity, false);
            ((TextView) mNoResultView).setText(isConnected ? R.string.no_results : R.string.no_connection);
            ((TextView) mNoResultView).setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * The activity is stored first, because both the layout manager's context and the filter-bar
     * lookup come from it. The bus is registered last, so notify-me events arrive only after the
     * views are bound.
     */
    public void onCreateView(Activity activity, RecyclerView recyclerView, View noResultView, View loadingFooter) {
        mNoResultView = noResultView;
        mActivity = activity;
        mNotifyMeController.onCreate();
        mRecyclerView = recyclerView;
        BrowseLayoutManagerProvider.LayoutStyle layoutStyle;
        if (mIsHorizontalOrientation) {
            layoutStyle = BrowseLayoutManagerProvider.LayoutStyle.HORIZONTAL_STYLE;
        } else {
            layoutStyle = BrowseLayoutManagerProvider.LayoutStyle.VERTICAL_STYLE;
        }
        GridLayoutManager layoutManager = mLayoutProvider.provideGridLayoutManager(mActivity.getApplicationContext(), layoutStyle, mColumnCount);
        // The lookup is attached before the presenter receives the layout manager, so the first
        // layout already uses the full-width rows.
        layoutManager.setSpanSizeLookup(mSpanSizeLookup);
        mItemPresenter.onCreateView(recyclerView, loadingFooter, layoutManager);
        mItemPresenter.setRecyclerViewCallback(new RecyclerViewCallback() {
            @Override
            public void loadNewPage(int nextPage) {
                mBrowseProductsCallbacks.loadNewPage(nextPage);
            }

            @Override
            public void onItemClicked(UniqueModel product, int[] xyPosition) {
                mBrowseProductsCallbacks.onItemClicked(product, xyPosition);
            }
        });
        // The decorations are reapplied because this may be a newly created RecyclerView.
        updateItemDecoration();
        hideNoResultView();
        initFilterBar();
        // Items that outlived an earlier view (the presenter is a field) get the stored filters
        // and a reseeded sort. With no items and filtering on, the bar instead gets an empty
        // Filter and the current selection.
        if (mItemPresenter.hasItems()) {
            initFilterBarAndShow();
            setInitialSortOrder();
        } else if (mToggleFilterBar) {
            mFilterBar.setFilter(new Filter(), mFilterSelection);
        }

        registerBus();
    }

    private void initFilterBar() {
        mFilterBar = (FilterBar) mActivity.findViewById(R.id.filter_bar);
        mFilterBar.setOnFilterChangedListener(proxyFilterBarOnChangeListener);
    }

    /**
     * The flag keeps repeated onCreateView calls from registering this object with the bus twice.
     */
    private void registerBus() {
        if (!mBusIsRegistered) {
            BusProvider.getInstance().register(this);
            mBusIsRegistered = true;
        }
    }

    /**
     * resetSpanSize reads mRecyclerView, so it must run before that field is nulled. The filter
     * bar is hidden and loses its listener, but the reference itself is kept.
     */
    public void onDestroyView() {
        hideFilterBar();
        resetSpanSize();
        mItemPresenter.onDestroyView();
        mItemPresenter.setRecyclerViewCallback(null);
        mNoResultView = null;
        mRecyclerView = null;
        mNotifyMeController.onDestroy();
        mFilterBar.setOnFilterChangedListener(null);
        cleanUpAfterFilterBar();
        mActivity = null;
        unregisterBus();
    }

    private void resetSpanSize() {
        // Swapping in the default lookup detaches this component's lookup from the layout manager,
        // which can outlive this view binding.
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());
    }

    private void cleanUpAfterFilterBar() {
        mFilterBar.setOnFilterChangedListener(null);
        hideFilterBar();
    }

    private void unregisterBus() {
        if (mBusIsRegistered) {
            BusProvider.getInstance().unregister(this);
            mBusIsRegistered = false;
        }
    }

    /**
     * Asks the presenter whether it holds an item matching a fresh, empty FacetList, so the answer
     * depends on how hasItem compares items.
     */
    public boolean hasFacets() {
        return mItemPresenter.hasItem(new FacetList(new ArrayList<Facet>()));
    }

    public void resetComboBarStyling() {
        // Returns the slid-in row to a single column and turns off item animations.
        mSpanSizeLookup.setSpanSizeForPosition(mNewItemPos, 1);
        mRecyclerView.setItemAnimator(null);
    }

    public void showLoadingView(UUID callId) {
        // Records the call id with the app's refresh bug reporter before the loading footer for
        // that call is shown.
        TorbetoApp.get().getRefreshBugReporter().enqueue("BrowseItemWithFacetAndFiltersComponent#showLoadingView", callId);
        mItemPresenter.showLoadingView(callId);
    }

    public void clearAllItems() {
        mItemPresenter.clearAllItems();
    }

    public int getCurrentPage() {
        return mItemPresenter.getCurrentPage();
    }

    public int getItemCount() {
        return mItemPresenter.getItemCount();
    }

    public void setCategoryFilter(String categoryName) {
        mFilterSelection.setCategoryFilter(categoryName);
    }

    /**
     * Returns the live instance. The proxy listener replaces it on every filter change, so callers
     * should not hold on to it.
     */
    public FilterSelection getFilterSelection() {
        return mFilterSelection;
    }

    public Filter getFilters() {
        return mFilters;
    }

    /**
     * Otto delivers this event only while the component is registered, which is between
     * onCreateView and onDestroyView.
     */
    @Subscribe
    public void handleNotifyMeInProductGridEvent(NotifyMeInProductGridEvent event) {
        mNotifyMeController.notifyMe(mActivity, mRecyclerView, event.getProduct());
    }

    /**
     * An interface to the owner of the Component to deliver callbacks for RecyclerView
     */
    public interface BrowseItemCallbacks {
        String getTrackingId();

        void loadNewPage(int nextPage);

        void onItemClicked(UniqueModel item, int[] xyPosition);

        /**
         * Called on every decoration refresh; the returned list replaces whatever decorations were
         * added before.
         */
        List<RecyclerView.ItemDecoration> getItemDecor();
    }

    private static final class BrowseSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final SparseIntArray mSpanSizes;
        private final int mColumnCount;
        private boolean mHasFacets;

        private BrowseSpanSizeLookup(SparseIntArray sparseIntArray, int columnCount) {
            // Clones the given array, so the lookup owns its own map of overrides.
            mSpanSizes = sparseIntArray.clone();
            mColumnCount = columnCount;
        }

        @Override
        public int getSpanSize(int position) {
            // The facet row wins over any stored override at position 0.
            if (mHasFacets && position == 0) {
                return mColumnCount;
            } else {
                return mSpanSizes.get(position, 1);
            }
        }

        void setSpanSizeForPosition(int position, int spanSize) {
            mSpanSizes.put(position, spanSize);
        }

        /**
         * Deletes the entry first and stores a new one only for a positive span. For example, -1
         * leaves the position at the default span of one.
         */
        void resetSpanSizeForPosition(int position, int spanSize) {
            mSpanSizes.delete(position);
            if (spanSize > 0) {
                mSpanSizes.put(position, spanSize);
            }
        }

        void setHasFacets() {
            mHasFacets = true;
        }
    }

    public static final class Builder {
        private final BrowseItemCallbacks mCallbacks;
        private int mColumnCount;
        private OnFilterChangedListener mFilterListener;
        private SessionManager mSessionManager;
        private boolean mIsHorizontalOrientation = false;

        private Builder(BrowseItemCallbacks browseProductsCallbacks) {
            mCallbacks = browseProductsCallbacks;
        }

        public static Builder with(BrowseItemCallbacks browseProductsCallbacks) {
            return new Builder(browseProductsCallbacks);
        }

        public Builder showFilters(OnFilterChangedListener filterListener, SessionManager sessionManager) {
            mFilterListener = filterListener;
            mSessionManager = sessionManager;
            return this;
        }

        public Builder setColumnCount(int columnCount) {
            mColumnCount = columnCount;
            return this;
        }

        /**
         * The horizontal style lays items out in a single row, so the column count is forced to 1
         * for the span lookups.
         */
        public Builder setHorizontalStyle() {
            mColumnCount = 1;
            mIsHorizontalOrientation = true;
            return this;
        }

        public BrowseItemWithFacetAndFiltersComponent build() {
            // Zero means neither setColumnCount nor setHorizontalStyle was called.
            if (mColumnCount == 0) {
                throw new IllegalStateException("column count must be set by #setColumnCount or #setHorizontalStyle");
            }
            // mFilterListener stays null unless showFilters was called, and a null listener
            // disables the filter bar.
            return new BrowseItemWithFacetAndFiltersComponent(mFilterListener, mCallbacks, mSessionManager, mColumnCount, mIsHorizontalOrientation);
        }
    }
}
