/*
 * Model for the clear-all row shown among recent searches; it carries no data of its own.
 */
package com.torbeto.torbeto.usecases.search;

import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.models.UniqueModelIdGenerator;

public class RecentSearchClearAll implements UniqueModel {
    /**
     * No id is stored; each call returns the result of UniqueModelIdGenerator.generateId().
     */
    @Override
    public long getId() {
        return UniqueModelIdGenerator.generateId();
    }
}
