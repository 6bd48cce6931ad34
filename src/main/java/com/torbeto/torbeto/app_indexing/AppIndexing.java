/*
 * Tells the Google App Indexing API that a screen's item is being viewed, using an Action built by
 * the injected provider. Calls must follow the fragment's order: onCreateFragment builds the
 * client, onItemShown connects and starts the view, and onDestroyView ends it and disconnects.
 */
package com.torbeto.torbeto.app_indexing;

import android.content.Context;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.torbeto.torbeto.models.UniqueModel;

public class AppIndexing<T extends UniqueModel> implements GoogleAppIndexing<T> {
    private final IndexingActionProvider<T> mActionProvider;
    private GoogleApiClient mApiClient;
    /**
     * Last item whose view was started; while it is null, onDestroyView has nothing to end.
     */
    private T mItem;

    public AppIndexing(IndexingActionProvider<T> actionProvider) {
        this.mActionProvider = actionProvider;
    }

    @Override
    public void onCreateFragment(Context context) {
        mApiClient = new GoogleApiClient.Builder(context).addApi(AppIndex.API).build();
    }

    @Override
    public void onItemShown(T item) {
        if (item != null && hasId(item)) {
            Action action = mActionProvider.getAction(item);

            if (action != null) {
                mItem = item;
                // mApiClient is only built in onCreateFragment, so that call must come before this
                // one.
                mApiClient.connect();
                AppIndex.AppIndexApi.start(mApiClient, action);
            }
        }
    }

    /**
     * An id of 0 counts as no id, so such items are never indexed.
     */
    private boolean hasId(T item) {
        return item.getId() != 0;
    }

    @Override
    public void onDestroyView() {
        if (mItem != null) {
            // The provider is asked again for the stored item rather than reusing the Action that
            // was started.
            AppIndex.AppIndexApi.end(mApiClient, mActionProvider.getAction(mItem));
            mApiClient.disconnect();
        }
    }
}
