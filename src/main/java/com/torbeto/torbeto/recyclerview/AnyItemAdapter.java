/*
 * RecyclerView adapter that shows items of mixed model types, each drawn by a holder from an
 * AnyItemViewHolderFactory. Each factory class gets a view-type number the first time it is seen,
 * kept in mItemViewTypeLookup. Every entry in mItems pairs an item with that number, so
 * onCreateViewHolder can find its factory again. Items are matched by UniqueModel id, which also
 * serves as the stable id. Bound holders are tracked so that onUnbind runs once before a holder is
 * rebound or recycled.
 */
package com.torbeto.torbeto.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.usecases.landing_page.CarouselViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnyItemAdapter extends RecyclerView.Adapter<AnyItemViewHolder> {

    /**
     * Returned by removeItem and getItemPos when no entry has the item's id.
     */
    public static final int NOT_FOUND_POSITION = -1;

    /**
     * May be null. Holders only see mInternalClickListener, so this can be replaced after holders
     * exist.
     */
    private ItemClickListener<UniqueModel> onItemClickListener;
    /** {@link AnyItemViewHolder}s that are currently "bound" to items. */
    private final Set<AnyItemViewHolder> mBoundViewHolders = new HashSet<>();

    /**
     * Fixed listener given to wrapped holders. It reads onItemClickListener at click time, so a
     * later setter call still takes effect.
     */
    private final ItemClickListener<UniqueModel> mInternalClickListener = new ItemClickListener<UniqueModel> () {

        @Override
        public void onItemClick(UniqueModel item, float x, float y) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item, x, y);
            }
        }
    };

    private final LayoutInflater mInflater;
    private final List<ItemViewHolderComposite> mItems = new ArrayList<>();
    private final SparseArray<AnyItemViewHolderFactory> mItemViewTypeLookup = new SparseArray<>();

    public AnyItemAdapter(Context context) {
        // Ids come from getItemId, so item ids must be unique in the list; addItemAt enforces
        // this.
        setHasStableIds(true);
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(ItemClickListener<UniqueModel> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public UniqueModel getItem(int index) {
        return mItems.get(index).item;
    }

    /**
     * Matches by id only, not by equals.
     */
    public <T extends UniqueModel> boolean hasItem(final T item) {
        for (ItemViewHolderComposite vvhc : mItems) {
            if (vvhc.item.getId() == item.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws IllegalStateException on a duplicate id. The index follows List.add, so it must be
     * between 0 and size.
     */
    public <ItemType extends UniqueModel> void addItemAt(int index, ItemType item, AnyItemViewHolderFactory<ItemType> factory) {
        if (hasItem(item)) {
            throw new IllegalStateException("addItemAt: " + item + " already exists");
        }
        final int viewType = findViewType(factory);
        mItemViewTypeLookup.put(viewType, factory);
        mItems.add(index, new ItemViewHolderComposite(item, viewType));
        notifyItemInserted(index);
    }

    public <ItemType extends UniqueModel> void mergeItem(ItemType item, AnyItemViewHolderFactory<ItemType> factory) {
        List<ItemType> list = new ArrayList<ItemType> (1);
        list.add(item);
        mergeItems(list, factory);
    }

    public  <ItemType extends UniqueModel> void mergeItems(List<ItemType> items, AnyItemViewHolderFactory<ItemType> factory) {
        // New items are appended at the end; items already present are replaced in place.
        mergeItems(items, factory, mItems.size());
    }

    public void clearItems() {
        // The mBoundViewHolders set is not changed here.
        notifyItemRangeRemoved(0, mItems.size());
        mItems.clear();
    }

    /**
     * Delete the existing item from the list and notify removed
     * @param item the item to be removed
     * @param <T>
     * @return the index of removed items, if the item is not found in the list, it will return NOT_FOUND_POSITION
     */
    public <T extends UniqueModel> int removeItem(final T item) {
        // Only the first entry with a matching id is removed; later entries shift down by one.
        for(int i = 0; i < mItems.size() ; i ++) {
            if (mItems.get(i).item.getId() == item.getId()) {
                mItems.remove(i);
                notifyItemRemoved(i);
                return i;
            }
        }
        return NOT_FOUND_POSITION;
    }

    /**
     * Items whose id already exists replace the old entry, and must have this factory's view type
     * or an IllegalStateException is thrown. New items are inserted as one block starting at
     * startIndex, in input order, and reported with a single range insert.
     */
    public <ItemType extends UniqueModel> void mergeItems(List<ItemType> items, AnyItemViewHolderFactory<ItemType> factory, int startIndex) {
        int viewType = findViewType(factory);
        // Maps an id to its position before the merge. Positions at or after startIndex are
        // shifted by the items inserted so far before they are used in the list.
        HashMap<Long, Integer> index = new HashMap<>();
        int i = 0;
        for (ItemViewHolderComposite vvhc : mItems) {
            index.put(vvhc.item.getId(), i++);
        }

        // The difference from this count is the number of inserted items.
        int countBefore = getItemCount();
        int endIndex = startIndex;
        for (ItemType item : items) {
            Integer indexI = index.get(item.getId());
            if (indexI != null) {
                // Example: with [A,B,C], startIndex 1 and items [X,C], X goes to 1 and endIndex
                // becomes 2. C's old index is 2, which is at least startIndex, so pos = 2+2-1 = 3,
                // which is C's slot in [A,X,B,C].
                int pos = indexI >= startIndex ? indexI + endIndex - startIndex : indexI;
                int currentViewType = mItems.get(pos).itemViewType;
                if (currentViewType != viewType) {
                    throw new IllegalStateException("new item has conflicting view type. new item = " + item
                            + " | old item= " + mItems.get(pos).item );
                }
                mItems.set(pos, new ItemViewHolderComposite(item, currentViewType));
                notifyItemChanged(indexI);
            } else {
                mItems.add(endIndex++, new ItemViewHolderComposite(item, viewType));
            }
        }

        // The factory is registered even when items is empty.
        mItemViewTypeLookup.put(viewType, factory);
        // Replacements do not change the count and are notified one by one above.
        int rangeChanged = getItemCount() - countBefore;
        if(rangeChanged > 0) {
            notifyItemRangeInserted(startIndex, rangeChanged);
        }
    }


    /**
     * Returns the key of the first stored factory with the same class, or the current size if
     * there is none, which becomes the new key. Keys come only from here, so they run 0..size-1
     * and index i is key i. With factories at 0 and 1, a new class gets 2.
     */
    private <ItemType extends UniqueModel> int findViewType(AnyItemViewHolderFactory<ItemType> factory) {
        int i;
        for (i = 0; i < mItemViewTypeLookup.size(); i++) {
            if (mItemViewTypeLookup.get(i).getClass().equals(factory.getClass())) {
                break;
            }
        }
        return i;
    }

    /**
     * Does nothing when the item is not in the list.
     */
    public void notifyItemChanged(UniqueModel item) {
       int pos = getItemPos(item);
       if(NOT_FOUND_POSITION != pos)
           notifyItemChanged(pos);
    }

    @Override
    public AnyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Carousel holders are never wrapped. Others are wrapped only if a listener is set when
        // the holder is created.
        AnyItemViewHolder vh = mItemViewTypeLookup.get(viewType).createViewHolder(mInflater, parent);
        if (!(vh instanceof CarouselViewHolder) && onItemClickListener != null) {
            vh = ClickListeningViewHolder.wrapViewHolder(vh, mInternalClickListener);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(AnyItemViewHolder holder, int position) {
        // A holder can be rebound without being recycled, so its old image requests are cancelled
        // before it binds the new item.
        if (mBoundViewHolders.remove(holder)) {
            holder.onUnbind();
        }
        holder.bind(mItems.get(position).item);
        mBoundViewHolders.add(holder);
    }

    @Override
    public void onViewRecycled(AnyItemViewHolder holder) {
        // Only holders still in the set are unbound, so onUnbind is not called twice.
        if (mBoundViewHolders.remove(holder)) {
            holder.onUnbind();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).itemViewType;
    }

    @Override
    public long getItemId(int position) {
        return mItems.get(position).item.getId();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int getItemPos(UniqueModel item) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).item.getId() == item.getId())
                return i;
        }
        return NOT_FOUND_POSITION;
    }

    /**
     * Builds a new list; changing it does not change the adapter.
     */
    public List<UniqueModel> getItems() {

        List<UniqueModel> items = new ArrayList<>();
        for (ItemViewHolderComposite viewHolderComposite : mItems) {
            items.add((UniqueModel) viewHolderComposite.item);
        }

        return items;
    }

    /**
     * Pairs an item with the view type it is shown with.
     */
    private static class ItemViewHolderComposite {
        final UniqueModel item;
        final int itemViewType;
        ItemViewHolderComposite(UniqueModel item, int itemViewType) {
            this.item = item;
            this.itemViewType = itemViewType;
        }
    }
}
