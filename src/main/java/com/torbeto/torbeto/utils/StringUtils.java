/*
 * Static helpers that turn plain or HTML strings into styled Android text, check and reformat user
 * input, and format date strings for display. The HTML path feeds getSpannedFromHtmlString into
 * two routes. One swaps link spans for RMUrlSpan instances. The other finds a target substring and
 * covers each hit with an image span; that image is built by scaling a top and a bottom bitmap to
 * the TextView's font metrics and stacking them into one bitmap. The number validators share three
 * precompiled patterns, and tryFlowText pairs with the nested leading-margin span to wrap text
 * around a neighbouring view. No mutable static state is kept.
 */
package com.torbeto.torbeto.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.RMUrlSpan;
import com.torbeto.torbeto.ui.TypefaceSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.joda.time.DateTime;

public final class StringUtils {

    /**
     * Matches the whole input only: a plus sign, the digits 65, one of 3, 6, 8 or 9, then exactly
     * seven more digits, for eight digits after the prefix.
     */
    private static final Pattern PLUS_INTERNATIONAL = Pattern.compile("\\+65[3689]\\d{7}");
    /**
     * Same eight-digit body as PLUS_INTERNATIONAL, preceded by 0065 instead of +65.
     */
    private static final Pattern ZERO_INTERNATIONAL = Pattern.compile("0065[3689]\\d{7}");
    /**
     * The bare eight-digit form, whose first digit is 3, 6, 8 or 9; the mobile and phone checks
     * below split on that first digit.
     */
    private static final Pattern LOCAL = Pattern.compile("[3689]\\d{7}");

    /**
     * Private so the class is used only through its static methods.
     */
    private StringUtils() {
    }

    /**
     * Renders the HTML first, so target is searched in the visible text, with tags removed and
     * entities decoded, not in the markup.
     */
    public static Spanned replaceHtmlTextWithImage(@NonNull Context context, @NonNull String text,
                                                   @NonNull TextView textView,
                                                   @DrawableRes int topDrawableRes,
                                                   @DrawableRes int bottomDrawableRes,
                                                   @NonNull String target) {
        // Copied into a SpannableString because replaceTextWithImage attaches spans in place and
        // needs a mutable object.
        SpannableString spannable = new SpannableString(getSpannedFromHtmlString(text));
        return replaceTextWithImage(context, spannable, textView, topDrawableRes, bottomDrawableRes, target);
    }

    /**
     * On API 24 and above the two-argument call is used with legacy mode, which keeps the same
     * block spacing as the single-argument call that older versions fall back to.
     */
    @SuppressLint("NewApi")
    public static Spanned getSpannedFromHtmlString(@NonNull String htmlText) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(htmlText);
    }

    /**
     * Each link span in the rendered HTML is replaced with an RMUrlSpan for the same URL and
     * range. The i-th function, in the order getSpans returns the links, goes to the i-th link, so
     * the functions array must be at least as long as the number of links.
     */
    @SuppressWarnings("deprecation")
    public static CharSequence getTorbetoUrlCharSequence(@NonNull Context context, @NonNull String htmlString, Function1<String, Unit>... functions) {
        Spanned result = getSpannedFromHtmlString(htmlString);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(result);
        // The builder copies result's spans at the same offsets, so positions read from result
        // also hold in strBuilder.
        URLSpan[] urls = strBuilder.getSpans(0, result.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            URLSpan span = urls[i];
            int start = result.getSpanStart(span);
            int end = result.getSpanEnd(span);
            // The old span is removed first so that only the RMUrlSpan handles taps on that range.
            strBuilder.removeSpan(span);
            strBuilder.setSpan(new RMUrlSpan(context, span.getURL(), functions[i]), start, end, 0);
        }
        return strBuilder;
    }

    /**
     * Mutates and returns the given spannableString, covering every non-overlapping occurrence of
     * target with an inline image. Each new search starts after the previous match, advancing by
     * target.length(), so target must be non-empty for the loop to move forward.
     */
    public static Spanned replaceTextWithImage(@NonNull Context context, @NonNull SpannableString spannableString,
                                               @NonNull TextView textView,
                                               @DrawableRes int topDrawableRes,
                                               @DrawableRes int bottomDrawableRes,
                                               @NonNull String target) {
        int indexOfSearchedText = spannableString.toString().indexOf(target);
        while (indexOfSearchedText != -1) {
            // Builds a fresh span, with its own drawable, for each occurrence, because one span
            // object cannot be attached to several ranges.
            ImageSpan imgSpan = createSuitableImageSpanForInline(context, textView.getPaint().getFontMetrics(),
                    topDrawableRes, bottomDrawableRes);
            spannableString.setSpan(imgSpan, indexOfSearchedText,
                    indexOfSearchedText + target.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // The next search starts after the end of this match, so "aaa" with target "aa" is
            // covered once, at index 0.
            indexOfSearchedText = spannableString.toString().indexOf(target,
                    indexOfSearchedText + target.length());
        }
        return spannableString;
    }


    /**
     * Scales the drawables so they fit the text's line metrics, stacks them, and wraps them in an
     * InlineImageSpan. Example: ascent -28, top -32, descent 7, bottom 8 give heights 28 and 7. A
     * 40x56 top and a 40x14 bottom give factors 0.5 and 0.5, so both scale to width 20 and heights
     * 28 and 7. bottomMargin is 8 - 7 = 1, which becomes int(1 / 0.5) = 2 transparent bitmap rows,
     * and the bounds are 20 by 36.
     */
    private static ImageSpan createSuitableImageSpanForInline(@NonNull Context context, @NonNull Paint.FontMetrics fontMetrics, @DrawableRes int topDrawableRes, @DrawableRes int bottomDrawableRes) {
        // Get font metrics
        float topFontMetrics = Math.min(Math.abs(fontMetrics.ascent), Math.abs(fontMetrics.top));
        // The smaller magnitude of each pair is used, so the image fits inside the tighter of the
        // two metric lines above and below the baseline.
        float bottomFontMetrics = Math.min(Math.abs(fontMetrics.descent), Math.abs(fontMetrics.bottom));

        // Get drawables
        Drawable topDrawable = topDrawableRes == 0 ? null : ContextCompat.getDrawable(context, topDrawableRes);
        Drawable bottomDrawable = bottomDrawableRes == 0 ? null : ContextCompat.getDrawable(context, bottomDrawableRes);

        // A resource id of 0 means no drawable; at least one of the two ids must be nonzero.
        if (topDrawable == null && bottomDrawable == null) {
            throw new IllegalStateException("Need to provide at least one drawable");
        }

        // A zero intrinsic height would divide by zero in the scale factor below, so both
        // drawables must report positive sizes.
        if (topDrawable != null && (topDrawable.getIntrinsicHeight() <= 0 || topDrawable.getIntrinsicWidth() <= 0)) {
            throw new IllegalStateException("Attempt to inline drawable with 0 intrinsic height or width");
        }
        if (bottomDrawable != null && (bottomDrawable.getIntrinsicHeight() <= 0 || bottomDrawable.getIntrinsicWidth() <= 0)) {
            throw new IllegalStateException("Attempt to inline drawable with 0 intrinsic height or width");
        }

        // One shared factor is used for both images: the smaller of the top and bottom fit ratios,
        // with a missing drawable contributing Float.MAX_VALUE so it never wins the min.
        float multipleToMakeDrawableFitFontHeight = Float.MAX_VALUE;
        multipleToMakeDrawableFitFontHeight = Math.min(multipleToMakeDrawableFitFontHeight, topDrawable == null ? Float.MAX_VALUE : topFontMetrics / topDrawable.getIntrinsicHeight());
        multipleToMakeDrawableFitFontHeight = Math.min(multipleToMakeDrawableFitFontHeight, bottomDrawable == null ? Float.MAX_VALUE : bottomFontMetrics / bottomDrawable.getIntrinsicHeight());

        float topDrawableScaledHeight = topDrawable == null ? 0 : multipleToMakeDrawableFitFontHeight * topDrawable.getIntrinsicHeight();
        float topDrawableScaledWidth = topDrawable == null ? 0 : multipleToMakeDrawableFitFontHeight * topDrawable.getIntrinsicWidth();
        float bottomDrawableScaledHeight = bottomDrawable == null ? 0 : multipleToMakeDrawableFitFontHeight * bottomDrawable.getIntrinsicHeight();
        float bottomDrawableScaledWidth = bottomDrawable == null ? 0 : multipleToMakeDrawableFitFontHeight * bottomDrawable.getIntrinsicWidth();
        // The stacked bitmap has a single width, so both drawables must scale to equal widths; a
        // width of 0 means that drawable is absent.
        if (topDrawableScaledWidth != 0 && bottomDrawableScaledWidth != 0 && topDrawableScaledWidth != bottomDrawableScaledWidth) {
            throw new IllegalStateException("Top: " + topDrawableScaledWidth + " and bottom: " + bottomDrawableScaledWidth + " drawable must have same width");
        }

        // This is the gap in screen pixels between the bottom image and the font's bottom line; it
        // is kept as transparent space under the images.
        float bottomMargin = fontMetrics.bottom - bottomDrawableScaledHeight;
        // Both drawables must be BitmapDrawable instances, or null, for these casts. The margin is
        // divided by the scale factor to convert it to unscaled bitmap rows, because the merge
        // works at intrinsic size and setBounds then scales the result.
        Drawable combinedDrawable = mergeTopAndBottomDrawable(context, (BitmapDrawable) topDrawable, (BitmapDrawable) bottomDrawable, (int) (bottomMargin / multipleToMakeDrawableFitFontHeight));
        // The bounds width uses the scaled top width, which is 0 when only a bottom drawable is
        // given.
        combinedDrawable.setBounds(0, 0, (int) topDrawableScaledWidth, (int) (topDrawableScaledHeight
                + bottomDrawableScaledHeight + bottomMargin));
        // ALIGN_BOTTOM places the drawable's bottom at the line's bottom, which is why the bottom
        // margin is added above; the font's top and ascent are passed to InlineImageSpan as ints.
        return new InlineImageSpan(combinedDrawable, DynamicDrawableSpan.ALIGN_BOTTOM,
                (int) fontMetrics.top, (int) fontMetrics.ascent);
    }

    /**
     * Stacks the top bitmap above the bottom bitmap and adds bottomMargin rows below them, all in
     * one ARGB pixel array. It repeats the null and width checks itself rather than relying on the
     * caller.
     */
    private static Drawable mergeTopAndBottomDrawable(@NonNull Context context, @Nullable BitmapDrawable topDrawable, @Nullable BitmapDrawable bottomDrawable, int bottomMargin) {
        if (topDrawable == null && bottomDrawable == null) {
            throw new IllegalStateException("Top and bottom drawable cannot both be null");
        }
        Bitmap topBitmap = topDrawable == null ? null : topDrawable.getBitmap();
        Bitmap bottomBitmap = bottomDrawable == null ? null : bottomDrawable.getBitmap();
        int widthTopBitmap = topBitmap == null ? 0 : topBitmap.getWidth();
        int widthBottomBitmap = bottomBitmap == null ? 0 : bottomBitmap.getWidth();
        if (widthTopBitmap <= 0 && widthBottomBitmap <= 0) {
            throw new IllegalStateException("Top and bottom drawable cannot both have width <= 0");
        }
        if (topDrawable != null && bottomDrawable != null && widthTopBitmap != widthBottomBitmap) {
            throw new IllegalStateException("Top and bottom drawable must have same width");
        }

        // With only one bitmap present the other width is 0, so max picks the present one; with
        // two, they are already known to be equal.
        int width = Math.max(widthTopBitmap, widthBottomBitmap);
        int heightTopBitmap = topBitmap == null ? 0 : topBitmap.getHeight();
        int heightBottomBitmap = bottomBitmap == null ? 0 : bottomBitmap.getHeight();
        int totalHeight = heightTopBitmap + heightBottomBitmap + bottomMargin;

        // Row-major buffers: pixel (x, y) sits at index y * width + x, so the rows placed one
        // after another stack the images vertically.
        int[] pixels = new int[totalHeight * width];
        int[] topPixels = new int[heightTopBitmap * width];
        int[] bottomPixels = new int[heightBottomBitmap * width];

        if (topBitmap != null) {
            // Using width as the stride packs each source row tightly, so the top image fills
            // exactly heightTopBitmap * width entries.
            topBitmap.getPixels(topPixels, 0, width, 0, 0, width, heightTopBitmap);
        }
        if (bottomBitmap != null) {
            bottomBitmap.getPixels(bottomPixels, 0, width, 0, 0, width, heightBottomBitmap);
        }

        // The bottom pixels start right after the top ones, so the bottom image begins at row
        // heightTopBitmap.
        System.arraycopy(topPixels, 0, pixels, 0, topPixels.length);
        System.arraycopy(bottomPixels, 0, pixels, topPixels.length, bottomPixels.length);
        // The remaining bottomMargin rows are set to transparent, leaving empty space under the
        // images.
        for (int i = topPixels.length + bottomPixels.length; i < pixels.length; i++) {
            pixels[i] = Color.TRANSPARENT;
        }

        // Takes the top bitmap's config when it is present, otherwise the bottom one's; the null
        // checks above guarantee that one exists.
        Bitmap.Config config = topBitmap != null ? topBitmap.getConfig() : bottomBitmap.getConfig();
        Bitmap mergedBitmap = Bitmap.createBitmap(pixels, width, totalHeight, config);
        return new BitmapDrawable(context.getResources(), mergedBitmap);
    }


    /**
     * Null input yields an empty SpannableString rather than null; the same holds for the styling
     * helpers that follow.
     */
    public static SpannableString strikeThrough(final String text) {
        if (text == null) {
            return new SpannableString("");
        }
        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StrikethroughSpan(), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * sizeId is a dimension resource resolved to whole pixels. Size, strike-through, colour and
     * the regular typeface each cover the full text.
     */
    public static SpannableString strikeThrough(String text, int textColor, int sizeId, Context context) {
        if (text == null) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        Resources res = context.getResources();
        int size = res.getDimensionPixelSize(sizeId);
        spannableString.setSpan(new AbsoluteSizeSpan(size), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StrikethroughSpan(), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Flag 0 is used here, while the other spans use SPAN_EXCLUSIVE_EXCLUSIVE; both cover the
        // text from index 0 to its end.
        spannableString.setSpan(new TypefaceSpan(context, "SourceSansPro-Regular"),
                0, spannableString.length(), 0);
        return spannableString;
    }

    /**
     * Same construction as the styled strikeThrough, but without the strike span and with the
     * semibold typeface name.
     */
    public static SpannableString coloredSemiBoldString(String text, int sizeId, int textColor, Context context) {
        if (text == null) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        Resources res = context.getResources();
        int size = res.getDimensionPixelSize(sizeId);
        spannableString.setSpan(new AbsoluteSizeSpan(size), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TypefaceSpan(context, "SourceSansPro-Semibold"),
                0, spannableString.length(), 0);
        return spannableString;
    }

    /**
     * textColor is a packed ARGB colour value, not a resource id.
     */
    public static SpannableString coloredString(final String text, @ColorInt int textColor) {
        if (text == null) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Argument order is sizeId then textColor, and sizeId is a dimension resource id resolved to
     * pixels.
     */
    public static SpannableString coloredString(final String text, int sizeId, int textColor, Context context) {
        if (text == null) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        Resources res = context.getResources();
        int size = res.getDimensionPixelSize(sizeId);
        spannableString.setSpan(new AbsoluteSizeSpan(size), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Applies only the named typeface, through the app's TypefaceSpan, with no size or colour
     * change.
     */
    public static SpannableString semiBoldString(final String text, Context context) {
        if (text == null) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new TypefaceSpan(context, "SourceSansPro-Semibold"),
                0, spannableString.length(), 0);
        return spannableString;
    }

    /**
     * Bold counterpart of semiBoldString, using the same null handling.
     */
    public static SpannableString boldString(final String text, Context context) {
        if (text == null) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new TypefaceSpan(context, "SourceSansPro-Bold"),
                0, spannableString.length(), 0);
        return spannableString;
    }

    /**
     * Uses the Black weight of the same font family.
     */
    public static SpannableString blackString(final String text, Context context) {
        if (text == null) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new TypefaceSpan(context, "SourceSansPro-Black"),
                0, spannableString.length(),0);
        return spannableString;
    }

    /**
     * Unlike the String overload, this adds the span to the given object and returns that same
     * instance, and it does not guard against null.
     */
    public static SpannableString boldString(SpannableString spannableString, Context context) {
        spannableString.setSpan(new TypefaceSpan(context, "SourceSansPro-Bold"),
                0, spannableString.length(), 0);
        return spannableString;
    }

    /**
     * Returns a copy in which each URLSpan is replaced by an RMUrlSpan with no callback; the
     * argument keeps its original spans.
     */
    public static SpannableString redNoUnderlineUrlSpan(SpannableString spannableString, Context context) {
        // Copying through the constructor carries the spans over, so the removals below touch only
        // the copy.
        SpannableString ss = new SpannableString(spannableString);
        URLSpan spans[] = ss.getSpans(0, ss.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = ss.getSpanStart(span);
            int end = ss.getSpanEnd(span);
            ss.removeSpan(span);
            // Passing null as the callback is the difference from getTorbetoUrlCharSequence, which
            // attaches one function per link.
            ss.setSpan(
                new RMUrlSpan(context, span.getURL(), null),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * True for null and for a zero-length string; a string of spaces counts as non-empty.
     */
    public static boolean isEmptyString(@Nullable String input) {
        return input == null || input.length() == 0;
    }

    /**
     * Delegates to the platform email pattern, which must match the whole sequence; null gives
     * false.
     */
    public static boolean isValidEmail(CharSequence email) {
        return !(email == null) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Replaces every literal occurrence, with no regex, and passes null through unchanged.
     */
    public static String replaceInString(String initialString, String stringToReplace, String newString) {
        return initialString == null ? null : initialString.replace(stringToReplace, newString);
    }

    /**
     * Returns null when the parsed URI has no path segments, for example a bare host.
     */
    public static String getLastSegmentFromUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getLastPathSegment();
    }

    /**
     * Accepts only numbers that pass isValidNumber and whose first significant digit is 8 or 9, in
     * any of the three prefix forms. Example: "91234567" and "+6581234567" give true, while
     * "61234567" gives false.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    public static boolean isValidMobileNumber(String input) {

        if (input == null) {
            return false;
        }

        if (!isValidNumber(input)) {
            return false;
        }

        // After isValidNumber succeeds the string matches one of the three patterns exactly, so
        // checking the prefix reveals the first digit of the eight-digit body.
        if (input.startsWith("8") || input.startsWith("+658") || input.startsWith("00658")) {
            return true;
        }

        if (input.startsWith("9") || input.startsWith("+659") || input.startsWith("00659")) {
            return true;
        }

        return false;
    }

    /**
     * Full-string match against the local, plus and double-zero forms; spaces or dashes make it
     * fail.
     */
    public static boolean isValidNumber(String input) {
        return input != null && (LOCAL.matcher(input).matches() ||
                PLUS_INTERNATIONAL.matcher(input).matches() ||
                ZERO_INTERNATIONAL.matcher(input).matches());
    }

    /**
     * Counterpart of isValidMobileNumber for numbers whose first significant digit is 6 or 3;
     * together the two cover all four digits the patterns allow.
     */
    public static boolean isValidPhoneNumber(String input) {

        if (input == null) {
            return false;
        }

        if (!isValidNumber(input)) {
            return false;
        }

        if (input.startsWith("6") || input.startsWith("+656") || input.startsWith("00656")) {
            return true;
        }

        if (input.startsWith("3") || input.startsWith("+653") || input.startsWith("00653")) {
            return true;
        }

        return false;
    }

    /**
     * Valid only for exactly six characters, each an ASCII digit 0 to 9.
     */
    public static boolean isValidPostalCode(String input) {

        if (isEmptyString(input)) {
            return false;
        }

        if (!(input.length() == 6)) {
            return false;
        }

        // The length check already ran, so this regex only has to rule out non-digits.
        return input.matches("[0-9]+");
    }

    /**
     * Only the first character is changed; the rest is kept as given, so "hELLO" becomes "HELLO".
     * Null and empty both return "".
     */
    public static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    /**
     * Title-cases words: a letter is upper-cased when it follows whitespace or starts the string,
     * and every other letter is lower-cased. Example: "o'neil MCDONALD" becomes "O'neil Mcdonald",
     * and "2nd place" becomes "2nd Place".
     */
    public static String uppercaseFirstLetters(@Nullable String str) {
        if (str == null) {
            return null;
        } else {
            // Despite its name, this flag means the next letter starts a word; it begins true so
            // the first letter is capitalised.
            boolean strLen = true;
            char[] chars = str.toCharArray();

            for(int i = 0; i < chars.length; ++i) {
                if(Character.isLetter(chars[i])) {
                    if(strLen) {
                        chars[i] = Character.toUpperCase(chars[i]);
                        strLen = false;
                    } else {
                        chars[i] = Character.toLowerCase(chars[i]);
                    }
                } else {
                    // Only whitespace starts a new word; punctuation and digits clear the flag, so
                    // letters after an apostrophe stay lower-case.
                    strLen = Character.isWhitespace(chars[i]);
                }
            }

            return new String(chars);
        }
    }


    /**
     * Gives the first `lines` lines a leading indent of `margin` pixels and later lines none;
     * tryFlowText uses it to wrap text around a neighbouring view.
     */
    static class MyLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {
        private int margin;

        private int lines;

        /**
         * The constructor takes the line count first and the margin second, the reverse of the
         * field order.
         */
        public MyLeadingMarginSpan2(int lines, int margin) {
            this.margin = margin;
            this.lines = lines;
        }

        /**
         * The framework passes first as true for lines that fall within
         * getLeadingMarginLineCount(), so those lines get the margin.
         */
        @Override
        public int getLeadingMargin(boolean first) {
            if (first) {
                return margin;
            } else {
                return 0;
            }
        }

        /**
         * Nothing is drawn; the span only reserves space.
         */
        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        }

        /**
         * Number of lines, counted from the paragraph start, that receive the first-line margin.
         */
        @Override
        public int getLeadingMarginLineCount() {
            return lines;
        }
    }

    /**
     * Upper-cases index 0, whatever character it is, and lower-cases every other character, so
     * "HELLO World" becomes "Hello world"; empty input gives an empty string.
     */
    public static String convertToSentenceCase(String str) {
        if (str == null) {
            return null;
        } else {
            char[] chars = str.toCharArray();

            for(int i = 0; i < chars.length; ++i) {
                if(i == 0) {
                    chars[i] = Character.toUpperCase(chars[i]);
                } else {
                    chars[i] = Character.toLowerCase(chars[i]);
                }
            }

            return new String(chars);
        }
    }

    /**
     * Returns null when the input is null or cannot be parsed by getDate, otherwise the day
     * without a leading zero, the abbreviated month name and the four-digit year, separated by
     * spaces.
     */
    public static String getCreditsExpiryFormattedDate(String originalDate) {
        Date date;
        String dateStringFormatted = null;
        if (originalDate != null) {
            date = getDate(originalDate);
            if (date != null) {
                // The three parts are formatted separately and joined with single spaces, giving a
                // fixed "d MMM yyyy" order whatever the locale's usual order.
                dateStringFormatted = DateFormat.format("d", date) + " " + DateFormat.format("MMM", date)
                        + " " + DateFormat.format("yyyy", date);
            }
        }
        return dateStringFormatted;
    }

    /**
     * Tries seconds precision first, then milliseconds precision, and returns null if both fail.
     * The trailing Z is matched as a literal character, and the fields are read in the device's
     * default zone.
     */
    public static Date getDate(String originalDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // The default zone here means the parsed instant is the wall-clock time in that zone, not
        // UTC.
        formatter.setTimeZone(TimeZone.getDefault());
        Date date = null;
        try {
            date = formatter.parse(originalDate);
        } catch (Exception e) {
            e.printStackTrace();
            // The retry runs only on a ParseException; any other failure leaves date null.
            if (e instanceof ParseException) {
                formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                formatter.setTimeZone(TimeZone.getDefault());
                try {
                    date = formatter.parse(originalDate);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return date;
    }

    /**
     * Returns null for null input. If the expiry's day-of-month is greater than today's, it shows
     * the weekday with "h:mm a"; otherwise it shows "h:mm a" followed by the localized "today"
     * string. Example: current day 14 and expiry day 15 produce the weekday form.
     */
    public static String getFormattedSlotExpiry(Context context, String slotExpiryTime) {
        String dateStringFormatted = null;
        Date date;
        if (slotExpiryTime != null) {
            // The input is read through ParseUtils as a long and used as milliseconds since the
            // epoch.
            date = new Date(ParseUtils.getInstance().getLong(slotExpiryTime));
            int expiryDay = ParseUtils.getInstance().getInteger("" + DateFormat.format("d", date));
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            formatter.setTimeZone(TimeZone.getDefault());
            // The current time is formatted and parsed back through getDate, which yields the same
            // moment truncated to whole seconds; only its day of month is used.
            Date today = getDate(formatter.format(new Date()));
            int currentDay = ParseUtils.getInstance().getInteger("" + DateFormat.format("d", today));
            // Only the day-of-month numbers are compared, not the month or year.
            Boolean isTomorrow = expiryDay > currentDay;
            if (isTomorrow) {
                dateStringFormatted = DateFormat.format("EE", date) + " "
                        + DateFormat.format("h", date) + ":"
                        + DateFormat.format("mm", date) + " "
                        + DateFormat.format("a", date);
            } else {
                dateStringFormatted = DateFormat.format("h", date) + ":"
                        + DateFormat.format("mm", date) + " "
                        + DateFormat.format("a", date) + " "
                        + context.getString(R.string.today);
            }
        }
        return dateStringFormatted;
    }

    /**
     * Resolves the localized "today" label and delegates to the overload that takes the label as
     * text.
     */
    @Nullable
    public static String getFormattedAvailableDate(Context context, @Nullable String slotAvailableTime,
                                                                @NonNull DateTime today, @NonNull Locale locale) {
        return getFormattedAvailableDate(slotAvailableTime, today, locale, context.getString(R.string.today));
    }

    /**
     * Parses an ISO-8601 string with the app's DateFormatter. A slot on today's date gives "time
     * label"; any other date gives "time, weekday, day month", for example "<time>, Tuesday, 5
     * Mar". Null input or an IllegalArgumentException from parsing returns null.
     */
    @Nullable
    public static String getFormattedAvailableDate(@Nullable String slotAvailableTime,
                                                                @NonNull DateTime today, @NonNull Locale locale, @NonNull String dateText) {
        DateFormatter dateFormatter = new DateFormatter(locale);
        try {
            // A null time skips parsing and falls through to the null return.
            DateTime slotAvailableDate = slotAvailableTime != null ?
                    dateFormatter.getISO8601Date(slotAvailableTime) : null;
            if (slotAvailableDate != null) {
                String dayOfTheWeek = slotAvailableDate.dayOfWeek().getAsText();
                String day = slotAvailableDate.dayOfMonth().getAsText();
                String month = slotAvailableDate.monthOfYear().getAsShortText();
                String time = dateFormatter.getHourStringFromDateTime(slotAvailableDate);
                // Weekday, day and month come from Joda's locale-dependent field text; the time
                // string comes from DateFormatter.
                return isParsedDateToday(today, slotAvailableDate) ?
                        time + " " + dateText :
                        time + ", " + dayOfTheWeek + ", " + day + " " + month;
            }
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Same calendar day when day, month and year all match, each read from its own DateTime's
     * fields.
     */
    private static boolean isParsedDateToday(DateTime today, DateTime slotAvailableDate) {
        boolean isMonthSame = today.getMonthOfYear() == slotAvailableDate.getMonthOfYear();
        boolean isDaySame = today.getDayOfMonth() == slotAvailableDate.getDayOfMonth();
        boolean isYearSame = today.getYear() == slotAvailableDate.getYear();
        return isDaySame && isMonthSame && isYearSame;
    }

    public static String unescapeJavaString(String st) {

        StringBuilder sb = new StringBuilder(st.length());

        for (int i = 0; i < st.length(); i++) {
            char ch = st.charAt(i);
            if (ch == '\\') {
                // A backslash in the final position is treated as an escaped backslash, so a
                // single backslash is output.
                char nextChar = (i == st.length() - 1) ? '\\' : st
                        .charAt(i + 1);
                // Octal escape?
                if (nextChar >= '0' && nextChar <= '7') {
                    // i now points at the first octal digit; up to two more digits are taken only
                    // while they are also in the range 0 to 7.
                    String code = "" + nextChar;
                    i++;
                    if ((i < st.length() - 1) && st.charAt(i + 1) >= '0'
                            && st.charAt(i + 1) <= '7') {
                        code += st.charAt(i + 1);
                        i++;
                        if ((i < st.length() - 1) && st.charAt(i + 1) >= '0'
                                && st.charAt(i + 1) <= '7') {
                            code += st.charAt(i + 1);
                            i++;
                        }
                    }
                    // The loop's own increment then moves past the last digit consumed.
                    sb.append((char) Integer.parseInt(code, 8));
                    continue;
                }
                // For an unrecognised letter, ch stays a backslash and the letter after it is
                // skipped by the i++ below.
                switch (nextChar) {
                    case '\\':
                        ch = '\\';
                        break;
                    case 'b':
                        ch = '\b';
                        break;
                    case 'f':
                        ch = '\f';
                        break;
                    case 'n':
                        ch = '\n';
                        break;
                    case 'r':
                        ch = '\r';
                        break;
                    case 't':
                        ch = '\t';
                        break;
                    case '\"':
                        ch = '\"';
                        break;
                    case '\'':
                        ch = '\'';
                        break;
                    // Hex Unicode: u????
                    case 'u':
                        // Fewer than four characters after the u: the u is output alone and the
                        // backslash is dropped.
                        if (i >= st.length() - 5) {
                            ch = 'u';
                            break;
                        }
                        // The four characters must be hex digits, otherwise parseInt throws
                        // NumberFormatException.
                        int code = Integer.parseInt(
                                "" + st.charAt(i + 2) + st.charAt(i + 3)
                                        + st.charAt(i + 4) + st.charAt(i + 5), 16);
                        sb.append(Character.toChars(code));
                        // Skips the u and the four hex digits; with the loop's increment this
                        // moves past the whole six-character escape.
                        i += 5;
                        continue;
                }
                // Moves past the escape letter so that only the translated ch is appended.
                i++;
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Maps a 0 to 23 hour to 12-hour form. 12 gets the pm suffix, 0 to 11 get am (0 stays "0"),
     * and 13 to 23 have 12 subtracted, so 15 gives "3" with the pm suffix.
     */
    public static String convertHourToString(Context context, long hour, boolean showTimeSuffix) {
        if (hour == 12) {
            return hour + (showTimeSuffix ? context.getString(R.string.pm) : "");
        } else if (hour < 13) {
            return hour + (showTimeSuffix ? context.getString(R.string.am) : "");
        } else {
            // Left-to-right evaluation performs the numeric subtraction before string
            // concatenation.
            return hour - 12 + (showTimeSuffix ? context.getString(R.string.pm) : "");
        }
    }

    /**
     * 0 maps to "A" and 25 to "Z"; anything outside that range returns null.
     */
    public static String getCharForNumber(int i) {
        return i >= 0 && i < 26 ? String.valueOf((char) (i + 65)) : null;
    }

    /**
     * Returns "" both when the key is missing and when it maps to null; bundleIn must not be null.
     */
    public static String getStringFromBundle(Bundle bundleIn, String key) {
        return bundleIn.getString(key) != null ? bundleIn.getString(key) : "";
    }

    /**
     * Fills space to the left of a textView with a portion of another textview
     * TextView's RelativeLayout parameters must be set to alignParentTop/Bot with the other textView
     *
     * @param context         context
     * @param text            text for the textView to fill space with
     * @param limitAreaLayout a layout which defines the area that can be filled, typically an enclosing layout
     * @param limitAreaText   a textView with which the textView is aligned to
     * @param display         current android display
     */
    public static void tryFlowText(Context context, CharSequence text, View limitAreaLayout,
                                   TextView limitAreaText, Display display) {

        // Measures the enclosing layout against the display size so the measured width and height
        // can be read before it is laid out.
        limitAreaLayout.measure(display.getWidth(), display.getHeight());
        float bottomOffset = context.getResources().getDimension(R.dimen.try_flow_text_magic_number);
        // Both offsets come from the same dimension resource. Example: measured height 300 and
        // offset 20 give 280 px of allowed height.
        int allowedHeight = limitAreaLayout.getMeasuredHeight() - (int) bottomOffset;
        float firstLineOffset = context.getResources().getDimension(R.dimen.try_flow_text_magic_number);
        int firstLineWidth = limitAreaLayout.getMeasuredWidth() - (int) firstLineOffset;
        float lineHeight = limitAreaText.getPaint().getTextSize();
        // Text size stands in for line height, so 280 px at a 40 px text size rounds to 7 indented
        // lines.
        int allowedLines = Math.round(allowedHeight / lineHeight);
        SpannableString ss = new SpannableString(text);
        // Those first lines are indented by the layout width minus the offset, which leaves room
        // for the neighbouring view, and later lines start at the left edge.
        LeadingMarginSpan mss = new StringUtils.MyLeadingMarginSpan2(allowedLines, firstLineWidth);
        ss.setSpan(mss, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        limitAreaText.setText(ss);
        // The text view's layout params must be RelativeLayout.LayoutParams, or this cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) limitAreaText
                .getLayoutParams();
        //remove the right-of rule on limitAreaText so our text can flow
        params.getRules()[RelativeLayout.RIGHT_OF] = 0;
    }

    /**
     * Join the rest of items in the {@code array} by the designated {@code separator}
     *
     * @param separator separator to be used
     * @param array     join these items by the separator
     * @return the result, or null if the array length is 0
     */
    @Nullable
    public static String join(String separator, String... array) {
        if (array.length == 0) {
            return null;
        }
        if (array.length == 1) {
            return array[0];
        }
        StringBuilder builder = new StringBuilder();
        builder.append(array[0]);
        // Separator goes only between items, so join(", ", "a", "b", "c") gives "a, b, c"; null
        // items are appended as "null".
        for (int i = 1; i < array.length; ++i) {
            builder.append(separator).append(array[i]);
        }
        return builder.toString();
    }

    /**
     * Walks code points so that supplementary-plane characters are tested whole. Character.isDigit
     * accepts any Unicode digit, not only 0 to 9, and an empty sequence returns true.
     */
    public static boolean isDigitsOnly(CharSequence str) {
        final int len = str.length();
        for (int cp, i = 0; i < len; i += Character.charCount(cp)) {
            cp = Character.codePointAt(str, i);
            if (!Character.isDigit(cp)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the characters that Character.isDigit accepts, in order, so "(+65) 9123-4567" gives
     * "659123"+"4567" joined; input with no digits returns "".
     */
    @NonNull
    public static String extractDigits(@NonNull String maybeDigit) {
        StringBuilder builderDigits = new StringBuilder();

        for (int i = 0; i < maybeDigit.length(); i++) {
            // Tests single chars, so a digit outside the Basic Multilingual Plane, stored as a
            // surrogate pair, is not kept.
            if (Character.isDigit(maybeDigit.charAt(i))) {
                builderDigits.append(maybeDigit.charAt(i));
            }
        }
        return builderDigits.toString();
    }
}
