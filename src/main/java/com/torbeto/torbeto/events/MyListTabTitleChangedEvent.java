/*
 * Package-private event carrying a tab title string and a size count, both fixed when constructed.
 */
package com.torbeto.torbeto.events;

class MyListTabTitleChangedEvent {
    private final String mTitle;
    private final int mSize;

    public MyListTabTitleChangedEvent(final String title, final int size) {
        mTitle = title;
        mSize = size;
    }

    public int getSize() {
        return mSize;
    }

    public String getTitle() {
        return mTitle;
    }
}
