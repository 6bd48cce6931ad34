/*
 * Controls the save-for-later callout. For a logged-in user it asks the data source to fetch the
 * list; otherwise it hides the callout. Between beginPresentView and endPresentView it is
 * registered on the Otto bus, and each fetched-list event shows or hides the callout. A non-empty
 * list shows the callout and records a view on the tracker; an empty list or a fetch error hides
 * it.
 */
package com.torbeto.torbeto.usecases.saveforlater

import com.androidrm.volley.error.VolleyError
import com.torbeto.torbeto.datasources.SaveForLaterListDataSource
import com.torbeto.torbeto.events.SaveForLaterListFetchedEvent
import com.torbeto.torbeto.models.ListCollectionItems
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import timber.log.Timber

class SaveForLaterCalloutPresenter(
        private val dataSource: SaveForLaterListDataSource,
        private val bus: Bus)
    : SaveForLaterCalloutContract.Presenter {

    override var view : SaveForLaterCalloutContract.View? = null
    override var tracker: SaveForLaterTracker.Callout? = null

    override fun initPresentView(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            dataSource.fetchList()
        } else {
            view?.hideSaveForLaterCallout()
        }
    }

    override fun beginPresentView() {
        // Otto throws IllegalArgumentException on a duplicate register or an unmatched unregister.
        // Here that exception is only logged, so repeated begin or end calls do not crash.
        try { bus.register(this) } catch (e: IllegalArgumentException) { Timber.w(e) }
        // The list already held by the data source is shown right away, without waiting for a
        // fetch event.
        notifyUpdateView(dataSource.list)
    }

    override fun endPresentView() {
        try { bus.unregister(this) } catch (e: IllegalArgumentException) { Timber.w(e) }
    }

    override fun onSaveForLaterCalloutClick() {
        view?.showSaveForLaterList(dataSource.list)
    }

    override fun onGetListSuccess(list: ListCollectionItems) {
        notifyUpdateView(list)
    }

    override fun onGetListFailed(error: VolleyError) {
        view?.hideSaveForLaterCallout()
    }

    private fun notifyUpdateView(list: ListCollectionItems) {
        // Each non-empty update fires the tracker again, so repeated events each count as a view.
        if (list.items.size > 0) {
            tracker?.trackSaveForLaterCalloutView()
            view?.showSaveForLaterCallout(list)
        } else {
            view?.hideSaveForLaterCallout()
        }
    }

    @Subscribe
    fun onSaveForLaterListFetched(event: SaveForLaterListFetchedEvent) {
        if (event.error == null) {
            onGetListSuccess(event.list)
        } else {
            // The error was checked for null just above; the property is read again here, hence
            // the assertion.
            onGetListFailed(event.error!!)
        }
    }
}
