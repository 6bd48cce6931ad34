/*
 * Lifecycle hooks a fragment calls to report the item it shows, in the order create, shown,
 * destroy.
 */
package com.torbeto.torbeto.app_indexing;

import android.content.Context;

import com.torbeto.torbeto.models.UniqueModel;

public interface GoogleAppIndexing<T extends UniqueModel> {
    void onCreateFragment(Context context);

    void onItemShown(T item);

    void onDestroyView();
}
