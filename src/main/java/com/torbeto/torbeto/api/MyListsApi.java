/*
 * Fetches all of the user's lists with GET lists and a session header, and parses the reply with
 * MyListsParser. Constructors differ only in the extra query params: none, a product limit, or the
 * fixed on-sale set used by the factory.
 */
package com.torbeto.torbeto.api;

import android.support.v4.util.Pair;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.Lists;
import com.torbeto.torbeto.parsers.MyListsParser;

public class MyListsApi extends AppRequest<Lists> {

    /**
     * Toggle pair sent by getItemsOnSaleForAllLists.
     */
    private static final Pair<String, String> ONLY_SALES_PARAM = Pair.create("toggle", "on_sale_in_stock");
    /**
     * Exclude pair sent with the on-sale toggle; its value names items and facets.
     */
    private static final Pair<String, String> EXCLUDE_ITEMS_PARAM = Pair.create("exclude", "items,facets");

    /**
     * Sends product_limit as the decimal string of productsLimit.
     */
    public MyListsApi(final int productsLimit,
                      final Response.Listener<Lists> listener,
                      final Response.ErrorListener errorListener) {
        super(Method.GET, "lists", listener, errorListener);
        this.addSessionDetailsToHeader();
        this.setParams("product_limit", String.valueOf(productsLimit));
    }

    /**
     * Only way to reach the private varargs constructor. It sends toggle=on_sale_in_stock and
     * exclude=items,facets.
     */
    public static MyListsApi getItemsOnSaleForAllLists(final Response.Listener<Lists> listener,
                                                       final Response.ErrorListener errorListener) {
        return new MyListsApi(listener, errorListener, ONLY_SALES_PARAM, EXCLUDE_ITEMS_PARAM);
    }

    /**
     * Prevent direct instantiation, force to use factory creation
     */
    private MyListsApi(final Response.Listener<Lists> listener,
                       final Response.ErrorListener errorListener,
                       final Pair<String, String>... params) {
        super(Method.GET, "lists", listener, errorListener);
        this.addSessionDetailsToHeader();
        // Each pair becomes one param, in argument order.
        for (Pair<String, String> param : params) {
            this.setParams(param.first, param.second);
        }
    }

    /**
     * Plain GET with only the session header and no extra params.
     */
    public MyListsApi(final Response.Listener<Lists> listener,
                      final Response.ErrorListener errorListener) {
        super(Method.GET, "lists", listener, errorListener);
        this.addSessionDetailsToHeader();
    }

    @Override
    protected Response<Lists> parseNetworkResponse(NetworkResponse networkResponse) {
        return Response.success(new MyListsParser(networkResponse.data).getParserResponse(), getCacheEntry());
    }
}
