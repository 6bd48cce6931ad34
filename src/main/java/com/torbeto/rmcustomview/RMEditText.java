package com.torbeto.rmcustomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Arrays;

/**
 * EditText that applies the library font family, optional all-caps input filtering and a default
 * background unless the layout supplies one or asks for none.
 */
public class RMEditText extends AppCompatEditText {
    // region resource
    private static final int DEFAULT_BACKGROUND = R.drawable.edittext_default_background;
    // endregion

    // region Constants
    private static final int TEXT_STYLE_BLACK = 0;
    private static final int TEXT_STYLE_BOLD = 1;
    private static final int TEXT_STYLE_EXTRA_LIGHT = 2;
    private static final int TEXT_STYLE_ITALIC = 3;
    private static final int TEXT_STYLE_LIGHT = 4;
    private static final int TEXT_STYLE_REGULAR = 5;
    private static final int TEXT_STYLE_SEMI_BOLD = 6;
    private static final int DEFAULT_TEXT_STYLE = TEXT_STYLE_REGULAR;
    private static final boolean DEFAULT_NO_BACKGROUND = false;
    private static final boolean DEFAULT_TO_UPPER_CASE = false;
    // endregion

    // region Instance attributes
    private boolean mToUpperCase;
    private final InputFilter mAllCapsInputFilter = new InputFilter.AllCaps();
    // endregion

    public RMEditText(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public RMEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public RMEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    /**
     * The font is picked from the current typeface's italic flag, so this must run after the
     * superclass has applied the XML typeface and textStyle.
     */
    private void init(AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        // Use the flag: SUBPIXEL_TEXT_FLAG, ANTI_ALIAS_FLAG, DEV_KERN_TEXT_FLAG
        int paintFlag = getPaintFlags();
        setPaintFlags(paintFlag | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        final Typeface typeface = getTypeface();
        final boolean isCurrentTypefaceItalic = typeface != null && typeface.isItalic();

        Drawable backgroundDrawable;
        final int[] attributes = new int[]{android.R.attr.background};
        // The plain android background is read here because the superclass has already applied it;
        // holding the drawable lets the default replace only a missing background.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, attributes);
        try {
            backgroundDrawable = typedArray.getDrawable(0);
        } finally {
            typedArray.recycle();
        }

        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RMEditText, defStyleAttr, defStyleRes);
        try {
            int rmTextStyle = a.getInteger(R.styleable.RMEditText_textStyle, DEFAULT_TEXT_STYLE);
            Typeface tf = getTypeFaceFromAttribute(rmTextStyle, isCurrentTypefaceItalic);
            setTypeface(tf);

            boolean toUpperCase = a.getBoolean(R.styleable.RMEditText_toUpperCase, DEFAULT_TO_UPPER_CASE);
            setToUpperCase(toUpperCase);

            // Set the background
            boolean removeBackground = a.getBoolean(R.styleable.RMEditText_noBackground, DEFAULT_NO_BACKGROUND);
            // With noBackground true the background is cleared, whatever the superclass applied.
            if (removeBackground) {
                setBackgroundDrawable(null);
            } else {
                if (backgroundDrawable == null) {
                    setBackgroundResource(DEFAULT_BACKGROUND);
                } else {
                    setBackgroundDrawable(backgroundDrawable);
                }
            }

        } finally {
            a.recycle();
        }
    }

    /**
     * Sets the edit text to convert to all upper case as the characters are entered, also settable
     * through the attribute RMEditText_toUpperCase.  When set to true, typed characters will be converted as
     * they are displayed, without changing the underlying characters in the text.
     *
     * @param toUpperCase True to convert entered text to upper case, false to allow any characters to display
     */
    public void setToUpperCase(boolean toUpperCase) {
        // Only a real change rebuilds the filters; this keeps the caps filter from being added twice.
        if (toUpperCase != mToUpperCase) {
            mToUpperCase = toUpperCase;
            InputFilter[] filters = getFilters();
            InputFilter[] currentFilters;
            final int offset;
            if (toUpperCase) {
                // Use length here plus one to expand the length of the old array structure by one
                currentFilters = new InputFilter[filters.length + 1];
                currentFilters[0] = mAllCapsInputFilter;
                offset = 1;
            } else {
                // Turning off copies every filter except the caps filter, so filters set elsewhere
                // are kept in their order; the array is trimmed to the copied count afterwards.
                currentFilters = new InputFilter[filters.length];
                offset = 0;
            }
            int j = 0;
            for (InputFilter f : filters) {
                // Matching is on this instance's own filter object, so an AllCaps filter added
                // from outside is copied like any other filter.
                if (!mAllCapsInputFilter.equals(f)) {
                    currentFilters[j + offset] = f;
                    j++;
                }
            }
            setFilters(Arrays.copyOf(currentFilters, j + offset));
            // And redraw with the new filter
            postInvalidate();
        }
    }

    /**
     * Builds an asset name as font name, dash, weight, then "It" when italic; e.g. Bold with an
     * italic typeface gives name-BoldIt.
     */
    private Typeface getTypeFaceFromAttribute(int fontType, boolean isItalic) {
        String typefaceType;
        switch (fontType) {
            case TEXT_STYLE_REGULAR:
                typefaceType = "Regular";
                break;
            case TEXT_STYLE_ITALIC:
                // The italic style has no weight part, giving name-It, and forces italic whatever
                // the current typeface is.
                typefaceType = "";
                isItalic = true;
                break;
            case TEXT_STYLE_BLACK:
                typefaceType = "Black";
                break;
            case TEXT_STYLE_BOLD:
                typefaceType = "Bold";
                break;
            case TEXT_STYLE_EXTRA_LIGHT:
                typefaceType = "ExtraLight";
                break;
            case TEXT_STYLE_LIGHT:
                typefaceType = "Light";
                break;
            case TEXT_STYLE_SEMI_BOLD:
                typefaceType = "Semibold";
                break;
            // Unknown style values fall back to Regular instead of failing.
            default:
                typefaceType = "Regular";
        }
        typefaceType = getContext().getString(R.string.rmcustomview_font_name) + "-" + typefaceType;
        if (isItalic) {
            typefaceType += "It";
        }

        return TypefaceProvider.getTypeFace(getContext().getApplicationContext(), typefaceType);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null text is ignored so the current content is never cleared by it
        if (text != null) {
            super.setText(text, type);
        }
    }
}
