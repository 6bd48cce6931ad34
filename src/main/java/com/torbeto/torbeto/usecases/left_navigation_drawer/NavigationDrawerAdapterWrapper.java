/*
 * Drives the current drawer through a groupie GroupAdapter made of four sections, added in a fixed
 * order, and tracks selection as a pair of ids rather than positions. Fixed entries use negative
 * constant ids, while server categories use their own ids. The category list is accepted once,
 * passed to the third section and searched by the lookup methods. Sticky headers work with the
 * sections: main-category items are headers, and other items map to their parent through the third
 * section. Injection runs before the sections are built because the second section needs
 * mConfigCount.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.MoneySg;
import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.usecases.membership.MembershipStateHelper;
import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.Item;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class NavigationDrawerAdapterWrapper implements NavDrawerDecoration.StickyHeaderInterface {

    private Context mContext;

    /**
     * Sentinel for no selected sub-item.
     */
    public static final int NOT_SET = -1;

    /**
     * Negative ids name the fixed drawer entries; getGroup and isMainCategory check them before
     * any category search.
     */
    public static final int LIVEUP_ITEM_ID = -2;
    public static final int LISTS_ITEM_ID = -3;
    public static final int MY_ACCOUNT_ITEM_ID = -4;
    public static final int SETTINGS_ITEM_ID = -5;
    public static final int EXPLORE_ITEM_ID = -6;
    /**
     * Explore is the default entry; getDefaultPosition returns this id, not an adapter position.
     */
    private static final int DEFAULT_ITEM = EXPLORE_ITEM_ID;
    public static final int ON_SALE_ITEM_ID = -7;
    public static final int NEW_ITEM_ID = -8;
    public static final int SHOP_BY_STORE_ITEM_ID = -9;
    public static final int RESERVE_SLOT_ITEM_ID = -10;
    public static final int FEEDBACK_ITEM_ID = -11;
    public static final int CUSTOMER_SUPPORT_ITEM_ID = -12;

    /**
     * Current selection held as ids; setCurrentCategory only stores them and triggers no redraw.
     */
    private long currentItemId = DEFAULT_ITEM;
    private long currentSubItemId = NOT_SET;

    final NavDrawerFirstSection mNavDrawerFirstSection;
    final NavDrawerSecondSection mNavDrawerSecondSection;
    final NavDrawerThirdSection mNavDrawerThirdSection;
    final NavDrawerFourthSection mNavDrawerFourthSection;

    private List<Category> mCategoryList;

    @Inject protected SessionManager mSessionManager;
    @Inject @Named("ConfigCount") protected int mConfigCount;

    private GroupAdapter mAdapter;

    public NavigationDrawerAdapterWrapper(Context context, NavDrawerClickListener navDrawerClickListener) {
        mContext = context;
        // Must come before the sections are built, otherwise mConfigCount would still be 0 when
        // passed to the second section.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        mAdapter = new GroupAdapter();
        mNavDrawerFirstSection = new NavDrawerFirstSection(context, navDrawerClickListener);
        mNavDrawerSecondSection = new NavDrawerSecondSection(context, navDrawerClickListener, mConfigCount);
        mNavDrawerThirdSection = new NavDrawerThirdSection(navDrawerClickListener);
        mNavDrawerFourthSection = new NavDrawerFourthSection(context, navDrawerClickListener);
        // The order of these adds fixes the sections' order in the adapter.
        mAdapter.add(mNavDrawerFirstSection);
        mAdapter.add(mNavDrawerSecondSection);
        mAdapter.add(mNavDrawerThirdSection);
        mAdapter.add(mNavDrawerFourthSection);
    }

    public GroupAdapter adapter() {
        return mAdapter;
    }

    public void setCurrentCategory(long currentCategoryId, long currentSubCategoryId) {
        currentItemId = currentCategoryId;
        currentSubItemId = currentSubCategoryId;
    }

    public void setReservationEnabled(@Nullable SlotValidation slotValidation) {
        // Only the fourth section is told of the change.
        mNavDrawerFourthSection.updateReserveSlot(slotValidation);
    }

    @Deprecated
    public Category getGroup(long groupID) {
        // A fixed id returns a new Category holding just its title. Any other id is searched in
        // the category list, giving null when the list is unset or has no match. Example: -6 gives
        // the explore title.
        if (groupID == LIVEUP_ITEM_ID) {
            return new Category(mContext.getString(R.string.sidenav_category_shopsmart));
        } else if (groupID == LISTS_ITEM_ID) {
            return new Category(mContext.getString(R.string.my_list));
        } else if (groupID == MY_ACCOUNT_ITEM_ID) {
            return new Category(mContext.getString(R.string.my_account));
        } else if (groupID == CUSTOMER_SUPPORT_ITEM_ID) {
            return new Category(mContext.getString(R.string.customer_support));
        } else if (groupID == SETTINGS_ITEM_ID) {
            return new Category(mContext.getString(R.string.settings));
        } else if (groupID == EXPLORE_ITEM_ID) {
            return new Category(mContext.getString(R.string.explore));
        } else if (groupID == ON_SALE_ITEM_ID) {
            return new Category(mContext.getString(R.string.on_sale));
        } else if (groupID == NEW_ITEM_ID) {
            return new Category(mContext.getString(R.string.new_products));
        } else if (groupID == SHOP_BY_STORE_ITEM_ID) {
            return new Category(mContext.getString(R.string.marketplace));
        } else if (groupID == RESERVE_SLOT_ITEM_ID) {
            return new Category(mContext.getString(R.string.reserve_delivery_slot));
        } else if (groupID == FEEDBACK_ITEM_ID) {
            return new Category(mContext.getString(R.string.feedback));
        }

        if (mCategoryList == null) {
            return null;
        }

        for (Category category : mCategoryList) {
            if (category.getId() == groupID) {
                return category;
            }
        }
        return null;
    }

    public void setCategories(@NonNull List<Category> categoryList) {
        // categories are only set once; later calls are ignored
        if (mCategoryList != null)
            return;

        mCategoryList = categoryList;
        // The same list reference is kept and handed to the third section.
        mNavDrawerThirdSection.updateCategories(categoryList);
    }

    @Nullable
    public List<Category> getCategories() {
        return mCategoryList;
    }

    public long getCurrentGroup() {
        return currentItemId;
    }

    /**
     * Finds the group by id, then its child by id. A matching group with no matching child lets
     * the loop go on to later categories, ending in null.
     */
    public Category getChild(long groupID, long childID) {
        if (mCategoryList == null) {
            return null;
        }

        for (Category category : mCategoryList) {
            if (category.getId() == groupID) {
                if (category.getSubCategory() == null) {
                    return null;
                }

                for (Category childCategory : category.getSubCategory()) {
                    if (childCategory.getId() == childID) {
                        return childCategory;
                    }
                }
            }
        }

        return null;
    }

    public void refreshNavigationDrawer(@Nullable MoneySg salesDiscount, @Nullable Date salesEndTime) {
        // The membership state is derived from the two subscription flags, and only the first
        // section is refreshed.
        int membershipState = MembershipStateHelper.getMembershipState(
                mSessionManager.getSubscriptionFlag().getHasOptedIn(), mSessionManager
                .getSubscriptionFlag().getCanManageSubscription());
        mNavDrawerFirstSection.update(membershipState, salesDiscount, salesEndTime);
    }

    @Nullable
    public Category findParentCategoryByUri(@NonNull String uri) {
        if (mCategoryList == null) {
            return null;
        }

        // Only top-level categories are checked; null entries are skipped and the first equal uri
        // wins.
        for (Category category : mCategoryList) {
            if (category == null) {
                continue;
            }

            if (uri.equals(category.getUri())) {
                return category;
            }
        }

        return null;
    }

    public void closeCategoryExpandedGroup() {
        // Passing null closes every expanded group.
        mNavDrawerThirdSection.closeAllExpandedGroupExcept(null);
    }

    @Override
    public boolean shouldHaveStickyHeader(int position) {
        Item item = mAdapter.getItem(position);
        // Main and sub-category items get a sticky header; other items get none.
        return item instanceof NavSubCategoryItem || item instanceof NavMainCategoryItem;
    }

    @Override
    public int getStickyHeaderPositionForItemPosition(int position) {
        Item item = mAdapter.getItem(position);
        // A main item is its own header. Any other item is mapped by the third section to its
        // parent item, whose adapter position is returned.
        if (item instanceof NavMainCategoryItem) {
            return position;
        }
        item = mNavDrawerThirdSection.getParentCategoryItemOfChild(item);
        return mAdapter.getAdapterPosition(item);
    }

    @Override
    public void bindStickyHeaderViewHolder(@NonNull NavStickyHeaderVh holder, int stickyHeaderPosition) {
        Item item = mAdapter.getItem(stickyHeaderPosition);
        // The header's category is read from the item's extras under "category"; a missing one
        // throws instead of showing a blank header.
        Category category = (Category) item.getExtras().get("category");
        if (category == null) {
            throw new IllegalStateException("Unable to find category for sticky header");
        }
        holder.getTitle().setText(category.getTitle());
        holder.getItemView().setContentDescription(category.getTitle());
        holder.setItem(item);
    }

    @Override
    public boolean isStickyHeader(int position) {
        Item item = mAdapter.getItem(position);
        return item instanceof NavMainCategoryItem;
    }

    @Override
    public void onStickyHeaderClick(@NonNull NavStickyHeaderVh holder) {
        mNavDrawerThirdSection.onStickyHeaderClick(holder);
    }

    public int getDefaultPosition() {
        return DEFAULT_ITEM;
    }

    /**
     * True only for the fixed negative ids, including customer support; any server category id
     * returns false.
     */
    public boolean isMainCategory(long id) {
        boolean isMainCategory = false;
        if (id == LIVEUP_ITEM_ID || id == LISTS_ITEM_ID || id == MY_ACCOUNT_ITEM_ID
                || id == CUSTOMER_SUPPORT_ITEM_ID || id == SETTINGS_ITEM_ID
                || id == EXPLORE_ITEM_ID || id == ON_SALE_ITEM_ID
                || id == NEW_ITEM_ID || id == SHOP_BY_STORE_ITEM_ID
                || id == RESERVE_SLOT_ITEM_ID || id == FEEDBACK_ITEM_ID) {
            isMainCategory = true;
        }
        return isMainCategory;
    }
}
