/*
 * Callback for a clicked item with the raw screen coordinates of the touch.
 */
package com.torbeto.torbeto.recyclerview;

public interface ItemClickListener<ItemType> {

    void onItemClick(ItemType item, float mLastTouchXPosition, float mLastTouchYPosition);
}
