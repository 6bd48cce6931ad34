/*
 * Collects every JSON property into a map from property name to Partner, and Jackson reads each
 * value into a Partner object. On write, any emits the entries back as top-level properties.
 */
package com.torbeto.torbeto.usecases.membership.account.dto_models;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Partners {
    private final Map<String, Partner> partnersMap = new HashMap<>();

    @JsonAnyGetter
    @NonNull
    public Map<String, Partner> any() {
        // Returns the live map, not a copy, so a caller's edits change what gets serialized.
        return partnersMap;
    }

    @JsonAnySetter
    public void set(String name, Partner value) {
        // A repeated name replaces the earlier Partner, because HashMap keeps one entry per key.
        partnersMap.put(name, value);
    }
}
