/*
 * Shows one product image in a gallery page and opens the full-screen gallery when tapped. Only
 * the list-and-position constructor inflates the item layout, binds its views and loads the image
 * with Picasso, at tablet or phone detail size. A tap starts the full-screen activity with the
 * same list and position, under the extra keys that activity reads.
 */
package com.torbeto.torbeto.usecases.product_details;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.models.Image;
import com.torbeto.torbeto.utils.AppUtils;
import com.squareup.picasso.Picasso;

import io.branch.referral.R;

import java.util.ArrayList;

public class ProductImageView extends RelativeLayout {

    @BindView(com.torbeto.torbeto.R.id.product_image)
    protected ImageView mProductImage;
    /**
     * This id is resolved through the `io.branch.referral` R class imported above.
     */
    @BindView(R.id.progressBar)
    protected ProgressWheel mProgressBar;

    /**
     * Only this constructor calls `init`; the XML constructors leave both bound views unset.
     */
    public ProductImageView(Context context, ArrayList<Image> images, int indexPos) {
        super(context);
        init(images, indexPos);
    }

    /**
     * Inflation constructor; it neither inflates the layout nor binds views.
     */
    public ProductImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(final ArrayList<Image> images, final int indexPos) {
        LayoutInflater.from(getContext()).inflate(com.torbeto.torbeto.R.layout.item_layout_product_gallery_item, this);
        // Binds after the layout is inflated into this view, so both annotated fields can be
        // found.
        ButterKnife.bind(this, this);
        AppUtils appUtils = AppUtils.getInstance(getContext());
        // Tablets get the larger detail image size.
        ApiConstants.CurrentView imageViewSize = appUtils.isTablet() ? ApiConstants.CurrentView.PRODUCT_TABLET_DETAIL
                : ApiConstants.CurrentView.PRODUCT_DETAIL;
        // A position past the end of the list gives an empty name instead of an index error.
        String url = ApiConstants.getImageUrl(indexPos < images.size() ? images.get(indexPos).getName() : "", imageViewSize);
        // Loads through the application context.
        Picasso.with(getContext().getApplicationContext()).load(url).into(mProductImage);
        mProductImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProductImageFullScreenActivity.class);
                // The extra keys `images` and `position` match what
                // `ProductImageFullScreenActivity` reads.
                intent.putParcelableArrayListExtra("images", images);
                intent.putExtra("position", indexPos);
                getContext().startActivity(intent);
            }
        });
    }
}
