/*
 * Creates a SpeedUpLongPressListener for the given step and callback, attaches its touch and click
 * handlers to the view, and returns it.
 */
package com.torbeto.torbeto.ui.views.buttons;

import android.view.View;

public class SpeedUpLongPressListenerFactory {
    public SpeedUpLongPressListener addSpeedUpListenerToView(View view, int delta, SpeedUpLongPressListener.OnValueChangedListener listener) {
        SpeedUpLongPressListener speedUpLongPressListener = new SpeedUpLongPressListener(delta, listener);
        speedUpLongPressListener.setToView(view);
        return speedUpLongPressListener;
    }
}
