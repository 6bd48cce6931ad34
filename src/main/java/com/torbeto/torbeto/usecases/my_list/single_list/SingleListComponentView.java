/*
 * Shows one saved list: it fetches the items from the API with the current FilterSelection, hands
 * them to a MyListAdapter, and switches between a progress view, the product list with its header,
 * and an empty state. A FilterBar in the host activity drives refetches through onFilterChanged,
 * and the chosen sort is stored in SessionManager. Bus events from rows trigger add-to-cart,
 * delete, notify-me and on-sale requests, disabling the row while delete and on-sale requests run.
 * The host calls onCreateView, which injects and starts the first fetch, and later onDestroyView.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.analytics.clickstream.ClickstreamComponent;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.app.SortOrderType;
import com.torbeto.torbeto.events.AddToCartEvent;
import com.torbeto.torbeto.events.CartFetchedEvent;
import com.torbeto.torbeto.events.DeleteMyListItemEvent;
import com.torbeto.torbeto.events.NotifyMeInMyListEvent;
import com.torbeto.torbeto.events.OnSalesNotificationToggled;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.Filter;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.browsing.NotifyMeController;
import com.torbeto.torbeto.usecases.browsing.filter.FilterBar;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;
import com.torbeto.torbeto.usecases.browsing.filter.OnFilterChangedListener;
import com.torbeto.torbeto.usecases.cart.add_to_cart.AddToCartController;
import com.torbeto.torbeto.usecases.cart.add_to_cart.ProductQuantityInCartChanged;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.main_activity.DeepLinkActivity;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public class SingleListComponentView extends LinearLayout implements OnFilterChangedListener {

  private static final Uri SALES_URI = Uri.parse("https://torbeto.com/sales");

  @BindView(R.id.myList)
  protected RecyclerView mMyList;

  /**
   * Tag attached to the list fetch so onDestroyView can cancel it; only getMyList passes it.
   */
  private static final String VOLLEY_TAG = SingleListComponentView.class.getSimpleName();

  @Inject
  protected AddToCartController mAddToCartController;

  @Nullable
  private MyListAdapter mAdapter;

  @Nullable
  private View mEmptyList;

  @Inject
  protected TorbetoApi mTorbetoApi;

  @Inject
  protected SessionManager mSessionManager;

  @BindView(com.torbeto.torbeto.R.id.emptyListStub)
  protected ViewStub mEmptyListStub;

  @BindView(R.id.list_header)
  protected View mListHeader;

  @BindView(R.id.numProducts)
  protected RMTextView mHeaderNumProducts;

  @BindView(com.appboy.ui.R.id.title)
  protected RMTextView mHeaderTitle;

  /**
   * Found in the activity's layout rather than this view's, so this view shows and hides a bar it
   * does not own.
   */
  private FilterBar mFilterBar;

  private long mListId;

  private boolean mIsDefaultList;

  @BindView(R.id.progress)
  protected View mProgress;

  /**
   * Current filter and sort; replaced on each filter change and kept across view state
   * restoration.
   */
  private FilterSelection mFilterSelection = new FilterSelection();

  private String mListTitle;
  private final NotifyMeController mNotifyMeController = new NotifyMeController();

  public SingleListComponentView(Context context) {
    super(context);
    init();
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    // Wraps the parent's state so the filter selection survives recreation; the Android view
    // framework only saves state for a view that has an id.
    return new MyListSavedState(superState, mFilterSelection);
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // The state is expected to be the MyListSavedState built above; the parent gets back only the
    // inner state it produced.
    MyListSavedState savedState = (MyListSavedState) state;
    mFilterSelection = savedState.getFilterSelection();
    super.onRestoreInstanceState(savedState.getSuperState());
  }

  public SingleListComponentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SingleListComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private SingleListComponentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  /**
   * Order matters: initViews binds the layout and finds mFilterBar, which showFilterBar and the
   * listener registration then use. The context must lead to an Activity whose layout holds
   * R.id.filter_bar.
   */
  private void init() {
    setSaveEnabled(true);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    initViews();
    showFilterBar();
    mFilterBar.setOnFilterChangedListener(this);
  }

  private void setInitialFilters() {
    // Starts from the sort last stored by onFilterChanged; the FilterBar gets an empty Filter
    // until the first response supplies the real one in onFetchListSuccess.
    SortOrderType sort = mSessionManager.getMyListSortOrder();
    mFilterSelection.setSort(sort);
    mFilterBar.setFilter(new Filter(), mFilterSelection);
  }

  private void initViews() {
    // Inflating with this view as root attaches the layout to it; ButterKnife then binds the
    // BindView fields.
    ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.my_list_component_single, this), this);
    mFilterBar = (FilterBar) getActivity().findViewById(R.id.filter_bar);
    disableChangeAnimations();
  }

  private void disableChangeAnimations() {
    DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
    // With change animations off, notifyItemChanged rebinds rows in place instead of cross-fading
    // them.
    defaultItemAnimator.setSupportsChangeAnimations(false);
    mMyList.setItemAnimator(defaultItemAnimator);
  }

  private void showFilterBar() {
    mFilterBar.setVisibility(View.VISIBLE);
  }

  /**
   * Registration on the bus, injection and reading the list_id and list_title fragment arguments
   * all happen here. Injection precedes setInitialFilters, which needs mSessionManager.
   */
  public void onCreateView(BaseFragment baseFragment) {
    mNotifyMeController.onCreate();
    BusProvider.getInstance().register(this);
    TorbetoApp.get().getTorbetoComponent().inject(this);
    setInitialFilters();
    mListId = baseFragment.getArguments().getLong("list_id");
    mListTitle = baseFragment.getArguments().getString("list_title");
    determineFilterBarVisibility(baseFragment);

    mMyList.setHasFixedSize(true);
    mMyList.setLayoutManager(new LinearLayoutManager(getActivity()));

    ((BaseActivity) getActivity()).setNavigationButton(BaseActivity.NavigationType.NAVIGATION_BACK);
    ((BaseActivity) getActivity()).setToolbarTitleWithTorbetoFont(getActivity().getString(R.string.my_list));

    fetchMyList();
  }

  private void determineFilterBarVisibility(BaseFragment baseFragment) {
    // A missing total_item_count argument counts as 0, e.g. 0 or no value hides the bar and 5
    // shows it.
    long total = baseFragment.getArguments().getLong("total_item_count", 0);
    if (total > 0) {
      showFilterBar();
    } else {
      hideFilterBar();
    }
  }

  @Subscribe
  public void onAddToCart(AddToCartEvent addToCartEvent) {
    if (mAddToCartController != null) {
      AddToCartAnalyticsEventSender analyticsSender = new AddToCartAnalyticsEventSender();
      ClickstreamComponent value = new ClickstreamComponent(ClickstreamComponent.ComponentType.LIST);
      analyticsSender.setCurrentTrackingComponent(value);
      // The path tells the cart controller whether the product came from the default list or a
      // custom one, as recorded by the last successful fetch.
      String varietyPath = mIsDefaultList ? "/list/default" : "/list/custom";
      mAddToCartController.addOrUpdateCart(analyticsSender, addToCartEvent.getProduct(), addToCartEvent.getQty(), getActivity(), varietyPath);
    }
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Keeps the activity's filter bar in step with this view: GONE hides it, while VISIBLE or
    // INVISIBLE shows it.
    if (visibility == View.GONE) {
      hideFilterBar();
    } else {
      mFilterBar.setVisibility(View.VISIBLE);
    }
  }

  private void fetchMyList() {
    // Only the progress view is shown while the request runs; the callbacks then decide what
    // becomes visible.
    mProgress.setVisibility(View.VISIBLE);
    mMyList.setVisibility(View.GONE);
    mListHeader.setVisibility(View.GONE);
    if (mEmptyList != null) {
      mEmptyList.setVisibility(View.GONE);
    }
    mTorbetoApi.getMyList(VOLLEY_TAG, mListId, mFilterSelection, new Response.Listener<ListCollectionItems>() {
      @Override
      public void onResponse(ListCollectionItems response) {
        // Order matters: onFetchListSuccess makes the header visible through showMyListProducts
        // for a non-empty list, then showHeader fills in its title and count.
        onFetchListSuccess(response);
        showHeader(response);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        onFetchError(error);
      }
    });
  }

  private void showHeader(ListCollectionItems response) {
    // The header is only filled for a successful, non-empty response; an empty list keeps the
    // header hidden by showEmptyState.
    if (response.getStatus().getCode() != StatusCodes.GET_LISTS_SUCCESS) {
      return;
    }
    if (response.getItems().isEmpty()) {
      return;
    }
    mListHeader.setVisibility(View.VISIBLE);
    mHeaderTitle.setText(response.getTitle());
    setTotalItemCountInHeader(response.getTotalItemCount());
  }

  private void setTotalItemCountInHeader(int total) {
    // total is passed twice, once to pick the plural form and once as the format argument, e.g. in
    // English 1 selects the singular form and 12 the plural.
    String totalProducts = getContext().getResources().getQuantityString(R.plurals.products, total, total);
    mHeaderNumProducts.setText(totalProducts);
  }

  private void onFetchError(VolleyError error) {
    // The view may no longer reach an Activity when the error arrives; then nothing is changed.
    if (getActivity() == null) {
      return;
    }
    mProgress.setVisibility(View.GONE);
    // The list is shown again rather than the empty state, so any rows from an earlier load
    // reappear.
    mMyList.setVisibility(View.VISIBLE);
    NetworkUtils.getInstance();
    NetworkUtils.showError(getActivity(), error);
  }

  private void onFetchListSuccess(ListCollectionItems response) {
    mProgress.setVisibility(View.GONE);
    mMyList.setVisibility(View.VISIBLE);
    // A non-success status shows the server error and leaves the current adapter and filter bar as
    // they were.
    if (response.getStatus().getCode() != StatusCodes.GET_LISTS_SUCCESS) {
      NetworkUtils.showServerError(getActivity(), response.getStatus());
      return;
    }
    mIsDefaultList = response.isDefault();
    createAdapter(response);
    mMyList.setAdapter(mAdapter);
    // The response's Filter replaces the empty one set in setInitialFilters, while the user's
    // selection is kept.
    mFilterBar.setFilter(response.getFilter(), mFilterSelection);
    boolean isEmptyList = response.getItems().size() == 0;
    toggleEmptyListView(isEmptyList);
  }

  private void createAdapter(ListCollectionItems response) {

    SortOrderType sort = mFilterSelection.getSort();
    ArrayList<Product> products = response.getItems();
    // Sorting by CATEGORIES passes the response's categories along with the products; any other
    // sort passes products only. The adapter is built once and refilled on later fetches, so
    // setAdapter receives the same instance each time.
    if (sort.equals(SortOrderType.CATEGORIES)) {
      ArrayList<Facet> categories = response.getCategories();
      if (mAdapter != null) {
        mAdapter.replaceItems(products, categories);
      } else {
        mAdapter = new MyListAdapter(getActivity(), products, categories);
      }
    } else {
      if (mAdapter != null) {
        mAdapter.replaceItems(products);
      } else {
        mAdapter = new MyListAdapter(getActivity(), products);
      }
    }

  }

  private void toggleEmptyListView(boolean isEmptyList) {
    if (isEmptyList) {
      showEmptyState();
    } else {
      showMyListProducts();
    }
  }

  private void showMyListProducts() {
    showFilterBar();
    if (mEmptyList != null) {
      mEmptyList.setVisibility(View.GONE);
    }
    mListHeader.setVisibility(View.VISIBLE);
    mMyList.setVisibility(View.VISIBLE);
  }

  private void showEmptyState() {
    mListHeader.setVisibility(View.GONE);
    // Making the stub visible inflates it on the first call; the inflated view is then found by
    // the emptyList id and kept in mEmptyList.
    mEmptyListStub.setVisibility(View.VISIBLE);
    mEmptyList = findViewById(R.id.emptyList);
    mMyList.setVisibility(View.GONE);

    // Chooses between two empty states: a toggle filter hid every item, offering to reset it, or
    // the list has no items, offering the sales page and hiding the filter bar.
    final boolean listEmptyBecauseOfToggle = isListEmptyBecauseOfToggle();
    RMTextView emptyTitle = (RMTextView) mEmptyList.findViewById(R.id.empty_list_title);
    RMButton actionButton = (RMButton) mEmptyList.findViewById(R.id.on_sale_button);
    if (listEmptyBecauseOfToggle) {
      emptyTitle.setText(R.string.empty_my_list_filter_description);
      actionButton.setText(R.string.reset_toggle);
    } else {
      hideFilterBar();
      if (mIsDefaultList) {
        emptyTitle.setText(R.string.empty_default_list_description);
      } else {
        emptyTitle.setText(R.string.empty_custom_list_description);
      }

      actionButton.setText(R.string.whats_on_sale);
    }
    // The click action follows the flag captured when the empty state was shown, not the filter
    // state at click time.
    actionButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!listEmptyBecauseOfToggle) {
          showOnSalePage();
        } else {
          resetToggle();
        }
      }
    });
  }

  private void hideFilterBar() {
    mFilterBar.setVisibility(View.GONE);
  }

  private boolean isListEmptyBecauseOfToggle() {
    // The toggle filter's first key names the active toggle; a missing filter or the key "all"
    // means no toggle narrows the list.
    HashMap<String, Boolean> toggleNameValuePair = mFilterSelection.getFilter("toggle");
    if (toggleNameValuePair == null) {
      return false;
    } else {
      String toggleText = toggleNameValuePair.keySet().iterator().next();
      return !toggleText.equals("all");
    }
  }

  private void resetToggle() {
    // Goes through onFilterChanged so the sort is stored and the list is refetched without the
    // toggle.
    mFilterSelection.removeFilter("toggle");
    onFilterChanged(mFilterSelection);
  }

  private void showOnSalePage() {
    // The host Activity must be a DeepLinkActivity; the sales link is opened through its in-app
    // deep link handling.
    DeepLinkActivity activity = (DeepLinkActivity) getActivity();
    Intent intent = new Intent(Intent.ACTION_VIEW, SALES_URI);
    activity.triggerInAppDeepLink(intent);
  }

  /**
   * Undoes onCreateView: stops the controller, leaves the bus, hides the shared filter bar and
   * cancels requests tagged with VOLLEY_TAG. The delete and on-sale calls are made without this
   * tag.
   */
  public void onDestroyView() {
    mNotifyMeController.onDestroy();
    BusProvider.getInstance().unregister(this);
    hideFilterBar();
    mTorbetoApi.cancelAll(VOLLEY_TAG);
  }

  public String getListTitle() {
    return mListTitle;
  }

  @Nullable
  private Activity getActivity() {
    // Walks down the ContextWrapper chain to the first Activity; returns null when the chain ends
    // without one, as for the application context.
    Context context = getContext();
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  @Override
  public void onFilterChanged(FilterSelection filterSelection) {
    SortOrderType selectedSort = filterSelection.getSort();
    // Storing the sort makes setInitialFilters start from it the next time the view is created.
    mSessionManager.setMyListSortOrder(selectedSort);
    mFilterSelection = filterSelection;
    fetchMyList();
  }

  @Subscribe
  public void onCartFetched(CartFetchedEvent cartFetchedEvent) {
    if (mAdapter != null && cartFetchedEvent.getCartResponse() != null) {
      // Rebinds every product found in the fetched cart's groups so their rows show current cart
      // state.
      for (GroupedItemCollection category : cartFetchedEvent.getCartResponse().getGroupedItemCollection()) {
        for (Product product : category.getItems()) {
          mAdapter.notifyItemChanged(product);
        }
      }
    }
  }

  @Subscribe
  public void onProductQuantityInCartChanged(ProductQuantityInCartChanged productQuantityChanged) {
    if (mAdapter != null) {
      mAdapter.notifyItemChanged(productQuantityChanged.getProduct());
    }
  }

  @Subscribe
  public void notifyMe(final NotifyMeInMyListEvent event) {
    mNotifyMeController.notifyMe(getActivity(), SingleListComponentView.this, event.getProduct());
  }

  @Subscribe
  public void onConfirmSelected(final AddToCartEvent event) {

  }

  @Subscribe
  public void deleteMyListItem(final DeleteMyListItemEvent event) {
    if (mAdapter != null) {
      // The row is disabled while the delete runs and re-enabled only if it fails.
      mAdapter.enableItem(event.getProduct(), false);
      mTorbetoApi.deleteFromMyList(mListId, event.getProduct().getId(), new Response.Listener<ListCollectionItems>() {
        @Override
        public void onResponse(ListCollectionItems response) {
          mAdapter.removeItem(event.getProduct());
          boolean isEmpty = mAdapter.getItemCount() == 0;
          toggleEmptyListView(isEmpty);
          // After removal the header count becomes the adapter's item count, and an emptied list
          // switches to the empty state.
          setTotalItemCountInHeader(mAdapter.getItemCount());
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          mAdapter.enableItem(event.getProduct(), true);
        }
      });
    }
  }

  @Subscribe
  public void onOnSalesNotificationToggled(final OnSalesNotificationToggled event) {
    if (mAdapter != null) {
      // The row is disabled while the request runs; the analytics event is sent with the new on
      // state, the inverse of isOff.
      mAdapter.enableItem(event.getProduct(), false);

      // send Google Analytics events
      AnalyticsUtils.getInstance(getActivity()).sendGAToggleOnSaleEvent(event.getProduct(), !event.isOff());

      mTorbetoApi.updateOnSalesNotification(mListId, event.getProduct().getId(), event.isOff(), new Response.Listener<ListCollectionItems>() {
        @Override
        public void onResponse(ListCollectionItems response) {
          if (getActivity() == null) {
            return;
          }
          boolean isWatchTogglePressed = isPriceWatchToggled();
          // Turning notifications off while the price_watch toggle filters the list means the
          // product no longer matches, so its row is removed; with any other toggle the row stays.
          if (event.isOff() && isWatchTogglePressed) {
            mAdapter.removeItem(event.getProduct());
            boolean isEmpty = mAdapter.getItemCount() == 0;
            toggleEmptyListView(isEmpty);
          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

          if (getActivity() == null) {
            return;
          }
          mAdapter.enableItem(event.getProduct(), true);
          NetworkUtils.getInstance();
          NetworkUtils.showError(getActivity(), error);
        }
      });
    }
  }

  private boolean isPriceWatchToggled() {
    HashMap<String, Boolean> filter = mFilterSelection.getFilter("toggle");
    // A missing or empty toggle filter means price watch is not selected; otherwise the first key
    // must be price_watch.
    if (filter == null || filter.isEmpty()) {
      return false;
    } else {
      String toggleStr = filter.keySet().iterator().next();
      return toggleStr.equals("price_watch");
    }
  }
}
