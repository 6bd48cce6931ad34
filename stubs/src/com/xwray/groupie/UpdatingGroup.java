// Small working replacement of Groupie's UpdatingGroup (com.xwray.groupie), which no registry serves
// for the support-library RecyclerView: a flat list of items that update() diffs against the last one.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UpdatingGroup extends NestedGroup {
    private final List<Item> items = new ArrayList<>();

    /** The list is copied, so the caller may change it afterwards. */
    public void update(Collection<? extends Item> newItems) {
        List<Item> oldItems = new ArrayList<>(items);
        for (Item item : items) {
            item.unregisterGroupDataObserver(this);
        }
        items.clear();
        items.addAll(newItems);
        for (Item item : items) {
            item.registerGroupDataObserver(this);
        }
        dispatchDiff(0, oldItems, new ArrayList<>(items));
    }

    @Override
    protected int getGroupCount() {
        return items.size();
    }

    @Override
    protected Group getGroup(int index) {
        return items.get(index);
    }
}
