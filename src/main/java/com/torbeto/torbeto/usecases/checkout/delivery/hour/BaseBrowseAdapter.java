/*
 * Contract for an adapter whose contents are replaced wholesale from a collection of uniquely
 * identified models, or cleared.
 */
package com.torbeto.torbeto.usecases.checkout.delivery.hour;

import com.torbeto.torbeto.models.UniqueModel;

import java.util.Collection;

@Deprecated
interface BaseBrowseAdapter<ItemType extends UniqueModel> {

    void setItems(Collection<ItemType> items);

    void clearItems();
}
