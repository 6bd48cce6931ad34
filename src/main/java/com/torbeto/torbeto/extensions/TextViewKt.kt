package com.torbeto.torbeto.extensions

import android.text.TextWatcher
import android.widget.TextView

fun TextView.setTextIfNotEqual(text: String?) {
    // Skips the assignment when the content is unchanged, avoiding re-layout and watcher
    // callbacks.
    if (this.text != text) {
        this.text = text
    }
}

/**
 * Some TextViews might have their AddTextChangedListener get added leading to it being executed
 * multiple times (e.g. re-usable TextViews). As such, this method ensures that the same
 * listener is removed before it is added again.
 */
fun TextView.addTextChangedListenerIfNotAdded(watcher: TextWatcher) {
    // Removing a listener that is not attached does nothing, so this is safe on the first call.
    this.removeTextChangedListener(watcher)
    this.addTextChangedListener(watcher)
}
