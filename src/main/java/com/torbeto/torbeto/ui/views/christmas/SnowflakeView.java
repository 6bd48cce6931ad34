/*
 * Draws an animated layer of snowflakes whose drift follows device tilt and whose number grows
 * when the device is shaken. An infinite ValueAnimator serves as a frame clock. Each update moves
 * every flake by its speed times the elapsed seconds times the tilt, then requests a redraw.
 * Flakes that leave the view are recycled to the top while the count is at most 68, and removed
 * while it is above, so shake-added flakes drain away. Attaching starts the animation and both
 * sensor listeners; detaching stops them and recycles the shared bitmaps.
 */
package com.torbeto.torbeto.ui.views.christmas;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import com.torbeto.torbeto.R;
import com.squareup.seismic.ShakeDetector;

import java.util.ArrayList;
import java.util.Iterator;

public class SnowflakeView extends View implements ShakeDetector.Listener, AccelerometerListener.DirectionListener {

    private static final int ANIMATION_DURATION = 3000;
    private static final int SNOW_FLAKE_COUNT = 68;

    /**
     * Shakes add flakes in batches of at most 120 until this cap is reached.
     */
    private static final int MAX_SNOW_FLAKE_COUNT = 680;
    private static final int SHAKE_ADDED_SNOWFLAKES = 120;
    private static final double X_PERMUTATION_CHANCE = 0.8;
    private static final float MILLIS_PER_SECOND = 1000.0f;
    private static final int SHAKE_Y_RANGE_DIVISOR = 3;

    private final ArrayList<SnowFlake> mSnowFlakes = new ArrayList<>();
    /**
     * The animated value is never read; the animator only delivers update callbacks.
     */
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0, 1f);
    private final Matrix mMatrix = new Matrix();
    private final ShakeDetector mShakeDetector = new ShakeDetector(this);
    private final AccelerometerListener mAccelerometerListener = new AccelerometerListener(this);

    private Bitmap mSnowFlakeBitmap;
    private long mPrevTime;
    private Sensor mAccelerometer;
    private SensorManager mSensorManager;
    /**
     * Tilt as a fraction of gravity, written by onDirectionChanged and read on every frame.
     */
    private double mX;
    private double mY;

    public SnowflakeView(Context context) {
        super(context);
        init();
    }

    public SnowflakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SnowflakeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSnowFlakeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blob);
        mShakeDetector.setSensitivity(11);

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long currTime = System.currentTimeMillis();
                // Elapsed seconds since the last frame. With frames 16 ms apart and mY of 1, dY is
                // 0.016, and a flake of speed 100 moves 1.6 pixels down.
                float time = (currTime - mPrevTime) / MILLIS_PER_SECOND;
                double dY = mY * time;
                double dX = -mX * time;
                mPrevTime = currTime;

                Iterator<SnowFlake> it = mSnowFlakes.iterator();
                while (it.hasNext()) {
                    SnowFlake snowFlake = it.next();
                    snowFlake.y += snowFlake.speed * dY;
                    snowFlake.x += snowFlake.speed * dX;

                    if (isOutOfBounds(snowFlake)) {
                        // Removing through the iterator lets the list shrink during the loop. At
                        // 68 flakes or fewer, the flake instead restarts just above the top with a
                        // new x and speed.
                        if (mSnowFlakes.size() > SNOW_FLAKE_COUNT) {
                            it.remove();
                            continue;
                        }
                        snowFlake.randomizeSpeed();
                        snowFlake.y = 0 - snowFlake.height;
                        snowFlake.x = (float) Math.random() * (getWidth() - snowFlake.width);
                    }

                    // About one frame in five shifts the flake sideways by up to one pixel either
                    // way.
                    if (Math.random() > X_PERMUTATION_CHANCE) {
                        snowFlake.x += ((2 * Math.random()) - 1);
                    }

                    snowFlake.rotation += snowFlake.rotationSpeed * time;
                }
                postInvalidate();
            }
        });

        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(ANIMATION_DURATION);
    }

    private boolean isOutOfBounds(SnowFlake snowFlake) {
        // The top test allows one flake height above the edge, which is where recycled flakes
        // restart.
        return snowFlake.y < 0 - snowFlake.height || snowFlake.y > getHeight() || snowFlake.x < 0
                || snowFlake.x > getWidth();
    }

    /**
     * yStartRange is passed to createFlake as the height. A value of 0 starts flakes above the top
     * edge; a positive value scatters them within that many pixels from the top.
     */
    private void addSnowFlakes(int num, int yStartRange) {
        for (int i = 0; i < num; i++) {
            mSnowFlakes.add(SnowFlake.createFlake(getWidth(), yStartRange, mSnowFlakeBitmap));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the flakes for the new size and resets mPrevTime so the first frame does not
        // count the time before the resize.
        mAnimator.cancel();
        mSnowFlakes.clear();
        addSnowFlakes(SNOW_FLAKE_COUNT, 0);
        mPrevTime = System.currentTimeMillis();
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mSnowFlakes.size(); i++) {
            drawSnowFlake(canvas, mSnowFlakes.get(i));
        }
    }

    private void drawSnowFlake(Canvas canvas, SnowFlake snowFlake) {
        if (!snowFlake.bitmap.isRecycled()) {
            // Translating by minus half the size, rotating, then translating back turns the flake
            // about its own centre before placing it at x, y.
            mMatrix.setTranslate(-snowFlake.width / 2, -snowFlake.height / 2);
            mMatrix.postRotate(snowFlake.rotation);
            mMatrix.postTranslate(snowFlake.width / 2 + snowFlake.x, snowFlake.height / 2 + snowFlake.y);
            canvas.drawBitmap(snowFlake.bitmap, mMatrix, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addSnowFlakes(SNOW_FLAKE_COUNT, 0);
        mAnimator.start();
        startListeningToShakes();
        mSensorManager.registerListener(mAccelerometerListener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void startListeningToShakes() {
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        mShakeDetector.start(sensorManager);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAnimator.cancel();
        mShakeDetector.stop();
        mSnowFlakes.clear();
        // Recycles the bitmaps shared by all flakes. drawSnowFlake skips recycled bitmaps, and new
        // flakes rebuild the cache.
        SnowFlake.clearBitmapCache();
        mSensorManager.unregisterListener(mAccelerometerListener);
    }

    @Override public void hearShake() {
        mAnimator.cancel();
        if (mSnowFlakes.size() < MAX_SNOW_FLAKE_COUNT) {
            // Tops up to the cap: with 640 flakes only 40 are added, spread over the top third of
            // the view.
            addSnowFlakes(Math.min(SHAKE_ADDED_SNOWFLAKES, MAX_SNOW_FLAKE_COUNT - mSnowFlakes.size()), getHeight() / SHAKE_Y_RANGE_DIVISOR);
        }
        mAnimator.start();
    }

    @Override
    public void onDirectionChanged(double x, double y) {
        // Dividing by gravity gives about 1 when an axis points straight down.
        mX = x / SensorManager.GRAVITY_EARTH;
        mY = y / SensorManager.GRAVITY_EARTH;
    }
}
