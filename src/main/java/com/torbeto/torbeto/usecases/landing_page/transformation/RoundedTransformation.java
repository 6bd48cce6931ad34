/*
 * Picasso transformation that redraws the source bitmap through a clamped shader into a new
 * ARGB_8888 bitmap of the same size, clipped to a rectangle with corners of the given radius. It
 * then recycles the source.
 */
package com.torbeto.torbeto.usecases.landing_page.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

class RoundedTransformation implements Transformation {
    private final float radius;

    public RoundedTransformation(final float radius) {
        this.radius = radius;
    }

    @Override public Bitmap transform(final Bitmap source) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        final Bitmap output = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // The source is recycled once drawn, so the caller must use only the returned bitmap.
        source.recycle();
        return output;
    }

    @Override public String key() {
        // The key includes the radius so results for different radii are cached separately, for
        // example "rounded(radius=8.0)".
        return "rounded(radius=" + radius + ")";
    }
}
