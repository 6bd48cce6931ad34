/*
 * Binds a main-menu row with its title and the icon its navigation provides, plus a separator when
 * that navigation asks for a divider.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders;

import android.view.View;

import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.usecases.left_navigation_drawer.CategoryNavigation;

class MainCategoryViewHolder extends MenuItemViewHolder {
    public MainCategoryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Category category, boolean selected) {
        this.subDetails.setVisibility(View.GONE);
        this.title.setText(category.getTitle());
        this.dropIndicator.setVisibility(View.GONE);
        CategoryNavigation navigation = category.getCategoryNavigation();
        // The icon source depends on the navigation subclass: MainCategoryNavigation sets a
        // drawable, while ThemeNavigation and ProductCategoryNavigation load a URL with Picasso.
        navigation.loadIconInto(image, category.getUri());
        // INVISIBLE keeps the separator's height, so rows with and without a divider stay the same
        // size.
        separator.setVisibility(navigation.needsDivider() ? View.VISIBLE : View.INVISIBLE);
    }
}
