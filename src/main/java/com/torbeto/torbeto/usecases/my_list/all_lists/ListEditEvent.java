package com.torbeto.torbeto.usecases.my_list.all_lists;

import com.torbeto.torbeto.models.ListCollectionItems;

/**
 * Event posted when the user chooses to edit a list.
 */
class ListEditEvent {

    private final ListCollectionItems list;

    public ListEditEvent(final ListCollectionItems list) {
        this.list = list;
    }

    public ListCollectionItems getList() {
        return list;
    }
}
