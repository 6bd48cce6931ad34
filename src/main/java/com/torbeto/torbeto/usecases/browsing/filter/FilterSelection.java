/*
 * Keeps the user's filter and sort choices as a map from a filter-type key to a map whose keys are
 * the selected values. It parcels the map as a Serializable and turns it into string request
 * parameters. Setters add value keys under a type. Sort always keeps exactly one value. The
 * parameter builders emit one entry per type: sort and the category, subcategory and type filters
 * send a single key, and other types send their keys joined by commas. getAsDealParams differs
 * only in turning each "q" tag into its own tag=yes entry.
 */
package com.torbeto.torbeto.usecases.browsing.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.torbeto.torbeto.app.SortOrderType;
import com.torbeto.torbeto.events.FilterToggleSelectedEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FilterSelection implements Parcelable {
    public static final String QUERY = "q";
    public static final String ON_SALE = "on_sale";
    public static final String SORT = "sort";
    public static final String TOGGLE = "toggle";
    /**
     * Rebuilds an instance through the Parcel constructor, the counterpart of writeToParcel.
     */
    public static final Creator<FilterSelection> CREATOR = new Creator<FilterSelection>() {
        @Override
        public FilterSelection createFromParcel(Parcel in) {
            return new FilterSelection(in);
        }

        @Override
        public FilterSelection[] newArray(int size) {
            return new FilterSelection[size];
        }
    };
    private static final String CATEGORY = "category";

    private static final String THEME = "theme";
    private static final String SUBCATEGORY = "subcategory";
    private static final String TYPE = "type";
    private static final String IS_NEW_QUERY = "new";
    private static final String SALE_QUERY = "sale";

    /**
     * Filter types that send one value instead of a comma-joined list.
     */
    private static final Set<String> SPECIAL_FILTERS = new HashSet<>();

    static {
        SPECIAL_FILTERS.add(CATEGORY);
        SPECIAL_FILTERS.add(SUBCATEGORY);
        SPECIAL_FILTERS.add(TYPE);
    }

    /**
     * Outer keys are filter types or uris, and inner keys are the selected values. The parameter
     * builders read only the inner keys, never the Boolean values.
     */
    private HashMap<String, HashMap<String, Boolean>> mFilterSelection;

    /**
     * A fresh selection already holds two types: SORT with the default sort, and brandFilterSort.
     */
    public FilterSelection() {
        mFilterSelection = new HashMap<>();
        setDefaultSort();
    }

    /**
     * Restores only the stored map; unlike the no-argument constructor, it adds no default sort.
     */
    public FilterSelection(Parcel in) {
        mFilterSelection = (HashMap<String, HashMap<String, Boolean>>) in.readSerializable();
    }

    /**
     * Adds the key to the type's existing set or starts a new one; adding the same key twice
     * leaves a single entry.
     */
    public void setFilter(String filterType, String key) {
        HashMap<String, Boolean> filterList = getFilter(filterType);
        if (filterList == null) {
            filterList = new HashMap<>();
        }

        filterList.put(key, true);
        mFilterSelection.put(filterType, filterList);
    }

    public void setCategoryFilter(String categoryId) {
        setFilter(CATEGORY, categoryId);
    }

    public void setTheme(String themeID) {
        setFilter(THEME, themeID);
    }

    /**
     * The sort is stored as its integer API value in string form and read back from the first key.
     * A missing SORT entry yields POPULARITY, and a non-numeric key makes Integer.valueOf throw
     * NumberFormatException.
     */
    public SortOrderType getSort() {
        HashMap<String, Boolean> sortQuery = getFilter(SORT);
        if (sortQuery == null) {
            return getDefaultSort();
        }
        return SortOrderType.fromApiValue(Integer.valueOf(sortQuery.keySet().iterator().next()));
    }

    /**
     * Clearing an existing map first keeps exactly one sort value stored.
     */
    public void setSort(SortOrderType sortQuery) {
        HashMap<String, Boolean> filterList = getFilter(SORT);
        if (filterList == null) {
            filterList = new HashMap<>();
        } else {
            filterList.clear();
        }
        filterList.put(String.valueOf(sortQuery.getApiValue()), true);
        mFilterSelection.put(SORT, filterList);
    }

    public void setDefaultSort() {
        setSort(getDefaultSort());
        setFilter("brandFilterSort", "32");
    }

    /**
     * Counts filter-type keys, not sort values; for example, a fresh instance holding SORT and
     * brandFilterSort already gives 2, which returns true.
     */
    public boolean isSortApplied() {
        return mFilterSelection.keySet().size() > 1;
    }

    /**
     * Keeps SORT and QUERY, and keeps whichever of category, subcategory or type equals key; every
     * other type is dropped. For example, keys {sort, category, color, q} with key "type" keep
     * only sort and q. When total is not -1, key is then stored under currentFilter with a value
     * telling whether that map already held String.valueOf(total).
     */
    public void clearSelection(String key, int total, String currentFilter) {
        Iterator<String> iterateFilters = mFilterSelection.keySet().iterator();
        while (iterateFilters.hasNext()) {
            String k = iterateFilters.next();
            if (!(k.equals(SORT) || k.equals(CATEGORY) || k.equals(SUBCATEGORY) || k.equals(TYPE) || k.equals(QUERY))) {
                iterateFilters.remove();
            }

            if ((k.equals(CATEGORY) || k.equals(SUBCATEGORY) || k.equals(TYPE)) && !k.equals(key)) {
                iterateFilters.remove();
            }
        }
        if (total != -1) {
            HashMap<String, Boolean> filterList = mFilterSelection.get(currentFilter);
            if (filterList == null) {
                filterList = new HashMap<>();
            }
            filterList.put(key, filterList.containsKey(String.valueOf(total)));
            mFilterSelection.put(currentFilter, filterList);
        }
    }

    /**
     * Replaces any toggle entry with the event's uri marked false; a null uri just clears the
     * toggle.
     */
    public void onFilterToggleSelected(FilterToggleSelectedEvent toggleQueryEvent) {
        mFilterSelection.remove(TOGGLE);
        String query = toggleQueryEvent.getToggleUri();
        if (query != null) {
            HashMap<String, Boolean> filterList = new HashMap<>();
            filterList.put(query, false);
            mFilterSelection.put(TOGGLE, filterList);
        }
    }

    public boolean containsKey(String key) {
        return mFilterSelection.containsKey(key);
    }

    /**
     * Unlike containsKey, this requires the type to have at least one value.
     */
    private boolean hasFilter(String key) {
        return mFilterSelection.containsKey(key) && !mFilterSelection.get(key).isEmpty();
    }

    /**
     * Returns the live inner map, so callers that modify it change this selection.
     */
    public HashMap<String, Boolean> getFilter(String key) {
        return mFilterSelection.get(key);
    }

    public void removeFilter(String key) {
        mFilterSelection.remove(key);
    }

    public void putFilter(String key, HashMap<String, Boolean> filterSelection) {
        mFilterSelection.put(key, filterSelection);
    }

    public void clear() {
        mFilterSelection.clear();
    }

    /**
     * QUERY is matched ignoring case here. Each of its tags becomes its own parameter with the
     * value "yes".
     */
    public Map<String, String> getAsDealParams() {
        HashMap<String, String> dealsParams = new HashMap<>();
        for (String key : mFilterSelection.keySet()) {
            HashMap<String, Boolean> filterSelection = mFilterSelection.get(key);
            if (SORT.equals(key)) {
                addSortFilter(dealsParams);
            } else if (SPECIAL_FILTERS.contains(key)) {
                // Only the first key is sent; HashMap order decides which key that is when several
                // are present.
                dealsParams.put(key, filterSelection.keySet().iterator().next());
            } else if (QUERY.equalsIgnoreCase(key)) {
                for (String tag : filterSelection.keySet()) {
                    dealsParams.put(tag, "yes");
                }
            } else {
                flattenFilter(dealsParams, key, filterSelection);
            }
        }
        return dealsParams;
    }

    /**
     * Joins the non-null keys with commas in HashMap order; for example, {red, blue} can give
     * "red,blue" or "blue,red".
     */
    private void flattenFilter(HashMap<String, String> dealsParams, String key, HashMap<String, Boolean> filterSelection) {
        StringBuilder filterString = new StringBuilder();
        Iterator<String> iterator = filterSelection.keySet().iterator();
        while (iterator.hasNext()) {
            String entry = iterator.next();
            if (entry != null) {
                filterString.append(entry);
                if (iterator.hasNext()) {
                    filterString.append(",");
                }
            }
        }
        dealsParams.put(key, filterString.toString());
    }

    /**
     * Same as getAsDealParams, except that QUERY is flattened like any other type; for example, q
     * {new, sale} becomes a single comma-joined "q" value.
     */
    public Map<String, String> getAsParams() {
        HashMap<String, String> dealsParams = new HashMap<>();
        for (String key : mFilterSelection.keySet()) {
            HashMap<String, Boolean> filterSelection = mFilterSelection.get(key);
            if (SORT.equals(key)) {
                addSortFilter(dealsParams);
            } else if (SPECIAL_FILTERS.contains(key)) {
                dealsParams.put(key, filterSelection.keySet().iterator().next());
            } else {
                flattenFilter(dealsParams, key, filterSelection);
            }
        }
        return dealsParams;
    }

    /**
     * Only called after SORT has been seen as a key, so its map is present; an empty map would
     * make next() throw.
     */
    private void addSortFilter(HashMap<String, String> dealsParams) {
        HashMap<String, Boolean> sortFilter = mFilterSelection.get(SORT);
        dealsParams.put(SORT, sortFilter.keySet().iterator().next());
    }

    /**
     * Returns the backing map itself, not a copy.
     */
    public HashMap<String, HashMap<String, Boolean>> getFilters() {
        return mFilterSelection;
    }

    /**
     * "new" is added only when q is absent or empty, whereas setOnSaleToggle always adds "sale".
     */
    public void setIsNewToggle() {
        if (!hasFilter(QUERY)) {
            setFilter(QUERY, IS_NEW_QUERY);
        }
    }

    public void setOnSaleToggle() {
        setFilter(QUERY, SALE_QUERY);
    }

    /**
     * Returns the first category key, or "" when no category entry exists.
     */
    public String getCategory() {
        HashMap<String, Boolean> category = getFilter(CATEGORY);
        if (category != null) {
            return category.keySet().iterator().next();
        } else {
            return "";
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mFilterSelection);
    }

    /**
     * Unlike onFilterToggleSelected, keeps the existing map and marks the new uri true. The
     * literal "toggle" equals the TOGGLE constant.
     */
    public void setToggle(String filterUri) {
        HashMap<String, Boolean> toggle = getFilter("toggle");
        if (toggle != null) {
            toggle.clear();
        }
        setFilter("toggle",filterUri);
    }

    private SortOrderType getDefaultSort() {
        return SortOrderType.POPULARITY;
    }
}
