/*
 * Binds the banner and background views of the banner shelf holder on top of the bindings made by
 * the HorizontalListViewHolder binding, and undoes them in reverse order. It also puts a touch
 * listener on the banner that hands every event to onTouchBanner, keeping the view in
 * bannerTouchView so unbind can remove that listener.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.annotation.SuppressLint;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.browsing.sale.HorizontalListViewHolder_ViewBinding;

public class StoreWithBannerBehindProductsShelfViewHolder_ViewBinding extends HorizontalListViewHolder_ViewBinding {
    private StoreWithBannerBehindProductsShelfViewHolder target;

    private View bannerTouchView;

    @UiThread @SuppressLint("ClickableViewAccessibility")
    public StoreWithBannerBehindProductsShelfViewHolder_ViewBinding(StoreWithBannerBehindProductsShelfViewHolder target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Looked up once as a plain View so the same reference serves both the field cast and the
        // listener.
        view = Utils.findRequiredView(source, R.id.banner, "field 'mBannerView' and method 'onTouchBanner'");
        target.mBannerView = Utils.castView(view, R.id.banner, "field 'mBannerView'", ImageView.class);
        bannerTouchView = view;
        bannerTouchView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View touchedView, MotionEvent event) {
                return target.onTouchBanner();
            }
        });
        target.mBackgroundView = Utils.findRequiredView(source, R.id.productListLayout, "field 'mBackgroundView'");
    }

    @Override
    public void unbind() {
        StoreWithBannerBehindProductsShelfViewHolder target = this.target;
        // Nulling target on the first unbind makes a second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBannerView = null;
        target.mBackgroundView = null;

        bannerTouchView.setOnTouchListener(null);
        bannerTouchView = null;

        // The superclass unbind runs last, after this class's fields and listener are cleared.
        super.unbind();
    }
}
