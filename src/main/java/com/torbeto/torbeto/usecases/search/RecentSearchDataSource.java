/*
 * Reads and writes the recent searches kept by the app's SessionManager and reports the list to a
 * callback. Each stored search is a map in which "q" holds the search text, and "detail" and
 * "category" together hold a category name and uri. Loading and clearing both answer synchronously
 * through onLoadRecentSearchesSuccess.
 */
package com.torbeto.torbeto.usecases.search;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.models.RecentSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class RecentSearchDataSource {
    interface RecentSearchLoadCallback {
        void onLoadingRecentSearches();
        void onLoadRecentSearchesSuccess(List<RecentSearch> recentSearches);
        void onLoadRecentSearchesError(VolleyError error);
    }
    
    private final RecentSearchLoadCallback mCallback;
    private final SessionManager mSessionManager;

    public RecentSearchDataSource(RecentSearchLoadCallback recentSearchLoadCallback) {
        mCallback = recentSearchLoadCallback;
        // The SessionManager is taken once from the app, at construction.
        mSessionManager = TorbetoApp.get().getSessionManager();
    }

    public void addRecentSearch(HashMap<String, String> searchTerm) {
        mSessionManager.addToRecentSearches(searchTerm);
    }

    public void clearAll() {
        TorbetoApp.get().getSessionManager().clearRecentSearches();
        // After storage is cleared an empty list is reported, so the caller shows no recent
        // searches without reloading.
        mCallback.onLoadRecentSearchesSuccess(Collections.<RecentSearch>emptyList());
    }

    public void loadRecentSearches() {
        List<HashMap<String, String>> recentSearchesStr = mSessionManager.getRecentSearches();
        ArrayList<RecentSearch> recentSearchArrayList = new ArrayList<>();

        for (int i=0; i<recentSearchesStr.size(); i++) {
            HashMap<String, String> search = recentSearchesStr.get(i);

            RecentSearch recentSearch = new RecentSearch();
            recentSearch.setName(search.get("q"));

            // Category fields are set only when both keys exist; a map holding just one of them
            // gives a search with no category.
            if (search.containsKey("detail") && search.containsKey("category")) {
                recentSearch.setCategoryName(search.get("detail"));
                recentSearch.setCategoryUri(search.get("category"));
            }
            // The order of the stored list is kept.
            recentSearchArrayList.add(recentSearch);
        }

        mCallback.onLoadRecentSearchesSuccess(recentSearchArrayList);
    }
}
