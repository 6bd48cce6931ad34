/*
 * Shows a landing-page zone banner. For zones whose destination ends in starter-basket, a long
 * press also shows a toast and plays a sound. bind prepares the optional MediaPlayer, installs the
 * long-click listener and passes the image size, background color and path to a
 * CategoryBannerLoader with ripple enabled. onUnbind releases the player and removes the listener.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.CategoryBanner;
import com.torbeto.torbeto.models.Zone;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.ui.views.AspectRatioImageView;

class BannerViewHolder extends AnyItemViewHolder<Zone> {

    private final CategoryBannerLoader mBannerLoader;

    /**
     * Null unless the current zone matched isCatBanner and the player was created; the long-click
     * listener checks it before playing.
     */
    @Nullable
    private MediaPlayer mp;

    @BindView(R.id.categoryImage)
    protected AspectRatioImageView mImageView;

    public BannerViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // Created after ButterKnife.bind, so mImageView is already set when the loader captures
        // it.
        mBannerLoader = new CategoryBannerLoader(view, mImageView, true);
    }

    @Override
    public void bind(Zone zone) {

        Context context = mImageView.getContext();

        loadMediaPlayer(zone, context);
        makeSoundOnLongClick();

        // The banner path is used as the image URL directly, without the prefix that the category
        // holder adds.
        String imageUrl = makeImageUrl(zone.getImage());

        mBannerLoader.bindImage(zone.getImage().getW(), zone.getImage().getH(),
                zone.getImage().getBackgroundColor(), imageUrl, context);
    }

    /**
     * Preload static resource
     */
    private void loadMediaPlayer(Zone zone, Context context) {
        try {
            // MediaPlayer.create returns null when it cannot create a player, so mp can stay null
            // even for a matching zone.
            if (isCatBanner(zone)) {
                mp = MediaPlayer.create(context, R.raw.kitten);
            }
        } catch (Resources.NotFoundException ignored) {
        }
    }

    /**
     * Release the media player
     */
    private void releaseMediaPlayer() {
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    private boolean isCatBanner(Zone zone) {

        final String destinationUri = zone.getDestinationUri();

        // A null or empty URI never matches; a destination such as offers/starter-basket does.
        return !TextUtils.isEmpty(destinationUri) && destinationUri.endsWith("starter-basket");
    }

    private String makeImageUrl(CategoryBanner banner) {
        return banner.getPath();
    }

    private void makeSoundOnLongClick() {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mp != null) {
                    Toast.makeText(view.getContext(), R.string.kitten, Toast.LENGTH_LONG).show();
                    mp.start();
                }
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Releasing here stops a recycled holder from playing a previous zone's sound; the
        // listener is cleared too, because it reads mp.
        releaseMediaPlayer();
        itemView.setOnLongClickListener(null);
    }
}
