/*
 * Holds the position, size, speed and rotation of one falling flake, and creates flakes with
 * random values. Scaled bitmaps are shared through a static cache keyed by width.
 */
package com.torbeto.torbeto.ui.views.christmas;

import android.graphics.Bitmap;

import java.util.HashMap;

class SnowFlake {
    /**
     * Widths range from 5 to 44, so the cache holds at most 40 entries until clearBitmapCache
     * recycles and empties it.
     */
    private static final HashMap<Integer, Bitmap> BITMAP_CACHE = new HashMap<>();

    private static final int FLAKE_MAX_SIZE = 40;
    private static final int FLAKE_MIN_SIZE = 5;
    private static final int FLAKE_MIN_SPEED = 30;
    private static final int FLAKE_MAX_SPEED = 200;
    private static final int QUARTER_CIRCLE = 90;
    private static final double HALF = 0.5;

    int width;
    int height;
    float x;
    float y;
    float speed;
    float rotation;
    float rotationSpeed;

    Bitmap bitmap;

    static void clearBitmapCache() {
        for (Bitmap bitmap : BITMAP_CACHE.values()) {
            bitmap.recycle();
        }
        BITMAP_CACHE.clear();
    }

    static SnowFlake createFlake(float width, float height, Bitmap bitmap) {
        SnowFlake flake = new SnowFlake();
        flake.width = (int) (FLAKE_MIN_SIZE + (float) Math.random() * FLAKE_MAX_SIZE);
        float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
        flake.height = (int) (flake.width * ratio);
        flake.x = (float) Math.random() * (width - flake.width);

        // A zero height places the flake above the top edge, between one and two flake heights up,
        // so it falls into view. Otherwise it starts anywhere within the given height.
        if (height == 0) {
            flake.y = 0 - (flake.height + (float) Math.random() * flake.height);
        } else {
            flake.y = (float) Math.random() * (height - flake.height);
        }

        flake.randomizeSpeed();

        flake.rotation = (float) (((2 * Math.random()) - 1) * QUARTER_CIRCLE);
        flake.rotationSpeed = (float) ((Math.random() - HALF) * QUARTER_CIRCLE);

        // A cached bitmap of the same width is reused as is. When the size matches the source, a
        // copy is cached so that clearBitmapCache never recycles the caller's bitmap.
        flake.bitmap = BITMAP_CACHE.get(flake.width);
        if (flake.bitmap == null) {
            if (flake.width == bitmap.getWidth() && flake.height == bitmap.getHeight()) {
                flake.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            } else {
                flake.bitmap = Bitmap.createScaledBitmap(bitmap, flake.width, flake.height, true);
            }
            BITMAP_CACHE.put(flake.width, flake.bitmap);
        }

        return flake;
    }

    void randomizeSpeed() {
        // Speeds range from 30 up to just under 230.
        speed = FLAKE_MIN_SPEED + (float) Math.random() * FLAKE_MAX_SPEED;
    }
}
