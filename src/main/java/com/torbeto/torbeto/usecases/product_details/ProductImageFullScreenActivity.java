/*
 * Full-screen image gallery. It reads the `images` list and the start `position` from the
 * launching intent and shows them in a pager with a page margin and a circle indicator. Its only
 * click target, the cancel button, closes the screen.
 */
package com.torbeto.torbeto.usecases.product_details;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Image;
import com.torbeto.torbeto.ui.views.ProductViewPager;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ProductImageFullScreenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Gap in pixels that the pager leaves between pages.
     */
    private static final int VIEW_PAGER_MARGIN = 20;
    private ArrayList<Image> mImages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationButton(NavigationType.NAVIGATION_HIDE);
        // With no `images` extra, the empty list is kept, so the pager shows zero pages instead of
        // failing.
        if (getIntent().getParcelableArrayListExtra("images") != null) {
            mImages = getIntent().getParcelableArrayListExtra("images");
        }
        initialize();
    }

    private void initialize() {
        ProductViewPager viewPager = (ProductViewPager) findViewById(R.id.vpImage);
        viewPager.setPageMargin(VIEW_PAGER_MARGIN);
        viewPager.setAdapter(new ProductFullScreenViewFragmentAdapter(this, mImages));
        // Starts on the page given by `position`, or on page 0 when that extra is missing.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.productImageIndicator);
        indicator.setViewPager(viewPager);
        indicator.setSnap(true);
        // The indicator is set to 0 and then to the start position, so it ends on the same page as
        // the pager.
        indicator.setCurrentItem(0);
        indicator.setCurrentItem(getIntent().getIntExtra("position", 0));
        ImageButton cancel = (ImageButton) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
    }

    /**
     * Only the cancel button has this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In Product Image Fullscreen View";
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_productfullscreen;
    }

}
