/*
 * A text view that replaces its typeface with one of a family of asset fonts, chosen by a style
 * number from the textStyle attribute at inflation or later from setRMTextStyle. Both paths
 * resolve the style through getTypeFaceFromAttribute, which builds a font name and fetches the
 * typeface from the shared TypefaceProvider cache. Italic is kept whenever the current typeface
 * already reports italic.
 */
package com.torbeto.rmcustomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RMTextView extends AppCompatTextView {
    // region Constants
    public static final int TEXT_STYLE_BLACK = 0;
    public static final int TEXT_STYLE_BOLD = 1;
    public static final int TEXT_STYLE_EXTRA_LIGHT = 2;
    public static final int TEXT_STYLE_ITALIC = 3;
    public static final int TEXT_STYLE_LIGHT = 4;
    public static final int TEXT_STYLE_REGULAR = 5;
    public static final int TEXT_STYLE_SEMI_BOLD = 6;
    private static final int DEFAULT_TEXT_STYLE = TEXT_STYLE_REGULAR;
    // endregion

    public RMTextView(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public RMTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public RMTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    private void init(AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        // Use the flag: SUBPIXEL_TEXT_FLAG, ANTI_ALIAS_FLAG, DEV_KERN_TEXT_FLAG
        int paintFlag = getPaintFlags();
        // The new flags are ORed into the ones the superclass set, so no existing flag is cleared.
        setPaintFlags(paintFlag | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        final Typeface typeface = getTypeface();
        // Read before the typeface is replaced, so an italic face from the superclass's style
        // attributes carries over to the chosen weight.
        final boolean isCurrentTypefaceItalic = typeface != null && typeface.isItalic();

        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RMTextView, defStyleAttr, defStyleRes);
        try {
            // A missing attribute falls back to TEXT_STYLE_REGULAR.
            int rmTextStyle = a.getInteger(R.styleable.RMTextView_textStyle, DEFAULT_TEXT_STYLE);
            Typeface tf = getTypeFaceFromAttribute(rmTextStyle, isCurrentTypefaceItalic);
            setTypeface(tf);

        } finally {
            a.recycle();
        }
    }

    /**
     * Update the text style of this text view
     *
     * @param rmTextStyle The desired text style, one of:
     *                    RMTextView.TEXT_STYLE_BLACK,
     *                    RMTextView.TEXT_STYLE_BOLD,
     *                    RMTextView.TEXT_STYLE_EXTRA_LIGHT,
     *                    RMTextView.TEXT_STYLE_ITALIC,
     *                    RMTextView.TEXT_STYLE_LIGHT,
     *                    RMTextView.TEXT_STYLE_REGULAR,
     *                    RMTextView.TEXT_STYLE_SEMI_BOLD
     */
    public void setRMTextStyle(int rmTextStyle) {
        final Typeface typeface = getTypeface();
        // Italic is taken from the face currently set, so a style change keeps an italic face
        // italic.
        final boolean isCurrentTypefaceItalic = typeface != null && typeface.isItalic();

        Typeface tf = getTypeFaceFromAttribute(rmTextStyle, isCurrentTypefaceItalic);
        setTypeface(tf);
    }

    private Typeface getTypeFaceFromAttribute(int fontType, boolean isItalic) {
        String typefaceType;
        // Any value outside 0 to 6 falls to the default branch and loads Regular.
        switch (fontType) {
            case TEXT_STYLE_REGULAR:
                typefaceType = "Regular";
                break;
            case TEXT_STYLE_ITALIC:
                // The italic style has no weight word, so after the suffix below the name becomes
                // the font name followed by "-It".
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
            default:
                typefaceType = "Regular";
        }
        // Example: BOLD with an italic current face gives the font_name string, then "-Bold", then
        // "It", that is name-BoldIt.
        typefaceType = getContext().getString(R.string.rmcustomview_font_name) + "-" + typefaceType;
        if (isItalic) {
            typefaceType += "It";
        }

        // The provider keeps each result in a static table, so each font name is loaded from
        // assets only once per process.
        return TypefaceProvider.getTypeFace(getContext().getApplicationContext(), typefaceType);
    }
}
