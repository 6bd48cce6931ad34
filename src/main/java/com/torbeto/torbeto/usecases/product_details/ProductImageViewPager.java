/*
 * A view pager that postpones setting its adapter until it is attached to a window. Callers store
 * an adapter and a page indicator first; on attach, if both are present, it sets the adapter and
 * links the indicator to this pager. Storing only one of them leaves the pager with no adapter.
 */
package com.torbeto.torbeto.usecases.product_details;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.viewpagerindicator.PageIndicator;

public class ProductImageViewPager extends ViewPager {

    private PagerAdapter mPagerAdapter;
    private PageIndicator mPageIndicator;

    public ProductImageViewPager(Context context) {
        super(context);
    }

    public ProductImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs again on every reattach, setting the stored adapter and rebinding the indicator each
     * time.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach the stored adapter and indicator once both are available
        if (mPagerAdapter == null || mPageIndicator == null) {
            return;
        }
        // The indicator is linked only after the adapter is set.
        super.setAdapter(mPagerAdapter);
        mPageIndicator.setViewPager(this);
    }

    /**
     * Only stores the adapter; it has no effect until the next attach.
     */
    public void storeAdapter(PagerAdapter pagerAdapter) {
        mPagerAdapter = pagerAdapter;
    }

    /**
     * The indicator is stored and linked on the next attach, after the adapter.
     */
    public void storeIndicator(PageIndicator pageIndicator) {
        mPageIndicator = pageIndicator;
    }
}
