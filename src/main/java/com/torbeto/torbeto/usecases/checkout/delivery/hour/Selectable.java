/*
 * Wraps one delivery-hour item for a selectable list and keeps its id, whether it is the selected
 * slot and whether early delivery is chosen for it. Only the two selection flags change after
 * construction.
 */
package com.torbeto.torbeto.usecases.checkout.delivery.hour;

import com.torbeto.torbeto.models.UniqueModel;

/**
 * A slot row of the hour list: the wrapped item, a stable id, its selection and early-delivery
 * state, and whether it is the early-delivery child row shown under a selected slot.
 */
class Selectable<T> implements UniqueModel {

    private final T mItem;
    /**
     * Filled from the int id passed in and widened to long for UniqueModel.getId.
     */
    private final long mId;
    private final boolean mEdoChild;
    /**
     * Both flags start false, and callers change them only through the setters.
     */
    private boolean mSelected;
    private boolean mEdoSelected;

    Selectable(T item, int id) {
        this(item, id, false);
    }

    Selectable(T item, int id, boolean edoChild) {
        mItem = item;
        mId = id;
        mEdoChild = edoChild;
    }

    T getItem() {
        return mItem;
    }

    @Override
    public long getId() {
        return mId;
    }

    boolean isEdoChild() {
        return mEdoChild;
    }

    boolean isSelected() {
        return mSelected;
    }

    void setSelected(boolean selected) {
        mSelected = selected;
    }

    boolean isEdoSelected() {
        return mEdoSelected;
    }

    void setEdoSelected(boolean edoSelected) {
        mEdoSelected = edoSelected;
    }
}
