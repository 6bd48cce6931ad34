/*
 * Generic over UniqueModel items, so the same callback shape serves any paged list whose items
 * carry an id.
 */
package com.torbeto.torbeto.usecases.browsing;

import com.torbeto.torbeto.models.UniqueModel;

/**
 * Callbacks of a paged item list: the next page is wanted, or an item was tapped at a screen
 * position.
 */
public interface RecyclerViewCallback<T extends UniqueModel> {

    void loadNewPage(int nextPage);

    void onItemClicked(T item, int[] clickPosition);
}
