/*
 * Holds an open-ended set of string name/value pairs for Jackson. Each JSON property read goes
 * into one map through set, and on write any emits the map's entries as top-level properties.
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
public class Headers {
    private final Map<String, String> headersMap = new HashMap<>();

    @JsonAnyGetter
    @NonNull
    public Map<String, String> any() {
        // Returns the live map, not a copy, so a caller's edits change what gets serialized.
        return headersMap;
    }

    @JsonAnySetter
    public void set(String name, String value) {
        // A repeated name overwrites the earlier value, because HashMap keeps one entry per key.
        headersMap.put(name, value);
    }
}
