/*
 * Wraps one locale's link map and looks a link up by the string key that a LinkKeys value
 * supplies.
 */
package com.torbeto.torbeto.config.models;

import java.util.Map;

public class LocalisedLinks {
    private final Map<String, String> links;

    public LocalisedLinks(Map<String, String> links) {
        this.links = links;
    }

    public String getLink(LinkKeys key) {
        return links.get(key.getKey());
    }

}
