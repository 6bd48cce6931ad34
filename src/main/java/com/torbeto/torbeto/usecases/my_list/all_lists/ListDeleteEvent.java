package com.torbeto.torbeto.usecases.my_list.all_lists;

import com.torbeto.torbeto.models.ListCollectionItems;

/**
 * Event posted when the user chooses to delete a list.
 */
class ListDeleteEvent {

    private final ListCollectionItems list;

    public ListDeleteEvent(final ListCollectionItems list) {
        this.list = list;
    }

    public ListCollectionItems getList() {
        return list;
    }
}
