/*
 * Sends a request to addresses/search with limit fixed at 5, plus optional q and type params. The
 * reply is parsed with SearchAddressParser into CollectionItems.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.parsers.SearchAddressParser;

public class SearchAddressApi extends AppRequest<CollectionItems> {

    @Override
    protected Response<CollectionItems> parseNetworkResponse(NetworkResponse networkResponse) {
        return Response.success(new SearchAddressParser(networkResponse.data).getParserResponse(), getCacheEntry());
    }

    public SearchAddressApi(int requestMethod,
                            String query,
                            String searchType,
                            Response.Listener<CollectionItems> listener,
                            Response.ErrorListener errorListener) {
        // The caller chooses the HTTP method; limit is always sent as "5".
        super(requestMethod, "addresses/search", listener, errorListener);
        this.addSessionDetailsToHeader();
        this.setParams("limit", "5");
        // A null query or search type leaves that param off, but an empty string is still sent.
        if (query != null) {
            this.setParams("q", query);
        }
        if (searchType != null) {
            this.setParams("type", searchType);
        }
    }
}
