/*
 * Callbacks the drawer sections call when their entries are tapped; the sections map each item's
 * id to one of these methods.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.support.annotation.NonNull;

import com.torbeto.torbeto.models.Category;
import com.xwray.groupie.Item;

public interface NavDrawerClickListener {
    void onCategoryClick(Category category, boolean shouldNavigateToSubCategoryPage, @NonNull Item item);

    void onSubCategoryClick(Category category);

    void onNavSettingsClick();

    void onNavMyAccountClick();

    void onNavExploreClick();

    void onNavOnSaleClick();

    void onNavNewClick();

    void onNavShopByStoreClick();

    void onNavListsClick();

    void onNavReserveSlotClick();

    void onNavFeedbackClick();

    void onNavCustomerSupportClick();

    void onNavLiveUpClick();
}
