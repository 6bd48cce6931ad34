/*
 * Builds the left drawer's list of fixed entries and server categories and serves it to an
 * expandable list view with a pinned header. setCategories rebuilds the whole
 * NavigationDrawerItemList on each call, giving each item a sequential position, and carries the
 * previous selection over by type and id. All group and child lookups index into that list.
 * Selection is split between the list's selected position and mCurrentChild. mExpandedCategory
 * decides which pinned header shows its indicator and whether onScroll reconfigures the header.
 * onOpen rebuilds from the copy of the last category list.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.config.models.DisabledFeatures;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.Feature;
import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.ui.views.PinnedHeaderExpListView;
import com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders.MainCategoryNavigation;
import com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders.MenuItemViewHolder;
import com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders.ReserveSlotNavigation;
import com.torbeto.torbeto.utils.BusProvider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Holds the state of the left nav drawer and provides its items to the drawer UI.
 * This class is responsible for checking to see whether or not the user has membership
 */
@Deprecated
public class NavigationDrawerAdapter extends AnimatedExpPinnedListAdapter implements
        PinnedHeaderExpListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * Sentinel -1 used for no expanded group, no selected child, and for positions asked for
     * before any list exists.
     */
    private static final int POS_NOT_SET = -1;
    /**
     * Returned by getGroupTypeCount; getGroupType returns each navigation's unique class id, so
     * those ids must lie in 0..4 for the list view to recycle rows by type.
     */
    private static final int TOTAL_GROUP_TYPES = 5;
    /**
     * Application context taken from the constructor argument; used only to inflate row layouts.
     */
    private final Context mContext;
    private NavigationDrawerItemList mNavDrawerItemList;
    /**
     * Index of the group the caller reports as expanded; read by configurePinnedHeader and
     * onScroll, never reset here.
     */
    private int mExpandedCategory = POS_NOT_SET;
    /**
     * Child index within the selected group; a row is highlighted only when both this and the
     * list's selected position match.
     */
    private int mCurrentChild = POS_NOT_SET;
    /**
     * Copy of the last list given to setCategories, replayed by onOpen so membership changes
     * rebuild the fixed entries without losing server categories.
     */
    private List<Category> mTempCategoryList = new ArrayList<>();
    private List<Category> mCategories = new ArrayList<>();
    @Nullable
    private SlotValidation mSlotValidation;
    @Inject protected SessionManager mSessionManager;
    /**
     * Number of available configs; more than one makes the settings entry appear.
     */
    @Inject @Named("ConfigCount") protected int mConfigCount;
    @Inject protected DisabledFeatures mDisabledFeatures;

    /**
     * Registers on the event bus before anything else in the constructor.
     */
    public NavigationDrawerAdapter(Context context) {
        BusProvider.getInstance().register(this);
        mContext = context.getApplicationContext();
        // Injection must come before setCategories, which reads mSessionManager, mConfigCount and
        // mDisabledFeatures.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        // First build with no server categories, so the item list holds only the fixed entries
        // from the start.
        setCategories(new ArrayList<Category>());
    }

    @Override
    public Category getChild(int groupPosition, int childPosition) {
        // Looks up the group's category, then its sub-category at childPosition; an index past the
        // end throws from List.get.
        return mNavDrawerItemList.getItem(groupPosition).getCategory().getSubCategory().get(childPosition);
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        Category category = getChild(groupPosition, childPosition);

        boolean isSelected = false;
        // A row is inflated only when none is recycled; the holder set as its tag is reused on
        // later binds of that row.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.layout_menu_item, parent, false);
            convertView.setTag(MenuItemViewHolder.createViewHolderForSubCategory(convertView));
            convertView.setBackgroundResource(R.drawable.sub_list_selector);
        }

        // Example: with selected position 5 and mCurrentChild 2, only child row (5, 2) is bound as
        // selected.
        if ((mNavDrawerItemList.getSelectedPosition() == groupPosition) && (mCurrentChild == childPosition)) {
            isSelected = true;
        }

        ((MenuItemViewHolder) convertView.getTag()).bind(category, isSelected);

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Child count is the size of the group's sub-category list, so it must match the indexes
        // used in getChild.
        return mNavDrawerItemList.getItem(groupPosition).getCategory().getSubCategory().size();
    }

    @Override
    public Category getGroup(int groupPosition) {
        return mNavDrawerItemList.getItem(groupPosition).getCategory();
    }

    @Override
    public int getGroupCount() {
        return mNavDrawerItemList.size();
    }


    @Override
    public long getGroupId(int position) {
        // The group id is the category id, which hasStableIds promises stays tied to the same
        // group.
        return mNavDrawerItemList.getItem(position).getCategory().getId();
    }

    /**
     * Linear search by category id. It returns 0 both when the match is the first group and when
     * nothing matches.
     */
    private int getGroupPositionWithId(int id) {
        for (int i = 0; i < mNavDrawerItemList.size(); i++) {
            if (mNavDrawerItemList.getItem(i).getCategory().getId() == id) {
                return i;
            }
        }
        // Callers cannot tell a missing id from a match at position 0.
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Category category = getGroup(groupPosition);
        // The group row's view holder is rebuilt on every bind to suit the category's navigation
        // kind.
        convertView = getViewWithViewHolder(convertView, parent, category.getCategoryNavigation());
        ((MenuItemViewHolder) convertView.getTag()).bind(category, false);
        return convertView;
    }

    @NonNull
    private View getViewWithViewHolder(@Nullable View convertView, @NonNull ViewGroup parent,
            CategoryNavigation categoryNavigation) {
        // A recycled view has its old holder recycled before a new one replaces the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.layout_menu_item, parent, false);
        } else {
            ((MenuItemViewHolder) convertView.getTag()).recycle();
        }

        // A new holder is built each call from the navigation kind and the current
        // mSlotValidation, so a changed validation shows on the next bind.
        convertView.setTag(
                MenuItemViewHolder.createViewHolderFromNavigation(categoryNavigation, convertView, mSlotValidation));
        return convertView;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The group type comes from the navigation class, so convertView in getGroupView always
        // comes from a row of the same kind.
        return getGroup(groupPosition).getCategoryNavigation().getUniqueClassId();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void configurePinnedHeader(View headerView, int position, int alpha) {
        // The title view is found by an id from the com.appboy.ui resource class, while the
        // indicator uses this app's own ids.
        TextView tv = (TextView) (headerView.findViewById(com.appboy.ui.R.id.title));
        View indicator = headerView.findViewById(R.id.indicator);
        // The indicator shows only when the header stands for the expanded group.
        int visibility = (position == mExpandedCategory) ? View.VISIBLE : View.INVISIBLE;
        indicator.setVisibility(visibility);
        String title = null;
        Category category = getGroup(position);


        // Uses the category's own title when its parent lookup returns 0, whether the parent is
        // missing or really at position 0. Otherwise it uses the parent's title. Example: a
        // category whose parent id matches the group at position 7 shows group 7's title.
        if ((category == null) || (getGroupPositionWithId(category.getParentCategoryId()) == 0)) {
            if (category != null) {
                title = category.getTitle();
            }
            tv.setText(title);
        } else {
            Category parentCategory = getGroup(getGroupPositionWithId(category.getParentCategoryId()));
            if (parentCategory != null) {
                title = parentCategory.getTitle();
            }
            tv.setText(title);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is reconfigured only while a non-main group is expanded and the first visible
        // index is below the group count.
        if (mExpandedCategory != POS_NOT_SET) {
            if (view instanceof PinnedHeaderExpListView && !isMainCategory(mExpandedCategory) &&
                    firstVisibleItem < mNavDrawerItemList.size()) {
                // The sub-category count tells the list view how many rows follow the expanded
                // parent.
                int subCategorySize = mNavDrawerItemList.getItem(mExpandedCategory)
                        .getCategory().getSubCategory().size();

                PinnedHeaderExpListView expView = ((PinnedHeaderExpListView) view);
                expView.setSelectedParentPosition(mExpandedCategory, subCategorySize);
                expView.configureHeaderView(firstVisibleItem);
            }
        }
    }

    public int getDefaultPosition() {
        // Returns -1 before any list has been built.
        return mNavDrawerItemList == null ? POS_NOT_SET : mNavDrawerItemList.getDefaultPosition();
    }

    public int getFeedbackPosition() {
        // Works because feedback is inserted last in setCategories.
        return mNavDrawerItemList.size() - 1;
    }

    public boolean isMainCategory(int position) {

        // The bounds check runs first so getItem is never given an out-of-range index.
        return indexIsSmallerThanCategoryList(position) &&
                mNavDrawerItemList.getItem(position).getCategory().getCategoryNavigation().isMainCategory();
    }

    private boolean indexIsSmallerThanCategoryList(int position) {
        return position >= 0 && position < mNavDrawerItemList.size();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ((PinnedHeaderExpListView) view).setScrollState(scrollState);
    }

    public void setCategories(List<Category> categories) {
        // The copy is shallow, so the Category objects stay shared with the caller's list.
        mTempCategoryList = new ArrayList<>(categories);
        // The old selection is read before mNavDrawerItemList is replaced below.
        NavigationDrawerItem selectedItem =
                (mNavDrawerItemList != null) ?
                        //get current selected item, which is currently store in the previous mNavDrawerItemList, before
                        //a new blank NavigationDrawerItemList is created
                        mNavDrawerItemList.getItem(mNavDrawerItemList.getSelectedPosition()) : null;

        // need to rebuild the nav list, since membership status can change anytime
        final NavigationDrawerItemList.Builder builder = NavigationDrawerItemList.builder();
        NavigationDrawerItem liveUpItem = null;
        NavigationDrawerItem listItem = null;
        NavigationDrawerItem accountItem = null;
        NavigationDrawerItem settingsItem = null;
        NavigationDrawerItem exploreItem = null;
        NavigationDrawerItem onSaleItem = null;
        NavigationDrawerItem newItem = null;
        NavigationDrawerItem marketPlaceItem = null;
        // Each created item takes the next position, so positions follow insertion order and a
        // skipped optional entry shifts later ones. Example: without live-up and settings, My list
        // is 0, account 1, explore 2 and on sale 3.
        int position = 0;

        // The live-up entry is added only when the user has neither opted in nor can manage a
        // subscription.
        if (shouldHaveLiveUpItem()) {
            liveUpItem = new NavigationDrawerItem(new Category(getResources().getString(R.string.sidenav_category_shopsmart),
                                                               new MainCategoryNavigation(R.drawable.live_up_icon,
                                                                                          false)),
                                                  position++,
                                                  NavigationDrawerItemType.TryLiveUp);
        }

        listItem = new NavigationDrawerItem(new Category(getResources().getString(R.string.my_list),
                                                         new MainCategoryNavigation(R.drawable.menu_my_list,
                                                                                    false)),
                                            position++,
                                            NavigationDrawerItemType.List);

        accountItem = new NavigationDrawerItem(new Category(getResources().getString(R.string.my_account),
                                                            new MainCategoryNavigation(R.drawable.menu_my_account,
                                                                                       false)),
                                               position++,
                                               NavigationDrawerItemType.MyAccount);

        // The settings entry appears only when allowAppSettings passes.
        if (allowAppSettings()) {
            settingsItem = new NavigationDrawerItem(new Category(getResources().getString(R.string.settings),
                                                                 new MainCategoryNavigation(R.drawable.menu_settings,
                                                                                            false)),
                                                    position++,
                                                    NavigationDrawerItemType.Settings);
        }

        exploreItem = new NavigationDrawerItem(new Category(getResources().getString(R.string.explore),
                                                            new MainCategoryNavigation(R.drawable.menu_landing_page,
                                                                                       true)),
                                               position++,
                                               NavigationDrawerItemType.Explore);

        onSaleItem = new NavigationDrawerItem(new Category(getResources().getString(R.string.on_sale),
                                                           new MainCategoryNavigation(R.drawable.menu_reddeals, false)),
                                              position++,
                                              NavigationDrawerItemType.OnSale);

        newItem = new NavigationDrawerItem(new Category(getResources().getString(R.string.new_products),
                                                        new MainCategoryNavigation(R.drawable.menu_new, false)),
                                           position++,
                                           NavigationDrawerItemType.New);

        // The marketplace entry is left out when that feature is disabled.
        if (marketPlaceIsActive()) {
            marketPlaceItem = new NavigationDrawerItem(new Category(getResources().getString(R.string.marketplace),
                                                                    new MainCategoryNavigation(R.drawable
                                                                                                       .menu_marketplace,
                                                                                               false)),
                                                       position++,
                                                       NavigationDrawerItemType.MarketPlace);
        }

        // add the main categories
        builder.insertItem(liveUpItem)
                .insertItem(listItem)
                .insertItem(accountItem)
                .insertItem(settingsItem)
                .insertDefaultItem(exploreItem)
                .insertItem(onSaleItem)
                .insertItem(newItem)
                .insertItem(marketPlaceItem);

        //Add divider on first item in the list. Rest of the item would be treat as sub item
        if (categories != null && categories.size() > 0) {
            // Marks the first server category to draw a divider. This changes the shared Category
            // object, so the mark persists across rebuilds from mTempCategoryList.
            categories.get(0).getCategoryNavigation().setNeedsDivider();
        }

        // Server categories follow the fixed entries, in the order given.
        for (Category category : categories) {
            NavigationDrawerItem dynamicItem = new NavigationDrawerItem(category, position++,
                                                                        NavigationDrawerItemType.Dynamic);
            builder.insertItem(dynamicItem);
        }

        // Reserve slot and feedback always close the list, after every server category.
        NavigationDrawerItem reserveSlotItem =
                new NavigationDrawerItem(new Category(getResources().getString(R.string.reserve_delivery_slot),
                                                      new ReserveSlotNavigation(R.drawable.menu_reserveslot, true)),
                                         position++,
                                         NavigationDrawerItemType.Reserve);
        NavigationDrawerItem feedbackItem =
                new NavigationDrawerItem(new Category(getResources().getString(R.string.feedback),
                                                      new MainCategoryNavigation(R.drawable.menu_feedback, false)),
                                         position++,
                                         NavigationDrawerItemType.Feedback);

        // The built list replaces the old one, so every later lookup sees only the new positions.
        mNavDrawerItemList = builder.insertItem(reserveSlotItem)
                .insertItem(feedbackItem).build();

        // The old selection is reapplied by type and id, since positions may have shifted in the
        // rebuild.
        if (selectedItem != null) {
            mNavDrawerItemList.setSelectedItem(selectedItem.getType(), selectedItem.getCategory().getId());
        }

        // Notifies the list view so it rebinds against the new item list.
        notifyDataSetChanged();
    }

    private boolean shouldHaveLiveUpItem() {
        // True only when both subscription flags are false.
        return (!mSessionManager.getSubscriptionFlag().getHasOptedIn() &&
                !mSessionManager.getSubscriptionFlag().getCanManageSubscription());
    }

    private Resources getResources() {
        return TorbetoApp.get().getResources();
    }

    //Show settings when more than one config exists or on non-production builds
    private boolean allowAppSettings() {
        // Example: with one config on a production build this returns false, and no settings entry
        // is built.
        return (mConfigCount > 1) ? true : !TorbetoApp.isProduction();
    }

    private boolean marketPlaceIsActive() {
        // Marketplace counts as active unless the disabled-features set contains it.
        return !mDisabledFeatures.contains(Feature.Marketplace);
    }

    public void setReservationEnabled(SlotValidation slotValidation) {
        // Stores the validation and notifies so group holders are recreated with the new value.
        mSlotValidation = slotValidation;
        notifyDataSetChanged();
    }

    public void setExpandedCategory(int expandedCategory) {
        // No notify here; the new value is used on the next header configuration or scroll.
        mExpandedCategory = expandedCategory;
    }

    public void setCurrentCategory(int currentCategory, int currentChild) {
        // An in-range index selects that item by its type and id. Anything else selects the
        // default item and clears the child. Example: -1 selects explore with no child.
        if (currentCategory >= 0 && currentCategory < mNavDrawerItemList.size()) {
            NavigationDrawerItem item = mNavDrawerItemList.getItem(currentCategory);
            mNavDrawerItemList.setSelectedItem(item.getType(), item.getCategory().getId());
            mCurrentChild = currentChild;
        } else {
            NavigationDrawerItem item = mNavDrawerItemList.getItem(mNavDrawerItemList.getDefaultPosition());
            mNavDrawerItemList.setSelectedItem(item.getType(), item.getCategory().getId());
            mCurrentChild = POS_NOT_SET;
        }
    }

    public int getCurrentGroup() {
        // The selected position as tracked inside the item list.
        return mNavDrawerItemList.getSelectedPosition();
    }

    //called when the navigation drawer is opened
    //need to check membership status in case it has changed during the time since drawer was last opened
    public void onOpen() {
        // Rebuilds so the live-up entry matches the current subscription flags.
        manageTryMembershipCategory();
    }

    private void manageTryMembershipCategory() {
        // Members always trigger a rebuild. Non-members trigger one only if a non-empty category
        // list was cached, otherwise the current list stays.
        if (mSessionManager.getSubscriptionFlag().getHasOptedIn() ||
            mSessionManager.getSubscriptionFlag().getCanManageSubscription()) {
            setCategories(mTempCategoryList);
        } else {
            if (mTempCategoryList.size() > 0) {
                setCategories(mTempCategoryList);
            }
        }
    }

    /**
     * @return The nav drawer item at the specified position or null if there is no nav drawer item for the given
     * position.
     */
    public NavigationDrawerItem getNavItem(int position) {
        // Returns null only before any list exists; otherwise it defers to getItem for the
        // position.
        return (mNavDrawerItemList != null) ? mNavDrawerItemList.getItem(position) : null;
    }

    public int findNonDynamicItemPosition(NavigationDrawerItemType type) {
        // Returns -1 before any list exists.
        return mNavDrawerItemList == null ? POS_NOT_SET : mNavDrawerItemList.findNonDynamicItemPosition(type);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is just its index, so ids are unique only within one group.
        return childPosition;
    }

    @Override
    public int getGroupTypeCount() {
        return TOTAL_GROUP_TYPES;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
