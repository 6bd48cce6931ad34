/*
 * Maps adapter positions onto an item list that subclasses own, with optional header and footer
 * views at the ends. With a header every position shifts by one, so position p holds item p - 1,
 * and the footer takes the last position. Header and footer reuse the given views in holders that
 * bind nothing, while item rows come from the subclass. Setting header, footer or clearing items
 * calls notifyDataSetChanged, so every row rebinds.
 */
package com.torbeto.torbeto.usecases.checkout.delivery.hour;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;

import java.util.Collection;

/**
 * Adapter with an optional header row (view type 0) above the items (view type 2) and an optional
 * footer row (view type 1) below them.
 */
abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<AnyItemViewHolder<T>> {

    static final int TYPE_HEADER = 0;
    static final int TYPE_FOOTER = 1;
    static final int TYPE_ITEM = 2;

    @Nullable
    private View mHeader;
    @Nullable
    private View mFooter;

    /**
     * The subclass's own item count; getItemCount adds the header and footer on top.
     */
    public abstract int getItemCountWithoutHeaderAndFooter();

    protected abstract T getItemAt(int position);

    protected abstract void clearAll();

    protected abstract AnyItemViewHolder<T> onItemCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void setItems(Collection<T> items);

    void setHeaderView(@Nullable View header) {
        mHeader = header;
        notifyDataSetChanged();
    }

    void setFooterView(@Nullable View footer) {
        mFooter = footer;
        notifyDataSetChanged();
    }

    boolean hasHeader() {
        return mHeader != null;
    }

    boolean hasFooter() {
        return mFooter != null;
    }

    void clearItems() {
        clearAll();
        notifyDataSetChanged();
    }

    /** The row at an adapter position, header and footer included. */
    AdapterItem<T> getItem(final int position) {
        // Header and footer rows carry a null item; item rows are looked up with the header offset
        // removed.
        final boolean headerOrFooter = getItemViewType(position) == TYPE_HEADER
                || getItemViewType(position) == TYPE_FOOTER;
        final T item = headerOrFooter ? null : getItemAt(hasHeader() ? position - 1 : position);
        final long id = getItemId(position);
        return new AdapterItem<T>() {
            @Override
            public T getItem() {
                return item;
            }

            @Override
            public long getItemId() {
                return id;
            }

            @Override
            public boolean isHeaderOrFooter() {
                return headerOrFooter;
            }
        };
    }

    @Override
    public int getItemCount() {
        // 5 items with both a header and a footer give 7 rows.
        return getItemCountWithoutHeaderAndFooter() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so with no items but both views, position 0 is the header
        // and 1 the footer.
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        // With a header, a footer and 5 items, position 6 is the footer and positions 1 to 5 are
        // items 0 to 4.
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        int type = getItemViewType(position);
        if (type != TYPE_ITEM) {
            // Header gets Long.MIN_VALUE and footer Long.MIN_VALUE + 1, fixed ids kept apart from
            // item ids unless an item id is that low.
            return Long.MIN_VALUE + type;
        }
        T item = getItemAt(hasHeader() ? position - 1 : position);
        // Items that are not UniqueModel fall back to their adapter position as id, so those ids
        // change when rows move.
        return item instanceof UniqueModel ? ((UniqueModel) item).getId() : position;
    }

    @Override
    public AnyItemViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = viewType == TYPE_HEADER ? mHeader : mFooter;
            // A view can have only one parent, so it is taken off any earlier one before the
            // RecyclerView adds it; this lets the same header view be used again after the list is
            // rebuilt.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // These holders bind nothing; their content is whatever the caller put into the views.
            return new AnyItemViewHolder<T>(view) {
                @Override
                public void bind(T item) {
                }
            };
        }
        return onItemCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AnyItemViewHolder<T> holder, int position) {
        // Only item rows are bound; header and footer positions are skipped.
        if (getItemViewType(position) != TYPE_HEADER && getItemViewType(position) != TYPE_FOOTER) {
            holder.bind(getItemAt(hasHeader() ? position - 1 : position));
        }
    }

    @Override
    public void onViewRecycled(AnyItemViewHolder<T> holder) {
        // Lets each holder release what it bound when its row is recycled.
        holder.onUnbind();
    }
}
