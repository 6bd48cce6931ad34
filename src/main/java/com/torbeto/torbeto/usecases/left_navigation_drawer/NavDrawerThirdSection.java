package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.torbeto.torbeto.models.Category;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;
import com.xwray.groupie.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Groupie section for the drawer's category list: one expandable group per main category, wrapped
 * by a divider above and below. It also receives clicks from every category and subcategory item
 * it creates.
 */
public class NavDrawerThirdSection extends Section implements OnItemClickListener {
    private final NavDrawerClickListener mListener;
    private final Item mNavDivider = new NavDivider();
    private final List<ExpandableGroup> mCategoryGroupList = new ArrayList<>();

    public NavDrawerThirdSection(@NonNull NavDrawerClickListener listener) {
        mListener = listener;

        // Dividers above and below the category groups
        setHeader(mNavDivider);
        setFooter(mNavDivider);
    }

    /**
     * Updates the categories list displayed in the Nav Drawer
     * @param newCategoryList new list of categories to display
     */
    public void updateCategories(@NonNull List<Category> newCategoryList) {
        // Removes the previous groups from the section before the list is cleared, so a repeated
        // update replaces the categories instead of appending to them. An empty input list leaves
        // only the dividers.
        removeAll(mCategoryGroupList);
        mCategoryGroupList.clear();

        for (Category category : newCategoryList) {
            NavMainCategoryItem mainCategory = new NavMainCategoryItem(this, category);
            ExpandableGroup mainCategoryGroup = new ExpandableGroup(mainCategory);

            // Each subcategory becomes a child of its main category's group, so it shows only
            // while that group is expanded.
            for (Category subCategory : category.getSubCategory()) {
                mainCategoryGroup.add(new NavSubCategoryItem(this, subCategory));
            }
            mCategoryGroupList.add(mainCategoryGroup);
        }

        // Groups are added in input order, between the header and footer dividers.
        addAll(mCategoryGroupList);
    }

    @Override
    public void onItemClick(@NonNull Item item, @NonNull View view) {
        if (item instanceof NavMainCategoryItem) {
            // Close all other groups except the one that was just clicked
            closeAllExpandedGroupExcept(item.getId());

            // Both item types are expected to carry their Category in their extras under the
            // "category" key; the cast fails if anything else is stored there.
            Category category = (Category) item.getExtras().get("category");
            // Read after the other groups have been collapsed, so it reflects this item's own
            // group only.
            boolean isExpanded = ((NavMainCategoryItem) item).isExpanded();

            mListener.onCategoryClick(category, isExpanded, item);

        } else if (item instanceof NavSubCategoryItem) {
            Category subCategory = (Category) item.getExtras().get("category");
            mListener.onSubCategoryClick(subCategory);

        }
    }

    /**
     * Collapses all expanded category groups except the one whose main item has the given id
     */
    public void closeAllExpandedGroupExcept(@Nullable Long groupId) {
        for (ExpandableGroup group : mCategoryGroupList) {
            Item mainCategoryItem = group.getItem(0);

            // A null id collapses every expanded group. Toggling only groups that are expanded
            // keeps collapsed groups collapsed.
            if ((groupId == null || mainCategoryItem.getId() != groupId) && group.isExpanded()) {
                group.onToggleExpanded();
            }
        }
    }

    /**
     * Gets the parent (e.g. Main Category) of a picked child (sub Category) item.
     *
     * @param childItem Child item from which to get the parent item
     * @return The main category (parent) item or {@code null} if there is no parent
     */
    @Nullable
    public Item getParentCategoryItemOfChild(Item childItem) {
        for (ExpandableGroup group : mCategoryGroupList) {

            // Matching is by item id, so a child whose id duplicates one in an earlier group
            // resolves to that earlier group's parent.
            for (int i = 1 /* Position 0 is the main item (e.g. parent item) */; i < group.getItemCount(); i++) {
                if (group.getItem(i).getId() == childItem.getId()) {
                    // This group contains the child item => Get the parent item
                    return group.getItem(0 /* Parent item is always the header item of the group */);
                }
            }
        }

        return null;
    }

    @Nullable
    public void onStickyHeaderClick(@NonNull NavStickyHeaderVh vh) {
        // The view holder's item is cast to a main category item; any other item type there throws
        // ClassCastException.
        NavMainCategoryItem mainCategoryItem = (NavMainCategoryItem) vh.getItem();

        // Routes the sticky header click through the same item click path as tapping the item in
        // the list.
        mainCategoryItem.onItemClick(mainCategoryItem, vh.getItemView());
    }
}
