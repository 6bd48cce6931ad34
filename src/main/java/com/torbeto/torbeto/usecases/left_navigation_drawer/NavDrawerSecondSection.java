/*
 * Drawer section with an optional settings entry, kept in its own UpdatingGroup, followed by
 * explore, on-sale, new and shop-by-store entries. The initial settings visibility comes from the
 * drop count and the production check. updateSettingsItem can show or hide the entry later without
 * touching the other entries. Each entry is built with this section as its click listener, and
 * onItemClick maps the fixed ids to NavDrawerClickListener methods.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;
import com.xwray.groupie.Section;
import com.xwray.groupie.UpdatingGroup;

import java.util.ArrayList;
import java.util.List;

public class NavDrawerSecondSection extends Section implements OnItemClickListener {
    private static final long NAV_SETTINGS_ID = -5L;
    private static final long NAV_EXPLORE_ID = -6L;
    private static final long NAV_ON_SALE_ID = -7L;
    private static final long NAV_NEW_ID = -8L;
    private static final long NAV_SHOP_BY_STORE_ID = -9L;

    private final NavDrawerClickListener mListener;
    private final Item settingsItem;
    private final UpdatingGroup mSettingsGroup;
    private final Item mExploreItem;
    private final Item mOnSaleItem;
    private final Item mNewItem;
    private final Item mShopByStoreItem;
    /**
     * Reused for each update; clearing it first keeps repeated calls from adding settings twice.
     */
    private final List<Item> mSettingsList = new ArrayList<>();

    public NavDrawerSecondSection(Context context, NavDrawerClickListener clickListener,
                                  int totalDrops) {
        mListener = clickListener;

        // navigation sections
        mSettingsGroup = new UpdatingGroup();
        settingsItem = new NavItemWithIcon(
                NAV_SETTINGS_ID, R.drawable.menu_settings,
                context.getString(R.string.settings),
                context.getString(R.string.content_description_nav_settings), this);
        mExploreItem = new NavItemWithIcon(
                NAV_EXPLORE_ID, R.drawable.menu_landing_page,
                context.getString(R.string.explore),
                context.getString(R.string.content_description_nav_explore), this);
        mOnSaleItem = new NavItemWithIcon(
                NAV_ON_SALE_ID, R.drawable.menu_reddeals,
                context.getString(R.string.on_sale),
                context.getString(R.string.content_description_nav_on_sale), this);
        mNewItem = new NavItemWithIcon(
                NAV_NEW_ID, R.drawable.menu_new,
                context.getString(R.string.new_products),
                context.getString(R.string.content_description_nav_new), this);
        mShopByStoreItem = new NavItemWithIcon(
                NAV_SHOP_BY_STORE_ID, R.drawable.menu_marketplace,
                context.getString(R.string.marketplace),
                context.getString(R.string.content_description_nav_shop_by_store), this);

        // Runs after settingsItem exists because it may place that item in the group; the group is
        // added first, so settings sits above the other entries.
        updateSettingsItem(shouldShowSettings(totalDrops));

        add(mSettingsGroup);
        add(mExploreItem);
        add(mOnSaleItem);
        add(mNewItem);
        add(mShopByStoreItem);

    }

    private boolean shouldShowSettings(int totalDrops) {
        // Settings shows when there is more than one drop, or on any build that is not production.
        // For example, 2 drops shows it everywhere, while 1 or 0 shows it only outside production.
        return totalDrops > 1 || !TorbetoApp.isProduction();
    }

    public void updateSettingsItem(boolean shouldShowSettings) {
        // Passing false leaves the list empty, so the group shows nothing and the settings row
        // disappears.
        mSettingsList.clear();

        if (shouldShowSettings) {
            mSettingsList.add(settingsItem);
        }

        mSettingsGroup.update(mSettingsList);
    }

    @Override
    public void onItemClick(@NonNull Item item, @NonNull View view) {
        // Items whose id matches none of the five constants are ignored.
        if (item.getId() == NAV_SETTINGS_ID) {
            mListener.onNavSettingsClick();
        } else if (item.getId() == NAV_EXPLORE_ID) {
            mListener.onNavExploreClick();
        } else if (item.getId() == NAV_ON_SALE_ID) {
            mListener.onNavOnSaleClick();
        } else if (item.getId() == NAV_NEW_ID) {
            mListener.onNavNewClick();
        } else if (item.getId() == NAV_SHOP_BY_STORE_ID) {
            mListener.onNavShopByStoreClick();
        }
    }
}
