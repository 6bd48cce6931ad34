/*
 * Backs the delivery-hour list with Selectable wrappers around each Slot, laid out by the
 * header/footer base class. Selecting a slot that shows the Edo incentive inserts a second wrapper
 * of the same Slot right after it, flagged as a child and drawn with the incentive layout;
 * selecting another slot removes it. Methods that walk the list count adapter positions from 1
 * when a header is present.
 */
package com.torbeto.torbeto.usecases.checkout.delivery.hour;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.events.DeliverySlotSelected;
import com.torbeto.torbeto.events.DeliverySlotSelectedByUserTap;
import com.torbeto.torbeto.models.Slot;
import com.torbeto.torbeto.models.UnavailableProduct;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.ClickListeningViewHolder;
import com.torbeto.torbeto.recyclerview.ItemClickListener;
import com.torbeto.torbeto.utils.BusProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

class DeliverySlotAdapter extends HeaderFooterAdapter<Selectable<Slot>> {

    /**
     * View type for Edo child rows, kept apart from the base adapter's regular type 2.
     */
    private static final int ITEM_CHILD = 3;
    /**
     * Child rows get stable ids that are multiples of this, e.g. (1 + 1) * 100 = 200 for a parent
     * at adapter position 1.
     */
    private static final int ID_MULTIPLIER = 100;

    private final ItemClickListener<Selectable<Slot>> mClickListener;
    private final ArrayList<Selectable<Slot>> mSlots = new ArrayList<>();

    DeliverySlotAdapter(ArrayList<Slot> slots) {
        for (int i = 0; i < slots.size(); i++) {
            mSlots.add(new Selectable<>(slots.get(i), i));
        }
        mClickListener = new ItemClickListener<Selectable<Slot>>() {
            @Override
            public void onItemClick(Selectable<Slot> item, float ripplePosX, float ripplePosY) {
                // Both events carry the tapped slot; the tap event is posted first, then the
                // selection with the row's Edo flag.
                BusProvider.getInstance().post(new DeliverySlotSelectedByUserTap(item.getItem()));
                BusProvider.getInstance().post(new DeliverySlotSelected(item.getItem(), item.isEdoSelected()));
            }
        };
        setHasStableIds(true);
    }

    @Override
    public int getItemCountWithoutHeaderAndFooter() {
        return mSlots.size();
    }

    @Override
    protected Selectable<Slot> getItemAt(int position) {
        return mSlots.get(position);
    }

    @Override
    protected void clearAll() {
        mSlots.clear();
    }

    @Override
    public synchronized int getItemViewType(int position) {
        int itemViewType = super.getItemViewType(position);
        // 2 is the regular item view type of the base adapter
        if (itemViewType == 2) {
            // Converts to a list index: with a header, adapter position 3 reads mSlots index 2.
            int realPosition = hasHeader() ? position - 1 : position;
            Selectable<Slot> item = getItemAt(realPosition);
            if (item.isEdoChild()) {
                return ITEM_CHILD;
            }
        }
        return itemViewType;
    }

    @Override
    protected AnyItemViewHolder<Selectable<Slot>> onItemCreateViewHolder(final ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater =
                (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AnyItemViewHolder<Selectable<Slot>> viewHolder;
        if (viewType == ITEM_CHILD) {
            View view = layoutInflater.inflate(R.layout.delivery_incentive, parent, false);
            viewHolder = new EarlyDeliveryIncentiveViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.item_layout_delivery_slot, parent, false);
            viewHolder = new DeliverySlotViewHolder(view);
        }
        // Wrapping routes taps on either holder kind to mClickListener.
        return ClickListeningViewHolder.wrapViewHolder(viewHolder, mClickListener);
    }

    @Override
    public void setItems(Collection<Selectable<Slot>> items) {
        mSlots.clear();
        mSlots.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Matches by Slot equality, so an Edo child, which wraps the same Slot as its parent, matches
     * too; null never matches.
     */
    boolean containsSlot(@Nullable Slot slot) {
        if (slot == null) {
            return false;
        }
        for (Selectable<Slot> item : mSlots) {
            if (item.getItem().equals(slot)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Stores the Edo flag on every row wrapping the given slot and clears it on any other row that
     * had it, refreshing each changed row; the child row is updated but not refreshed. A slot not
     * in the list changes nothing.
     */
    void setDeliveryIncentiveSelected(@NonNull Slot slot, boolean isEdoSelected) {
        if (!containsSlot(slot)) {
            return;
        }
        Selectable<Slot> item;
        int position;
        position = hasHeader() ? 1 : 0;
        for (Iterator<Selectable<Slot>> iterator = mSlots.iterator(); iterator.hasNext(); position++) {
            item = iterator.next();
            if (item.getItem().equals(slot)) {
                item.setEdoSelected(isEdoSelected);
                if (!item.isEdoChild()) {
                    notifyItemChanged(position);
                }
            } else if(item.isEdoSelected()) {
                item.setEdoSelected(false);
                notifyItemChanged(position);
            }
        }
    }

    void selectSlot(@Nullable Slot slot, boolean isEdoSelected) {
        boolean atLeastOneItemIsChanged = false;
        int position;
        ListIterator<Selectable<Slot>> iterator = mSlots.listIterator();
        position = hasHeader() ? 1 : 0;
        while (iterator.hasNext()) {
            Selectable<Slot> item = iterator.next();
            // Child rows are excluded here even though they wrap the same slot, so only the parent
            // gets selected.
            if (item.getItem().equals(slot) && !item.isEdoChild()) {
                if (!item.isSelected()) {
                    item.setSelected(true);
                    // ListIterator.add places the child right after the parent and behind the
                    // cursor, so the loop does not visit it; parent and child start with the same
                    // Edo flag.
                    if (item.getItem().shouldShowEdoIncentive()) {
                        int stableId = makeStableChildId(position);
                        Selectable<Slot> edoChild = new Selectable<>(item.getItem(), stableId, true);
                        edoChild.setEdoSelected(isEdoSelected);
                        item.setEdoSelected(isEdoSelected);
                        iterator.add(edoChild);
                    }
                    atLeastOneItemIsChanged = true;
                }
            } else if (item.isSelected()) {
                item.setSelected(false);
                item.setEdoSelected(false);
                atLeastOneItemIsChanged = true;
            } else if (item.isEdoChild() && !item.getItem().equals(slot)) {
                iterator.remove();
                position--;
                atLeastOneItemIsChanged = true;
            }
            position++;
        }
        // One full refresh covers inserts, removals and flag changes together.
        if (atLeastOneItemIsChanged) {
            notifyDataSetChanged();
        }
    }

    public void removeUnavailableItems(List<UnavailableProduct> unavailableProducts) {
        int position;
        ListIterator<Selectable<Slot>> iterator = mSlots.listIterator();
        position = hasHeader() ? 1 : 0;
        while (iterator.hasNext()) {
            Selectable<Slot> item = iterator.next();
            // Child rows share the parent's Slot, so they are skipped to update each slot once;
            // position still advances past them.
            if (item.isEdoChild()) {
                position++;
                continue;
            }
            item.getItem().removeUnavailableItems(unavailableProducts);
            // Each parent row is refreshed whether or not its slot lost any items.
            notifyItemChanged(position);
            position++;
        }
    }

    private int makeStableChildId(int position) {
        return (position + 1) * ID_MULTIPLIER;
    }
}
