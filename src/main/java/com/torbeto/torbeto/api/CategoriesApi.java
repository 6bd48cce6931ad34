/*
 * Fetches category trees from the search endpoint with depth and extent parameters. Two private
 * constructors are chained, so the landing-page one adds landingPage on top of the shared setup.
 * Factories pick the values: main categories use depth 1 and extent 0, and the landing page
 * depends on login state. Responses are cached.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.androidrm.volley.toolbox.HttpHeaderParser;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.parsers.CategoriesParser;

public final class CategoriesApi extends AppRequest<CollectionItems> {

    private static final String DEPTH = "depth";

    private static final String EXTENT = "extent";

    private static final String LANDING_PAGE = "landingPage";

    private static final int EXTEND_FOR_LANDING_PAGE = 5;

    private CategoriesApi(Response.Listener<CollectionItems> listener,
                          Response.ErrorListener errorListener,
                          int depth, int landingPage, int extent) {
        // Delegates first, so the URL, headers, depth and extent are set before landingPage is
        // added.
        this(listener, errorListener, depth, extent);
        setParams(LANDING_PAGE, String.valueOf(landingPage));
    }

    private CategoriesApi(Response.Listener<CollectionItems> listener,
                          Response.ErrorListener errorListener,
                          int depth, int extent) {
        super(Method.GET, ApiConstants.SEARCH_URL, listener, errorListener);
        addSessionDetailsToHeader();
        setParams(EXTENT, String.valueOf(extent));
        setParams(DEPTH, String.valueOf(depth));

        // Caching is switched on here, and the cache entry comes from parseIgnoreCacheHeaders
        // rather than getCacheEntry.
        setShouldCache(true);
    }

    public static CategoriesApi createMainCategoriesApi(Response.Listener<CollectionItems> listener,
                                                        Response.ErrorListener errorListener) {
        return new CategoriesApi(listener, errorListener, 1, 0);
    }

    public static CategoriesApi createLandingPageCategoriesApi(Response.Listener<CollectionItems> listener,
                                                               Response.ErrorListener errorListener) {
        CategoriesApi categoriesApi;
        // Logged-in users get depth 0, landingPage 1 and extent 5; others get depth 0 and extent 0
        // with no landingPage key.
        if (TorbetoApp.get().isUserLoggedIn()) {
            // The argument order is depth, landingPage, extent.
            categoriesApi = new CategoriesApi(listener, errorListener, 0, 1, EXTEND_FOR_LANDING_PAGE);
        } else {
            categoriesApi = new CategoriesApi(listener, errorListener, 0, 0);
        }
        return categoriesApi;
    }

    @Override
    protected Response<CollectionItems> parseNetworkResponse(NetworkResponse response) {
        return Response.success(
                new CategoriesParser(response.data).getParserResponse(),
                HttpHeaderParser.parseIgnoreCacheHeaders(response, false));
    }
}
