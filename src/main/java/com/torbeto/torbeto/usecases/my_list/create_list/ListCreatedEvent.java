/*
 * Wraps the list returned by a successful create request, so bus subscribers can read it through
 * getList.
 */
package com.torbeto.torbeto.usecases.my_list.create_list;

import com.torbeto.torbeto.models.ListCollectionItems;

public class ListCreatedEvent {
    private final ListCollectionItems response;

    public ListCreatedEvent(ListCollectionItems response) {
        this.response = response;
    }

    public ListCollectionItems getList() {
        return response;
    }
}
