/*
 * Contract for putting a banner image of a given pixel size, placeholder color and URL into a
 * view.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.content.Context;
import android.support.annotation.ColorInt;

public interface BannerLoader {

    public void bindImage(int width, int height, @ColorInt int backgroundColor, String imageUrl, Context context);

}
