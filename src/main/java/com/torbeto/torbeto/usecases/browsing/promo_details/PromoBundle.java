/*
 * Expands a Promo into an ordered list of slots, one for each unit of each group's minimum
 * quantity, and fills them with products first-fit. Each slot accepts only its group's product ids
 * and records whether it is free and whether it ends a group other than the last; the thumbnail
 * view uses these flags to place separators. isEmpty and isFull scan every slot, so a bundle with
 * no slots reports both as true.
 */
package com.torbeto.torbeto.usecases.browsing.promo_details;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.PromoGroup;
import com.torbeto.torbeto.models.UniqueModel;

import java.util.ArrayList;
import java.util.List;

class PromoBundle implements UniqueModel {
    private final List<Slot> mSlots = new ArrayList<>();
    private final long id;

    PromoBundle(long id, Promo promo) {
        this.id = id;
        List<PromoGroup> groups = promo.getPromoGroups();
        for (int i = 0; i < groups.size(); i++) {
            PromoGroup group = groups.get(i);
            for (int x = 0; x < group.getMinQty(); x++) {
                boolean isLastInGroup = x == group.getMinQty() -1;
                // True for every group except the last one, so the final group's last slot is
                // never marked. E.g. groups with minQty 2 and 1 give flags [false, true, false],
                // and a group with minQty 0 adds no slots.
                boolean isLastGroup = i < groups.size() -1;
                mSlots.add(new Slot(group.getIds(),
                        (isLastInGroup && isLastGroup), (group.isFree())));
            }
        }
    }

    /**
     * Puts the product in the first empty slot whose group lists its id, or returns false if none
     * does. The same product can fill several slots while matching empty ones remain.
     */
    boolean addProduct(Product product) {
        for (Slot slot : mSlots) {
            if (!slot.hasProduct() && slot.canAdd(product)) {
                slot.product = product;
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        for (Slot slot : mSlots) {
            if (slot.hasProduct()) {
                return false;
            }
        }
        return true;
    }

    public boolean isFull() {
        for (Slot slot : mSlots){
            if (!slot.hasProduct()) {
                return false;
            }
        }
        return true;
    }

    public long getId() {
        return id;
    }
    List<Slot> getSlots() {
        return mSlots;
    }

    public static class Slot {
        /**
         * Copied from the group's list on construction, so later changes to that list do not
         * change which products fit.
         */
        private final ArrayList<Long> mProductIds = new ArrayList<>();
        final boolean mLastInGroup;
        @Nullable Product product;
        boolean isFreeSlot;

        /**
         * Leaves isFreeSlot false.
         */
        public Slot(ArrayList<Long> productIds, boolean lastInGroup) {
            this.mProductIds.addAll(productIds);
            this.mLastInGroup = lastInGroup;
        }

        public Slot(ArrayList<Long> productIds, boolean lastInGroup, boolean isFreeSlot) {
            this.mProductIds.addAll(productIds);
            this.mLastInGroup = lastInGroup;
            this.isFreeSlot = isFreeSlot;
        }

        boolean hasProduct(){
            return product != null;
        }

        /**
         * Checks id membership only; whether the slot is already taken is checked separately by
         * addProduct.
         */
        boolean canAdd(Product product){
            return mProductIds.contains(product.getId());
        }

        /**
         * Compares the argument against the held product with equals, so an empty slot gives false
         * for a normal equals.
         */
        boolean canRemove(Product product){
            return product.equals(this.product);
        }

        boolean getIsFreeSlot(){
            return isFreeSlot;
        }

    }

}
