/*
 * Robolectric tests of the custom views, run under a plain Application. They check three things:
 * the textStyle attribute picks the matching font; a shown prefix widens the left compound padding
 * by its text width plus four; and a button built loading stays disabled until setLoading(false),
 * keeping its text.
 */
package com.torbeto.rmcustomview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RMViewsTest {
    /**
     * The application context from Robolectric. Every view here is built on it, with no activity
     * involved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textStyleAttributeLoadsTheMatchingFontFromAssets() {
        RMTextView bold = new RMTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textStyle, "bold").build());
        RMTextView italic = new RMTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textStyle, "italic").build());
        RMEditText semiBold = new RMEditText(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textStyle, "semiBold").build());

        // assertSame requires each view to hold the very Typeface object the provider returns.
        // These pass only if the provider hands back one object per font name.
        assertSame(font("SourceSansPro-Bold"), bold.getTypeface());
        assertSame(font("SourceSansPro-It"), italic.getTypeface());
        assertSame(font("SourceSansPro-Semibold"), semiBold.getTypeface());
        // A view with no textStyle attribute at all falls back to the regular face.
        assertSame(font("SourceSansPro-Regular"), new RMTextView(context).getTypeface());
    }

    @Test
    public void prefixTakesRoomBeforeTheTextOnlyWhenShown() {
        RMPrefixEditText shown = prefixed("true");
        RMPrefixEditText hidden = prefixed("false");
        // Baseline: a prefix view built with no attributes. Its left padding is what the prefix
        // width is added to.
        int plainPadding = new RMPrefixEditText(context).getCompoundPaddingLeft();
        Rect bounds = new Rect();
        // The prefix is measured with the shown view's own paint, so the expected width matches
        // what the view draws. For example, bounds 30 wide with a baseline of 10 expects a padding
        // of 44.
        shown.getPaint().getTextBounds("+65", 0, 3, bounds);

        assertEquals(plainPadding + bounds.width() + 4, shown.getCompoundPaddingLeft());
        // With showPrefix false, the padding stays at the baseline even though a prefix is set.
        assertEquals(plainPadding, hidden.getCompoundPaddingLeft());
    }

    @Test
    public void loadingButtonStaysDisabledUntilLoadingEnds() {
        RMButton button = new RMButton(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isLoading, "true").addAttribute(android.R.attr.text, "Pay").build());

        // isLoading set from the attribute set disables the button already at construction.
        assertFalse(button.isEnabled());
        button.setLoading(false);
        assertTrue(button.isEnabled());
        // The text given in the attribute set is still there once loading ends.
        assertEquals("Pay", button.getText().toString());
    }

    private RMPrefixEditText prefixed(String show) {
        RMPrefixEditText view = new RMPrefixEditText(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.prefix, "+65").addAttribute(R.attr.showPrefix, show).build());
        // The view is measured before its padding is read, so any padding worked out during
        // measure is already in place.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view;
    }

    private android.graphics.Typeface font(String name) {
        return TypefaceProvider.getTypeFace(context, name);
    }
}
