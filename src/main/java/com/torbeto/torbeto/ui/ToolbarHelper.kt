/*
 * Sets up an activity's toolbar: it installs the toolbar as the support action bar when built,
 * then sets navigation icons, styled titles and subtitles, elevation and a navigation click
 * callback. The activity is held only weakly, so each method reads it again and skips its work
 * when it is gone. Title and subtitle work only once a support action bar exists. They add three
 * spaces of padding in tablet landscape when no navigation icon is shown, and for the drawer type
 * setNavigationStyle decides whether an icon is shown.
 */
package com.torbeto.torbeto.ui

import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.SpannableString
import android.text.Spanned

import com.torbeto.torbeto.R
import com.torbeto.torbeto.usecases.main_activity.BaseActivity
import com.torbeto.torbeto.utils.AppUtils

import java.lang.ref.WeakReference

class ToolbarHelper(activity: AppCompatActivity, private val mToolbar: Toolbar?) {

    /**
     * The activity can be collected while this helper still exists, so every use calls get() again
     * and checks for null.
     */
    private val mActivityRef: WeakReference<AppCompatActivity> = WeakReference(activity)

    init {
        // A null toolbar is never installed, and setTitle and setSubtitle then skip their work if
        // supportActionBar is null.
        if (mToolbar != null) {
            mActivityRef.get()?.setSupportActionBar(mToolbar)
        }
    }

    fun setNavigationStyle(type: BaseActivity.NavigationType) {
        when (type) {
            BaseActivity.NavigationType.NAVIGATION_DRAWER -> {
                val instance = AppUtils.getInstance(mActivityRef.get())
                // Only tablet landscape clears the drawer icon; in other layouts the current icon
                // stays as it is.
                if (instance.isInTabletLandscape) {
                    mToolbar?.navigationIcon = null
                    mToolbar?.navigationContentDescription = null
                }
            }
            BaseActivity.NavigationType.NAVIGATION_BACK -> {
                mToolbar?.setNavigationIcon(R.drawable.ic_action_arrow_back)
                mToolbar?.setNavigationContentDescription(R.string.nav_back_content_description)
            }
            BaseActivity.NavigationType.NAVIGATION_CANCEL -> {
                mToolbar?.setNavigationIcon(R.drawable.ic_cancel)
                mToolbar?.setNavigationContentDescription(R.string.nav_cancel_content_description)
            }
            BaseActivity.NavigationType.NAVIGATION_HIDE -> {
                // Only the description is cleared here; the icon itself is left unchanged.
                mToolbar?.navigationContentDescription = null
            }
            else -> {}
        }
    }

    fun setTitle(title: String?) {
        if (mActivityRef.get() != null) {
            if (mActivityRef.get()?.supportActionBar != null) {
                val instance = AppUtils.getInstance(mActivityRef.get())
                var modifiedTitle = title.orEmpty()
                // In tablet landscape the toolbar must be non-null because of the !!. For example,
                // a title of "Home" with no icon becomes "   Home", with three leading spaces.
                if (instance.isInTabletLandscape && mToolbar!!.navigationIcon == null) {
                    modifiedTitle = "   $modifiedTitle"
                }
                val spannableString = SpannableString(modifiedTitle)
                // The span is built from the activity and the font name, and covers the whole
                // string, padding included.
                spannableString.setSpan(
                    TypefaceSpan(mActivityRef.get(), "SourceSansPro-Regular"),0, spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                mActivityRef.get()?.supportActionBar?.setTitle(spannableString)
            }
        }
    }

    fun setSubtitle(subtitle: String?) {
        if (mActivityRef.get() != null) {
            if (mActivityRef.get()?.supportActionBar != null) {
                val instance = AppUtils.getInstance(mActivityRef.get())
                var modifiedSubtitle = subtitle.orEmpty()
                // Uses the same padding rule as setTitle, including the need for a non-null
                // toolbar in tablet landscape.
                if (instance.isInTabletLandscape && mToolbar!!.navigationIcon == null) {
                    modifiedSubtitle = "   $modifiedSubtitle"
                }
                val spannableString = SpannableString(modifiedSubtitle)
                spannableString.setSpan(
                    TypefaceSpan(mActivityRef.get(), "SourceSansPro-Regular"),0, spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                mActivityRef.get()?.supportActionBar?.setSubtitle(spannableString)
            }
        }
    }

    private fun setShadow(dimen: Float) {
        mToolbar?.let { ViewCompat.setElevation(it, dimen) }
    }

    /**
     * getDimension returns the toolbar_elevation resource in pixels, and removeShadow sets the
     * elevation back to zero.
     */
    fun addShadow() {
        if (mActivityRef.get() != null) {
            val resources = mActivityRef.get()?.resources
            if (resources != null) {
                setShadow(resources.getDimension(R.dimen.toolbar_elevation))
            }
        }
    }

    fun removeShadow() {
        setShadow(0f)
    }

    fun setNavigationButton() {

    }

    fun setNavigationPressedListener(listener: OnPressNavigationIconListener) {
        // Replaces any earlier navigation click listener on the toolbar.
        mToolbar?.setNavigationOnClickListener {
            try{
                // The callback is skipped while the activity is finishing. It still runs if the
                // reference is already cleared, because null != true. An IllegalStateException
                // thrown by the callback is swallowed.
                if (mActivityRef.get()?.isFinishing != true)
                    listener.onPressed()
            }catch(e: IllegalStateException){}

        }
    }


    interface OnPressNavigationIconListener {
        fun onPressed()
    }
}
