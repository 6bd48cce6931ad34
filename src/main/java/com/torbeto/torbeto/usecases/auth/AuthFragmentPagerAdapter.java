/*
 * Drives a two-page pager with a LoginFragment at position 0 and a SignUpFragment at any other
 * position, and builds tab labels to match. On construction it asks a zone loader for media zones.
 * The loaded zones and the banner view passed to onPageSelected can arrive in either order, so
 * showZoneImage runs when each one arrives and draws the sign-up header only once both exist. Each
 * page selection also sends a screen-view analytics event.
 */
package com.torbeto.torbeto.usecases.auth;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.CategoryBanner;
import com.torbeto.torbeto.models.Zone;
import com.torbeto.torbeto.ui.views.AspectRatioImageView;
import com.torbeto.torbeto.usecases.browsing.golden_media.GoldenMediaZones;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneId;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoadedListener;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;
import javax.inject.Named;

public class AuthFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private final InjectionProxy mProxy;

    @Nullable
    private GoldenMediaZones mGoldenMediaZones;
    @Nullable private AspectRatioImageView mImageView;

    /**
     * mProxy has to be created before loadZone runs, because the proxy's constructor fills the
     * zone loader that loadZone reads.
     */
    AuthFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mProxy = new InjectionProxy();
        mContext = context;
        loadZone();
    }

    View getTabView(int position) {
        RMTextView tab = (RMTextView) LayoutInflater.from(mContext).inflate(R.layout.layout_tab_auth, null);
        // Position 0 is labelled log-in; every other position is labelled sign-up.
        tab.setText(position == 0 ? mContext.getString(R.string.log_in) : mContext.getString(R.string.signup));
        return tab;
    }

    private void loadZone() {
        mProxy.mZoneLoader.loadZones(new ZoneLoadedListener() {
            @Override
            public void onZonesLoaded(GoldenMediaZones zones) {
                mGoldenMediaZones = zones;
                showZoneImage();
            }

            // A load error leaves mGoldenMediaZones null, so showZoneImage keeps doing nothing.
            @Override
            public void onZoneLoadError() {

            }
        });
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new LoginFragment();
        } else {
            return new SignUpFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    void onPageSelected(AspectRatioImageView imageView, int position) {
        showBannerForItem(imageView, position);
        sendScreenViewForItem(imageView, position);
    }

    private void sendScreenViewForItem(AspectRatioImageView imageView, int position) {
        if (position == 0) {
            AnalyticsUtils.getInstance(mContext).sendScreenView("In Log In View", imageView);
        } else {
            AnalyticsUtils.getInstance(mContext).sendScreenView("In Sign Up View", imageView);
        }
    }

    private void showBannerForItem(AspectRatioImageView imageView, int position) {
        if (position == 0) {
            // Clearing mImageView on the login page stops a later zone load from drawing the
            // sign-up banner over the logo.
            mImageView = null;
            imageView.setImageResource(R.drawable.start_screen_logo);
        } else {
            mImageView = imageView;
            showZoneImage();
        }
    }

    private void showZoneImage() {
        if (mImageView != null && mGoldenMediaZones != null) {
            Zone zone = mGoldenMediaZones.getZoneByName(ZoneId.SignUpHeader);

            if (zone != null && zone.hasImage()) {
                CategoryBanner image = zone.getImage();

                float width = image.getW();
                float height = image.getH();

                // The ratio is height divided by width in floats. For example, a 600x200 image
                // gives about 0.333.
                mImageView.setAspectRatio(height / width);
                mImageView.setAspectRatioEnabled(true);

                Picasso.with(mContext).load(zone.getImage().getPath()).into(mImageView);

                AnalyticsUtils.getInstance(mContext).sendGoldenMediaEvent(zone.getEvents().getImpressionEvent());
            } else {
                // If there is no sign-up header zone, or it has no image, the banner view is
                // hidden.
                mImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the zone loader with the "SignUp" qualifier. Its constructor injects itself through
     * the golden-media component, so the field is set as soon as the proxy exists.
     */
    public class InjectionProxy {
        @Inject @Named("SignUp") ZoneLoader mZoneLoader;

        InjectionProxy() {
            TorbetoApp.get().getGoldenMediaComponent().inject(this);
        }
    }
}
