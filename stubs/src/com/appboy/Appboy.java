// Plain stand-in for the Appboy (Braze) SDK, which no registry serves; it contacts no server and
// keeps no user, since no caller reads one back.
package com.appboy;

import android.content.Context;

public class Appboy {
    private static final Appboy INSTANCE = new Appboy();

    public static Appboy getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * changeUser ignores the id in this stub, unlike Braze, which switches the current user.
     */
    public void changeUser(String userId) {
    }
}
