// Small working replacement of Groupie's ViewHolder (com.xwray.groupie), which no registry serves for
// the support-library RecyclerView: holds the row's item and sends its clicks to the listeners given.
package com.xwray.groupie;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {
    private Item item;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (item != null && onItemClickListener != null) {
                onItemClickListener.onItemClick(item, v);
            }
        }
    };

    private final View.OnLongClickListener onLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return item != null && onItemLongClickListener != null
                    && onItemLongClickListener.onItemLongClick(item, v);
        }
    };

    public ViewHolder(View rootView) {
        super(rootView);
    }

    /** A null listener leaves the row's own view listeners as they are. */
    public void bind(Item item, OnItemClickListener onItemClickListener,
                     OnItemLongClickListener onItemLongClickListener) {
        this.item = item;
        this.onItemClickListener = onItemClickListener;
        this.onItemLongClickListener = onItemLongClickListener;
        if (onItemClickListener != null) {
            itemView.setOnClickListener(onClick);
        }
        if (onItemLongClickListener != null) {
            itemView.setOnLongClickListener(onLongClick);
        }
    }

    public void unbind() {
        item = null;
        onItemClickListener = null;
        onItemLongClickListener = null;
    }

    public Item getItem() {
        return item;
    }
}
