/*
 * Builds the view Action for a search result screen. A result whose category can be indexed is
 * indexed as that category's page. Otherwise the search query becomes the page, with a URL under
 * the search path and a description listing the result's facet names. With neither a category nor
 * a query, it returns null.
 */
package com.torbeto.torbeto.app_indexing;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.usecases.search.SearchResult;

public class SearchActionProvider implements IndexingActionProvider<SearchResult> {

    /**
     * Used only for the category check; it keeps no state between calls.
     */
    private final CategoryActionProvider mCategoryActionProvider;

    public SearchActionProvider() {
        mCategoryActionProvider = new CategoryActionProvider();
    }

    @Override
    public Action getAction(SearchResult result) {
        // The category check runs first: a null or incomplete category makes this return null, and
        // control falls through to the query.
        Action categoryAction = mCategoryActionProvider.getAction(result.getCategory());
        if (categoryAction != null) {
            return categoryAction;
        }

        if (TextUtils.isEmpty(result.getSearchQuery())) {
            return null;
        }

        Uri uri = Uri.withAppendedPath(Uri.parse("https://www.freshcart.example/search"), result.getSearchQuery());
        String description = makeDescriptionForSearchResult(result);

        // Unlike the category and deal builders, this Thing gets no id.
        Thing object = new Thing.Builder()
                .setName(result.getSearchQuery())
                .setDescription(description)
                .setUrl(uri)
                .build();

        return (new Action.Builder(Action.TYPE_VIEW))
                .setObject(object)
                .setUrl(uri)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Joins facet names with commas and drops the trailing one, e.g. Brand and Price give
     * "Brand,Price"; no facets give an empty description.
     */
    private String makeDescriptionForSearchResult(SearchResult result) {
        StringBuilder sb = new StringBuilder();

        for (Facet facet : result.getFacets()) {
            sb.append(facet.getName());
            sb.append(",");
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }
}
