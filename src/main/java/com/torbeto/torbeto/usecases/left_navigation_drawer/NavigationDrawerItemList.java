/*
 * Builds a drawer item list whose positions run 0 to size-1 with no gaps, then keeps track of
 * which position is selected. The Builder takes items in any order. Each time it checks that the
 * position is unique, that a non-Dynamic type is unique and that a Dynamic category id is unique.
 * build() then checks that a default item exists and that there are no gaps, sorts by position and
 * returns the list. Later, setSelectedItem finds an item by type or by Dynamic category id and
 * falls back to the default position when nothing matches.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NavigationDrawerItemList {

    private final int mDefaultPosition;
    private int mSelectedPosition;
    private final List<NavigationDrawerItem> mList;

    private static final int NOT_SET = -1;

    private NavigationDrawerItemList(int defaultPosition, @NonNull List<NavigationDrawerItem> list) {
        this.mDefaultPosition = defaultPosition;
        // List.get throws IndexOutOfBoundsException if defaultPosition is outside the list,
        // although the builder's gap check already keeps it in range.
        NavigationDrawerItem defaultItem = list.get(defaultPosition);

        this.mSelectedPosition = mDefaultPosition;
        mList = list;
    }

    public NavigationDrawerItem getItem(int position) {
        return mList.get(position);
    }

    public int getDefaultPosition(){
        return mDefaultPosition;
    }

    public int size(){
        return mList.size();
    }

    public int getSelectedPosition(){
        return mSelectedPosition;
    }

    public void setSelectedItem(@NonNull NavigationDrawerItemType type, long selectedCategoryId) {
        // Dynamic items are matched by category id, because many can share that type; every other
        // type is unique, so the type alone identifies the item.
        int position = (type == NavigationDrawerItemType.Dynamic)
                ? findDynamicItemPosition(selectedCategoryId)
                : findNonDynamicItemPosition(type);
        // An unknown type or id selects the default again rather than leaving an invalid index:
        // for example, with default 0 and no Dynamic id 42, setSelectedItem(Dynamic, 42) selects
        // 0.
        this.mSelectedPosition = position == NOT_SET ? mDefaultPosition : position;
    }

    /**  @return Position of the item matching the selected category ID. If not found, returns -1 **/
    private int findDynamicItemPosition(long selectedCategoryId) {
        for (int i=0;i<mList.size();i++){
            NavigationDrawerItem item = mList.get(i);
            if (item.getType() == NavigationDrawerItemType.Dynamic && item.getCategory().getId() == selectedCategoryId)
                return i;
        }
        return -1;
    }

    /**
     * Returns the first item of the given type, which is the only one because the builder rejects
     * a repeated non-Dynamic type; returns -1 if none exists.
     */
    public int findNonDynamicItemPosition(@NonNull NavigationDrawerItemType type) {
        for (int i=0; i<mList.size(); i++){
            if (mList.get(i).getType() == type)
                return i;
        }
        return -1;
    }

    public static Builder builder(){
        return new Builder();
    }

    public static class Builder{

        private static final int NOT_SET = -1;
        private List<NavigationDrawerItem> mList;
        private int mDefaultPosition;
        private Set<Integer> mPositionSet;
        private Set<Long> mIdSet;
        private Set<NavigationDrawerItemType> mTypeSet;
        private int mLargestPosition;

        public Builder(){
            mList = new ArrayList<>();
            mDefaultPosition = NOT_SET;
            mPositionSet = new HashSet<>();
            mIdSet = new HashSet<>();
            mTypeSet = EnumSet.noneOf(NavigationDrawerItemType.class);
            mLargestPosition = NOT_SET;
        }

        /**
         * The default position comes from the item itself and is recorded before insertItem runs
         * its duplicate checks.
         */
        public Builder insertDefaultItem(@NonNull NavigationDrawerItem defaultItem) {
            if (mDefaultPosition != NOT_SET)
                throw new IllegalStateException("Cannot insert multiple default item");
            mDefaultPosition = defaultItem.getPosition();
            insertItem(defaultItem);
            return this;
        }

        /**
         * A null item is ignored, so callers can pass optional entries without checking them
         * first.
         */
        public Builder insertItem(@Nullable NavigationDrawerItem item){
            if (item == null)
                return this;

            if (!mPositionSet.add(item.getPosition()))
                throw new IllegalStateException("Cannot insert multiple item with same position");

            if (item.getType() != NavigationDrawerItemType.Dynamic){
                if (!mTypeSet.add(item.getType()))
                    throw new IllegalStateException("Cannot insert multiple item with same non-Dynamic type");
            }else{
                if (!mIdSet.add(item.getCategory().getId()))
                    throw new IllegalStateException("Cannot insert multiple Dynamic type item with same id");
            }
            mList.add(item);
            // Tracks the highest position so build() can find gaps without sorting first.
            mLargestPosition = Math.max(mLargestPosition, item.getPosition());
            return this;
        }

        public NavigationDrawerItemList build(){
            if (mDefaultPosition == NOT_SET)
                throw new IllegalStateException("Default item not inserted");
            if (mList.size() == 0)
                throw new IllegalStateException("NavigationDrawerItem list must contain at least 1 item");
            // Positions are unique and non-negative, so the highest one equals size-1 only when
            // they are exactly 0..size-1: {0,1,2} passes (3-1 == 2), while {0,2} fails (2-1 != 2).
            if (mList.size() - 1 != mLargestPosition)
                throw new IllegalStateException("NavigationDrawerItem list must not have gaps");

            Collections.sort(mList, new Comparator<NavigationDrawerItem>() {
                @Override
                public int compare(NavigationDrawerItem lhs, NavigationDrawerItem rhs) {
                    // Subtraction cannot overflow here, because both positions are non-negative.
                    return lhs.getPosition() - rhs.getPosition();
                }
            });
            return new NavigationDrawerItemList(mDefaultPosition, mList);
        }
    }
}
