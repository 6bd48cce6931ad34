package com.torbeto.torbeto.ui.views.buttons;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

/**
 * When the press is held, the delta is repeated after 500 ms every 100 ms, every 50 ms after 1.25
 * s and every 25 ms after 2 s, until release or until the listener returns false.
 */
public class SpeedUpLongPressListener {
    private static final int ACCELERATION_DELAY_SHORT = 1250;
    private static final int ACCELERATION_DELAY_LONG = 2000;

    private final static int ACCELERATION_DELAY = 500;
    private final static int ACCELERATION_INITIAL = 100;

    private final static int ACCELERATION_SHORT = 50;
    private final static int ACCELERATION_LONG = 25;

    private final Handler accelerateHandler = new Handler();
    private long mAddDelay = ACCELERATION_INITIAL;

    private final int mDelta;
    private final OnValueChangedListener mListener;

    public SpeedUpLongPressListener(int delta, OnValueChangedListener listener) {
        mDelta = delta;
        mListener = listener;
    }

    /**
     * This will be called every time value is changed.
     * <code>false</code> will be returned in case press was canceled by Up event or
     * View reached its limit. This will prevent extra calls of {@link Handler} if it was canceled.
     */
    public interface OnValueChangedListener {
        /**
         * Called on every value change in long press
         *
         * @return If need to continue long press
         */
        boolean onChangeValue(int value);

        /**
         * Called only on simple click
         */
        void onChangeValueByClick(int value);
    }

    private boolean mPressStarted;

    private final Runnable mChangeValueRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is set before the first repeat so that the click fired on release does not
            // apply the delta a second time.
            mPressStarted = true;
            if (mListener.onChangeValue(mDelta))
                accelerateHandler.postDelayed(this, mAddDelay);
            else
                accelerateHandler.removeCallbacksAndMessages(null);
        }
    };

    /**
     * Adds speedUp long press listener to view.
     * On down event will accelerate value change.
     */
    public void setToView(@NonNull View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handleUpEvent();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handleDownEvent();
                }

                // Returning false lets the view keep handling touches, so onClick still fires on
                // release.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap released before the 500 ms repeat starts counts as a single click. A long
                // press is reported only through onChangeValue.
                if (!mPressStarted) {
                    mListener.onChangeValueByClick(mDelta);
                }
            }
        });
    }

    private void handleDownEvent() {
        mPressStarted = false;
        accelerateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAddDelay = ACCELERATION_SHORT;
            }
        }, ACCELERATION_DELAY_SHORT);

        accelerateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAddDelay = ACCELERATION_LONG;
            }
        }, ACCELERATION_DELAY_LONG);
        accelerateHandler.postDelayed(mChangeValueRunnable, ACCELERATION_DELAY);
    }

    /**
     * Resets the repeat delay for the next press and removes the repeat together with any pending
     * speed-up. The press flag stays set until the next press, so the click fired on release can
     * see it.
     */
    private void handleUpEvent() {
        mAddDelay = ACCELERATION_INITIAL;
        accelerateHandler.removeCallbacksAndMessages(null);
    }
}
