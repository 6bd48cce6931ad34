// Small working replacement of Groupie's kotlin-android-extensions Item
// (com.xwray.groupie.kotlinandroidextensions), which no registry serves for the support library:
// an Item bound to that package's ViewHolder.
package com.xwray.groupie.kotlinandroidextensions;

import android.view.View;

public abstract class Item extends com.xwray.groupie.Item<ViewHolder> {
    public Item() {
        super();
    }

    public Item(long id) {
        super(id);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }
}
