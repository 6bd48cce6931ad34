/*
 * Wraps the list returned by a successful rename request, which bus subscribers read through
 * getList.
 */
package com.torbeto.torbeto.usecases.my_list.create_list;

import com.torbeto.torbeto.models.ListCollectionItems;

public class ListEditedEvent {
    private final ListCollectionItems list;

    public ListEditedEvent(ListCollectionItems list) {
        this.list = list;
    }

    public ListCollectionItems getList() {
        return list;
    }
}
