/*
 * One adapter row: its item, a numeric id, and whether it's a header or footer.
 */
package com.torbeto.torbeto.usecases.checkout.delivery.hour;

@Deprecated
interface AdapterItem<ItemType> {
    ItemType getItem();

    long getItemId();

    boolean isHeaderOrFooter();
}
