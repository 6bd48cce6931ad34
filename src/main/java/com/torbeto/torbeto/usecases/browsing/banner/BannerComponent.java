/*
 * Shows one banner image above a browse list. A BannerDataFactory turns a context, and later a
 * CollectionItems, into BannerData; the component then hides or shows the image view and its
 * progress wheel, loads the image with Picasso and wires the click. onViewCreated must run first,
 * because it stores the two views that every other method uses, and it starts an initial load from
 * the context alone. updateBannerLayout reloads from collection data, and onDestroyView cancels
 * any pending load and removes the click listener.
 */
package com.torbeto.torbeto.usecases.browsing.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.ui.views.AspectRatioImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Encapsulates banners creation, initialization, updating.
 */
public class BannerComponent {

    /**
     * Decides what the banner shows: the context-only overload gives the first banner and the
     * overload with collection items gives each update.
     */
    private final BannerDataFactory mBannerDataFactory;
    private final Picasso mPicasso;
    private final OnBannerClickListener mBannerClickHandler;

    /**
     * Set in onViewCreated rather than the constructor, so these stay null until that call.
     */
    private AspectRatioImageView mBannerView;
    private ProgressWheel mBannerLoading;

    public BannerComponent(
            final BannerDataFactory bannerDataFactory,
            final Picasso picasso,
            final OnBannerClickListener bannerClickHandler) {
        mBannerDataFactory = bannerDataFactory;
        mPicasso = picasso;
        mBannerClickHandler = bannerClickHandler;
    }

    public void onViewCreated(final AspectRatioImageView bannerImageView, final ProgressWheel bannerLoading) {

        mBannerView = bannerImageView;
        mBannerLoading = bannerLoading;

        startLoadingBanner(mBannerDataFactory.createBannerData(mBannerView.getContext()));
    }

    /**
     * Cancelling the Picasso request stops its callback from touching the progress wheel after the
     * view is gone; clearing the listener releases the closure that holds the BannerData.
     */
    public void onDestroyView() {
        if (mPicasso != null) {
            mPicasso.cancelRequest(mBannerView);
        }

        mBannerView.setOnClickListener(null);
    }

    public void setAlpha(final float alpha) {
        mBannerView.setAlpha(alpha);
    }

    public void updateBannerLayout(final Context context, final CollectionItems collectionItems) {
        startLoadingBanner(mBannerDataFactory.createBannerData(context, collectionItems));
    }

    /**
     * BannerData without an image URL hides both views. Otherwise both views are shown and the
     * aspect ratio is applied before the load so the view is sized correctly. The wheel is hidden
     * only when the load succeeds.
     */
    private void startLoadingBanner(final BannerData bannerData) {

        if (!bannerData.isValid()) {
            // no banner in collection items
            mBannerView.setVisibility(View.GONE);
            mBannerLoading.setVisibility(View.GONE);
        } else {
            // we have a banner
            setAspectRatio(bannerData);

            mBannerLoading.setVisibility(View.VISIBLE);
            mBannerView.setVisibility(View.VISIBLE);

            mPicasso
                    .load(bannerData.getBannerUrl())
                    .into(mBannerView, new Callback() {
                        @Override
                        public void onSuccess() {
                            mBannerLoading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                        }
                    });

            setupBannerClickListener(bannerData);
        }
    }

    /**
     * Without a size the view keeps whatever aspect-ratio setting it already had. Example: 665
     * wide by 370 high gives 370 / 665 ≈ 0.556.
     */
    private void setAspectRatio(final BannerData bannerData) {
        if (bannerData.hasSize()) {
            mBannerView.setAspectRatioEnabled(true);
            // width is the dominant measurement
            mBannerView.setDominantMeasurement(0);
            mBannerView.setAspectRatio(bannerData.getAspectRatio());
        }
    }

    /**
     * With an empty destination no listener is set here, so a listener from an earlier load stays
     * on the view.
     */
    private void setupBannerClickListener(final BannerData bannerData) {
        if (!TextUtils.isEmpty(bannerData.getDestinationUrl())) {
            mBannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    handleBannerClick(bannerData.getDestinationUrl());
                }
            });
        }
    }

    /**
     * Emptiness is checked again at click time before the destination is forwarded to the
     * listener.
     */
    private void handleBannerClick(final String clickAction) {
        if (!TextUtils.isEmpty(clickAction)) {
            mBannerClickHandler.onBannerClick(clickAction);
        }
    }
}
