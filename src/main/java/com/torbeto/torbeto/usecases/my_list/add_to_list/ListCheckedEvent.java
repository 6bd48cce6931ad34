/*
 * Immutable bus message carrying the new checked value and the row it belongs to.
 * ListCheckViewHolder posts it after flipping the checkbox, so isChecked is the state after the
 * tap, not before it.
 */
package com.torbeto.torbeto.usecases.my_list.add_to_list;

import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.models.Selectable;

/**
 * Posted when a list row of the add-to-list dialog is ticked or unticked.
 */
class ListCheckedEvent {
    private final boolean mChecked;
    private final Selectable<ListCollectionItems, ListState> mItem;

    ListCheckedEvent(boolean checked, Selectable<ListCollectionItems, ListState> item) {
        mChecked = checked;
        mItem = item;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public Selectable<ListCollectionItems, ListState> getItem() {
        return mItem;
    }
}
