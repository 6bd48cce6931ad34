/*
 * Builds Filter events for toggles, sorting, and the selection, removal, application and
 * cancellation of filter options. Most methods label the event with a FilterOption URI and use
 * value 0. filterTypesAppliedEvent instead counts the chosen entries of a boolean selection array.
 * listOfAppliedFilterTypes turns the same kind of array into a comma-separated list of facet URIs.
 * Each method returns this for chaining, except that listOfAppliedFilterTypes returns null when
 * nothing is selected.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.FilterOption;

import java.util.ArrayList;

public class FilterPayload extends TrackPayload {

    /* Category */
    private static final String CATEGORY_FILTER = "Filter";

    private static final String ACTION_TOGGLE_SELECTED = "Select Toggle";
    private static final String ACTION_SORT_SELECTED = "Select Sort";
    private static final String ACTION_REMOVE_SINGLE_FILTER_OPTION = "Remove Filter Option";
    private static final String ACTION_REMOVE_ALL_FILTER_OPTIONS = "Remove All Filter Options";
    private static final String ACTION_FILTER_OPTION_SELECTED = "Select Filter Option";
    private static final String ACTION_FILTER_TYPES_APPLIED = "Apply Selected Filter Types";
    private static final String ACTION_FILTER_TYPES_CANCELLED = "Cancel Selected Filter Types";

    public FilterPayload() {
        super();
        setCategory(CATEGORY_FILTER);
    }

    public FilterPayload toggleFilterSelected(String label) {
        setAction(ACTION_TOGGLE_SELECTED);
        setLabel(label);
        setValue(0L);
        return this;
    }

    public FilterPayload sortSelected(String label) {
        setAction(ACTION_SORT_SELECTED);
        setLabel(label);
        setValue(0L);
        return this;
    }

    public FilterPayload filterOptionRemoved(FilterOption clickedOption) {
        setAction(ACTION_REMOVE_SINGLE_FILTER_OPTION);
        setLabel(clickedOption.getUri());
        setValue(0L);
        return this;
    }

    public FilterPayload allFilterOptionRemoved() {
        setAction(ACTION_REMOVE_ALL_FILTER_OPTIONS);
        setLabel("");
        setValue(0L);
        return this;
    }

    public FilterPayload filterOptionSelectedEvent(FilterOption selectedFilterOption) {
        setAction(ACTION_FILTER_OPTION_SELECTED);
        setLabel(selectedFilterOption.getUri());
        setValue(0L);
        return this;
    }

    /**
     * The value is the number of true entries: { true, false, true } gives 2, and an empty array
     * gives 0.
     */
    public FilterPayload filterTypesAppliedEvent(FilterOption selectedFilterOption, boolean[] selectedFilterOptionsIndexes) {
        int selectedFilterOptionsCount = 0;
        for(boolean i : selectedFilterOptionsIndexes) {
            if (i) {
                selectedFilterOptionsCount++;
            }
        }
        setAction(ACTION_FILTER_TYPES_APPLIED);
        setLabel(selectedFilterOption.getUri());
        setValue(selectedFilterOptionsCount);
        return this;
    }

    /**
     * The boolean array is matched by position against filterOptions. filterOptions must therefore
     * have more entries than the highest selected index, or get throws IndexOutOfBoundsException.
     */
    public FilterPayload listOfAppliedFilterTypes(FilterOption selectedFilterOption,
                                                  ArrayList<Facet> filterOptions,
                                                  boolean[] selectedFilterOptionsIndexes) {
        StringBuilder selectedFilterOptionUris = new StringBuilder();
        for(int i = 0; i < selectedFilterOptionsIndexes.length; i++) {
            if (selectedFilterOptionsIndexes[i]) {
                selectedFilterOptionUris.append(filterOptions.get(i).getUri());
                selectedFilterOptionUris.append(",");
            }
        }
        // When nothing is selected, returns null without setting the action, label or value.
        if (selectedFilterOptionUris.length() == 0) {
            return null;
        }
        // Drops the trailing comma; URIs "a" and "b" build "a,b," and become "a,b".
        selectedFilterOptionUris.deleteCharAt(selectedFilterOptionUris.length() - 1);
        // Here the action is the option's URI instead of a fixed action string.
        setAction(selectedFilterOption.getUri());
        setLabel(selectedFilterOptionUris.toString());
        setValue(0L);
        return this;
    }

    public FilterPayload filterTypesDialogCancelled(FilterOption clickedFilterOption) {
        setAction(ACTION_FILTER_TYPES_CANCELLED);
        setLabel(clickedFilterOption.getUri());
        setValue(0L);
        return this;
    }
}
