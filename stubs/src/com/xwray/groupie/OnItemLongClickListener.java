// Small working replacement of Groupie's long-click listener (com.xwray.groupie), which no registry
// serves.
package com.xwray.groupie;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(Item item, View view);
}
