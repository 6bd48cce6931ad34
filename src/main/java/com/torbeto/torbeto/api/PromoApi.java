package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.PromoCollection;
import com.torbeto.torbeto.parsers.PromoParser;

public class PromoApi extends AppRequest<PromoCollection> {
    /**
     * Requests catalog/promos with the chosen session header variant and parses the reply into
     * PromoCollection.
     */
    public PromoApi(final long groupId, int sessionDetailProvider,
                    final Response.Listener<PromoCollection> listener,
                    final Response.ErrorListener errorListener) {
        super(Method.GET, "catalog/promos", listener, errorListener);
        this.addSessionDetailsToHeader(sessionDetailProvider);
        // -1 leaves the id param off.
        if (groupId != -1) {
            this.setParams("id", String.valueOf(groupId));
        }
    }

    @Override
    protected Response<PromoCollection> parseNetworkResponse(NetworkResponse networkResponse) {
        // The parser result is cast to PromoCollection.
        return Response.success((PromoCollection) new PromoParser(networkResponse.data).getParserResponse(), this.getCacheEntry());
    }

}
