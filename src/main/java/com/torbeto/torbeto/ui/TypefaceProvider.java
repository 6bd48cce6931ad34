/*
 * Forwards every call unchanged to com.torbeto.rmcustomview.TypefaceProvider and adds no logic of
 * its own.
 */
package com.torbeto.torbeto.ui;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app-side name of the font cache; it hands out the same cached fonts as the views of
 * com.torbeto.rmcustomview.
 */
public final class TypefaceProvider {

    /**
     * Private so that no instance can be made; the class holds only a static method.
     */
    private TypefaceProvider() {
    }

    /**
     * @param name asset name without folder and extension, e.g. "SourceSansPro-Bold"
     */
    public static Typeface getTypeFace(Context context, String name) {
        return com.torbeto.rmcustomview.TypefaceProvider.getTypeFace(context, name);
    }
}
