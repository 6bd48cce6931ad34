/*
 * Keeps the names of features turned off in the config and reports whether a given Feature is
 * among them, matching by name.
 */
package com.torbeto.torbeto.config.models;

import com.torbeto.torbeto.models.Feature;

import java.util.ArrayList;
import java.util.List;

public class DisabledFeatures {
    private final List<String> disabledFeatures = new ArrayList<>();

    /**
     * addAll copies the elements, so later changes to the caller's list have no effect here.
     */
    public DisabledFeatures(List<String> disabledFeatures) {
        this.disabledFeatures.addAll(disabledFeatures);
    }

    /**
     * Uses exact, case-sensitive equals against feature.getName(); false for an empty list.
     */
    public boolean contains(Feature feature) {
        for (String disabledFeature : disabledFeatures) {
            if (disabledFeature.equals(feature.getName())) {
                return true;
            }
        }
        return false;
    }
}
