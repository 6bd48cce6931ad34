/*
 * Pages full-screen product images: each page is a zoomable photo view with a progress wheel. It
 * inflates the page, asks Picasso to load the image URL for that position at full-view size, and
 * adds the page to the pager. The page itself is the key object, so `destroyItem` and
 * `isViewFromObject` work on it directly.
 */
package com.torbeto.torbeto.usecases.product_details;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.models.Image;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

class ProductFullScreenViewFragmentAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * The empty list is replaced by the one given to the constructor, so both the page count and
     * the image lookups use the caller's list.
     */
    private ArrayList<Image> mImages = new ArrayList<>();

    public ProductFullScreenViewFragmentAdapter(Context view, ArrayList<Image> images) {
        mContext = view;
        mImages = images;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the match-parent size is set explicitly when the page is
        // added below.
        RelativeLayout page = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.fragment_product_fullscreenview, null);
        PhotoView image = (PhotoView) page.findViewById(R.id.iphotoview);
        // The progress wheel id comes from the `io.branch.referral` R class.
        final ProgressWheel progressBar = (ProgressWheel) page.findViewById(io.branch.referral.R.id.progressBar);
        // The URL is built from the image name at this position; `position` must be below
        // `getCount()`.
        Picasso.with(mContext).load(ApiConstants.getImageUrl(mImages.get(position).getName(),
                ApiConstants.CurrentView.PRODUCT_FULLVIEW)).into(image,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        // The wheel is hidden on success and also on error, so a failed load shows
                        // no spinner forever.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page that `instantiateItem` returned.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is its own key, so this is an identity check.
        return view == object;
    }
}
