/*
 * Tells a listener when the spinner's drop-down opens and closes. A click marks the drop-down as
 * open and reports it as shown. The next time the window regains focus, that is reported as the
 * drop-down hiding. The flag ties each hidden call to one earlier click.
 */
package com.torbeto.torbeto.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

/**
 * Spinner that tells a listener when its drop-down opens and when it closes again. The drop-down
 * takes the window focus while open, so the focus coming back means it was closed.
 */
public class PopupDismissListeningSpinner extends AppCompatSpinner {

    public interface SpinnerPopupDismissListener {
        void onDropDownHidden();

        void onDropDownShown();
    }

    private SpinnerPopupDismissListener mListener;
    private boolean mDropDownOpen;

    public PopupDismissListeningSpinner(Context context) {
        super(context);
    }

    public PopupDismissListeningSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupDismissListeningSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpinnerDropdownDismissedListener(SpinnerPopupDismissListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The flag is set before super opens the drop-down, so the focus loss and regain that
        // follow are matched to this click.
        mDropDownOpen = true;
        if (mListener != null) {
            mListener.onDropDownShown();
        }
        return super.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // super runs first so the spinner's own focus handling is unchanged.
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus gains with no pending click are ignored. Clearing the flag makes hidden fire only
        // once per opening.
        if (mDropDownOpen && hasWindowFocus) {
            mDropDownOpen = false;
            if (mListener != null) {
                mListener.onDropDownHidden();
            }
        }
    }
}
