/*
 * Base fragment for screen tracking: onCreate injects the analytics helper and the previous-screen
 * store from the app component, and onStart reports a screen view for this fragment. The injected
 * fields therefore cannot be used before onCreate. Subclasses supply the screen name and the root
 * view.
 */
package com.torbeto.torbeto.ui

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.app.Fragment
import android.view.View

import com.torbeto.torbeto.analytics.AnalyticsUtils
import com.torbeto.torbeto.analytics.TrackableScreenPrevUri
import com.torbeto.torbeto.app.TorbetoApp
import com.segment.analytics.Properties

import javax.inject.Inject

/**
 * Base classes for all {@link Fragment}s that track.
 */
abstract class TrackableBaseFragment: Fragment(){

    @Inject protected lateinit var analytics: AnalyticsUtils

    @Inject
    protected lateinit var mScreenPrevUri: TrackableScreenPrevUri


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = TorbetoApp.get()
        app.torbetoComponent.inject(this)
    }

    override fun onStart() {
        super.onStart()
        analytics.sendScreenView(this)
    }

    /**
     * A pending previous URI is consumed and set as the referrer, so a second call returns
     * properties without a referrer.
     */
    @CallSuper
    fun getScreenEventProperties(): Properties {
        val analyticsProperties = Properties()

        if (mScreenPrevUri.peekPrevUri() != null) {
            val prevUri = mScreenPrevUri.consumePrevUri()
            analyticsProperties.putReferrer(prevUri)
        }

        return analyticsProperties
    }


    abstract fun getAnalyticsScreenName(): String

    abstract fun getRootView(): View?

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")
}
