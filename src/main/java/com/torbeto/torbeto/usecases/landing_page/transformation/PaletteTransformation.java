/*
 * Picasso transformation that computes a Palette for each loaded bitmap, keeps it in a static map
 * keyed by that bitmap, and returns the bitmap unchanged. PaletteCallback fires when Picasso
 * reports success. It takes the bitmap now shown in its ImageView, looks up the stored palette and
 * passes it to the subclass. A palette can only be found when this transformation ran on the same
 * bitmap object that the ImageView ends up holding; otherwise the subclass receives null.
 */
package com.torbeto.torbeto.usecases.landing_page.transformation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class PaletteTransformation implements Transformation {

    private static final PaletteTransformation INSTANCE = new PaletteTransformation();
    /**
     * Weak keys let an entry go once its bitmap is no longer referenced elsewhere, so palettes do
     * not outlive their images.
     */
    private static final Map<Bitmap, Palette> CACHE = new WeakHashMap<Bitmap, Palette>();

    private PaletteTransformation() {
        // No instances.
    }

    public static PaletteTransformation instance() {
        return INSTANCE;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Palette palette = Palette.from(source).generate();
        CACHE.put(source, palette);
        // Returning the same object is what lets the callback's lookup by bitmap find the entry
        // stored above.
        return source;
    }

    @Override
    public String key() {
        return "";
    }

    public static abstract class PaletteCallback implements Callback {

        /**
         * A weak reference keeps a pending load from holding the view alive; once the view is
         * collected, onSuccess does nothing.
         */
        private final WeakReference<ImageView> mImageView;

        public PaletteCallback(@NonNull ImageView imageView) {
            this.mImageView = new WeakReference<ImageView>(imageView);
        }

        @Override
        public final void onSuccess() {
            // If we don't have an ImageView so there's no point executing.
            if (getImageView() == null) {
                return;
            }

            // If the view holds anything other than a BitmapDrawable, the subclass callback is
            // never invoked.
            if (getImageView().getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) getImageView().getDrawable()).getBitmap();

                Palette palette = PaletteTransformation.CACHE.get(bitmap);
                // The palette may be null when this bitmap never passed through transform.
                onSuccess(palette);
            }
        }

        private ImageView getImageView() {
            return mImageView.get();
        }

        protected abstract void onSuccess(Palette palette);
    }
}
