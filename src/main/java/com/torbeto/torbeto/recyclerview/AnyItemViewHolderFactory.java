package com.torbeto.torbeto.recyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torbeto.torbeto.models.UniqueModel;

/**
 * One factory class per view type. The adapter tells factories apart by their class.
 */
public interface AnyItemViewHolderFactory<T extends UniqueModel> {

    /**
     * Creates a view holder for items of type T.
     *
     * @param inflater  the inflater used to create the item view
     * @param root      the parent the item view will be attached to
     */
    AnyItemViewHolder<T> createViewHolder(LayoutInflater inflater, ViewGroup root);
}
