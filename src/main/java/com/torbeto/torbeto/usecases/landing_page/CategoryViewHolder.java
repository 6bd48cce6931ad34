/*
 * Shows a category's cover banner, title and pluralized product count. The image goes through a
 * CategoryBannerLoader with ripple enabled. The loader gets the banner's size and background color
 * and a URL made of a string-resource prefix plus the cover path.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CategoryBanner;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.ui.views.AspectRatioImageView;
import com.torbeto.rmcustomview.RMTextView;

/**
 * Creates and bind the category UI elements.
 */

public class CategoryViewHolder extends AnyItemViewHolder<Category> {

    @SuppressWarnings("unused")
    private static final String LOG_TAG = CategoryViewHolder.class.getSimpleName();

    @BindView(R.id.categoryImage)
    protected AspectRatioImageView mImageView;

    @BindView(R.id.categoryTitle)
    protected RMTextView mTitle;

    @BindView(R.id.categoryProductNumber)
    protected RMTextView mNumProducts;

    private final CategoryBannerLoader mBannerLoader;

    CategoryViewHolder(View view) {
        super(view);

        ButterKnife.bind(this, view);

        // Built after ButterKnife.bind, so the loader receives the bound image view.
        mBannerLoader = new CategoryBannerLoader(view, mImageView, true);
    }

    /**
     * Creates and binds Category UI elements from the current category.
     */
    @Override
    public void bind(Category category) {

        Context context = mImageView.getContext();

        CategoryBanner coverBanner = category.getCoverBanner();

        // The cover banner is used without a null check; its width and height set the image view's
        // aspect ratio.
        mBannerLoader.bindImage(coverBanner.getW(), coverBanner.getH(), coverBanner.getBackgroundColor(),
                makeImageUrl(category, context), itemView.getContext());

        mTitle.setText(category.getTitle());

        // The count picks the plural form and is also the format argument, so a count of 1 selects
        // the singular text with 1 filled in.
        String productsString = context.getResources().getQuantityString(R.plurals.products, category.getCount(), category.getCount());

        mNumProducts.setText(productsString);
    }

    private String makeImageUrl(Category category, Context context) {
        // Joined without a separator, so the resource prefix or the path has to supply the slash
        // between them.
        return context.getResources().getString(R.string.category_banner_url) +
                category.getCoverBanner().getPath();
    }
}
