/*
 * Builds requests against the lists endpoints and picks the matching response parser. It covers
 * fetching one list or a social list with sort and toggle filters, adding, updating or deleting an
 * item, toggling a sale notification, and creating or renaming a list. Each constructor fixes the
 * HTTP method, the base path, the form params and the final fields listId, sort and mToggle.
 * getUrl and parseNetworkResponse later tell the operations apart from getMethod(), the social
 * flag, listId and whether a "title" param was set. Session details go into the header either in
 * the constructor or in getUrl, depending on the path taken.
 */
package com.torbeto.torbeto.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.parsers.MyListItemParser;
import com.torbeto.torbeto.parsers.MyListParser;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;

import java.util.Map;

import timber.log.Timber;

public class MyListApi extends AppRequest<ListCollectionItems> {

    /**
     * Form param key set by the item-add path and by the sale notification toggle.
     */
    public static final String PRICE_WATCH = "price_watch";
    private final boolean onlyCountItem;

    /**
     * Set only by the social-list constructor; it makes getUrl return the URL given to super
     * unchanged.
     */
    private boolean mIsSocialListGet;

    /**
     * -1 means no item; only the first constructor assigns it, and the DELETE URL reads it as the
     * "item" query value.
     */
    private long itemId = -1;

    /**
     * -1 marks a create-list request or a GET of all lists; the social-list constructor uses 0.
     */
    private final long listId;

    /**
     * Toggle filter value appended to non-social GET URLs; null leaves the toggle param off.
     */
    @Nullable private final String mToggle;
    /**
     * Sort code taken from the filter; 0 leaves the sort param off the GET URL, and create or
     * rename requests use -1.
     */
    private final int sort;

    /**
     * Item request on one list. For POST and PUT, itemId and quantity must both differ from -1;
     * otherwise it logs and returns before any form param is set. DELETE adds nothing here because
     * getUrl puts the item id in the query. Example: POST with listId 7, itemId 42 and quantity 2
     * sends itemId=42, qty=2, session and price_watch=true, and getUrl resolves it to lists/7.
     */
    public MyListApi(final int method,
                     final long listId,
                     final long itemId,
                     final int quantity,
                     final Response.Listener<ListCollectionItems> listener,
                     final Response.ErrorListener errorListener) {

        super(method, "lists", listener, errorListener);
        this.onlyCountItem = false;
        this.mToggle = null;
        this.sort = 0;
        this.listId = listId;
        this.itemId = itemId;
        switch (method) {
            case Method.DELETE:
                break;
            case Method.POST:
            case Method.PUT:
                if (itemId != -1 && quantity != -1) {
                    this.setParams("itemId", String.valueOf(itemId));
                    this.setParams("qty", String.valueOf(quantity));
                    // The session token travels as a form param here, in addition to any header
                    // getUrl adds.
                    this.setParams("session", TorbetoApp.get().getSession());
                    this.setParams(PRICE_WATCH, "true");
                } else {
                    Timber.d("Item id and quantity should not be -1");
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Used only by toggleOnSalesNotification. It sets itemId and price_watch but no "title", so
     * getUrl routes it to lists/{listId} and the reply goes through MyListItemParser. The itemId
     * field keeps its -1 default here.
     */
    private MyListApi(final int method,
                      final long listId,
                      final long itemId,
                      final boolean notifyMe,
                      final Response.Listener<ListCollectionItems> listener,
                      final Response.ErrorListener errorListener) {
        super(method, "lists", listener, errorListener);
        onlyCountItem = false;
        this.listId = listId;
        mToggle = null;
        sort = 0;
        setParams(PRICE_WATCH, notifyMe ? "false" : "true");
        setParams("itemId", String.valueOf(itemId));
    }

    /**
     * GET of one list, or of all lists when listId is -1, filtered by the selection. The filter
     * map must hold a "sort" entry that parses as an int, or Integer.parseInt throws from the
     * constructor.
     */
    public MyListApi(final long listId,
                     final FilterSelection filterSelection,
                     final Response.Listener<ListCollectionItems> listener,
                     final Response.ErrorListener errorListener) {
        super(Method.GET, "lists", listener, errorListener);
        onlyCountItem = false;
        this.listId = listId;

        Map<String, String> filterParams = filterSelection.getAsParams();
        this.sort = Integer.parseInt(filterParams.get("sort"));
        this.mToggle = filterParams.get("toggle");
    }

    /**
     * Creates a list with POST lists/list. desc is added only when the description is neither null
     * nor empty. listId -1 is what isCreateListCall matches on.
     */
    public MyListApi(final @NonNull String title,
                     final @Nullable String description,
                     final Response.Listener<ListCollectionItems> listener,
                     final Response.ErrorListener errorListener) {
        super(Method.POST, "lists/list", listener, errorListener);
        onlyCountItem = false;
        this.addSessionDetailsToHeader();
        setParams("title", title);
        if (!TextUtils.isEmpty(description)) {
            setParams("desc", description);
        }
        this.listId = -1;
        this.mToggle = null;
        this.sort = -1;
    }

    /**
     * Edits a list with PUT lists/list/{listId}. The "title" param makes isChangeListCall true, so
     * getUrl returns the path given to super.
     */
    public MyListApi(long listId, final @NonNull String title,
                     final @Nullable String description,
                     final Response.Listener<ListCollectionItems> listener,
                     final Response.ErrorListener errorListener) {
        super(Method.PUT, "lists/list/" + listId, listener, errorListener);
        onlyCountItem = false;
        this.addSessionDetailsToHeader();
        setParams("title", title);
        if (!TextUtils.isEmpty(description)) {
            setParams("desc", description);
        }
        this.listId = listId;
        this.mToggle = null;
        this.sort = -1;
    }

    /**
     * GET of a social list whose id is part of the path. Sort and toggle are parsed from the
     * filter, but getUrl does not append them itself for this request. listId 0 keeps it apart
     * from the -1 all-lists case.
     */
    public MyListApi(final String id,
                     final FilterSelection filterSelection,
                     final Response.Listener<ListCollectionItems> listener,
                     final Response.ErrorListener errorListener) {
        super(Method.GET, "lists/social/" + id, listener, errorListener);
        onlyCountItem = false;
        mIsSocialListGet = true;

        Map<String, String> filterParams = filterSelection.getAsParams();
        this.sort = Integer.parseInt(filterParams.get("sort"));
        this.mToggle = filterParams.get("toggle");
        this.listId = 0;
        this.addSessionDetailsToHeader();

    }

    /**
     * Factory for the private toggle constructor; the request is always a POST.
     */
    public static MyListApi toggleOnSalesNotification(long listId,
                                                      long itemId,
                                                      boolean notifyMe,
                                                      Response.Listener<ListCollectionItems> callback,
                                                      Response.ErrorListener errorListener) {
        return new MyListApi(Method.POST, listId, itemId, notifyMe, callback, errorListener);
    }

    /**
     * GET and list create or rename replies go through MyListParser; item add, update, toggle and
     * DELETE replies go through MyListItemParser. Both results are cast to ListCollectionItems.
     */
    @Override
    protected Response<ListCollectionItems> parseNetworkResponse(NetworkResponse networkResponse) {
        switch (this.getMethod()) {
            case Method.GET:
                return Response.success((ListCollectionItems) new MyListParser(networkResponse.data).getParserResponse(),
                        getCacheEntry());
            case Method.PUT:
            case Method.POST:
                // Both checks depend on a "title" param, which only the create and rename
                // constructors set.
                if (isCreateListCall() || isChangeListCall()) {
                    return Response.success((ListCollectionItems) new MyListParser(networkResponse.data).getParserResponse(),
                            getCacheEntry());
                } else {
                    return Response.success((ListCollectionItems) new MyListItemParser(networkResponse.data).getParserResponse(), getCacheEntry());
                }
            case Method.DELETE:
                return Response.success((ListCollectionItems) new MyListItemParser(networkResponse.data).getParserResponse(), getCacheEntry());
        }

        return null;
    }

    /**
     * Social, create and rename requests return super.getUrl(); the other paths build a path and
     * prefix it with getBaseUrl(). Example: GET with listId 5, sort 2 and toggle "x" gives base +
     * "lists/5?&sort=2&toggle=x"; with sort 0 and a null toggle it gives base + "lists/5?".
     */
    @Override
    public String getUrl() {
        String finalUrl = null;
        switch (this.getMethod()) {
            case Method.GET:
                if (isGetSocialListCall()) {
                    return super.getUrl();
                } else {
                    String sortUrl = "";
                    if (this.sort != 0) {
                        sortUrl = "&sort=" + String.valueOf(this.sort);
                    }
                    this.addSessionDetailsToHeader();
                    // -1 selects the collection path of all lists instead of one list.
                    if (listId == -1) {
                        finalUrl = "lists?" + sortUrl;
                    } else {
                        finalUrl = "lists/" + listId + "?" + sortUrl;
                    }
                    if (mToggle != null) {
                        finalUrl += "&toggle=" + mToggle;
                    }
                }
                break;
            case Method.PUT:
            case Method.POST:
                if (isCreateListCall()) {
                    return super.getUrl();
                } else if (isChangeListCall()) {
                    return super.getUrl();
                } else {
                    // Item add, update and notification toggle all post to the list path; the item
                    // id travels in the form params.
                    this.addSessionDetailsToHeader();
                    finalUrl = "lists/" + listId;
                }
                break;
            case Method.DELETE:
                this.addSessionDetailsToHeader();
                // Example: listId 7 and itemId 42 give lists/7?item=42.
                finalUrl = "lists/" + listId + "?item=" + itemId;
                break;
        }
        return this.getBaseUrl() + finalUrl;
    }

    /**
     * Also true for create requests, because -1 passes the >= -1 test. Both callers test
     * isCreateListCall first.
     */
    private boolean isChangeListCall() {
        return getParams().containsKey("title") && listId >= -1;
    }

    private boolean isGetSocialListCall() {
        return mIsSocialListGet;
    }

    /**
     * Matches only the create-list constructor, the one constructor that sets a title together
     * with listId -1.
     */
    private boolean isCreateListCall() {
        return getParams().containsKey("title") && listId == -1;
    }
}
