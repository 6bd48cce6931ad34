/*
 * Shows a paged list of UniqueModel items in a RecyclerView, using an AnyItemAdapter for the items
 * and a BrowseScrollListener for paging and scroll state. onCreateView must run first. It creates
 * the adapter only once, sets the click listener, applies the layout manager and adds a new scroll
 * listener. Reaching the bottom asks the optional callback for the listener's current page.
 * Scrolling pauses tagged Picasso image loads and stopping resumes them. addItems merges results,
 * hides the loading view and recomputes the page total from the result count. onDestroyView drops
 * the view references and the listener but keeps the adapter, so items survive until the next
 * onCreateView.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.recyclerview.AnyItemAdapter;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.recyclerview.ItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class PagingRecyclerViewComponent {

    /**
     * Borrowed from ProductViewHolder; pauseTag and resumeTag below affect only Picasso requests
     * that carry this tag.
     */
    private static final String PICASSO_TAG = ProductViewHolder.PICASSO_TAG;

    /**
     * Reused by onNewItem and onChangeItem for single-model merges. It is cleared before each use,
     * so its contents only matter during that call. The raw type lets it hold any model type.
     */
    private static final List SINGLE_ITEM_LIST = new ArrayList(1);

    private RecyclerView mRecyclerView;
    private View mLoadingView;
    private AnyItemAdapter mAdapter;
    private BrowseScrollListener mBrowseScrollListener;

    private int mProductImpressionsBeforeOnDestroy;

    /**
     * Optional; every use below checks it for null first, and onDestroyView does not clear it.
     */
    @Nullable private RecyclerViewCallback mRecyclerViewCallback;

    public PagingRecyclerViewComponent() {
    }

    /**
     * Given to each BrowseScrollListener built in initProductList. The image pause and resume
     * calls read mRecyclerView, so they depend on events arriving while the view is attached.
     */
    private final BrowseScrollListener.ScrollToBottomListener mScrollToBottomListener = new BrowseScrollListener.ScrollToBottomListener() {

        @Override
        public void onScrollToBottom() {
            if (mRecyclerViewCallback != null) {
                // The page number comes from the scroll listener's state; the callback decides
                // what to load for it.
                mRecyclerViewCallback.loadNewPage(getCurrentPage());
            }
        }

        @Override
        public void onScrollingStopped() {
            resumeImagesLoading();
        }

        @Override
        public void onScrollingStarted() {
            pauseImagesLoading();
        }

        private void pauseImagesLoading() {
            Picasso.with(mRecyclerView.getContext()).pauseTag(PICASSO_TAG);
        }

        private void resumeImagesLoading() {
            Picasso.with(mRecyclerView.getContext()).resumeTag(PICASSO_TAG);
        }
    };

    public void setRecyclerViewCallback(RecyclerViewCallback recyclerViewCallback) {
        mRecyclerViewCallback = recyclerViewCallback;
    }

    /**
     * The order matters: the adapter must exist before initProductList sets it on the RecyclerView
     * and passes it to the new scroll listener.
     */
    public void onCreateView(RecyclerView recyclerView, View loadingView, RecyclerView.LayoutManager layoutManager) {
        mRecyclerView = recyclerView;
        mLoadingView = loadingView;

        initProductAdapter();
        initProductList(layoutManager);
    }

    /**
     * Reads the scroll listener, so it only works between onCreateView and onDestroyView.
     */
    public int getCurrentPage() {
        return mBrowseScrollListener.getCurrentPage();
    }

    private void calculateTotalPageCount(int numResults) {
        // the scroll listener is cleared in onDestroyView
        if (mBrowseScrollListener == null) {
            return;
        }

        // 80 results per page
        int pageCount = (int) Math.ceil(numResults / 80.0F);

        // Example: 81 results give ceil(1.0125) = 2 pages. 0 results give 0, which is raised to 1
        // so the listener never gets a zero page total.
        if (pageCount == 0) {
            pageCount = 1;
        }

        mBrowseScrollListener.setTotalPageCount(pageCount);
    }

    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    public boolean hasItems() {
        // Unlike getItemCount, this is null-safe. It is false until an adapter exists and holds at
        // least one item.
        return mAdapter != null && mAdapter.getItemCount() > 0;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    void removeItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.removeItemDecoration(itemDecoration);
    }

    /**
     * Detaches the adapter and scroll listener from the RecyclerView and forgets the views.
     * mAdapter and its items stay for the next onCreateView to reuse.
     */
    public void onDestroyView() {
        mAdapter.setOnItemClickListener(null);
        mRecyclerView.removeOnScrollListener(mBrowseScrollListener);
        mRecyclerView.setAdapter(null);
        mRecyclerView = null;
        mLoadingView = null;

        mAdapter.setOnItemClickListener(null);
        mBrowseScrollListener = null;
    }

    /**
     * Before showing, logs the request id and the current stack trace with the app's refresh bug
     * reporter. An exception from onRefresh is only logged with Timber, so the view is still shown
     * and the listener still marked loading.
     */
    public void showLoadingView(UUID requestId) {
        if (mLoadingView != null) {
            TorbetoApp.get().getRefreshBugReporter().enqueue("PagingRecyclerViewComponent#showLoadingView", requestId);
            try {
                TorbetoApp.get().getRefreshBugReporter().onRefresh(Thread.currentThread().getStackTrace());
            } catch (Exception e) {
                Timber.e(e);
            }

            mLoadingView.setVisibility(View.VISIBLE);
        }

        mBrowseScrollListener.setLoading(true);
    }

    /**
     * Both references are null-checked, so this is harmless after onDestroyView has cleared them.
     */
    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }

        if (mBrowseScrollListener != null) {
            mBrowseScrollListener.setLoading(false);
        }
    }

    <T extends UniqueModel> void addItemAtBeginning(final T item, AnyItemViewHolderFactory<T> anViewHolderFactory) {
        // Inserts at index 0 through the three-argument mergeItems. Unlike addItems, it leaves the
        // loading view and the page total as they are.
        List<T> items = new ArrayList<>(1);
        items.add(item);
        mAdapter.mergeItems(items, anViewHolderFactory, 0);
    }

    public <T extends UniqueModel> int removeItem(T item) {
        return mAdapter.removeItem(item);
    }

    public <T extends UniqueModel> void onNewItem(final T model, AnyItemViewHolderFactory<T> anViewHolderFactory) {
        SINGLE_ITEM_LIST.clear();
        SINGLE_ITEM_LIST.add(model);
        // The count is the item count read before the merge. With 160 items already shown, the
        // page total becomes ceil(160 / 80) = 2.
        addItems(SINGLE_ITEM_LIST, anViewHolderFactory, getItemCount());
    }

    public <T extends UniqueModel> void onChangeItem(final T model, AnyItemViewHolderFactory<T> anViewHolderFactory) {
        SINGLE_ITEM_LIST.clear();
        SINGLE_ITEM_LIST.add(model);
        // Merges the changed model without touching the loading view or the page total.
        mAdapter.mergeItems(SINGLE_ITEM_LIST, anViewHolderFactory);
    }

    <T extends UniqueModel> boolean hasItem(T item) {
        return mAdapter.hasItem(item);
    }

    /**
     * count is the total result count, not items.size(). The order is merge, hide loading, then
     * page total; the last step is skipped once the view is destroyed.
     */
    public <T extends UniqueModel> void addItems(List<T> items, AnyItemViewHolderFactory<T> anViewHolderFactory, int count) {
        mAdapter.mergeItems(items, anViewHolderFactory);
        hideLoadingView();

        calculateTotalPageCount(count);
    }

    public void clearAllItems() {
        // Resets the listener's page count and marks it loading before emptying the adapter. This
        // needs a live view, because the listener is dereferenced without a check.
        mBrowseScrollListener.clearPageCount();
        mBrowseScrollListener.setLoading(true);

        mAdapter.clearItems();
    }

    private void initProductList(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
        // Disables item animations. Fixed size tells RecyclerView that adapter content changes do
        // not resize the list itself.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        // A new listener is built for each view creation and removed again in onDestroyView.
        mBrowseScrollListener = new BrowseScrollListener(mRecyclerView, mAdapter, mScrollToBottomListener);
        mRecyclerView.addOnScrollListener(mBrowseScrollListener);

        // the adapter is kept across view recreation, so it may already hold items
        if (hasItems()) {
            hideLoadingView();
        }
    }

    private void initProductAdapter() {
        // Created once, with the first RecyclerView's context, and reused across view recreations.
        if (mAdapter == null) {
            mAdapter = new AnyItemAdapter(mRecyclerView.getContext());
        }

        // Set again on every onCreateView because onDestroyView clears it.
        mAdapter.setOnItemClickListener(new ItemClickListener<UniqueModel>() {
            @Override
            public void onItemClick(UniqueModel item, float x, float y) {
                // The float touch coordinates are truncated into an int array ordered [x, y].
                int[] clickPosition = new int[] { (int) x, (int) y };
                if (mRecyclerViewCallback != null) {
                    mRecyclerViewCallback.onItemClicked(item, clickPosition);
                }
            }
        });
    }

    <T extends UniqueModel> void addItemAt(final int index, T product, AnyItemViewHolderFactory<T> anViewHolderFactory) {
        mAdapter.addItemAt(index, product, anViewHolderFactory);
    }

    int getItemPos(UniqueModel item) {
        return mAdapter.getItemPos(item);
    }

    public UniqueModel getItem(int adapterPosition) {
        return mAdapter.getItem(adapterPosition);
    }
}
