/*
 * Loads search suggestions for a term through TorbetoApi and reports them to a single callback.
 * Each load first cancels outstanding auto-suggest requests, matched by tag, then signals loading
 * and sends the lowercased term with its entry type. handleAutoSuggestionResponse reshapes a
 * response so filter and search suggestions become one row per category. It then gives every row
 * an id and a per-section index before calling onLoadAutoSuggestsSuccess. Errors are passed
 * straight to onLoadAutoSuggestsError, and onDestroy cancels the same tagged requests.
 */
package com.torbeto.torbeto.usecases.search;

import com.androidrm.volley.Request;
import com.androidrm.volley.RequestQueue;
import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.models.AutoSuggest;
import com.torbeto.torbeto.models.AutoSuggestCollection;
import com.torbeto.torbeto.models.AutoSuggestInCategory;
import com.torbeto.torbeto.models.UniqueModelIdGenerator;
import com.torbeto.torbeto.utils.Constants;
import com.torbeto.torbeto.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

class AutoSuggestDataSource {
    /**
     * For each load, receives the loading signal first and then either the success list or the
     * error.
     */
    interface AutoSuggestLoadedCallback {
        void onLoadingAutoSuggests();
        void onLoadAutoSuggestsSuccess(List<AutoSuggest> autoSuggests);
        void onLoadAutoSuggestsError(VolleyError error);
    }

    private final TorbetoApi mTorbetoApi;
    private final AutoSuggestLoadedCallback mCallback;

    public AutoSuggestDataSource(TorbetoApi torbetoApi, AutoSuggestLoadedCallback autoSuggestLoadedCallback) {
        mTorbetoApi = torbetoApi;
        mCallback = autoSuggestLoadedCallback;
    }

    /**
     * Empty lifecycle hook; nothing is set up before the first load.
     */
    public void onCreate() {

    }

    public void onDestroy() {
        cancelAutoSuggestRequest();
    }

    public void loadAutoSuggests(String searchTerm, String entryType) {
        // Cancelling first keeps an older, slower request from delivering suggestions after a
        // newer term was asked for.
        cancelAutoSuggestRequest();
        mCallback.onLoadingAutoSuggests();

        // Lowercasing makes "Milk" and "milk" the same query. A null searchTerm throws here,
        // before any request is sent.
        mTorbetoApi.autosuggest(
                searchTerm.toLowerCase(),
                entryType,
                new Response.Listener<AutoSuggestCollection>() {
                    @Override
                    public void onResponse(AutoSuggestCollection autoSuggestCollection) {
                        handleAutoSuggestionResponse(autoSuggestCollection);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mCallback.onLoadAutoSuggestsError(error);
                    }
                }
        );
    }

    private void cancelAutoSuggestRequest() {
        // 810 is the tag of auto-suggest requests
        mTorbetoApi.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Only requests whose tag text, parsed by ParseUtils, equals
                // Constants.AUTOSUGGEST_REQUEST are cancelled; the null check skips untagged
                // requests.
                return request.getTag() != null && ParseUtils.getInstance().getInteger(request.getTag().toString()) == Constants.AUTOSUGGEST_REQUEST;
            }
        });
    }

    private void handleAutoSuggestionResponse(AutoSuggestCollection autoSuggestCollection) {
        ArrayList<AutoSuggest> autoSuggestArrayList = autoSuggestCollection.getAutoSuggests();

        List<AutoSuggest> filteredSuggests = new ArrayList<>();

        // Filter and search suggestions are split into one copy per in-category, each carrying the
        // parent's name, type and low plus that category's name and uri, so one with no categories
        // yields no row. Every other type is kept as the same object.
        for (AutoSuggest autoSuggest : autoSuggestArrayList) {
            if (autoSuggest.getType().equals("filter") || autoSuggest.getType().equals("search")) {
                for (AutoSuggestInCategory autoSuggestInCategory : autoSuggest.getInCategories()) {
                    AutoSuggest filteredAutoSuggest = new AutoSuggest();
                    filteredAutoSuggest.setName(autoSuggest.getName());
                    filteredAutoSuggest.setType(autoSuggest.getType());

                    filteredAutoSuggest.setInCategoryName(autoSuggestInCategory.getName());
                    filteredAutoSuggest.setInCategoryUri(autoSuggestInCategory.getUri());

                    // The copy is added before its seller count and low are set; the list holds
                    // the same reference, so the later setters still take effect.
                    filteredSuggests.add(filteredAutoSuggest);

                    // A zero seller count is left at the copy's default value.
                    if (autoSuggest.getSellerCount() != 0) {
                        filteredAutoSuggest.setSellerCount(autoSuggest.getSellerCount());
                    }
                    filteredAutoSuggest.setLow(autoSuggest.getLow());
                }
            } else {
                filteredSuggests.add(autoSuggest);
            }
        }

        // Every row gets a new id. sectionIndex counts the position within a run of equal types
        // and restarts at 0 whenever the type differs from the row before. For types search,
        // search, product, search the indexes are 0, 1, 0, 0.
        String lastType = "";
        int sectionIndex = 0;
        for(int i = 0; i < filteredSuggests.size(); i++) {
            AutoSuggest autoSuggest = filteredSuggests.get(i);
            autoSuggest.setId(UniqueModelIdGenerator.generateId());

            if(!lastType.equals(autoSuggest.getType())) {
                lastType = autoSuggest.getType();
                sectionIndex = 0;
            } else {
                sectionIndex++;
            }

            autoSuggest.setSectionIndex(sectionIndex);
        }

        mCallback.onLoadAutoSuggestsSuccess(filteredSuggests);
    }
}
