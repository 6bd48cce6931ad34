/*
 * Finds a fragment's callback owner: the parent fragment if it is of the requested type, else the
 * host activity if it is, else null.
 */
package com.torbeto.torbeto.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class FragmentUtils {

    private FragmentUtils() {

    }

    @Nullable
    public static <T> T getParent(@NonNull Fragment fragment, @NonNull Class<T> parentClass) {
        Object parent = fragment.getParentFragment();
        if (parentClass.isInstance(parent)) {
            return (T) parent;
        }

        // Fall back to the activity
        parent = fragment.getActivity();
        if (parentClass.isInstance(parent)) {
            return (T) parent;
        }

        return null;
    }
}
