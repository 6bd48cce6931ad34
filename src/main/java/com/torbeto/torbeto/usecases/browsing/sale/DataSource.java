/*
 * Contract for an asynchronous loader: startLoading delivers loaded items or an error message to
 * the callback, and cancelLoading asks it to stop.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import com.torbeto.torbeto.models.UniqueModel;

interface DataSource<T extends UniqueModel> {

    void startLoading(DataSourceCallback<T> callback);

    void cancelLoading();

    interface DataSourceCallback<T> {
        void onItemsLoaded(T items);

        void onItemsLoadedError(String error);
    }
}
