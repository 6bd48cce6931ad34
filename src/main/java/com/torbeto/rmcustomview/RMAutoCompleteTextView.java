/*
 * Extends the AppCompat autocomplete field so every instance draws anti-aliased, subpixel, kerned
 * text, gets a default background when its XML sets none, and loads a font chosen by a custom
 * textStyle attribute. Each constructor hands its attributes to init, which calls
 * getTypeFaceFromAttribute to build a font name that TypefaceProvider resolves.
 */
package com.torbeto.rmcustomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.widget.TextView;

public class RMAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * These numbers are the values the textStyle attribute may carry; getTypeFaceFromAttribute
     * maps each one to a weight suffix, and any other number falls through to Regular.
     */
    private static final int TEXT_STYLE_BLACK = 0;
    private static final int TEXT_STYLE_BOLD = 1;
    private static final int TEXT_STYLE_EXTRA_LIGHT = 2;
    private static final int TEXT_STYLE_ITALIC = 3;
    private static final int TEXT_STYLE_LIGHT = 4;
    private static final int TEXT_STYLE_REGULAR = 5;
    private static final int TEXT_STYLE_SEMI_BOLD = 6;

    private static final int DEFAULT_TEXT_STYLE = TEXT_STYLE_REGULAR;

    private static final int DEFAULT_BACKGROUND = R.drawable.edittext_default_background;

    public RMAutoCompleteTextView(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public RMAutoCompleteTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public RMAutoCompleteTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    /**
     * Runs after the superclass constructor has applied attributes, so the typeface and paint
     * flags read here are the ones it set; defStyleRes is 0 from every constructor.
     */
    private void init(AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        int paintFlags = getPaintFlags();
        int paintFlagsToSet = Paint.ANTI_ALIAS_FLAG |
                Paint.SUBPIXEL_TEXT_FLAG |
                Paint.DEV_KERN_TEXT_FLAG;
        // ORing keeps whatever flags the superclass already set.
        setPaintFlags(paintFlags | paintFlagsToSet);
        // The italic state must be read before setTypeface below replaces the typeface, so an
        // italic style from the inherited attributes carries into the new font name.
        Typeface currentTypeFace = getTypeface();
        boolean isPreviousTypefaceItalic = false;
        if (currentTypeFace != null) {
            isPreviousTypefaceItalic = currentTypeFace.isItalic();
        }
        int[] textBackgroundAttrs = new int[]{android.R.attr.background};
        // Reads only android:background from the XML attributes; the default drawable is applied
        // when none is given, and an explicit background is left untouched.
        TypedArray ss = getContext().obtainStyledAttributes(attrs, textBackgroundAttrs);
        try {
            Drawable text_border = ss.getDrawable(0);
            if (text_border == null) {
                setBackgroundResource(DEFAULT_BACKGROUND);
            }
        } finally {
            ss.recycle();
        }
        int textStyle = -1;
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RMAutoCompleteTextView, defStyleAttr, defStyleRes);
        try {
            // Without the attribute the value is 5, so the Regular weight is used.
            textStyle = typedArray.getInteger(R.styleable.RMAutoCompleteTextView_textStyle, DEFAULT_TEXT_STYLE);
        } finally {
            typedArray.recycle();
        }
        Typeface typeface = getTypeFaceFromAttribute(textStyle, isPreviousTypefaceItalic);
        setTypeface(typeface);
    }

    /**
     * Builds the font name from the name in resources, a hyphen and the weight, plus It when
     * italic; e.g. style 1 gives name-Bold, or name-BoldIt if the previous typeface was italic.
     * Style 3 always forces italic.
     */
    private Typeface getTypeFaceFromAttribute(int textStyle, boolean italic) {
        String typeface = "Regular";
        switch (textStyle) {
            case TEXT_STYLE_BLACK:
                typeface = "Black";
                break;
            case TEXT_STYLE_BOLD:
                typeface = "Bold";
                break;
            case TEXT_STYLE_EXTRA_LIGHT:
                typeface = "ExtraLight";
                break;
            case TEXT_STYLE_ITALIC:
                typeface = "";
                italic = true;
                break;
            case TEXT_STYLE_LIGHT:
                typeface = "Light";
                break;
            case TEXT_STYLE_REGULAR:
                typeface = "Regular";
                break;
            case TEXT_STYLE_SEMI_BOLD:
                typeface = "Semibold";
                break;
        }
        String typefaceName = getContext().getString(R.string.rmcustomview_font_name) + "-" + typeface;
        if (italic) {
            typefaceName = typefaceName + "It";
        }
        return TypefaceProvider.getTypeFace(getContext().getApplicationContext(), typefaceName);

    }

    /**
     * Null text is dropped instead of being passed on, so setText(null) leaves the field's current
     * text unchanged.
     */
    @Override
    public void setText(final CharSequence text, TextView.BufferType type) {
        if (text != null) {
            super.setText(text, type);
        }
    }
}
