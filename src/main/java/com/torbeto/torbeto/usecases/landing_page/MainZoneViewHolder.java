/*
 * Shows one Zone as the main landing banner. bind sends the zone's impression event, loads its
 * image through CategoryBannerLoader, and shows a link button only when the zone has a link.
 * Tapping the button opens the link as an in-app deep link through the host activity and sends the
 * click event. The snowflake overlay is made visible when the destination address contains
 * "christmas". onUnbind removes the button listener.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.models.CategoryBanner;
import com.torbeto.torbeto.models.Zone;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.ui.views.AspectRatioImageView;
import com.torbeto.torbeto.ui.views.christmas.SnowflakeView;
import com.torbeto.torbeto.usecases.main_activity.DeepLinkActivity;
import com.torbeto.rmcustomview.RMButton;

class MainZoneViewHolder extends AnyItemViewHolder<Zone> {
    private static final String TAG = MainZoneViewHolder.class.getSimpleName();

    @BindView(R.id.bannerView) protected AspectRatioImageView mBannerView;
    @BindView(R.id.zoneButton) protected RMButton mZoneButton;
    @BindView(R.id.snowFlakes) protected SnowflakeView mSnowflakeView;
    private final Context mContext;
    private final CategoryBannerLoader mBannerLoader;

    public MainZoneViewHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
        // Views must be bound before the loader is created, since the loader receives mBannerView.
        ButterKnife.bind(this, itemView);
        mBannerLoader = new CategoryBannerLoader(itemView, mBannerView, false);
    }

    @Override
    public void bind(Zone mainBanner) {
        showMainZone(mainBanner);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mZoneButton.setOnClickListener(null);
    }

    private void showMainZone(final Zone mainBanner) {
        // An impression is sent on every bind, including when a recycled holder shows the same
        // zone again.
        AnalyticsUtils.getInstance(mContext).sendGoldenMediaEvent(mainBanner.getEvents().getImpressionEvent());

        loadLandingPageImage(mainBanner);

        if (mainBanner.getLink() != null) {
            mZoneButton.setVisibility(View.VISIBLE);
            mZoneButton.setText(mainBanner.getLink().getText());
            mZoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read again at click time from the captured zone.
                    String linkUri = mainBanner.getLink().getUri();
                    triggerDeepLink(Uri.parse(linkUri));
                    AnalyticsUtils.getInstance(mContext).sendGoldenMediaEvent(mainBanner.getEvents().getClickEvent());
                }
            });
        } else {
            mZoneButton.setVisibility(View.GONE);
        }
    }

    private void loadLandingPageImage(Zone mainBanner) {
        // A zone without an image loads nothing, and the snowflake check is skipped as well.
        if (mainBanner.hasImage()) {
            showSnowFlakesIfChristmas(mainBanner.getDestinationUri());
            CategoryBanner banner = mainBanner.getImage();
            String bannerURL = mainBanner.getImage().getPath();
            mBannerLoader.bindImage(banner.getW(), banner.getH(), banner.getBackgroundColor(), bannerURL, itemView.getContext());
        }
    }

    private void triggerDeepLink(Uri uri) {
        // The view's context is cast to DeepLinkActivity, so the holder must be inflated with that
        // activity as its context.
        DeepLinkActivity deepLinkActivity = (DeepLinkActivity) mContext;
        if (deepLinkActivity == null) return;

        Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, uri);
        deepLinkActivity.triggerInAppDeepLink(deepLinkIntent);
    }

    private void showSnowFlakesIfChristmas(@Nullable String destinationUri) {
        if (destinationUri != null && destinationUri.contains("christmas")) {
            mSnowflakeView.setVisibility(View.VISIBLE);
        }
    }
}
