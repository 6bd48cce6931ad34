// Small working replacement of Groupie's Section (com.xwray.groupie), which no registry serves for the
// support-library RecyclerView: an optional header, the child groups (or the placeholder while they
// have no rows) and an optional footer. update() diffs the old rows against the new ones.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Section extends NestedGroup {
    private final List<Group> children = new ArrayList<>();
    private Group header;
    private Group footer;
    private Group placeholder;
    private boolean placeholderShown;

    @Override
    protected int getGroupCount() {
        return (header != null ? 1 : 0) + (placeholderShown ? 1 : children.size()) + (footer != null ? 1 : 0);
    }

    @Override
    protected Group getGroup(int index) {
        if (header != null) {
            if (index == 0) return header;
            index--;
        }
        if (placeholderShown) {
            if (index == 0) return placeholder;
            index--;
        } else if (index < children.size()) {
            return children.get(index);
        } else {
            index -= children.size();
        }
        if (footer != null && index == 0) return footer;
        throw new IndexOutOfBoundsException("No group at " + index);
    }

    private int bodyStart() {
        return header != null ? header.getItemCount() : 0;
    }

    /** Shows or hides the placeholder as the children have rows; true when that changed. */
    private boolean refreshPlaceholder() {
        boolean show = placeholder != null && itemCountOf(children) == 0;
        if (show == placeholderShown) return false;
        placeholderShown = show;
        notifyChanged();
        return true;
    }

    public void add(Group group) {
        addAll(Collections.singletonList(group));
    }

    public void addAll(Collection<? extends Group> groups) {
        int start = bodyStart() + itemCountOf(children);
        for (Group group : groups) {
            group.registerGroupDataObserver(this);
        }
        children.addAll(groups);
        if (!refreshPlaceholder() && !placeholderShown) {
            notifyItemRangeInserted(start, itemCountOf(groups));
        }
    }

    public void removeAll(Collection<? extends Group> groups) {
        for (Group group : groups) {
            int index = indexOfChild(group);
            if (index < 0) continue;
            int start = bodyStart() + itemCountOf(children.subList(0, index));
            children.remove(index);
            group.unregisterGroupDataObserver(this);
            if (!placeholderShown) {
                notifyItemRangeRemoved(start, group.getItemCount());
            }
        }
        refreshPlaceholder();
    }

    /** Replaces the children; the list is copied, so the caller may change it afterwards. */
    public void update(Collection<? extends Group> groups) {
        List<Item> oldItems = itemsOf(children);
        for (Group group : children) {
            group.unregisterGroupDataObserver(this);
        }
        children.clear();
        children.addAll(groups);
        for (Group group : children) {
            group.registerGroupDataObserver(this);
        }
        if (!refreshPlaceholder() && !placeholderShown) {
            dispatchDiff(bodyStart(), oldItems, itemsOf(children));
        }
    }

    public void setHeader(Group header) {
        if (this.header != null) {
            int count = this.header.getItemCount();
            this.header.unregisterGroupDataObserver(this);
            this.header = null;
            notifyItemRangeRemoved(0, count);
        }
        this.header = header;
        header.registerGroupDataObserver(this);
        notifyItemRangeInserted(0, header.getItemCount());
    }

    public void setFooter(Group footer) {
        if (this.footer != null) {
            int count = this.footer.getItemCount();
            this.footer.unregisterGroupDataObserver(this);
            this.footer = null;
            notifyItemRangeRemoved(getItemCount(), count);
        }
        this.footer = footer;
        footer.registerGroupDataObserver(this);
        notifyItemRangeInserted(getItemCount() - footer.getItemCount(), footer.getItemCount());
    }

    public void setPlaceholder(Group placeholder) {
        if (this.placeholder != null) {
            this.placeholder.unregisterGroupDataObserver(this);
        }
        this.placeholder = placeholder;
        placeholder.registerGroupDataObserver(this);
        if (!refreshPlaceholder() && placeholderShown) {
            notifyChanged();
        }
    }

    private int indexOfChild(Group group) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) == group) return i;
        }
        return -1;
    }

    // A child gaining its first rows or losing its last ones swaps the placeholder.

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        if (!refreshPlaceholder()) super.onItemRangeInserted(group, positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        if (!refreshPlaceholder()) super.onItemRangeRemoved(group, positionStart, itemCount);
    }

    @Override
    public void onChanged(Group group) {
        if (!refreshPlaceholder()) super.onChanged(group);
    }
}
