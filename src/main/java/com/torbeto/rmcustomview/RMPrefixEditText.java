/*
 * Extends RMEditText to draw an optional prefix string in front of the typed text, in its own
 * color, without putting it into the editable content. Layout makes room for it: onMeasure
 * measures the prefix plus a divider into mPrefixRect, getCompoundPaddingLeft widens the left
 * padding by that width, and onDraw paints the prefix at the unwidened padding, inside the gap.
 * The prefix appears only when it is non-empty and the show flag is set, and all three methods
 * test that same condition. The four prefix settings survive view recreation through SavedState.
 */
package com.torbeto.rmcustomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class RMPrefixEditText extends RMEditText {
    // region Constants
    private static final int DEFAULT_DIVIDER_WIDTH_DP = 4;
    private static final boolean DEFAULT_IS_SHOW_PREFIX = false;
    // endregion

    // region Instance attributes
    private Rect mPrefixRect = new Rect();
    @ColorInt
    private int mPrefixColor;
    private String mPrefix;
    private int mDividerWidthPx;
    private boolean mIsShowPrefix;
    // endregion

    public RMPrefixEditText(Context context) {
        // While the superclass constructor runs, mPrefix is still null and mIsShowPrefix false, so
        // the overrides here skip the prefix logic and never touch mPrefixRect before its field
        // initializer has run.
        super(context);
        init(null, 0, 0);
    }

    public RMPrefixEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public RMPrefixEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    private void init(AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes  int defStyleRes) {
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RMPrefixEditText, defStyleAttr, defStyleRes);

        try {
            // Set the prefix
            String prefix = a.getString(R.styleable.RMPrefixEditText_prefix);
            setPrefix(prefix);

            // Read after the superclass has applied the inflated text color, so an unset
            // prefixColor matches the text.
            int currentColor = getCurrentTextColor();

            // Set the prefix color, if not set, we will get the current color
            int prefixColor = a.getColor(R.styleable.RMPrefixEditText_prefixColor, currentColor);
            setPrefixColor(prefixColor);

            // Set the divider width
            int dividerWidth = a.getDimensionPixelOffset(R.styleable.RMPrefixEditText_dividerWidth, DEFAULT_DIVIDER_WIDTH_DP);
            setDividerWidthPx(dividerWidth);

            // Set whether to show the prefix, default to false, must explicitly set to show prefix
            boolean isShowPrefix = a.getBoolean(R.styleable.RMPrefixEditText_showPrefix, DEFAULT_IS_SHOW_PREFIX);
            setIsShowPrefix(isShowPrefix);

        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This must run before super.onMeasure, because the measure pass lays out text using the
        // widened left padding computed from this rectangle.
        if (!TextUtils.isEmpty(mPrefix) && mIsShowPrefix) {
            // When there is a prefix to prepend to the text, we calculate the width of the prefix and divider
            getPaint().getTextBounds(mPrefix, 0, mPrefix.length(), mPrefixRect);
            // Example: text bounds with left 1 and right 41 and a divider of 4 give right 45, so
            // width() is 44 pixels added to the left padding.
            mPrefixRect.right += mDividerWidthPx;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(mPrefix) && mIsShowPrefix) {
            // When there is a prefix, it is drawn in the padding area before the text
            getPaint().setColor(mPrefixColor);
            // The superclass value leaves out the prefix width, so the prefix starts where the
            // text would start without it, while the text itself is pushed right by the added
            // width.
            int prefixStartX = super.getCompoundPaddingLeft();
            canvas.drawText(mPrefix, prefixStartX, getBaseline(), getPaint());
        }
    }

    @Override
    public int getCompoundPaddingLeft() {
        int compoundPaddingLeft = super.getCompoundPaddingLeft();
        // The check matches onMeasure, so a stale rectangle from an earlier shown prefix is
        // ignored once the prefix is hidden or cleared.
        if (!TextUtils.isEmpty(mPrefix) && mIsShowPrefix) {
            // When there is a prefix, we will prepend it before the text
            compoundPaddingLeft += mPrefixRect.width();
        }

        return compoundPaddingLeft;
    }

    /*
    * Save the prefix settings along with the view state
    */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState ss = new SavedState(superState);
        ss.mPrefixColor = mPrefixColor;
        ss.mPrefix = mPrefix;
        ss.mDividerWidthPx = mDividerWidthPx;
        ss.mIsShowPrefix = mIsShowPrefix;

        return ss;
    }

    /*
    * Restore the prefix settings saved in onSaveInstanceState
    */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other state type goes straight to the superclass, leaving the prefix settings as
        // they are.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        // The superclass state is restored first, and then the setters reapply each prefix setting
        // and request a new layout or redraw.
        super.onRestoreInstanceState(ss.getSuperState());

        this.setPrefixColor(ss.mPrefixColor);

        this.setPrefix(ss.mPrefix);

        this.setDividerWidthPx(ss.mDividerWidthPx);

        this.setIsShowPrefix(ss.mIsShowPrefix);
    }

    public void setPrefix(String prefix) {
        mPrefix = prefix;
        // A new prefix changes its measured width, so a layout is requested rather than only a
        // redraw.
        requestLayout();
    }

    public void setPrefixColor(@ColorInt int prefixColor) {
        mPrefixColor = prefixColor;
        // Color alone does not change any size, so a redraw is enough.
        postInvalidate();
    }

    public void setDividerWidthPx(int dividerWidthPx) {
        mDividerWidthPx = dividerWidthPx;
        requestLayout();
    }

    public void setIsShowPrefix(boolean isShowPrefix) {
        mIsShowPrefix = isShowPrefix;
        requestLayout();
    }

    public String getPrefix() {
        return mPrefix;
    }

    @ColorInt
    public int getPrefixColor() {
        return mPrefixColor;
    }

    public int getDividerWidthPx() {
        return mDividerWidthPx;
    }

    public boolean getIsShowPrefix() {
        return mIsShowPrefix;
    }

    /*
    * Saved state holding the prefix settings
    */
    static class SavedState extends View.BaseSavedState {
        int mPrefixColor;
        String mPrefix;
        int mDividerWidthPx;
        boolean mIsShowPrefix;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the same order that writeToParcel writes them, and changing one side
         * without the other would misalign every later value.
         */
        private SavedState(Parcel in) {
            super(in);
            mPrefixColor = in.readInt();
            mPrefix = in.readString();
            mDividerWidthPx = in.readInt();
            mIsShowPrefix = (in.readInt() != 0);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(mPrefixColor);
            out.writeString(mPrefix);
            out.writeInt(mDividerWidthPx);
            // The boolean is stored as 1 or 0 and read back as true for any non-zero value.
            out.writeInt(mIsShowPrefix ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
