/*
 * Holds an immutable pair of a crumb's name and uri, set once in the constructor.
 */
package com.torbeto.torbeto.models;

/**
 * One step of a listing's breadcrumb trail.
 */
public class BreadCrumb {
    private final String name;
    private final String uri;

    public BreadCrumb(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }
}
