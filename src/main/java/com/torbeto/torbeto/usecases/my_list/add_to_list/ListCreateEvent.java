/*
 * Immutable bus message; CreateListViewHolder posts it only with a trimmed, non-empty title.
 */
package com.torbeto.torbeto.usecases.my_list.add_to_list;

/**
 * Posted when the user asks the add-to-list dialog to create a list with the typed title.
 */
class ListCreateEvent {
    private final String mTitle;

    ListCreateEvent(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
