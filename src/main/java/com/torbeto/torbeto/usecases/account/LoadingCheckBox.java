/*
 * Stacks a plain CheckBox and a gray ProgressWheel, both centred, in one frame and swaps which of
 * the two is visible. setLoadingState hides the box and spins the wheel; cancelLoadingState stops
 * and hides the wheel and shows the box again. Callers reach the box through getCheckbox to read
 * its state or attach listeners.
 */
package com.torbeto.torbeto.usecases.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;

/**
 * A checkbox that a spinner replaces while the change it stands for is being saved.
 */
public class LoadingCheckBox extends FrameLayout {

    private final CheckBox mCheckBox;
    private final ProgressWheel mProgress;

    public LoadingCheckBox(Context context) {
        // Passes null attributes so code-built and XML-inflated instances get the same child
        // setup.
        this(context, null);
    }

    public LoadingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCheckBox = new CheckBox(context);
        addView(mCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int size = getResources().getDimensionPixelSize(R.dimen.loading_checkbox_size);
        mProgress = new ProgressWheel(context);
        mProgress.setBarColor(getResources().getColor(R.color.gray666));
        // The wheel starts hidden, so a new instance shows only the checkbox and isLoading is
        // false.
        mProgress.setVisibility(View.GONE);
        addView(mProgress, new LayoutParams(size, size, Gravity.CENTER));
    }

    public CheckBox getCheckbox() {
        return mCheckBox;
    }

    public boolean isLoading() {
        // Loading state is read from the wheel's visibility; there is no separate flag to keep in
        // step.
        return mProgress.getVisibility() == View.VISIBLE;
    }

    public void setLoadingState() {
        // INVISIBLE rather than GONE keeps the box's space in the layout while the wheel shows.
        mCheckBox.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    public void cancelLoadingState() {
        mProgress.stopSpinning();
        mProgress.setVisibility(View.GONE);
        mCheckBox.setVisibility(View.VISIBLE);
    }
}
