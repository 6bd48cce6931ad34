/*
 * Loads the sale screen in two stages: one request for the sales tabs, then one request per deal,
 * with each result reported to the callback as soon as it arrives. Every deal first yields a bare
 * ItemSet built from the deal alone. A second ItemSet follows once that deal's request succeeds,
 * carrying promos for multi-buy deals or products for the rest. All requests share one Volley tag,
 * so cancelLoading stops the whole batch, and the fetched tabs stay available through
 * getSalesTabs.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ab_testing.AbTool;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Deal;
import com.torbeto.torbeto.models.PromoCollection;
import com.torbeto.torbeto.models.SalesTabs;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;
import com.torbeto.torbeto.utils.NetworkUtils;

class SalesTabsWithProductsDataSource implements DataSource<ItemSet> {

    @NonNull
    private final TorbetoApi mTorbetoApi;
    @NonNull
    private final Context mContext;
    /**
     * Set to the data source itself, so cancelAll drops only this instance's requests.
     */
    @NonNull
    private final Object volleyTag;
    /**
     * Built fresh in the constructor and not changed here, so every product request uses the same
     * newly constructed selection.
     */
    @NonNull
    private final FilterSelection mFilterSelection;
    /**
     * Replaced on each startLoading and read by every response listener, so a later startLoading
     * sends responses that are still pending to the new callback.
     */
    private DataSourceCallback<ItemSet> mCallback;
    @Nullable
    private SalesTabs mSalesTabs;

    SalesTabsWithProductsDataSource(@NonNull TorbetoApi torbetoApi, @NonNull Context context,
            @SuppressWarnings("UnusedParameters") @NonNull AbTool abTool) {
        volleyTag = this;
        mFilterSelection = new FilterSelection();
        mTorbetoApi = torbetoApi;
        mContext = context;
    }

    @Override
    public void cancelLoading() {
        mTorbetoApi.cancelAll(volleyTag);
    }

    @Override
    public void startLoading(@NonNull DataSourceCallback<ItemSet> callback) {
        mCallback = callback;

        if (callback == null) {
            return;
        }

        // TODO - this callback could be triggered multiple times
        mTorbetoApi.getSalesTabs(volleyTag, new Response.Listener<SalesTabs>() {
            @Override
            public void onResponse(SalesTabs response) {
                // Stored before fanning out, so getSalesTabs returns the tabs while the per-deal
                // requests are still in flight.
                mSalesTabs = response;
                fetchProductsForEachSalesTab(mSalesTabs);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed tabs request ends loading with a fixed message, and no deal requests
                // are made.
                mCallback.onItemsLoadedError(mContext.getString(R.string.unable_to_get_deals));
            }
        });
    }

    /**
     * The order of getDeals sets the order in which requests are sent, but their responses can be
     * reported in any order.
     */
    private void fetchProductsForEachSalesTab(SalesTabs salesTabs) {
        for (final Deal deal : salesTabs.getDeals()) {
            if (deal.isMultiBuy()) {
                fetchPromosForDeal(deal);
            } else {
                fetchProductsForDeal(deal);
            }
        }
    }

    private void fetchPromosForDeal(final Deal deal) {
        ItemSet dealSet = new ItemSet(deal);
        // The caller receives the deal on its own before its promos arrive, so each deal reaches
        // onItemsLoaded twice when its request succeeds.
        mCallback.onItemsLoaded(dealSet);
        mTorbetoApi.getPromos(-1L, 0, volleyTag,
                new Response.Listener<PromoCollection>() {
                    @Override
                    public void onResponse(PromoCollection response) {
                        ItemSet multiBuysSet = new ItemSet(deal, response);
                        mCallback.onItemsLoaded(multiBuysSet);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed deal reports an error, but sets already reported for other
                        // deals stand and their requests carry on.
                        handleVolleyError(error);
                    }
                });
    }

    private void fetchProductsForDeal(final Deal deal) {
        ItemSet dealSet = new ItemSet(deal);
        mCallback.onItemsLoaded(dealSet);
        mTorbetoApi.getProductsWithDealUri(deal.getUri(), 0, mFilterSelection, volleyTag,
                new Response.Listener<CollectionItems>() {
                    @Override
                    public void onResponse(CollectionItems response) {
                        ItemSet detailedItemSet = new ItemSet(deal, response);
                        mCallback.onItemsLoaded(detailedItemSet);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleVolleyError(error);
                    }
                });
    }

    /**
     * Turns the Volley error into a message through NetworkUtils and sends it down the callback's
     * error path.
     */
    private void handleVolleyError(VolleyError error) {
        String message = NetworkUtils.getErrorMessage(mContext, error);
        mCallback.onItemsLoadedError(message);
    }

    @Nullable
    SalesTabs getSalesTabs() {
        return mSalesTabs;
    }
}
