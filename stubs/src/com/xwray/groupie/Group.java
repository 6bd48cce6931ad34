// Small working replacement of Groupie's Group (com.xwray.groupie), which no registry serves for the
// support-library RecyclerView: a run of adapter rows that tells its observer when they change.
package com.xwray.groupie;

public interface Group {
    int getItemCount();

    Item getItem(int position);

    /** Position of the item within this group, or -1. */
    int getPosition(Item item);

    void registerGroupDataObserver(GroupDataObserver observer);

    void unregisterGroupDataObserver(GroupDataObserver observer);
}
