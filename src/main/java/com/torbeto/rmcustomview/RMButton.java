package com.torbeto.rmcustomview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewDebug;

import java.util.Locale;

/**
 * Text button drawn directly on the canvas, with an optional center icon shown when the text is
 * empty, and a right icon that becomes a spinning progress wheel while loading.
 */
public class RMButton extends View {
    // To control the (2 levels) animation of the button view.
    private static final long PAUSE_GROWING_TIME = 200;

    // The constants associate with the progress spinning bar.
    private static final double BAR_SPIN_CYCLE_TIME = 460.0;
    private static final float DEFAULT_SPIN_SPEED = 230.0f;
    private static final int BAR_MAX_LENGTH_DP = 270;
    private float mProgress = 0.0f;
    private long mLastTimeAnimated = 0;
    private float mBarExtraLength = 0;
    private long mPausedTimeWithoutGrowing = 0;
    private double mTimeStartGrowing = 0;
    private boolean mBarGrowingFromFront = true;

    private static final int NO_RESOURCE = 0;

    // Defaults applied in init()
    private static final int DEFAULT_BACKGROUND = R.drawable.rounded_rectangle_base_selector;
    private static final int DEFAULT_TEXT_SIZE_SP = 18;
    @ColorRes
    private static final int DEFAULT_TEXT_COLOR_RES = R.color.rmcustomview_white;
    @ColorRes
    private static final int DEFAULT_PROGRESS_BAR_COLOR_RES = R.color.rmcustomview_white;
    private static final int DEFAULT_PROGRESS_RIM_COLOR = 0xFFFFFF;


    private float mRawTextSize;
    private Drawable mRightIconDrawable;
    private Paint mRimPaint;
    private Paint mBarPaint;
    private float mContentPaddingLeftRightPx;
    private float mContentPaddingTopBottomPx;
    private TextPaint mTextPaint;
    private Drawable mCenterIconDrawable;
    private float mProgressWheelPaddingPx;

    private RectF mProgressWheelBound = new RectF();
    private ColorStateList mTextColor;
    private CharSequence mLoadingTextToDraw = "";
    private CharSequence mButtonTextToDraw = "";

    // Default values
    private boolean mTextAllCaps = true;
    private boolean mIsLoading = false;
    private boolean mIsEnabled = true;
    private int mRightIconDrawableRes = NO_RESOURCE;
    private int mCenterIconDrawableRes = NO_RESOURCE;
    private CharSequence mLoadingText = "";
    @ViewDebug.ExportedProperty(category = "text")
    private CharSequence mButtonText = "";

    public RMButton(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public RMButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public RMButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RMButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(attrs, defStyle, defStyleRes);
    }

    private static final int TEXT_STYLE_BLACK = 0;
    private static final int TEXT_STYLE_BOLD = 1;
    private static final int TEXT_STYLE_EXTRA_LIGHT = 2;
    private static final int TEXT_STYLE_ITALIC = 3;
    private static final int TEXT_STYLE_LIGHT = 4;
    private static final int TEXT_STYLE_REGULAR = 5;
    private static final int TEXT_STYLE_SEMI_BOLD = 6;

    private static final int BAR_LENGTH_DP = 16;
    private static final int BAR_WIDTH_DP = 2;
    private static final int RIM_WIDTH_DP = 4;
    private static final int PROGRESS_WHEEL_PADDING_DP = 16;

    // Content padding in DP
    private static final int CONTENT_PADDING_TOP_BOTTOM_DP = 13;
    private static final int CONTENT_PADDING_LEFT_RIGHT_DP = 16;

    /**
     * Paints must be created before the attributes are read, because the setters called below
     * write into mTextPaint.
     */
    private void init(AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        final int defaultTextColorId = ContextCompat.getColor(getContext(), DEFAULT_TEXT_COLOR_RES);
        final int defaultProgressBarColorId = ContextCompat.getColor(getContext(),
                DEFAULT_PROGRESS_BAR_COLOR_RES);

        mTextColor = ColorStateList.valueOf(defaultTextColorId);
        setClickable(true);

        // Apply paddings.
        final Resources resources = getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        mContentPaddingTopBottomPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                CONTENT_PADDING_TOP_BOTTOM_DP, displayMetrics);
        mContentPaddingLeftRightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                CONTENT_PADDING_LEFT_RIGHT_DP, displayMetrics);
        mProgressWheelPaddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                PROGRESS_WHEEL_PADDING_DP, displayMetrics);
        int barWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                BAR_WIDTH_DP, displayMetrics);
        int rimWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                RIM_WIDTH_DP, displayMetrics);

        mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG
                | TextPaint.DEV_KERN_TEXT_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mBarPaint = new Paint();
        mBarPaint.setColor(defaultProgressBarColorId);
        mBarPaint.setAntiAlias(true);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(barWidthPx);

        mRimPaint = new Paint();
        mRimPaint.setColor(DEFAULT_PROGRESS_RIM_COLOR);
        mRimPaint.setAntiAlias(true);
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(rimWidthPx);

        // Load styled attributes.
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.RMButton, defStyleAttr, defStyleRes);

        try {
            // A size of 0 is taken to mean the attribute is absent, and the 18sp default is used
            // instead.
            float rawTextSize = a.getDimensionPixelSize(R.styleable.RMButton_android_textSize, 0);
            if (rawTextSize == 0) {
                setTextSize(DEFAULT_TEXT_SIZE_SP);
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, rawTextSize);
            }

            // These setters return early when the value matches the field default, so attributes
            // equal to the defaults change nothing.
            setAllCaps(a.getBoolean(R.styleable.RMButton_android_textAllCaps, mTextAllCaps));
            // setLoading runs before setEnabled. Because setEnabled leaves the parent disabled
            // while loading, a loading button stays disabled even when enabled="true".
            setLoading(a.getBoolean(R.styleable.RMButton_isLoading, mIsLoading));
            setEnabled(a.getBoolean(R.styleable.RMButton_android_enabled, mIsEnabled));

            // Unknown style values fall through to "Regular" in getTypeFaceFromAttribute.
            setTextStyle(a.getInteger(R.styleable.RMButton_textStyle, TEXT_STYLE_BLACK));

            setRightIcon(a.getResourceId(R.styleable.RMButton_rightIcon, mRightIconDrawableRes));
            setCenterIcon(a.getResourceId(R.styleable.RMButton_centerIcon, mCenterIconDrawableRes));

            // Read the "background" attribute
            final TypedArray aButtonBackground = getContext().
                    obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
            try {
                // If there is no background defined, use the default one
                if (aButtonBackground.getDrawable(0) == null) {
                    setBackgroundResource(DEFAULT_BACKGROUND);
                }
            } finally {
                aButtonBackground.recycle();
            }

            // Text is set after setAllCaps, so the text to draw is already uppercased when caps is
            // on.
            setText(a.getText(R.styleable.RMButton_android_text));
            setLoadingText(a.getText(R.styleable.RMButton_loadingText));

            final ColorStateList textColorStateList = a.getColorStateList(R.styleable.RMButton_android_textColor);
            // With no textColor attribute, the color from the default resource is applied to the
            // paint.
            setTextColor(textColorStateList == null ? mTextColor : textColorStateList);

        } finally {
            a.recycle();
        }
    }

    private static final String SAVED_LOADING_TEXT = "loading_text";
    private static final String SAVED_BUTTON_TEXT = "button_text";

    private static class RMButtonSavedState extends BaseSavedState {
        float mRawTextSize;
        boolean mTextAllCaps;
        boolean mIsLoading;
        boolean mIsEnabled;
        ColorStateList mTextColor;
        int mRightIconDrawableRes;
        int mCenterIconDrawableRes;

        CharSequence mLoadingText;
        CharSequence mButtonText;

        float mProgress;

        RMButtonSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them. Adding a field means
         * changing both methods together.
         */
        private RMButtonSavedState(Parcel in) {
            super(in);
            mRawTextSize = in.readFloat();
            mTextAllCaps = in.readInt() != 0;
            mIsLoading = in.readInt() != 0;
            mIsEnabled = in.readInt() != 0;

            mTextColor = in.readParcelable(ColorStateList.class.getClassLoader());

            mRightIconDrawableRes = in.readInt();
            mCenterIconDrawableRes = in.readInt();

            // The texts travel inside a Bundle so that CharSequence values, including spanned
            // text, can be written to the parcel.
            Bundle bundle = in.readBundle(Bundle.class.getClassLoader());
            mLoadingText = bundle.getCharSequence(SAVED_LOADING_TEXT);
            mButtonText = bundle.getCharSequence(SAVED_BUTTON_TEXT);

            mProgress = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(mRawTextSize);
            out.writeInt(mTextAllCaps ? 1 : 0);
            out.writeInt(mIsLoading ? 1 : 0);
            out.writeInt(mIsEnabled ? 1 : 0);

            out.writeParcelable(mTextColor, flags);

            out.writeInt(mRightIconDrawableRes);
            out.writeInt(mCenterIconDrawableRes);

            Bundle bundle = new Bundle();
            bundle.putCharSequence(SAVED_LOADING_TEXT, mLoadingText);
            bundle.putCharSequence(SAVED_BUTTON_TEXT, mButtonText);
            out.writeBundle(bundle);

            out.writeFloat(mProgress);
        }

        public static final Creator<RMButtonSavedState> CREATOR = new Creator<RMButtonSavedState>() {
            @Override
            public RMButtonSavedState createFromParcel(Parcel in) {
                return new RMButtonSavedState(in);
            }

            @Override
            public RMButtonSavedState[] newArray(int size) {
                return new RMButtonSavedState[size];
            }
        };
    }

    /**
     * Everything needed to redraw the view goes into the state, including the spinner angle, so
     * the wheel resumes from where it stopped.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final RMButtonSavedState ss = new RMButtonSavedState(superState);

        ss.mRawTextSize = mRawTextSize;
        ss.mTextAllCaps = mTextAllCaps;
        ss.mIsLoading = mIsLoading;
        ss.mIsEnabled = mIsEnabled;
        ss.mTextColor = mTextColor;
        ss.mRightIconDrawableRes = mRightIconDrawableRes;
        ss.mCenterIconDrawableRes = mCenterIconDrawableRes;
        ss.mLoadingText = mLoadingText;
        ss.mButtonText = mButtonText;

        ss.mProgress = mProgress;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable savedState) {
        // A state from another source is passed straight to the parent.
        if (!(savedState instanceof RMButtonSavedState)) {
            super.onRestoreInstanceState(savedState);
            return;
        }

        final RMButtonSavedState restoredState = (RMButtonSavedState) savedState;
        super.onRestoreInstanceState(restoredState.getSuperState());

        // Each setter returns early when the value is unchanged, so only real differences trigger
        // relayout or redraw.
        setRawTextSize(restoredState.mRawTextSize);
        setAllCaps(restoredState.mTextAllCaps);
        setLoading(restoredState.mIsLoading);
        setEnabled(restoredState.mIsEnabled);
        setTextColor(restoredState.mTextColor);
        setRightIcon(restoredState.mRightIconDrawableRes);
        setCenterIcon(restoredState.mCenterIconDrawableRes);

        setLoadingText(restoredState.mLoadingText);
        setText(restoredState.mButtonText);

        mProgress = restoredState.mProgress;
        // Resetting the frame clock prevents a huge first delta, which would otherwise jump the
        // wheel by the time the view spent saved.
        mLastTimeAnimated = SystemClock.uptimeMillis();
    }

    /**
     * Measure the view and its content to determine the measured width and the
     * measured height.
     * <p>
     * This method is invoked by {@link #measure(int, int)} and
     * should be overridden by subclasses to provide accurate and efficient
     * measurement of their contents.
     *
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link android.view.View.MeasureSpec}.
     * @param heightMeasureSpec vertical space requirements as imposed by the
     *                          parent. The requirements are encoded with
     *                          {@link android.view.View.MeasureSpec}.
     * @see #getMeasuredWidth()
     * @see #getMeasuredHeight()
     * @see #setMeasuredDimension(int, int)
     * @see #getSuggestedMinimumHeight()
     * @see #getSuggestedMinimumWidth()
     * @see #getMinimumHeight()
     * @see #getMinimumWidth()
     * @see android.view.View.MeasureSpec#getMode(int)
     * @see android.view.View.MeasureSpec#getSize(int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Handle padding by default behaviour. We do not use padding, they will be added to internal left-right and
        // top-bottom space.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Choose the larger width between text width and loading text width (and icon)
        final float textAscentDescentHeight = -mTextPaint.ascent() + mTextPaint.descent();
        // Uses the wider of the two texts, so switching to the loading text never needs a wider
        // view.
        final float textWidthToDraw = Math.max(
                mTextPaint.measureText(mButtonTextToDraw, 0, mButtonTextToDraw.length()),
                mTextPaint.measureText(mLoadingTextToDraw, 0, mLoadingTextToDraw.length()));

        // The icon is a square as tall as the button content. For example, a 24 px text height
        // plus 2 * 26 px padding gives 76 px.
        final int maxIconSize = (int) (textAscentDescentHeight + mContentPaddingTopBottomPx +
                mContentPaddingTopBottomPx);

        // Room for two icon widths is reserved when a right icon exists, one for the icon and one
        // to keep the text centered. With a 100 px text, 32 px side padding and 76 px icons, that
        // is 100 + 64 + 152 = 316 px.
        int internalDesireWidth = (int) (textWidthToDraw +
                mContentPaddingLeftRightPx +
                mContentPaddingLeftRightPx +
                (mRightIconDrawableRes != NO_RESOURCE ? maxIconSize + maxIconSize : 0)
        );

        int internalDesireHeight = (int) (textAscentDescentHeight +
                mContentPaddingTopBottomPx +
                mContentPaddingTopBottomPx);


        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        int width = internalDesireWidth;
        int height = internalDesireHeight;


        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                // Must be this size
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                // Can't be bigger than...
                height = Math.min(heightSize, internalDesireHeight);
                break;
            case MeasureSpec.UNSPECIFIED:
                // Be whatever you want
                height = internalDesireHeight;
                break;
        }


        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                //Must be this size
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                //Can't be bigger than...
                width = Math.min(widthSize, internalDesireWidth);
                break;
            case MeasureSpec.UNSPECIFIED:
                //Be whatever you want
                width = internalDesireWidth;
                break;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Retrieve text height and view center
        final float textAscentDescentHeight = -mTextPaint.ascent() + mTextPaint.descent();
        // The view height and width are used directly, so the view's own padding does not shift
        // the content.
        final int verticalCenter = getHeight() / 2;
        final int horizontalCenter = getWidth() / 2;

        // Draw normal text
        int textDrawPositionY = (int) (verticalCenter + mTextPaint.descent());
        float textDrawPositionX = horizontalCenter;

        // Draw icon
        final int drawableTop = (int) (getWidth() - textAscentDescentHeight -
                mContentPaddingTopBottomPx -
                mContentPaddingTopBottomPx);
        final int drawableBottom = (int) (getWidth());
        final int drawableLeft = (int) (verticalCenter + mContentPaddingTopBottomPx +
                (textAscentDescentHeight / 2f));
        final int drawableRight = (int) (verticalCenter - mContentPaddingTopBottomPx -
                (textAscentDescentHeight / 2f));

        // The center icon is used only when the button text is empty, and it is then drawn as a
        // square as tall as the view, centered horizontally.
        if (TextUtils.isEmpty(mButtonText)) {
            if (mCenterIconDrawable != null) {
                mCenterIconDrawable.setBounds(
                        horizontalCenter - verticalCenter, 0,
                        horizontalCenter + verticalCenter, getHeight()
                );
                mCenterIconDrawable.draw(canvas);
            }
        } else {
            // The loading text is drawn only when the button text is non-empty.
            if (mIsLoading) {
                canvas.drawText(mLoadingTextToDraw, 0, mLoadingTextToDraw.length(),
                        textDrawPositionX, textDrawPositionY,
                        mTextPaint);
            } else {
                canvas.drawText(mButtonTextToDraw, 0, mButtonTextToDraw.length(),
                        textDrawPositionX, textDrawPositionY,
                        mTextPaint);
            }
        }

        // Draw icon
        if (mRightIconDrawable != null) {
            if (mIsLoading) {
                // Draw progress wheel
                mProgressWheelBound.set(
                        drawableTop + mProgressWheelPaddingPx,
                        drawableRight + mProgressWheelPaddingPx,
                        getWidth() - mProgressWheelPaddingPx,
                        drawableLeft - mProgressWheelPaddingPx
                );

                drawProgressWheel(canvas);
            } else {
                mRightIconDrawable.setBounds(drawableTop, drawableRight, drawableBottom, drawableLeft);
                mRightIconDrawable.draw(canvas);
            }
        }
    }

    // Draws the rim and the spinning bar, then schedules the next frame
    private void drawProgressWheel(Canvas canvas) {
        // A start angle of 360 with a sweep of 360 draws the full circle of the rim.
        canvas.drawArc(mProgressWheelBound, 360, 360, false, mRimPaint);

        // Time since the previous frame drives both the spin and the bar growth, so the speed does
        // not depend on the frame rate.
        final long deltaTime = SystemClock.uptimeMillis() - mLastTimeAnimated;

        updateBarLength(deltaTime);

        // At 230 degrees per second, a 16 ms frame advances the wheel by 16 * 230 / 1000 = 3.68
        // degrees.
        mProgress += deltaTime * DEFAULT_SPIN_SPEED / 1000.0f;
        // Keeps the angle within one turn so it does not grow without bound while spinning.
        if (mProgress > 360) {
            mProgress -= 360f;
        }

        mLastTimeAnimated = SystemClock.uptimeMillis();
        // Subtracting 90 puts angle 0 at the top of the circle, since canvas angles start at three
        // o'clock.
        float from = mProgress - 90;
        float to = BAR_LENGTH_DP + mBarExtraLength;

        // The layout preview gets a fixed 135 degree arc instead of the time-based values.
        if (isInEditMode()) {
            from = 0;
            to = 135;
        }

        canvas.drawArc(mProgressWheelBound, from, to, false, mBarPaint);

        // Requests the next frame, so the wheel keeps animating for as long as onDraw keeps
        // reaching this method.
        invalidate();
    }

    /**
     * The bar rests at its base length for PAUSE_GROWING_TIME ms, then for one BAR_SPIN_CYCLE_TIME
     * it either grows or shrinks, and the direction flips each cycle.
     */
    private void updateBarLength(long deltaTimeInMilliSeconds) {
        if (mPausedTimeWithoutGrowing >= PAUSE_GROWING_TIME) {
            mTimeStartGrowing += deltaTimeInMilliSeconds;

            // Carrying the remainder over, instead of resetting to zero, keeps the cycle timing
            // exact across frames.
            if (mTimeStartGrowing > BAR_SPIN_CYCLE_TIME) {
                mTimeStartGrowing -= BAR_SPIN_CYCLE_TIME;
                mPausedTimeWithoutGrowing = 0;
                mBarGrowingFromFront = !mBarGrowingFromFront;
            }

            // Eases from 0 to 1 along half a cosine wave. At t = 0 it gives 0, at t = 230 it gives
            // 0.5, and at t = 460 it gives 1.
            float distance = (float) Math.cos((mTimeStartGrowing / BAR_SPIN_CYCLE_TIME + 1) * Math.PI) / 2f + 0.5f;
            // The extra length ranges over 270 - 16 = 254 degrees, so the full arc spans 16 to 270
            // degrees.
            float destLength = (BAR_MAX_LENGTH_DP - BAR_LENGTH_DP);

            if (mBarGrowingFromFront) {
                mBarExtraLength = distance * destLength;
            } else {
                // While shrinking, the lost length is added to mProgress so the head of the arc
                // stays still and only the tail moves forward.
                float newLength = destLength * (1 - distance);
                mProgress += (mBarExtraLength - newLength);
                mBarExtraLength = newLength;
            }
        } else {
            mPausedTimeWithoutGrowing += deltaTimeInMilliSeconds;
        }
    }

    /**
     * Set text size of the button layout.
     *
     * @param size Size of the text
     */
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Set text size with unit of the button layout.
     *
     * @param unit Unit of the text: {@link TypedValue#COMPLEX_UNIT_SP},
     *             {@link TypedValue#COMPLEX_UNIT_DIP},
     *             {@link TypedValue#COMPLEX_UNIT_PX}
     * @param size Size of the text
     */
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        // Falls back to system metrics when no context is available.
        Resources r = c == null ? Resources.getSystem() : c.getResources();
        setRawTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }

    private void setRawTextSize(float mRawTextSize) {
        this.mRawTextSize = mRawTextSize;
        // Skips relayout when the paint already has this size.
        if (mRawTextSize != mTextPaint.getTextSize()) {
            mTextPaint.setTextSize(mRawTextSize);
            requestLayout();
            postInvalidate();
        }
    }

    /**
     * If set true, all text of this view will be displayed in uppercase
     *
     * @param textAllCaps Flag to show text in uppercase
     */
    public void setAllCaps(boolean textAllCaps) {
        if (mTextAllCaps == textAllCaps) {
            return;
        }

        this.mTextAllCaps = textAllCaps;
        if (mTextAllCaps) {
            mButtonTextToDraw = csToUpperCase(mButtonText);
            mLoadingTextToDraw = csToUpperCase(mLoadingText);
        } else {
            mButtonTextToDraw = mButtonText;
            mLoadingTextToDraw = mLoadingText;
        }

        requestLayout();
        postInvalidate();
    }

    /**
     * Set the loading state of the button layout. The loading state will display a small
     * circular loading animation in place of the right icon and disables the button.
     * Please use this function to display a "loading" state of the button.
     *
     * @param isLoading Loading state of this view
     */
    public void setLoading(boolean isLoading) {
        // When loading, the parent's enabled state is forced off. When loading stops, the last
        // value passed to setEnabled is restored.
        if (mIsLoading == isLoading) {
            return;
        }

        mIsLoading = isLoading;
        if (mIsLoading) {
            mLastTimeAnimated = SystemClock.uptimeMillis();
            super.setEnabled(false);
        } else {
            super.setEnabled(mIsEnabled);
        }
        postInvalidate();
    }

    /**
     * Whether this view to be enabled / clickable / disabled etc. If this view is being
     * loading, it will turn into disabled state regardless of this methods called.
     *
     * @param enable Enabled state of this view
     */
    @Override
    public void setEnabled(boolean enable) {
        // Always records the requested state, but applies it to the parent only while not loading,
        // so it takes effect when loading ends.
        if (mIsEnabled == enable) {
            return;
        }

        mIsEnabled = enable;
        // Only set it enabled if there is no loading state
        if (!mIsLoading) {
            super.setEnabled(enable);
        }

        postInvalidate();
    }

    private void setTextStyle(int textStyleAttribute) {
        final Typeface typeface = getTypeFaceFromAttribute(textStyleAttribute);
        setTypeface(typeface);
    }

    private Typeface getTypeFaceFromAttribute(int textStyleAttribute) {
        // Builds the asset name as the font name, "-", then the style, for example name-Bold.
        // Italic gives name-It.
        String toKeep = "Regular";
        boolean applyItalic = false;

        switch (textStyleAttribute) {
            case TEXT_STYLE_BLACK:
                toKeep = "Black";
                break;
            case TEXT_STYLE_BOLD:
                toKeep = "Bold";
                break;
            case TEXT_STYLE_EXTRA_LIGHT:
                toKeep = "ExtraLight";
                break;
            case TEXT_STYLE_ITALIC:
                applyItalic = true;
                toKeep = "";
                break;
            case TEXT_STYLE_LIGHT:
                toKeep = "Light";
                break;
            case TEXT_STYLE_REGULAR:
                toKeep = "Regular";
                break;
            case TEXT_STYLE_SEMI_BOLD:
                toKeep = "Semibold";
                break;
        }

        final Resources resources = getContext().getResources();
        String path = resources.getString(R.string.rmcustomview_font_name) +
                "-" +
                toKeep;

        if (applyItalic) {
            path += "It";
        }

        return TypefaceProvider.getTypeFace(getContext().getApplicationContext(), path);
    }

    private void setTypeface(Typeface newTypeface) {
        // Compares by reference, so a new instance of the same face still triggers a relayout.
        if (mTextPaint.getTypeface() != newTypeface) {
            mTextPaint.setTypeface(newTypeface);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Set the icon for center position of this view. It is drawn only when the text is empty.
     *
     * @param resId Resource id of the icon resource.
     */
    public void setCenterIcon(int resId) {
        if (mCenterIconDrawableRes == resId) {
            return;
        }

        mCenterIconDrawableRes = resId;
        // NO_RESOURCE (0) clears the icon.
        mCenterIconDrawable = resId == NO_RESOURCE ? null
                : ContextCompat.getDrawable(getContext(), resId);

        requestLayout();
        postInvalidate();
    }

    /**
     * Set the icon for right position of this view. Please use this function instead of setting the
     * background image of this view. This is because we need to draw progress wheel at the same position
     *
     * @param resId Resource id of the icon resource.
     */
    public void setRightIcon(int resId) {
        if (mRightIconDrawableRes == resId) {
            return;
        }

        mRightIconDrawableRes = resId;
        mRightIconDrawable = resId == NO_RESOURCE ? null
                : ContextCompat.getDrawable(getContext(), resId);

        requestLayout();
        postInvalidate();
    }

    /**
     * Set loading text of this view.
     *
     * @param loadingText New loading text as CharSequence.
     */
    public void setLoadingText(CharSequence loadingText) {
        // mLoadingText is never null, so this comparison cannot throw. Null input is stored as "".
        if (mLoadingText.equals(loadingText)) {
            return;
        }

        mLoadingText = loadingText == null ? "" : loadingText;
        if (mTextAllCaps) {
            mLoadingTextToDraw = csToUpperCase(mLoadingText);
        } else {
            mLoadingTextToDraw = mLoadingText;
        }

        requestLayout();
        postInvalidate();
    }

    /**
     * Set loading text as defined by resource of this view.
     *
     * @param resId New loading text resource id.
     */
    public void setLoadingText(int resId) {
        setLoadingText(getContext().getString(resId));
    }

    /**
     * Set normal text of this view.
     *
     * @param newText New normal text.
     */
    public void setText(CharSequence newText) {
        // mButtonText is never null, so this comparison cannot throw. Null input is stored as "".
        if (mButtonText.equals(newText)) {
            return;
        }

        mButtonText = newText == null ? "" : newText;
        if (mTextAllCaps) {
            mButtonTextToDraw = csToUpperCase(mButtonText);
        } else {
            mButtonTextToDraw = mButtonText;
        }

        requestLayout();
        postInvalidate();
    }

    /**
     * Set normal text by resource id of this view.
     *
     * @param resId New normal text resource id.
     */
    public void setText(int resId) {
        setText(getContext().getString(resId));
    }

    /**
     * Sets the text color for the different states (normal, selected, focused) to be
     * the color of this view.
     *
     * @param color Color value of the new text.
     */
    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    /**
     * Sets the text color of this view.
     *
     * @param colors Color as color state list of the view.
     */
    public void setTextColor(ColorStateList colors) {
        // Null is ignored and the current colors are kept.
        if (colors == null) {
            return;
        }

        mTextColor = colors;

        // Pick the color for the current drawable state
        mTextPaint.setColor(
                mTextColor.getColorForState(
                        getDrawableState(),
                        DEFAULT_TEXT_COLOR_RES
                )
        );

        postInvalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The parent constructor may reach here before init() has created the paint.
        if (mTextPaint != null) {
            setTextColor(mTextColor);
        }
    }

    /**
     * Spanned text keeps its spans at the same offsets after uppercasing, and other text is
     * uppercased with the first configured locale.
     */
    private CharSequence csToUpperCase(@NonNull CharSequence text) {
        final Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }

        if (text instanceof Spanned) {
            Spanned spText = (Spanned) text;
            Object[] spans = spText.getSpans(0, text.length(), Object.class);
            text = text.toString().toUpperCase();
            SpannableString spannable = new SpannableString(text);
            for (Object span : spans) {
                spannable.setSpan(span, spText.getSpanStart(span), spText.getSpanEnd(span), 0);
            }
            return spannable;

        } else {
            return text.toString().toUpperCase(locale);
        }
    }

    /**
     * @return Loading state of this view.
     * Please do not check "!isEnabled()" as the loading state does not always enable/disable
     * this view.
     */
    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * @return Text of this view
     */
    @ViewDebug.CapturedViewProperty
    public CharSequence getText() {
        // Always returns a non-null value.
        return TextUtils.isEmpty(mButtonText) ? "" : mButtonText;
    }
}
