/*
 * Maps a model to the indexing Action for its page, or to null when it cannot be indexed.
 */
package com.torbeto.torbeto.app_indexing;

import com.google.android.gms.appindexing.Action;

public interface IndexingActionProvider<T> {
    Action getAction(T item);
}
