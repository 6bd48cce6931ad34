package com.torbeto.torbeto.usecases.my_list.all_lists;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.squareup.picasso.Transformation;

/**
 * Scale and clip the bitmap at the bottom instead of scaling within the center.
 */
class BottomClipAndScaleTransformation implements Transformation {

    private static final float HALF             = 0.5f;
    private static final double CLIP_RATIO      = 0.25D;

    private final int width;
    private final int height;

    public BottomClipAndScaleTransformation(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(final Bitmap source) {

        float scale;
        float dx;
        float dy;

        Matrix m = new Matrix();

        // Picks the axis by aspect ratio so the image fills the target and the other axis is
        // clipped. For example, a 200x100 target and a 100x100 source fit the width, scale 2.0.
        if ((long) width * source.getHeight() < (long) height * source.getWidth()) {
            // Scale the image so that the height fits perfectly
            scale = (float)height / source.getHeight();
            dx = Math.round((width - source.getWidth() * scale) * HALF);
            // Aligns the scaled image's bottom with the target's bottom edge; the value is
            // negative when the image is taller than the target.
            dy = Math.round(height - source.getHeight() * scale);
        } else {
            // Scale the image so that the width fits perfectly
            scale = (float)width / source.getWidth();
            dx = Math.round((width - source.getWidth() * scale) * HALF);
            dy = Math.round(height - source.getHeight() * scale);
        }

        m.setScale(scale, scale);

        // Crop off a bit the bottom of the image
        m.postTranslate(dx, (float)(dy + height * CLIP_RATIO));

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas();
        canvas.setBitmap(result);
        canvas.concat(m);
        canvas.drawBitmap(source, 0, 0, null);
        // Picasso requires the source to be recycled when a new bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key is the same for every size, so Picasso's cache treats differently sized
        // instances as one transformation.
        return "bottom-clip";
    }
}
