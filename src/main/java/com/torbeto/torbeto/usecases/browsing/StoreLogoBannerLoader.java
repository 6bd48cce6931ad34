/*
 * Implements BannerLoader for a store logo: the given background color is painted on a separate
 * backing view, and the banner URL, if present, is loaded by Picasso into the image view on top of
 * it.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.torbeto.torbeto.usecases.landing_page.BannerLoader;
import com.squareup.picasso.Picasso;

public class StoreLogoBannerLoader implements BannerLoader {

    private final ImageView mImageView;
    private final View mBackgroundView;
    
    public StoreLogoBannerLoader(ImageView imageView, View backgroundView) {
        mImageView = imageView;
        mBackgroundView = backgroundView;
    }
    
    @Override
    public void bindImage(int width, int height, @ColorInt int backgroundColor, String bannerUrl, Context context) {
        mBackgroundView.setBackgroundColor(backgroundColor);
        
        // An empty or null URL returns after the color is set, so the background still shows but
        // no image load is started.
        if (TextUtils.isEmpty(bannerUrl)) {
            return;
        }
        // fit() sizes the request to the image view's measured bounds, and centerInside() keeps
        // the whole logo visible at its aspect ratio.
        Picasso.with(context).load(bannerUrl).fit().centerInside().into(mImageView);
    }
}
