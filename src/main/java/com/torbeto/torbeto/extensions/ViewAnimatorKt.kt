/*
 * Switches a ViewAnimator to a child only when that child is not already displayed.
 */
package com.torbeto.torbeto.extensions

import android.widget.ViewAnimator

fun ViewAnimator.setDisplayChildIfNotEqual(whichChild: Int) {
    if (this.displayedChild != whichChild) {
        this.displayedChild = whichChild
    }
}
