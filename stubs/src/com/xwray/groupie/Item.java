// Small working replacement of Groupie's Item (com.xwray.groupie), which no registry serves for the
// support-library RecyclerView: one adapter row, whose layout is its view type.
package com.xwray.groupie;

import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Item<VH extends ViewHolder> implements Group {
    /** Items made without an id get one far below the small negative ids the callers pick. */
    private static final AtomicLong NEXT_ID = new AtomicLong(Long.MIN_VALUE);

    private final long id;
    private final Map<String, Object> extras = new HashMap<>();
    private GroupDataObserver observer;

    public Item() {
        this(NEXT_ID.getAndIncrement());
    }

    public Item(long id) {
        this.id = id;
    }

    public abstract int getLayout();

    public abstract void bind(VH viewHolder, int position);

    /** Payloads come from notifyChanged(payload); the default ignores them. */
    public void bind(VH viewHolder, int position, List<Object> payloads) {
        bind(viewHolder, position);
    }

    public void unbind(VH viewHolder) {
        viewHolder.unbind();
    }

    @SuppressWarnings("unchecked")
    public VH createViewHolder(View itemView) {
        return (VH) new ViewHolder(itemView);
    }

    public long getId() {
        return id;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /** Whether other is this row in a later list; its content is compared with equals. */
    public boolean isSameAs(Item other) {
        return other != null && getLayout() == other.getLayout() && id == other.getId();
    }

    public void notifyChanged() {
        notifyChanged(null);
    }

    public void notifyChanged(Object payload) {
        if (observer != null) {
            observer.onItemRangeChanged(this, 0, 1, payload);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item getItem(int position) {
        if (position != 0) {
            throw new IndexOutOfBoundsException("Item has no position " + position);
        }
        return this;
    }

    @Override
    public int getPosition(Item item) {
        return item == this ? 0 : -1;
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver observer) {
        if (this.observer == observer) {
            this.observer = null;
        }
    }
}
