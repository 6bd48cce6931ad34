/*
 * Pairs the save-for-later callout screen with its presenter. The presenter decides, from the
 * fetched list and the login state, whether the view shows the callout, opens the full list or
 * hides the callout.
 */
package com.torbeto.torbeto.usecases.saveforlater

import com.androidrm.volley.error.VolleyError
import com.torbeto.torbeto.models.ListCollectionItems

interface SaveForLaterCalloutContract {

    interface View {

        fun showSaveForLaterCallout(list: ListCollectionItems)

        fun showSaveForLaterList(list: ListCollectionItems)

        fun hideSaveForLaterCallout()
    }

    interface Presenter {

        fun initPresentView(isLoggedIn: Boolean)

        fun beginPresentView()

        fun endPresentView()

        fun onSaveForLaterCalloutClick()

        fun onGetListSuccess(list: ListCollectionItems)

        fun onGetListFailed(error: VolleyError)

        /**
         * The presenter reaches the view and the tracker through these nullable properties, so
         * calls are skipped while they are unset.
         */
        var view: View?

        var tracker: SaveForLaterTracker.Callout?
    }
}
