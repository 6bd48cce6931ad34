/*
 * A product-grid add-to-cart control that switches between one addToCartButton and a quantity
 * layout with minus, count and plus. setValue handles every change. It is ignored while a fade
 * runs; otherwise it always updates which layout shows, but stores, redraws and notifies only for
 * a changed value within 0..mMaxValue. Appearance is read from a style resolved in two steps
 * through theme attributes, after the views are inflated and bound. Taps and long presses on plus
 * and minus go through listeners built by a replaceable SpeedUpLongPressListenerFactory.
 */
package com.torbeto.torbeto.ui.views.buttons;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class ProductGridAddToCartButton extends FrameLayout {

    private static final String LOG_TAG = "ProductGridAddToCartButton";
    private static final float ALPHA_FADE_VALUE = 0.2f;
    @BindView(R.id.minus)
    public ImageButton minus;

    @BindView(R.id.add)
    public ImageButton add;

    @BindView(R.id.quantity)
    public RMTextView quantity;

    @BindView(R.id.addToCartButton)
    public RMButton addToCartButton;

    @BindView(R.id.changeQtyLayout)
    public FrameLayout changeQty;

    private int enabledColor;
    private int disabledColor;
    /**
     * When true, quantity 0 shows addToCartButton; when false, the quantity layout stays with
     * minus disabled. It stays false if loadAttributes resolves no style.
     */
    private boolean mShowAddToCardText;
    /**
     * Set by both fade listeners from start to end; while it is true, setValue returns at once.
     */
    private boolean isAnimationRunning = false;

    
    private int mMaxValue = Integer.MAX_VALUE;
    /**
     * Field initializers run right after super() in the three- and four-argument constructors,
     * before init, so the factory exists when initClickListeners uses it.
     */
    private SpeedUpLongPressListenerFactory mFactory = new SpeedUpLongPressListenerFactory();
    private int mValue = 0;
    @Nullable
    private OnValueChangedListener mListener;
    private long mFadeDuration;
    /**
     * Always false, so the fade-out goes to alpha 0 instead of ALPHA_FADE_VALUE.
     */
    private final boolean mOffFadeAnimation = false;
    /**
     * Kept so that a later change without animation can cancel a running fade.
     */
    private ObjectAnimator mFadeIn;
    private ObjectAnimator mFadeOut;

    public ProductGridAddToCartButton(Context context) {
        this(context, null);
    }

    public ProductGridAddToCartButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.addToCartButtonAppearance);
    }

    public ProductGridAddToCartButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one-, two- and three-argument constructors all end here, with RedAddToCardButton as
        // the default style.
        init(attrs, defStyleAttr, R.style.RedAddToCardButton);

    }

    @TargetApi(21)
    public ProductGridAddToCartButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Index 0 of AtcButtonAppearance, resolved from attrs, defStyleAttr and defStyleRes, names a
     * style resource, and the ProductGridAddToCartButton attributes are then read from that style
     * alone. Without it the method returns early, leaving mShowAddToCardText false and both colors
     * 0.
     */
    private void loadAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = null;
        TypedArray attr = null;
        Resources.Theme theme = getContext().getTheme();


        int res = -1;
        typedArray = theme.obtainStyledAttributes(attrs, R.styleable.AtcButtonAppearance, defStyleAttr, defStyleRes);
        // -1 is kept when no resource is set, which the check below treats as no style.
        res = typedArray.getResourceId(0, res);
        typedArray.recycle();

        if (res != -1) {
            attr = theme.obtainStyledAttributes(res, R.styleable.ProductGridAddToCartButton);
        }

        if (attr == null) {
            return;
        }

        try {

            // Each index below is a position in the ProductGridAddToCartButton styleable; the
            // given default applies when the style omits that entry.
            mShowAddToCardText = attr.getBoolean(11, true);

            int try_plus = attr.getResourceId(0, R.drawable.ic_plus);
            int try_minus = attr.getResourceId(10, R.drawable.ic_minus);
            add.setImageDrawable(getResources().getDrawable(try_plus));
            minus.setImageDrawable(getResources().getDrawable(try_minus));

            int changeQtyDrawable = attr.getResourceId(3, R.drawable.bottom_rounded_rectangle_base);
            changeQty.setBackgroundResource(changeQtyDrawable);

            int centerIcon = attr.getResourceId(2, 0);
            int addToCardBackground = attr.getResourceId(1, R.drawable.add_to_card_button_product_grid_background);
            addToCartButton.setBackgroundResource(addToCardBackground);
            // A center icon replaces the button's text.
            if (centerIcon != 0) {
                addToCartButton.setCenterIcon(centerIcon);
                addToCartButton.setText("");
            }

            int layoutID = attr.getInteger(7, 0);

            // Value 1 moves minus to the bottom and add to the top; any other value keeps the
            // inflated placement.
            if (layoutID == 1) {
                LayoutParams lp = (LayoutParams) minus.getLayoutParams();
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                minus.setLayoutParams(lp);

                lp = (LayoutParams) add.getLayoutParams();
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                add.setLayoutParams(lp);
            }

            // Read as a color resource id, then resolved to a color.
            int textColor = attr.getResourceId(8, android.R.color.white);
            textColor = getResources().getColor(textColor);
            quantity.setTextColor(textColor);

            final int defaultEnabledColor = ContextCompat.getColor(getContext(), R.color.button_enable_color);
            final int defaultDisabledColor = ContextCompat.getColor(getContext(), R.color.button_disable_color);

            enabledColor = attr.getColor(5, defaultEnabledColor);
            disabledColor = attr.getColor(4, defaultDisabledColor);

        }finally {
            // The finally block recycles the array even if applying a drawable throws.
            attr.recycle();
        }
    }

    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Views must be inflated and bound before loadAttributes writes drawables and colors into
        // them.
        initViews();
        loadAttributes(attrs, defStyleAttr, defStyleRes);
    }

    private void initViews() {
        inflate(getContext(), R.layout.add_to_cart_button_product_grid, this);
        ButterKnife.bind(this);
        initClickListeners();
        // Moves changeQty to the end of the FrameLayout's child order, so it draws above
        // addToCartButton.
        changeQty.bringToFront();
        mFadeDuration = getContext().getResources().getInteger(R.integer.product_grid_button_fade_duration);
    }

    /**
     * Handles setting the maximum value of Quantity and auto set the Add to Cart button state
     *
     * @param maxValue Maximum value users can set
     */
    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        // Recomputes the icon states at once, so lowering the bound to the current value disables
        // add right away.
        setAddButtonStateBasedOnValue(mValue);
    }

    public void setOnValueChangeListener(OnValueChangedListener listener) {
        mListener = listener;
    }

    public void setValue(int value, boolean notify, boolean allowAnimation) {

        // The whole call is dropped, including notification; a second tap during the fade-in
        // started by the first add is lost.
        if (isAnimationRunning) {
            return;
        }

        // This runs before the range check, so an out-of-range value still changes the layout: -1
        // with mShowAddToCardText true brings back addToCartButton while mValue keeps its old
        // value.
        toggleAddToCartButton(value, allowAnimation);

        boolean isInRange = isValueInRange(value);
        boolean isValueChanged = value != mValue;

        // Example: at mValue 0, tapping addToCartButton calls setValue(1, true, true), which fades
        // in the quantity layout, stores 1, shows "1", enables both icons and notifies.
        if (isInRange && isValueChanged) {
            mValue = value;
            displayValue();
            setAddButtonStateBasedOnValue(value);

            if (notify && mListener != null) {
                mListener.onValueChanged(value);
            }
        }
    }

    /**
     * The branches are checked in order, so with mMaxValue 0 a value of 0 takes the first one and
     * add stays enabled. At the maximum, minus keeps the enabled state toggleAddToCartButton gave
     * it; only its tint is set.
     */
    private void setAddButtonStateBasedOnValue(int value) {
        if (value == 0) {
            add.setEnabled(true);
            minus.setEnabled(false);
            add.setColorFilter(enabledColor, PorterDuff.Mode.SRC_IN);
            minus.setColorFilter(disabledColor, PorterDuff.Mode.SRC_IN);
        } else if (value == mMaxValue) {
            add.setEnabled(false);
            add.setColorFilter(disabledColor, PorterDuff.Mode.SRC_IN);
            minus.setColorFilter(enabledColor, PorterDuff.Mode.SRC_IN);
        } else {
            add.setEnabled(true);
            add.setColorFilter(enabledColor, PorterDuff.Mode.SRC_IN);
            minus.setColorFilter(enabledColor, PorterDuff.Mode.SRC_IN);
        }
    }

    private boolean isValueInRange(int value) {
        // Inclusive at both ends, so 0 and mMaxValue are accepted.
        return value <= mMaxValue && value >= 0;
    }

    private void toggleAddToCartButton(int value, boolean isAnimationAllowed) {
        if (value <= 0) {
            if (mShowAddToCardText) {
                showAddToCartButton(isAnimationAllowed);
            } else {
                showQuantityLayout(isAnimationAllowed);
                // This runs after showQuantityLayout, which enables minus when it reveals the
                // layout, so this later call leaves minus disabled at 0.
                enableMinus(false);
            }
        } else {
            enableMinus(true);
            showQuantityLayout(isAnimationAllowed);
        }
    }

    private void enableMinus(boolean isEnabled) {
        minus.setEnabled(isEnabled);
    }

    private void showAddToCartButton(boolean isAnimationAllowed) {
        if (isAnimationAllowed) {
            fadeOutChangeQtyLayout();
        } else {
            // A cancelled animator also reports its end, so a running fade-out's end listener may
            // swap the views first; the two lines below then set the final state.
            cancelAllCurrentAnimations();
            changeQty.setVisibility(GONE);
            addToCartButton.setVisibility(VISIBLE);
        }
    }

    private void showQuantityLayout(boolean isAnimationAllowed) {
        // Does nothing while the layout is visible, so further positive values don't restart the
        // fade-in.
        if (changeQty.getVisibility() != VISIBLE) {
            enableMinus(true);

            if (isAnimationAllowed) {
                fadeInChangeQtyLayout();
            } else {
                cancelAllCurrentAnimations();
                // Alpha is reset because a cancelled or finished fade-out leaves changeQty
                // transparent.
                changeQty.setAlpha(1);
                changeQty.setVisibility(VISIBLE);
                addToCartButton.setVisibility(GONE);
            }
        }
    }

    private void cancelAllCurrentAnimations() {
        if (mFadeOut != null) {
            mFadeOut.cancel();
        }

        if (mFadeIn != null) {
            mFadeIn.cancel();
        }
    }

    private void fadeOutChangeQtyLayout() {
        float alpha = (mOffFadeAnimation) ? ALPHA_FADE_VALUE : 0.0f;

        mFadeOut = ObjectAnimator.ofFloat(changeQty, "alpha", 1.0f, alpha);
        mFadeOut.setDuration(mFadeDuration);
        mFadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The swap waits for the end, so changeQty stays on screen while it fades.
                changeQty.setVisibility(GONE);
                addToCartButton.setVisibility(VISIBLE);
                isAnimationRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mFadeOut.start();
    }

    private void fadeInChangeQtyLayout() {
        // The layout is shown at low alpha and the button hidden before the animator starts, so
        // the layout fades in where the button was.
        changeQty.setAlpha(ALPHA_FADE_VALUE);
        changeQty.setVisibility(VISIBLE);
        addToCartButton.setVisibility(GONE);

        mFadeIn = ObjectAnimator.ofFloat(changeQty, "alpha", ALPHA_FADE_VALUE, 1.0f);
        mFadeIn.setDuration(mFadeDuration);
        mFadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag lets setValue accept changes again.
                isAnimationRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mFadeIn.start();
    }

    private void displayValue() {
        if (mValue == 0) {
            // Text is cleared at 0 because the quantity layout can stay visible at 0 when
            // mShowAddToCardText is false.
            quantity.setText("");
        } else {
            quantity.setText("" + mValue);
        }
    }

    private void initClickListeners() {
        addToCartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setValue(mValue + 1, true, true);
            }
        });

        SpeedUpLongPressListener.OnValueChangedListener changeListener = new SpeedUpLongPressListener.OnValueChangedListener() {
            @Override
            public boolean onChangeValue(int fromValue) {
                // Returns false without calling setValue when mValue + fromValue leaves
                // 0..mMaxValue, such as minus at 0 or plus at the maximum.
                if (isValueInRange(mValue + fromValue)) {
                    setValue(mValue + fromValue, true, true);
                    return true;
                }

                return false;
            }

            @Override
            public void onChangeValueByClick(int fromValue) {
                // No range check here; setValue rejects an out-of-range value but still updates
                // which layout shows.
                setValue(mValue + fromValue, true, true);
            }
        };
        mFactory.addSpeedUpListenerToView(add, 1, changeListener);
        mFactory.addSpeedUpListenerToView(minus, -1, changeListener);

    }

    public void setSpeedUpLongPressListenerFactory(SpeedUpLongPressListenerFactory factory) {
        mFactory = factory;
        // Rerun so add and minus get listeners from the new factory; addToCartButton's click
        // listener is set again too.
        initClickListeners();
    }

    public interface OnValueChangedListener {
        public void onValueChanged(int value);
    }

}
