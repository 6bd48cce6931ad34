/*
 * Holds the suggestions of one response. The list starts empty, so readers get an empty list
 * rather than null until setAutoSuggests replaces it.
 */
package com.torbeto.torbeto.models;

import java.util.ArrayList;

/**
 * The auto-suggest response: the suggestions in server order.
 */
public class AutoSuggestCollection extends BaseModel {
    private ArrayList<AutoSuggest> autoSuggests = new ArrayList<>();

    public ArrayList<AutoSuggest> getAutoSuggests() {
        return autoSuggests;
    }

    public void setAutoSuggests(ArrayList<AutoSuggest> autoSuggests) {
        this.autoSuggests = autoSuggests;
    }
}
