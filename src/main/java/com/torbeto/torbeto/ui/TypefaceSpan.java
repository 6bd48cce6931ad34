/*
 * Applies a custom Typeface to a text span, looking it up once in the constructor and setting it
 * on every paint it is given.
 */
package com.torbeto.torbeto.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in one of the app's asset fonts, named as for {@link TypefaceProvider}.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        mTypeface = TypefaceProvider.getTypeFace(context.getApplicationContext(), typefaceName);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring and drawing both set the same typeface, which keeps the measured width equal
        // to the drawn text.
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        paint.setTypeface(mTypeface);
        // Subpixel rendering keeps the custom font sharp at small sizes.
        paint.setFlags(paint.getFlags() | TextPaint.SUBPIXEL_TEXT_FLAG);
    }
}
