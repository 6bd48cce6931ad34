/*
 * Issues a GET for autocomplete suggestions with the search term and an optional category, with
 * session headers attached. The reply is parsed into an AutoSuggestCollection.
 */
package com.torbeto.torbeto.api;

import android.text.TextUtils;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.AutoSuggestCollection;
import com.torbeto.torbeto.parsers.AutoSuggestParser;

public class AutoSuggestApi extends AppRequest<AutoSuggestCollection> {

    public AutoSuggestApi(String term, String category, final Response.Listener<AutoSuggestCollection> listener,
                          final Response.ErrorListener errorListener) {
        super(Method.GET, ApiConstants.AUTOSUGGEST_URL, listener, errorListener);

        addSessionDetailsToHeader();
        // An empty or null category is left out entirely, while q is always set, even when the
        // term is empty.
        if (!TextUtils.isEmpty(category)) {
            setParams("category", category);
        }
        setParams("q", term);
    }

    @Override
    protected Response<AutoSuggestCollection> parseNetworkResponse(NetworkResponse response) {
        return Response.success((AutoSuggestCollection) new AutoSuggestParser(response.data).getParserResponse(),
                getCacheEntry());
    }
}
