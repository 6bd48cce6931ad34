/*
 * Binds a product category row as title and optional separator, with the icon, indicator and
 * details hidden.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders;

import android.view.View;

import com.torbeto.torbeto.models.Category;

class ProductCategoryViewHolder extends MenuItemViewHolder {

    public ProductCategoryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Category category, boolean selected) {
        this.subDetails.setVisibility(View.GONE);
        this.dropIndicator.setVisibility(View.GONE);
        this.title.setText(category.getTitle());
        // GONE removes the image's space entirely, unlike the INVISIBLE used for sub-category
        // rows.
        this.image.setVisibility(View.GONE);
        separator.setVisibility(category.getCategoryNavigation().needsDivider() ? View.VISIBLE : View.INVISIBLE);
    }
}
