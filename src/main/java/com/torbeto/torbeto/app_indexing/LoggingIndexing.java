/*
 * Implements the indexing hooks by writing one Timber info line for each call. It ignores the
 * context and the item and never creates a Google API client.
 */
package com.torbeto.torbeto.app_indexing;

import android.content.Context;

import com.torbeto.torbeto.models.UniqueModel;

import timber.log.Timber;

public class LoggingIndexing<T extends UniqueModel> implements GoogleAppIndexing<T> {
    @Override
    public void onCreateFragment(Context context) {
        Timber.i("onCreateFragment");
    }

    @Override
    public void onItemShown(T item) {
        Timber.i("onItemShown");
    }

    @Override
    public void onDestroyView() {
        Timber.i("onDestroyView");
    }
}
