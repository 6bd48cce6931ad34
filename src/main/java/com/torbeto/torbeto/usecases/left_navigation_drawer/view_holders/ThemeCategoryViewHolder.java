/*
 * Binds a theme row: title, the icon loaded through the category's navigation, and a separator
 * when that navigation asks for a divider.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders;

import android.view.View;

import com.torbeto.torbeto.models.Category;

class ThemeCategoryViewHolder extends MenuItemViewHolder {

    public ThemeCategoryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Category category, boolean title) {
        this.subDetails.setVisibility(View.GONE);
        this.dropIndicator.setVisibility(View.GONE);
        this.title.setText(category.getTitle());
        // For ThemeNavigation this starts a Picasso load from the theme icon URL into the image.
        category.getCategoryNavigation().loadIconInto(image, category.getUri());
        separator.setVisibility(category.getCategoryNavigation().needsDivider() ? View.VISIBLE : View.INVISIBLE);
    }
}
