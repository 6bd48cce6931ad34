// Small working replacement of Groupie's ExpandableGroup (com.xwray.groupie), which no registry serves
// for the support-library RecyclerView: a head group always shown and child groups shown only while
// expanded. It starts collapsed.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroup extends NestedGroup {
    private final Group parent;
    private final List<Group> children = new ArrayList<>();
    private boolean expanded;

    public ExpandableGroup(Group expandableItem) {
        parent = expandableItem;
        parent.registerGroupDataObserver(this);
        // A head that is not an ExpandableItem is accepted here, where Groupie's constructor casts
        // it and fails.
        if (expandableItem instanceof ExpandableItem) {
            ((ExpandableItem) expandableItem).setExpandableGroup(this);
        }
    }

    public void add(Group group) {
        group.registerGroupDataObserver(this);
        children.add(group);
        if (expanded) {
            notifyItemRangeInserted(getItemCount() - group.getItemCount(), group.getItemCount());
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void onToggleExpanded() {
        int start = parent.getItemCount();
        int count = itemCountOf(children);
        expanded = !expanded;
        if (expanded) {
            notifyItemRangeInserted(start, count);
        } else {
            notifyItemRangeRemoved(start, count);
        }
    }

    @Override
    protected int getGroupCount() {
        return expanded ? 1 + children.size() : 1;
    }

    @Override
    protected Group getGroup(int index) {
        return index == 0 ? parent : children.get(index - 1);
    }
}
