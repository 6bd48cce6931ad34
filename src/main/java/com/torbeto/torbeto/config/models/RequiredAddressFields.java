/*
 * Holds two lists of address field names read from the JSON keys "k" and "h"; each starts empty if
 * its key is missing.
 */
package com.torbeto.torbeto.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class RequiredAddressFields {
    @JsonProperty
    private final List<String> k = new ArrayList<>();

    @JsonProperty
    private final List<String> h = new ArrayList<>();

    public List<String> getK() {
        return k;
    }

    public List<String> getH() {
        return h;
    }
}
