/*
 * Model of the search-all row. Its id is drawn from the generator once per instance at
 * construction, so two instances are distinct rows even with equal names. The name can change
 * later without changing that id.
 */
package com.torbeto.torbeto.usecases.search;

import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.models.UniqueModelIdGenerator;

/**
 * The "search all" row on top of the suggestions, holding the typed text.
 */
public class AutoSuggestSearchAll implements UniqueModel {

    private final long id = UniqueModelIdGenerator.generateId();
    private String name;

    @Override
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
