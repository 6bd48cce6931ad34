/*
 * Adds a Context shortcut that loads a drawable by resource id through ContextCompat, returning
 * null when it yields none.
 */
package com.torbeto.torbeto.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat

fun Context.getDrawableCompat(resourceId: Int): Drawable? {
    return ContextCompat.getDrawable(this, resourceId)
}
