/*
 * Pages product images for a pager. Each page is a `ProductImageView` built from the adapter's own
 * copy of the image list and its position. The page view is both what gets added to the container
 * and the key object.
 */
package com.torbeto.torbeto.usecases.product_details;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.models.Image;

import java.util.ArrayList;
import java.util.List;

public class ProductImageAdapter extends PagerAdapter {
    /**
     * Holds its own list of the given images, so later changes to the caller's list do not change
     * the page count.
     */
    private final ArrayList<Image> mImages = new ArrayList<>();
    private final Context mContext;

    public ProductImageAdapter(Context appContext, List<Image> images) {
        mContext = appContext;
        mImages.addAll(images);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page gets the whole list, so tapping it can open the full-screen view with every
        // image, starting at this position.
        ProductImageView imageView = new ProductImageView(mContext, mImages, position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view, so identity is enough.
        return view == object;
    }
}
