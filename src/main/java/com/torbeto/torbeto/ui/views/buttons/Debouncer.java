/*
 * Delays an int value or a Runnable by 600 ms on a Handler and drops any earlier item still
 * pending, so only the last item posted within the window is delivered. Values reach the listener
 * through handleMessage. A Runnable message runs its runnable instead, since Handler runs a
 * message's callback before handleMessage.
 */
package com.torbeto.torbeto.ui.views.buttons;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import timber.log.Timber;

public class Debouncer {


    private static final int MESSAGE_ID = 314;
    private static final int DELAY_MILLIS = 600;
    private final OnDebounceListener mListener;
    /**
     * Built without a Looper, so it uses the Looper of the constructing thread, and the listener
     * runs there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Timber.d("handleMessage() called with: msg = [%d]", msg.arg1);
            mListener.onValueChanged(msg.arg1);
        }
    };

    public Debouncer(@NonNull OnDebounceListener listener) {
        mListener = listener;
    }

    /**
     * @param value the value passed to the listener once the delay has elapsed
     */
    public void setValue(int value) {
        sendMessage(Message.obtain(mHandler, MESSAGE_ID, value, 0));
    }

    public void setValue(Runnable runnable) {
        Message msg = Message.obtain(mHandler, runnable);
        msg.what = MESSAGE_ID;
        sendMessage(msg);
    }

    private void sendMessage(Message msg) {
        // Removing pending messages restarts the window: posting 1, 2 and 3 at 200 ms intervals
        // delivers only 3, 600 ms after the last post.
        mHandler.removeMessages(MESSAGE_ID);
        mHandler.sendMessageDelayed(msg, DELAY_MILLIS);
    }


    public boolean isValueChangePending() {
        // True from a post until its delivery or until it is replaced.
        return mHandler.hasMessages(MESSAGE_ID);

    }

    public interface OnDebounceListener {
        public void onValueChanged(int value);
    }


}
