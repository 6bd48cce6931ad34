/*
 * A RelativeLayout page that lists the products of one promo group. Each constructor inflates
 * promo_group_view into itself, binds the list, loading and empty-state views, injects the API and
 * event bus, and builds a browse component around a callback object. onCreateView must be called
 * next with the activity and ids. It and the component's loadNewPage callback both go through
 * startLoadingProducts, which attaches the component to the views, shows loading and requests the
 * component's current page. A response stores the returned Promo and hands the products to the
 * component; an error tells the component the fetch failed.
 */
package com.torbeto.torbeto.usecases.browsing.promo_details;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.events.ProductSelectedEvent;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.BrowseItemWithFacetAndFiltersComponent;
import com.torbeto.torbeto.usecases.browsing.ProductViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.SpacingItemDecoration;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class PromoGroupView extends RelativeLayout {

    @Inject protected TorbetoApi mTorbetoApi;
    @Inject protected Bus mEventBus;

    @BindView(R.id.productList) protected RecyclerView mRecyclerView;
    @BindView(R.id.loadingView) protected View mLoadingView;
    @BindView(R.id.noResultsCategory) protected ViewStub mNoResultsCategoryStub;

    /**
     * Null until the first response arrives. setProducts sets it, and onItemClicked copies it into
     * the clicked product.
     */
    @Nullable
    private Promo mPromo;

    /**
     * Both ids stay 0 until onCreateView sets them. Every request and the tracking id read them.
     */
    private long mPromoId;
    private long mPromoGroupId;
    private FragmentActivity mActivity;
    private BrowseItemWithFacetAndFiltersComponent mBrowseComponent;
    /**
     * The browse component calls back here for decorations, clicks, tracking and paging. As a
     * field initializer it exists before the constructors call buildBrowseComponent.
     */
    private final BrowseItemWithFacetAndFiltersComponent.BrowseItemCallbacks browseItemCallbacks = new BrowseItemWithFacetAndFiltersComponent.BrowseItemCallbacks() {
        @Override
        public List<RecyclerView.ItemDecoration> getItemDecor() {
            List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
            // The same spacing is used in both directions, and the column count matches the one
            // given to the builder.
            final int itemSpacing = (int) getResources().getDimension(R.dimen.item_spacing);
            final int columnCount = getResources().getInteger(R.integer.column_count);
            itemDecorations.add(new SpacingItemDecoration(getContext(), itemSpacing, itemSpacing, false, false, columnCount));
            return itemDecorations;
        }

        @Override
        public void onItemClicked(UniqueModel item, int[] imageLoc) {
            if (item instanceof Product) {
                Product selectedProduct = (Product) item;

                // Set the promo information to display in the product page
                if (mPromo != null) {
                    // This changes the clicked Product object itself, leaving only this promo in
                    // its list so the product page shows the deal being browsed.
                    selectedProduct.getPromos().clear();
                    selectedProduct.getPromos().add(mPromo);
                }

                mEventBus.post(new ProductSelectedEvent(selectedProduct, null, imageLoc, getTrackingId()));
            }
        }

        @Override
        public String getTrackingId() {
            // For example, promo 12 and group 3 give "Promo Detail/12/Promo Group/3".
            return "Promo Detail/" + mPromoId + "/Promo Group/" + mPromoGroupId;
        }

        @Override
        public void loadNewPage(int pageToLoad) {
            // The page fetched is whatever getCurrentPage reports inside startLoadingProducts. A
            // fresh UUID ties together this load's entries in the refresh reporter.
            UUID uuid = UUID.randomUUID();
            TorbetoApp.get().getRefreshBugReporter().enqueue("PromoGroupView#loadNewPage", uuid);
            startLoadingProducts(uuid);
        }
    };

    public PromoGroupView(Context context) {
        super(context);
        initViews();
    }

    public PromoGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PromoGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PromoGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.promo_group_view, this);
        // Inflating with a root returns that root, so view is this PromoGroupView, and binding
        // fills the @BindView fields from the merged layout.
        ButterKnife.bind(view, this);
        // Injection happens in every constructor, so mTorbetoApi and mEventBus are set before any
        // load.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        // Building the component here does not touch the bound views; it is attached to them only
        // in startLoadingProducts.
        buildBrowseComponent();
    }

    private void buildBrowseComponent() {
        BrowseItemWithFacetAndFiltersComponent.Builder builder = BrowseItemWithFacetAndFiltersComponent.Builder.with(browseItemCallbacks);
        builder.setColumnCount(getResources().getInteger(R.integer.column_count));

        mBrowseComponent = builder.build();
    }

    /**
     * filterValues is passed on to every product cell built by the factory.
     */
    private AnyItemViewHolderFactory<Product> createProductViewHolderFactory(@NonNull String filterValues) {
        return new ProductViewHolderFactory(true,
                new AddToCartAnalyticsEventSender("promo"),
                R.layout.item_layout_product, filterValues);
    }

    /**
     * The stored activity and ids are reused by every later load, including pages requested
     * through loadNewPage.
     */
    public void onCreateView(final FragmentActivity activity, final long promoId, final long promoGroupId) {
        mActivity = activity;
        mPromoId = promoId;
        mPromoGroupId = promoGroupId;
        UUID uuid = UUID.randomUUID();
        TorbetoApp.get().getRefreshBugReporter().enqueue("PromoGroupView#onCreateView", uuid);
        startLoadingProducts(uuid);
    }

    private void startLoadingProducts(@NonNull final UUID uuid) {
        // Runs on every load, so the component is attached to the same views again before each
        // request.
        mBrowseComponent.onCreateView(mActivity, mRecyclerView, mNoResultsCategoryStub, mLoadingView);
        TorbetoApp.get().getRefreshBugReporter().enqueue("PromoGroupView#startLoadingProducts", uuid);
        mBrowseComponent.showLoadingView(uuid);
        // Read before the request so the API receives the page the component is currently on.
        final int currentPage = mBrowseComponent.getCurrentPage();
        mTorbetoApi.getProductsWithPromoGroupId(mPromoId, mPromoGroupId, currentPage, new FilterSelection(), "PromoGroupView",
                new Response.Listener<CollectionItems>() {
                    @Override
                    public void onResponse(@NonNull CollectionItems collectionItems) {
                        setProducts(collectionItems);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mBrowseComponent.onFetchProductError();
                    }
                });
    }

    private void setProducts(@NonNull CollectionItems collectionItems) {
        ArrayList<Product> products = collectionItems.getTotalItems();
        // Overwritten on each response, so it always holds the promo from the latest page.
        mPromo = collectionItems.getPromo();
        // For example, promo id 42 gives "/sales/multi-buy-deals/42".
        String filterValues = "/sales/multi-buy-deals/" + collectionItems.getPromo().getId();
        AnyItemViewHolderFactory<Product> productFactory = createProductViewHolderFactory(filterValues);
        // The server's total count goes along with this page's products.
        mBrowseComponent.addItems(products, productFactory, collectionItems.getTotalItemCount());
    }

    public void onDestroyView() {
        mBrowseComponent.onDestroyView();
    }
}
