/*
 * Loads a banner image from a url into an ImageView with Picasso, scaling it so its height fills
 * the target height and painting the unused width with a background colour. bindImage ignores an
 * empty url. If the view is not laid out yet, it waits for a pre-draw pass in which the view has a
 * positive height and then uses the view's own size. FitHeightTransformation does the pixel work
 * and recycles the bitmap it receives.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.torbeto.torbeto.usecases.landing_page.BannerLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Scales banner images with an assumption that the fixed axis will be the height and the free axis
 * will be the width
 */
class FixedHeightBannerLoader implements BannerLoader {

    private final ImageView mBannerView;

    FixedHeightBannerLoader(ImageView bannerView) {
        mBannerView = bannerView;
    }

    @Override
    public void bindImage(int width, int height, @ColorInt int backgroundColor, String bannerUrl, final Context imageContext) {

        if (TextUtils.isEmpty(bannerUrl)) {
            return;
        }


        // In this branch the width and height arguments are ignored; the view's measured size
        // replaces them once layout is done.
        if (!ViewCompat.isLaidOut(mBannerView)) {
            ViewTreeObserver viewTreeObserver = mBannerView.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewTreeObserver observer = mBannerView.getViewTreeObserver();
                    // Returning true lets the frame draw; the listener stays registered until a
                    // pass with a live observer and a positive height.
                    if (!observer.isAlive()) {
                        return true;
                    }

                    if (mBannerView.getHeight() <= 0) {
                        return true;
                    }

                    // Removed before loading so that the image is requested once, not on every
                    // later frame.
                    observer.removeOnPreDrawListener(this);

                    loadImageWithPicasso(mBannerView.getWidth(), mBannerView.getHeight(), imageContext, bannerUrl, backgroundColor);

                    return true;
                }
            });
        } else {
            loadImageWithPicasso(width, height, imageContext, bannerUrl, backgroundColor);
        }
    }

    private void loadImageWithPicasso(int width, int height, Context imageContext, String bannerUrl, int backgroundColor) {
        FitHeightTransformation transformation = new FitHeightTransformation(width, height, backgroundColor);

        Picasso.with(imageContext)
                .load(bannerUrl)
                .transform(transformation)

                .into(mBannerView);

    }

    private static class FitHeightTransformation implements Transformation {

        private final int width;
        private final int height;
        private final int bgColor;

        FitHeightTransformation(int width, int height, int bgColor) {
            this.height = height;
            this.width = width;
            this.bgColor = bgColor;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Matrix m = new Matrix();
            // Example: target 1080x300 and source 600x200 give a ratio of 1.5, so the source is
            // drawn 900 pixels wide and fills the full 300 height.
            final float scaleRatio = (float) height / source.getHeight();
            Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            m.setScale(scaleRatio, scaleRatio);

            Canvas canvas = new Canvas();
            canvas.setBitmap(newBmp);
            canvas.concat(m);
            canvas.drawBitmap(source, 0, 0, null);

            // The clip is in source units because the scale is already applied; in the example it
            // spans 600 to 720, which is 900 to 1080 on the output, and only that strip gets
            // bgColor.
            canvas.clipRect(source.getWidth(), 0, width / scaleRatio, source.getHeight());
            canvas.drawColor(bgColor);

            // Picasso expects the input bitmap to be recycled when the transformation returns a
            // different bitmap.
            source.recycle();

            return newBmp;
        }

        @Override
        public String key() {
            // Picasso uses this string to identify the transformation when caching results.
            return "scale-fit-widthij";
        }
    }
}
