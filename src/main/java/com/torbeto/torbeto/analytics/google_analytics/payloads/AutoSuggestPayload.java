package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;

public class AutoSuggestPayload extends TrackPayload {

    /* Category */
    private static final String CATEGORY_AUTO_SUGGEST = "Auto Suggest";

    public AutoSuggestPayload() {
        super();
        setCategory(CATEGORY_AUTO_SUGGEST);
    }

    /**
     * Mutates and returns this, so callers can chain from the constructor.
     */
    public AutoSuggestPayload selected(
            String label, // auto suggest term selected
            String typeHead, // search string entered by user
            String autoSuggestTerms, // string list of auto suggest display order from server
            int indexSelected) { // index number of selected suggestions
        // Index is sent 1-based, so a tap on the first suggestion (indexSelected 0) reports
        // "typed^terms^1". The "^" joins fields that may themselves contain spaces or commas.
        setAction(typeHead + "^" + autoSuggestTerms + "^" + (indexSelected + 1));
        setLabel(label);
        setValue(1L);
        return this;
    }
}
