/*
 * Keeps an ordered attribution trail in a list owned by the caller and converts it to plain maps
 * for event properties; mergeAttributions edits that list in place.
 */
package com.torbeto.torbeto.analytics.clickstream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AttributionHelper {
    private AttributionHelper() {

    }

    private static final String COMPONENT_NAME = "componentName";
    private static final String PAGE_URI = "pageUri";

    /**
     * An attribution with a null name or page URI is ignored entirely and leaves the list
     * unchanged.
     */
    public static void mergeAttributions(List<Attribution> attributions, Attribution attribution) {
        if (attribution.getComponentName() == null || attribution.getPageUri() == null) {
            return;
        }

        Iterator<Attribution> iterator = attributions.iterator();

        // Entries flagged shouldReset are removed first, whatever the new attribution is.
        while (iterator.hasNext()) {
            if (iterator.next().shouldReset()) {
                iterator.remove();
            }
        }

        // position right after an equal attribution, or -1 if there is none
        int index = -1;

        for (int i = 0; i < attributions.size(); i++) {
            if (attribution.equals(attributions.get(i))) {
                index = i + 1;
                break;
            }
        }

        // A new attribution is appended, while one already present cuts the trail back to it, e.g.
        // [A, B, C] merged with B becomes [A, B], and merged with D becomes [A, B, C, D].
        if (index == -1) {
            attributions.add(attribution);
        } else {
            attributions.subList(index, attributions.size()).clear();
        }
    }

    public static void resetAttributions(List<Attribution> attributions) {
        attributions.clear();
    }

    /**
     * Returns a raw list of maps with componentName and pageUri keys, in the same order as the
     * trail.
     */
    public static List convertAttributionsToMap(List<Attribution> attributions) {
        List jsonAttributionsArray = new ArrayList<>();

        for (Attribution attribution : attributions) {
            Map<String, String> map = new HashMap<>();
            map.put(COMPONENT_NAME, attribution.getComponentName());
            map.put(PAGE_URI, attribution.getPageUri());
            jsonAttributionsArray.add(map);
        }

        return jsonAttributionsArray;
    }
}
