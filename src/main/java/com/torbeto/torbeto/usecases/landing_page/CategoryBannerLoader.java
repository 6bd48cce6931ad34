/*
 * Loads a banner image into an AspectRatioImageView with Picasso. It sizes the view from the
 * banner's width and height and shows the background color while the image loads. If the view is
 * not laid out yet, loading waits for the first pre-draw pass with a positive width and adds that
 * width to the URL as a w parameter. With ripple enabled, it installs a selectable background on
 * the item view and, after a successful load, tints the ripple with the image's most populous
 * palette color.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.torbeto.torbeto.ui.views.AspectRatioImageView;
import com.torbeto.torbeto.ui.views.drawables.RmBackgroundDrawableFactory;
import com.torbeto.torbeto.usecases.landing_page.transformation.PaletteTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class CategoryBannerLoader implements BannerLoader {

    /**
     * Truncates 255 * 2 / 3 = 170.0 to 170, so the ripple tint is about two-thirds opaque.
     */
    private static final int RIPPLE_ALPHA = (int) (255 * 2.0f / 3);

    private final View itemView;

    private final AspectRatioImageView mImageView;

    /**
     * When false, neither the selectable background nor the palette-based ripple tint is applied.
     */
    private final boolean hasRipple;

    public CategoryBannerLoader(View itemView, AspectRatioImageView imageView, boolean hasRipple) {
        this.itemView = itemView;
        this.mImageView = imageView;
        this.hasRipple = hasRipple;
    }

    /**
     * Sets the selectable background and loads the banner image.
     */
    @Override
    public void bindImage(int width, int height, @ColorInt int backgroundColor, String imageUrl, Context context) {
        setBackground();

        setBanner(width, height, backgroundColor, imageUrl, context);
    }

    private void setBackground() {
        if (hasRipple) {
            RmBackgroundDrawableFactory.createSelectableDrawable(itemView);
        }
    }

    private void setBanner(int width, int height, @ColorInt int backgroundColor, String imageUrl, Context context) {

        // A null URL clears the image. An empty URL still sets the aspect ratio, but loadImage
        // returns early, so the view keeps whatever drawable it already had.
        if (imageUrl != null) {

            setImageViewDimensions(width, height);

            loadImage(imageUrl, backgroundColor, context);

        } else {
            mImageView.setImageDrawable(null);
        }
    }

    private void loadImage(String imageUrl, @ColorInt int backgroundColor, Context context) {

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // Before layout the width is unknown, so loading is deferred; once the view is laid out,
        // the URL is loaded as given with no width parameter.
        if (!ViewCompat.isLaidOut(mImageView)) {
            mImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {

                    ViewTreeObserver viewTreeObserver = mImageView.getViewTreeObserver();

                    // removeOnPreDrawListener throws on a dead observer, so this pass only lets
                    // the frame draw.
                    if (!viewTreeObserver.isAlive()) {
                        return true;
                    }

                    int width = mImageView.getWidth();

                    // A width of 0 means not sized yet; waiting for a positive width keeps w=0 out
                    // of the URL.
                    if (width <= 0) {
                        return true;
                    }

                    // Removed before loading so the request runs once, not on every frame.
                    viewTreeObserver.removeOnPreDrawListener(this);

                    // For example, a view 720 pixels wide loads imageUrl + "?w=720".
                    loadImageWithPicasso(context, imageUrl + "?w=" + width, backgroundColor);

                    return true;
                }
            });
        } else {
            loadImageWithPicasso(context, imageUrl, backgroundColor);
        }
    }

    private void loadImageWithPicasso(Context context, String imageUrl, @ColorInt int backgroundColor) {
        List<Transformation> transformations = makeImageTransformations();
        // A flat drawable in the banner's background color, shown until the image arrives.
        ColorDrawable placeHolder = makePlaceHolder(backgroundColor);

        Picasso.with(context)
                .load(imageUrl)
                .placeholder(placeHolder)
                .transform(transformations)
                .into(mImageView, new PaletteTransformation.PaletteCallback(mImageView) {
                    @Override
                    protected void onSuccess(Palette palette) {
                        if (hasRipple) {
                            setRippleColorFromPalette(palette);
                        }
                    }

                    @Override
                    public void onError() {
                        // intentionally left blank
                    }
                });
    }

    @NonNull
    private List<Transformation> makeImageTransformations() {
        List<Transformation> transformations = new ArrayList<>();
        transformations.add(PaletteTransformation.instance());
        return transformations;
    }

    @NonNull
    private ColorDrawable makePlaceHolder(@ColorInt int backgroundColor) {
        return new ColorDrawable(backgroundColor);
    }

    private void setImageViewDimensions(int resizedWidth, int resizedHeight) {
        // Height over width, so a 1200 by 600 banner gives 0.5; a zero width yields an infinite or
        // NaN float ratio rather than an exception.
        final float ratio = (float) resizedHeight / resizedWidth;
        mImageView.setAspectRatio(ratio);
        mImageView.setDominantMeasurement(0);
        mImageView.setAspectRatioEnabled(true);
    }

    /**
     * Tints the item's ripple with the most populous color of the palette
     */
    private void setRippleColorFromPalette(Palette palette) {

        int dominantColor = getHighestPopulationColor(palette);

        // 0 is also the no-swatch result, so in that case the ripple keeps its current color.
        if (dominantColor != 0) {
            // Keeps the swatch's red, green and blue but replaces its alpha with RIPPLE_ALPHA.
            RmBackgroundDrawableFactory.setRippleColor(
                    Color.argb(
                            RIPPLE_ALPHA, Color.red(dominantColor),
                            Color.green(dominantColor), Color.blue(dominantColor)
                    ),
                    itemView
            );
        }
    }

    private int getHighestPopulationColor(Palette palette) {

        // Starting at Integer.MIN_VALUE lets the first swatch always win the first comparison;
        // because the test is strict, ties keep the earlier swatch.
        int highestPopulation = Integer.MIN_VALUE;

        Palette.Swatch swatch = null;

        for (Palette.Swatch s : palette.getSwatches()) {

            if (s.getPopulation() > highestPopulation) {
                highestPopulation = s.getPopulation();
                swatch = s;
            }
        }

        // An empty swatch list leaves swatch null, so 0 is returned.
        if (swatch == null) {
            return 0;
        }

        return swatch.getRgb();
    }
}
