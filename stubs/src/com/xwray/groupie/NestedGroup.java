// Small working replacement of Groupie's NestedGroup (com.xwray.groupie), which no registry serves:
// the base of Section, ExpandableGroup and UpdatingGroup. It flattens its visible child groups into
// rows and passes their changes on to its own observers at the right offset.
package com.xwray.groupie;

import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class NestedGroup implements Group, GroupDataObserver {
    private final List<GroupDataObserver> observers = new ArrayList<>();

    /** Number of child groups now shown. */
    protected abstract int getGroupCount();

    protected abstract Group getGroup(int index);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += getGroup(i).getItemCount();
        }
        return count;
    }

    @Override
    public Item getItem(int position) {
        int offset = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            int count = group.getItemCount();
            if (position < offset + count) {
                return group.getItem(position - offset);
            }
            offset += count;
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }

    @Override
    public int getPosition(Item item) {
        int offset = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            int position = group.getPosition(item);
            if (position >= 0) {
                return offset + position;
            }
            offset += group.getItemCount();
        }
        return -1;
    }

    /** Row of the first item of a shown child group, or -1. */
    protected int offsetOf(Group child) {
        int offset = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            if (group == child) {
                return offset;
            }
            offset += group.getItemCount();
        }
        return -1;
    }

    protected static int itemCountOf(Collection<? extends Group> groups) {
        int count = 0;
        for (Group group : groups) {
            count += group.getItemCount();
        }
        return count;
    }

    protected static List<Item> itemsOf(Collection<? extends Group> groups) {
        List<Item> items = new ArrayList<>();
        for (Group group : groups) {
            for (int i = 0; i < group.getItemCount(); i++) {
                items.add(group.getItem(i));
            }
        }
        return items;
    }

    /**
     * Reports the rows from start on going from oldItems to newItems: rows match by isSameAs and
     * are rebound when they are not equal.
     */
    protected void dispatchDiff(final int start, final List<Item> oldItems, final List<Item> newItems) {
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).isSameAs(newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).equals(newItems.get(newPosition));
            }
        }).dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(start + position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(start + position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(start + fromPosition, start + toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(start + position, count, payload);
            }
        });
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
        // A second registration of the same observer is silently ignored here, whereas Groupie's
        // own NestedGroup throws IllegalStateException for it.
        if (!observers.contains(observer)) observers.add(observer);
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver observer) {
        observers.remove(observer);
    }

    // Changes from children; a hidden child's changes are not shown, so they are dropped.

    @Override
    public void onChanged(Group group) {
        if (offsetOf(group) >= 0) {
            notifyChanged();
        }
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        int offset = offsetOf(group);
        if (offset >= 0) {
            notifyItemRangeInserted(offset + positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        int offset = offsetOf(group);
        if (offset >= 0) {
            notifyItemRangeRemoved(offset + positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeChanged(Group group, int positionStart, int itemCount, Object payload) {
        int offset = offsetOf(group);
        if (offset >= 0) {
            notifyItemRangeChanged(offset + positionStart, itemCount, payload);
        }
    }

    @Override
    public void onItemMoved(Group group, int fromPosition, int toPosition) {
        int offset = offsetOf(group);
        if (offset >= 0) {
            notifyItemMoved(offset + fromPosition, offset + toPosition);
        }
    }

    // Changes of this group, in its own positions.

    protected void notifyChanged() {
        for (GroupDataObserver observer : new ArrayList<>(observers)) {
            observer.onChanged(this);
        }
    }

    protected void notifyItemRangeInserted(int positionStart, int itemCount) {
        if (itemCount <= 0) return;
        for (GroupDataObserver observer : new ArrayList<>(observers)) {
            observer.onItemRangeInserted(this, positionStart, itemCount);
        }
    }

    protected void notifyItemRangeRemoved(int positionStart, int itemCount) {
        if (itemCount <= 0) return;
        for (GroupDataObserver observer : new ArrayList<>(observers)) {
            observer.onItemRangeRemoved(this, positionStart, itemCount);
        }
    }

    protected void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        if (itemCount <= 0) return;
        for (GroupDataObserver observer : new ArrayList<>(observers)) {
            observer.onItemRangeChanged(this, positionStart, itemCount, payload);
        }
    }

    protected void notifyItemMoved(int fromPosition, int toPosition) {
        for (GroupDataObserver observer : new ArrayList<>(observers)) {
            observer.onItemMoved(this, fromPosition, toPosition);
        }
    }

    public void notifyItemChanged(int position) {
        notifyItemRangeChanged(position, 1, null);
    }
}
