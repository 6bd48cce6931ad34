/*
 * Shows the screen transition as a long Snackbar on the given view, but only when the boolean
 * stored under the key_show_screen_names resource key in the default shared preferences is true.
 */
package com.torbeto.torbeto.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.utils.StringUtils;

class VisualTracker {

    void trackScreenView(View anchor, String screenName, String prevScreenName) {
        // A null anchor leaves no context to read preferences from, so nothing is shown.
        if (anchor == null) {
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(anchor.getContext());

        Context context = anchor.getContext();

        if (prefs.getBoolean(context.getString(R.string.key_show_screen_names), false)) {
            // When StringUtils.isEmptyString rejects the previous name, the message reads "(prev)
            // -> current", e.g. "(Home) -> Cart"; otherwise only the current name is shown.
            if (!StringUtils.isEmptyString(prevScreenName)) {
                Snackbar.make(anchor, "(" + prevScreenName + ") -> " + screenName, Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(anchor, screenName, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
