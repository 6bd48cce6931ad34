/*
 * Builds GET requests for product collections and parses every reply with ProductsParser into
 * CollectionItems. Requests go to catalog/search for filtered search, theme and store browsing, to
 * catalog/products/{id} for one product with related sections, and to catalog/bymultipromo for
 * promotion groups. Each constructor chooses the path, the session header variant and the fixed
 * params. Filter params are then added from FilterSelection: getAsParams for search and store,
 * getAsDealParams for theme and promotion requests.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Store;
import com.torbeto.torbeto.parsers.ProductsParser;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;

public class ProductsApi extends AppRequest<CollectionItems> {

    /**
     * Page size requested for the related-product sections of the single-product call.
     */
    private static final int RELATED_PRODUCTS_PAGE_SIZE = 15;

    /**
     * Get products from search api
     *
     * @param filterSelection An object that describes how to build the parameters of the api request.
     * @param sessionDetailProvider
     * @param listener        Listener for when the API returns data
     * @param errorListener   Listener for when there is an error or exception
     */
    public ProductsApi(final FilterSelection filterSelection,
                       final int sessionDetailProvider,
                       final Response.Listener<CollectionItems> listener,
                       final Response.ErrorListener errorListener) {
        // All query params come from the filter selection; the int picks the session header
        // variant.
        super(Method.GET, "catalog/search", listener, errorListener);
        this.addSessionDetailsToHeader(sessionDetailProvider);

        this.addParams(filterSelection.getAsParams());

    }

    /**
     * Fetches a product together with its related products
     *
     * @param productId
     * @param productsListener
     * @param errorListener
     */
    public ProductsApi(final String productId,
                       final Response.Listener<CollectionItems> productsListener,
                       final Response.ErrorListener errorListener) {
        // The product id goes in the path. This (String, listeners) overload differs from the
        // (long, listeners) deal overload only by argument type, so a long id selects bymultipromo
        // instead.
        super(Method.GET, "catalog/products/" + productId, productsListener, errorListener);
        this.addSessionDetailsToHeader();
        // Each flag is sent as the string "true", and pageSize is 15.
        this.setParams("sameBrand", String.valueOf(true));
        this.setParams("similarProduct", String.valueOf(true));
        this.setParams("mixNmatch", String.valueOf(true));
        this.setParams("pageSize", String.valueOf(RELATED_PRODUCTS_PAGE_SIZE));
        this.setParams("sameProduct", String.valueOf(true));
    }

    /**
     * Theme search with a fixed pageSize of 16 plus the deal-style filter params. Passing a String
     * id selects this overload, while a long id with the same other arguments selects the
     * bymultipromo constructor.
     */
    public ProductsApi(final String categoryId,
                       final int sessionDetailProvider,
                       final FilterSelection filterSelection,
                       final Response.Listener<CollectionItems> listener,
                       final Response.ErrorListener errorListener) {
        super(Method.GET, "catalog/search", listener, errorListener);
        this.addSessionDetailsToHeader(sessionDetailProvider);
        this.setParams("theme", categoryId);
        this.setParams("pageSize", "16");

        this.addParams(filterSelection.getAsDealParams());
    }

    public ProductsApi(final long id,
                       final int sessionDetailProvider,
                       final FilterSelection filterSelection,
                       final Response.Listener<CollectionItems> listener,
                       final Response.ErrorListener errorListener) {
        // Promotion lookup by id, using deal-style filter params.
        super(Method.GET, "catalog/bymultipromo", listener, errorListener);
        this.addSessionDetailsToHeader(sessionDetailProvider);
        this.setParams("id", String.valueOf(id));

        this.addParams(filterSelection.getAsDealParams());
    }

    public ProductsApi(final long id,
                       final long dealId,
                       final int sessionDetailProvider,
                       final FilterSelection filterSelection,
                       final Response.Listener<CollectionItems> listener,
                       final Response.ErrorListener errorListener) {
        // Same as the id-only promotion call, plus groupId set to dealId.
        super(Method.GET, "catalog/bymultipromo", listener, errorListener);
        this.addSessionDetailsToHeader(sessionDetailProvider);
        this.setParams("id", String.valueOf(id));
        this.setParams("groupId", String.valueOf(dealId));

        this.addParams(filterSelection.getAsDealParams());
    }

    /**
     * Construct a request that will fetch the products of a store.
     *
     * @param store
     * @param filterSelection
     * @param sessionDetailProvider
     * @param collectionItemsListener
     * @param errorListener
     */
    public ProductsApi(final Store store,
                       final FilterSelection filterSelection,
                       final int sessionDetailProvider,
                       final Response.Listener<CollectionItems> collectionItemsListener,
                       final Response.ErrorListener errorListener) {
        // Store search: store is the store's URI, followed by the regular search filter params.
        super(Method.GET, "catalog/search", collectionItemsListener, errorListener);

        this.addSessionDetailsToHeader(sessionDetailProvider);
        this.setParams("store", store.getUri());
        this.addParams(filterSelection.getAsParams());
    }

    public ProductsApi(final long dealId,
                       final Response.Listener<CollectionItems> listener,
                       final Response.ErrorListener errorListener) {
        // Uses the default session header and no filter params; pageSize is sent as "0".
        super(Method.GET, "catalog/bymultipromo", listener, errorListener);
        this.addSessionDetailsToHeader();
        this.setParams("pageSize", "0");
        this.setParams("id", String.valueOf(dealId));
    }


    @Override
    protected Response<CollectionItems> parseNetworkResponse(NetworkResponse networkResponse) {
        return Response.success(new ProductsParser(networkResponse.data).getParserResponse(), this.getCacheEntry());
    }
}
