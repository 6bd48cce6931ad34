/*
 * A quantity control for the product detail page: a ViewSwitcher shows one child at quantity 0
 * and, for any other value, a count between left and right step icons. Every change goes through
 * SetValueState, which rejects a value equal to the current one, above maxValue or below a
 * caller-given minimum, and vibrates only on the last case. On acceptance it tints the right icon
 * and shakes the view on reaching the maximum, then stores and shows the value and may notify the
 * listener. Tapping the add layout adds one, and the icons step by +1 and -1 through
 * SpeedUpLongPressListener. Each constructor calls init, which inflates and binds the views every
 * other method uses.
 */
package com.torbeto.torbeto.ui.views.buttons;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.rmcustomview.RMTextView;

import timber.log.Timber;

public class AddToCartProductDetailPage extends FrameLayout {


    private static final int VIBRATION_DURATION = 100;
    private static final double TENSION = 350f;
    private static final double DAMPER = 27f;
    @BindView(R.id.center)
    protected RMTextView center;
    @BindView(R.id.right)
    protected ImageView right;
    @BindView(R.id.left)
    protected ImageView left;
    @BindView(R.id.switcher)
    protected ViewSwitcher switcher;
    @BindView(R.id.addToCartLayout)
    protected FrameLayout addToCartLayout;

    /**
     * Alpha given to the add layout when AppUtils.isMigrationUnderWay() is true and it gets no
     * click listener.
     */
    private final float transparentAlpha = 0.3f;

    int currentSize = 0;
    private int disabledColor;
    private int collapsedSize;
    private int enabledColor;
    private int mValue = 0;
    /**
     * Inclusive upper bound; Integer.MAX_VALUE means no limit until setMaxValue is called.
     */
    private int maxValue = Integer.MAX_VALUE;
    /**
     * Left null in the layout editor, because initVibrator skips the system-service lookup there.
     */
    private Vibrator mVibrator;

    public AddToCartProductDetailPage(Context context) {
        super(context);
        init();
    }

    public AddToCartProductDetailPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddToCartProductDetailPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public AddToCartProductDetailPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private View mMainLayout;

    @Nullable
    private OnValueChangedListener mListener;

    public void setOnValueChangedListener(@Nullable OnValueChangedListener listener) {
        mListener = listener;
    }

    private void init() {
        // With this as the root, the layout is attached to this view and the view itself is
        // returned, so the shake in animateShake moves the whole control.
        mMainLayout = inflate(getContext(), R.layout.add_to_cart_pdp, this);

        disabledColor = ContextCompat.getColor(getContext(), R.color.button_disable_color);
        enabledColor = ContextCompat.getColor(getContext(), R.color.button_enable_color);
        // Binding must come before initClickListeners, displayValue and the tint, which all read
        // the bound views.
        ButterKnife.bind(this);

        initClickListeners();
        displayValue();
        // With the default mValue 0 and maxValue Integer.MAX_VALUE, the right icon starts in the
        // enabled color.
        setInitialRightDrawableTint();

        initVibrator();
    }

    private void initVibrator() {
        if (!isInEditMode()) {
            mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    private void setInitialRightDrawableTint() {
        if (mValue == maxValue) {
            tintDrawable(right, disabledColor);
        } else {
            tintDrawable(right, enabledColor);
        }
    }

    /**
     * Outside callers get minimum 0 and no notification, so the listener is not called for values
     * set from code; a rejected value changes nothing, and only a negative one vibrates.
     */
    public void setValue(int value) {
        setValue(value, false);
    }

    private boolean setValue(int value, boolean notify) {
       return setValueInternal(value, notify, 0);
    }

    /**
     * Returns true when the value was applied, the inverse of SetValueState.is(), which reports
     * rejection.
     */
    private boolean setValueInternal(int value, boolean notify, int minimum) {
        SetValueState state = new SetValueState(value, notify, minimum, maxValue).invoke();
        return !state.is();
    }

    /**
     * Used by taps: it notifies, has minimum 0 and drops the result; its only animation is the
     * shake SetValueState starts when the value reaches maxValue.
     */
    private void setValueWithAnimation(int value) {
        new SetValueState(value, true, 0, maxValue).invoke();
    }

    private void displayValue() {
        if (mValue == 0) {
            // Child 0 is shown only for quantity 0, and center's text is refreshed only when child
            // 1 is shown.
            switcher.setDisplayedChild(0);
        } else {
            switcher.setDisplayedChild(1);
            center.setText("" + mValue);
        }
    }

    private void initClickListeners() {
        // When the check is true, the add layout is dimmed and gets no listener, but the step
        // icons below still get theirs.
        if (!AppUtils.isMigrationUnderWay()) {
            addToCartLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setValueWithAnimation(mValue + 1);
                }
            });
        } else {
            addToCartLayout.setAlpha(transparentAlpha);
        }

        SpeedUpLongPressListener.OnValueChangedListener changeListener = new SpeedUpLongPressListener.OnValueChangedListener() {
            @Override
            public boolean onChangeValue(int fromValue) {
                Timber.i("onChangeValue(%d)", fromValue);
                // Long presses use minimum 1, so holding left stops at 1: from 1, 1 + (-1) = 0 is
                // below 1, so it is rejected with a vibration and false is returned.
                return setValueInternal(mValue + fromValue, true, 1);

            }

            @Override
            public void onChangeValueByClick(int fromValue) {
                Timber.i("onChangeValueByClick(%d)", fromValue);
                // Taps use minimum 0, so tapping left at 1 goes to 0 and switches back to child 0.
                setValueWithAnimation(mValue + fromValue);
            }
        };

        // These steps arrive as fromValue and are added to mValue.
        new SpeedUpLongPressListener(1, changeListener).setToView(right);
        new SpeedUpLongPressListener(-1, changeListener).setToView(left);

    }

    private void tintDrawable(ImageView imageView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public interface OnValueChangedListener {
        public void onValueChanged(int value);
    }

    private void animateShake() {
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        mMainLayout.startAnimation(shake);
    }

    /**
     * Only stores the bound; the right icon's tint is not recomputed until the next accepted
     * change.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * One change attempt against the enclosing view's state, with the bounds captured when it is
     * created; invoke applies it, and is() then reports whether it was rejected.
     */
    private class SetValueState {
        private final int mMinValue;
        private final int mMaxValue;
        private boolean myResult;
        private final int value;
        private final boolean sendValueChangesEvent;

        public SetValueState(int value, boolean sendValueChangesEvent, int min,
                             int max) {
            this.value = value;
            this.sendValueChangesEvent = sendValueChangesEvent;
            mMinValue = min;
            mMaxValue = max;
        }

        boolean is() {
            return myResult;
        }

        public SetValueState invoke() {
            boolean isLesserThanMin = value < mMinValue;
            // With maxValue 5, both 6 and a repeat of the current value return with no side
            // effects; only a value below the minimum also vibrates.
            if (value == mValue || value > mMaxValue || isLesserThanMin) {
                myResult = true;
                if (isLesserThanMin) {
                    mVibrator.vibrate(VIBRATION_DURATION);
                }

                return this;
            }

            // With maxValue 5, going from 4 to 5 tints right disabled, vibrates and shakes, and
            // going from 5 to 4 restores the enabled tint; other moves keep the tint.
            if (mValue == mMaxValue && value < mMaxValue) {
                tintDrawable(right, enabledColor);

            } else if (value == mMaxValue) {
                tintDrawable(right, disabledColor);
                mVibrator.vibrate(VIBRATION_DURATION);
                animateShake();
            }
            // The field is set before displayValue, which reads mValue rather than the argument.
            mValue = value;
            displayValue();

            if (sendValueChangesEvent && mListener != null) {
                mListener.onValueChanged(value);
            }
            myResult = false;
            return this;
        }
    }

}
