/*
 * Holds one saved search, its keyword plus the category name and uri, which stay null when none is
 * set.
 */
package com.torbeto.torbeto.models;

/**
 * A saved search: keyword and the category it was made in, if any. Each gets its own id, since
 * the list merges items by id.
 */
public class RecentSearch extends UniqueBaseModel {
    private String name;
    private String categoryName;
    private String categoryUri;

    /**
     * Every instance gets a newly generated id, so the same keyword saved twice yields two entries
     * with different ids.
     */
    public RecentSearch() {
        setId(UniqueModelIdGenerator.generateId());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryUri() {
        return categoryUri;
    }

    public void setCategoryUri(String categoryUri) {
        this.categoryUri = categoryUri;
    }
}
