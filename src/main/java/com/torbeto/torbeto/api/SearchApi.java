/*
 * Builds a catalog search GET from a query, a filter selection and a page, and parses the body
 * into CollectionItems through ProductsParser.
 */
package com.torbeto.torbeto.api;

import android.text.TextUtils;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.parsers.ProductsParser;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;

public class SearchApi extends AppRequest<CollectionItems> {

    public SearchApi(String s, FilterSelection filterSelection, int page, Response.Listener<CollectionItems> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "catalog/search", listener, errorListener);
        // The page number goes to the session-header helper, not into a query parameter.
        addSessionDetailsToHeader(page);
        addParams(filterSelection.getAsParams());
        // A null or empty query adds no q parameter; a query of "Milk" is sent as q=milk,
        // lower-cased in the default locale.
        if (!TextUtils.isEmpty(s)) {
            setParams("q", s.toLowerCase());
        }
    }

    @Override
    protected Response<CollectionItems> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new ProductsParser(response.data).getParserResponse(), getCacheEntry());
    }
}
