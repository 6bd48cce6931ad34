/*
 * Shows the sale screen as a vertical list of shelves fed by a SalesTabsWithProductsDataSource,
 * and opens a deal's own fragment when a deal is picked. onCreate builds the data source.
 * onCreateView binds the views and hands the list and spinner to the PagingRecyclerViewComponent.
 * onViewCreated then either shows the no-internet layout or starts loading. Each loaded ItemSet
 * comes back through onItemsLoaded, which either opens the deal named in the arguments or adds a
 * shelf, while bus events for deep links, shelf picks and network changes open deals or restart
 * loading.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.events.DeepLinkEvent;
import com.torbeto.torbeto.events.NetworkStateChangedFragmentEvent;
import com.torbeto.torbeto.models.Deal;
import com.torbeto.torbeto.models.SalesTabs;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.browsing.BrowseFragmentFactory;
import com.torbeto.torbeto.usecases.browsing.PagingRecyclerViewComponent;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.squareup.otto.Subscribe;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the data source's callback, so loaded item sets arrive in onItemsLoaded and load
 * failures arrive in onItemsLoadedError.
 */
public class OnSaleFragment extends BaseFragment implements DataSource.DataSourceCallback<ItemSet> {

    public static final String ANALYTICS_SCREEN_NAME = "sale";

    /**
     * Bundle key for a deal to open as soon as its item set loads; it is removed after use so that
     * a view rebuilt from the back stack does not open the deal again.
     */
    private static final String ARG_CURRENT_DEAL_URI = "currentDealUri";

    /**
     * Holds the item sets shown so far, compared by ItemSet equality; displaySaleTab keeps the
     * newest instance of each equal set.
     */
    private final Set<ItemSet> mItems = new HashSet<>();
    private final PagingRecyclerViewComponent mDealPresenter = new PagingRecyclerViewComponent();

    private Unbinder unbinder;

    @BindView(R.id.shelfList) protected RecyclerView mList;
    @BindView(R.id.spin_kit) protected ProgressWheel mLoadingView;
    @BindView(R.id.noInternetLayout) protected LinearLayout mNoInternetLayout;

    private SalesTabsWithProductsDataSource mDataSource;
    /**
     * Deal to open automatically; null when none was passed or once it has been opened.
     */
    @Nullable private String mDealUri;

    /**
     * The deal URI is only stored when non-null, so loadBundleArguments leaves mDealUri null
     * otherwise; group and child go under the keys "group" and "child".
     */
    public static OnSaleFragment newInstance(@Nullable String dealUri, long group, long child) {
        Bundle args = new Bundle();
        args.putLong("group", group);
        args.putLong("child", child);

        if (dealUri != null) {
            args.putString(ARG_CURRENT_DEAL_URI, dealUri);
        }

        OnSaleFragment fragment = new OnSaleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, not per view, so the data source and its loaded sales
        // tabs outlive view recreation; mTorbetoApi and mAbTool are inherited from BaseFragment.
        mDataSource = new SalesTabsWithProductsDataSource(mTorbetoApi, getContext(), mAbTool);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onsale, container, false);
        // The Unbinder is kept so that onDestroyView can null the bound view fields.
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mList.addItemDecoration(new DealItemDecoration(getContext()));
        // The presenter keeps the list, spinner and layout manager; later onNewItem calls add
        // shelves to this list.
        mDealPresenter.onCreateView(mList, mLoadingView, manager);
        return view;
    }

    @Override
    public void onResume() {
        mAnalytics.addAttribution("Sale", "");
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        // Releases the presenter's views first, then clears the bound fields, then cancels any
        // load started in onViewCreated or by a network change.
        super.onDestroyView();
        mDealPresenter.onDestroyView();
        unbinder.unbind();
        mDataSource.cancelLoading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleAndHomeButton();
        // Arguments must be read before loading starts so that onItemsLoaded can compare each set
        // against mDealUri.
        loadBundleArguments();

        // With no network only the no-internet layout is shown; loading then waits for a connected
        // NetworkStateChangedFragmentEvent.
        if (!mNetworkUtils.isNetworkAvailable(getActivity().getApplicationContext(), false)) {
            toggleNoInternetLayout();
        } else if (!mDealPresenter.hasItems()) {
            mDataSource.startLoading(this);
        }
    }

    /**
     * The casts require the host activity to be a BaseActivity, or they throw ClassCastException.
     */
    private void setTitleAndHomeButton() {
        ((BaseActivity) getActivity()).setNavigationButton(BaseActivity.NavigationType.NAVIGATION_DRAWER);
        ((BaseActivity) getActivity()).setToolbarTitleWithTorbetoFont(getString(R.string.on_sale));
    }

    private void loadBundleArguments() {
        if (getArguments().containsKey(ARG_CURRENT_DEAL_URI)) {
            mDealUri = getArguments().getString(ARG_CURRENT_DEAL_URI);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() != null) {
            // Clearing first drops items that another fragment or the activity put in the menu, so
            // only the sale menu remains.
            menu.clear();
            inflater.inflate(R.menu.menu_on_sale, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sets visibility from the current network state on each call rather than flipping the
     * previous state: with a network the list shows and the no-internet layout hides, and the
     * reverse without one.
     */
    private void toggleNoInternetLayout() {
        boolean isNetworkAvailable = mNetworkUtils.isNetworkAvailable(getActivity(), false);
        mNoInternetLayout.setVisibility(isNetworkAvailable ?
                View.GONE  :
                View.VISIBLE);
        mList.setVisibility(!isNetworkAvailable
                ? View.GONE
                : View.VISIBLE);
        if (getActivity() != null) {
            // Invalidating makes the activity run onCreateOptionsMenu again.
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onItemsLoaded(ItemSet items) {
        // items.getUri() must be non-null because equals is called on it. For example, with
        // mDealUri "x", a set with URI "x" opens deal "x" and clears mDealUri, so later sets with
        // URI "x" become ordinary shelves.
        if (items.getUri().equals(mDealUri)) {
            showDealWithUri(mDealUri);
            avoidShowingCurrentDealAgainWhenComingFromBackstack();

        } else {
            displaySaleTab(items);
        }
    }

    private void displaySaleTab(ItemSet items) {
        // HashSet.add leaves an existing equal element in place and returns false.
        if (!mItems.add(items)) {
            // replace the stored equal instance with the new one
            mItems.remove(items);
            mItems.add(items);
        }

        // The "multi-buy-deals" set becomes a promo shelf. Any other set becomes a product shelf
        // only when the loaded sales tabs hold a deal with its URI; otherwise it is dropped.
        if (items.getUri().equals("multi-buy-deals")) {
            AnyItemViewHolderFactory factory = SaleViewHolderFactories.createMultiBuyDealViewHolderFactory();
            mDealPresenter.onNewItem(items, factory);
        } else {
            Deal deal = findDealForItemSet(items);
            if (deal == null) {
                return;
            }
            getDefaultViewHolderFactory(items);
        }
    }

    private void getDefaultViewHolderFactory(ItemSet items) {
        // For example, URI "summer" gives "/sales/summer"; a set without a URI gets an empty
        // screen name.
        String screenName = items.getUri() != null ? "/sales/" + items.getUri() : "";
        mDealPresenter.onNewItem(items, SaleViewHolderFactories.createSaleShelfFactory(screenName));
    }

    private AddToCartAnalyticsEventSender getAbEventLoggerForDeal(Deal deal) {
        // For example, deal URI "d1" gives "sales/d1" from this class's screen name.
        String abScreenName = getAnalyticsScreenName() + "/" + deal.getUri();
        return new AddToCartAnalyticsEventSender(abScreenName);
    }

    @Nullable
    private Deal findDealForItemSet(ItemSet items) {
        // Null until the data source has loaded the sales tabs, and then no set can match a deal.
        if (mDataSource.getSalesTabs() == null) {
            return null;
        }
        List<Deal> deals = mDataSource.getSalesTabs().getDeals();
        for (Deal currentDeal : deals) {
            // The first deal whose URI equals the set's URI wins.
            if (items.getUri().equals(currentDeal.getUri())) {
                return currentDeal;
            }
        }
        return null;
    }

    @Override
    public void onItemsLoadedError(String message) {
        // No toast once the fragment has lost its activity.
        if (getActivity() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    private void avoidShowingCurrentDealAgainWhenComingFromBackstack() {
        // Removing the key keeps loadBundleArguments from restoring the URI when the view is
        // recreated.
        getArguments().remove(ARG_CURRENT_DEAL_URI);
        mDealUri = null;
    }

    /**
     * Linear search over the loaded deals. It returns false and opens nothing when the tabs are
     * not loaded yet or no deal has the URI; a null dealUri never matches.
     */
    private boolean showDealWithUri(String dealUri) {
        SalesTabs salesTabs = mDataSource.getSalesTabs();

        if (salesTabs != null) {
            for (int i = 0; i < salesTabs.getDeals().size(); i++) {
                Deal deal = salesTabs.getDeals().get(i);
                if (deal.getUri().equals(dealUri)) {
                    showDealProducts(deal);
                    return true;
                }
            }
        }

        return false;
    }

    private void showDealProducts(Deal deal) {
        AnalyticsUtils.getInstance(getActivity()).sendFbEvent("fb_mobile_content_view", deal);

        // Both names come out as "sales/" plus the deal URI.
        String screenName = getAnalyticsScreenName() + "/" + deal.getUri();
        String abScreenname = getAnalyticsScreenName() + "/" + deal.getUri();

        AddToCartAnalyticsEventSender hjTagLogger = getAbEventLoggerForDeal(deal);

        // Multi-buy deals get the multi-buy fragment; every other deal gets a browse fragment for
        // its URI.
        Fragment dealFragment = deal.isMultiBuy() ? BrowseFragmentFactory.createMultiBuyFragment(screenName, abScreenname, hjTagLogger) : getBrowseFragment(deal, screenName, abScreenname, hjTagLogger);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // Replaces the contents of fragment_container, this fragment included, and goes on the
        // back stack so Back returns to the sale list.
        transaction.replace(R.id.fragment_container, dealFragment);
        transaction.addToBackStack(null);
        // Allowing state loss lets this run from load callbacks or bus events after the activity
        // has saved state, at the risk of the transaction being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    private Fragment getBrowseFragment(Deal deal, String screenName, String abScreenName, AddToCartAnalyticsEventSender hjTagLogger) {
        return BrowseFragmentFactory.createBrowseDealsFromSalesFragment(deal.getUri(), -1L, -1L, screenName, abScreenName, hjTagLogger);
    }

    @Subscribe
    public void onDealDeepLink(DeepLinkEvent event) {
        // Both subscribers open a deal only if the sales tabs have already loaded.
        showDealWithUri(event.getDealUri());
    }

    @Subscribe
    public void onDealSelected(ShelfSelectedEvent event) {
        showDealWithUri(event.getUri());
    }

    @Subscribe
    public void onNetworkStateChanged(NetworkStateChangedFragmentEvent event) {
        // Reloads on every reconnect, even when shelves exist, unlike onViewCreated; the layout
        // toggle runs on both connect and disconnect.
        if (event.isConnected()) {
            mDataSource.startLoading(this);
        }

        toggleNoInternetLayout();
    }

    @Override
    public String getAnalyticsScreenName() {
        return "sales";
    }

    /**
     * Puts deal_list_margin_bottom below each shelf; views without an adapter position get no
     * margin from this decoration.
     */
    private static class DealItemDecoration extends RecyclerView.ItemDecoration {
        private final int marginBottom;

        DealItemDecoration(Context context) {
            marginBottom = context.getResources().getDimensionPixelSize(R.dimen.deal_list_margin_bottom);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == RecyclerView.NO_POSITION) {
                return;
            }

            outRect.set(0, 0, 0, marginBottom);
        }
    }
}
