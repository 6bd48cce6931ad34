/*
 * Loads typefaces from the assets fonts folder by base name and keeps each one in a static table,
 * so later requests for the same name reuse the cached typeface.
 */
package com.torbeto.rmcustomview;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class TypefaceProvider {
    private static final Hashtable<String, Typeface> TYPEFACE_HASHTABLE = new Hashtable<>();
    private static final String TYPEFACE_EXTENSION = ".otf";
    private static final String TYPEFACE_FOLDER = "fonts";

    private TypefaceProvider() {
    }

    public static Typeface getTypeFace(Context paContext, String paTypeface) {
        String myFullTypeFacePath = TYPEFACE_FOLDER + "/" + paTypeface + TYPEFACE_EXTENSION;

        // The cache is keyed by the bare name, such as name-Bold, while the file read is
        // fonts/name-Bold.otf.
        Typeface myTypeFace = TYPEFACE_HASHTABLE.get(paTypeface);

        if (myTypeFace == null) {
            myTypeFace = Typeface.createFromAsset(paContext.getAssets(), myFullTypeFacePath);
            TYPEFACE_HASHTABLE.put(paTypeface, myTypeFace);
        }

        return myTypeFace;
    }
}
