// Small working replacement of Groupie's ExpandableItem (com.xwray.groupie), which no registry serves:
// the head of an ExpandableGroup, told its group when the group is made.
package com.xwray.groupie;

public interface ExpandableItem {
    void setExpandableGroup(ExpandableGroup onToggleListener);
}
