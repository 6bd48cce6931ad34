/*
 * Shows a facet's name and an image that Picasso loads into the holder, which acts as its own
 * Target. A loaded bitmap is scaled so its width matches the image view's width, drawn from the
 * top-left corner with no translation. That needs the view's measured width, so if the view has
 * not been laid out, scaling waits until just before the next draw. Placeholder and error
 * drawables are shown as given.
 */
package com.torbeto.torbeto.usecases.browsing.facet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.ui.views.drawables.RmBackgroundDrawableFactory;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class FacetViewHolder extends AnyItemViewHolder<Facet> implements Target {

    @BindView(R.id.categoryImage) protected ImageView mImageView;
    @BindView(R.id.categoryTitle) protected RMTextView mTitle;

    FacetViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        RmBackgroundDrawableFactory.createSelectableDrawable(itemView);
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        // A width of 0 means the view is not laid out yet. Scaling now would compute a scale of 0
        // and draw nothing.
        if (mImageView.getWidth() > 0) {
            scaleImage(bitmap);
        } else {
            mImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    scaleImage(bitmap);
                    // The listener removes itself so scaling runs only once per loaded bitmap.
                    // Returning true lets that draw go ahead.
                    mImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        mImageView.setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        mImageView.setImageDrawable(placeHolderDrawable);
    }

    @Override
    public void bind(Facet item) {
        Context context = itemView.getContext();
        // With no image name nothing is loaded, any earlier load is cancelled and the view is
        // cleared.
        if (!TextUtils.isEmpty(item.getImage())) {
            // The URL is built for the grid-view image variant. Loading into this holder ties the
            // request to it, so binding a recycled holder starts a new load for the new facet.
            Picasso.with(context).load(ApiConstants.getImageUrl(item.getImage(),
                            ApiConstants.CurrentView.GRIDVIEW))
                    .into(this);
        } else {
            Picasso.with(context).cancelRequest(this);
            mImageView.setImageDrawable(null);
        }

        // The title is set whether or not an image is loaded.
        mTitle.setText(item.getName());
    }

    private void scaleImage(Bitmap bitmap) {
        scaleFitCenterTop(bitmap);
    }

    @Deprecated
    private void scaleImageDependsOnHeight(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        mImageView.setImageBitmap(bitmap);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);

        float ivWidth;
        float ivHeight;
        float scale;
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        ivWidth = mImageView.getWidth();
        ivHeight = mImageView.getHeight();

        if (height > width) {
            scale = ivHeight / height + 0.44f;
            matrix.setScale(scale, scale);

            float scaledWidth = scale * width;

            float translateX = (ivWidth - scaledWidth) / 2;
            float translateY = -scaledWidth / 3;
            matrix.postTranslate(translateX, translateY);
        } else {
            scale = ivWidth / width;
            matrix.setScale(scale, scale);
        }

        mImageView.setImageMatrix(matrix);
    }

    private void scaleFitCenterTop(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        mImageView.setImageBitmap(bitmap);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);

        float width = bitmap.getWidth();
        float ivWidth = mImageView.getWidth();
        // A bitmap 400 wide shown in a view 200 wide gives a scale of 0.5. A 400x600 bitmap is
        // then drawn 200x300 from the top, and any height beyond the view falls below its bottom
        // edge.
        float scale = ivWidth / width;
        matrix.setScale(scale, scale);

        mImageView.setImageMatrix(matrix);
    }
}
