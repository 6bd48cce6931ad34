/*
 * Holds a category's name, type and uri as plain fields with setters. Each field stays null until
 * it is set, and type has no getter here.
 */
package com.torbeto.torbeto.models;

/**
 * A category in which an auto-suggested keyword can be searched.
 */
public class AutoSuggestInCategory {
    private String name;
    private String type;
    private String uri;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
