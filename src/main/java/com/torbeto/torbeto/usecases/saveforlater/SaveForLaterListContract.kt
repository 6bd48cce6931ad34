/*
 * Defines both sides of the saved-for-later screen. The View receives move and delete outcomes,
 * where a null error means success. The Presenter exposes lifecycle hooks, the data source and the
 * item actions.
 */
package com.torbeto.torbeto.usecases.saveforlater

import com.androidrm.volley.error.VolleyError
import com.torbeto.torbeto.datasources.SaveForLaterListDataSource

interface SaveForLaterListContract {

    interface View {

        val listAdapter: SaveForLaterListAdapter

        fun onSaveForLaterItemMovedToCart(itemId: Long, position: Int, error: VolleyError?)

        fun onSaveForLaterItemDeleted(itemId: Long, position: Int, error: VolleyError?)

        fun closeView()
    }

    /**
     * The dialog calls init, begin and end from onAttach, onResume and onPause respectively.
     */
    interface Presenter {

        fun initPresentView()

        fun beginPresentView()

        fun endPresentView()

        var view: View?

        var tracker: SaveForLaterTracker.List?

        val dataSource: SaveForLaterListDataSource

        /**
         * These success and failure pairs feed the View callbacks, and only the success variants
         * carry the row position.
         */
        fun onMoveItemToCartSuccess(itemId: Long, position: Int)

        fun onMoveItemToCartFailed(itemId: Long, error: VolleyError)

        fun onDeleteItemSuccess(itemId: Long, position: Int)

        fun onDeleteItemFailed(itemId: Long, error: VolleyError)

        fun moveItemToCart(itemId: Long)

        fun deleteItem(itemId: Long)
    }
}
