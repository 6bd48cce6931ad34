/*
 * Describes a selected cart item as an untyped Object, with its group id and a position array.
 */
package com.torbeto.torbeto.events;

public class CartItemSelectedEvent extends BaseEvent {
    private final Object cartItem;
    private final long groupId;
    private final boolean immediate;
    private final int[] position;

    public CartItemSelectedEvent(final long groupId, final Object cartItem,
                                 final int[] position) {
        this.cartItem = cartItem;
        this.groupId = groupId;
        // The constructor always sets this to false, so isImmediate returns false for every
        // instance.
        this.immediate = false;
        // The array reference is stored as passed, not copied.
        this.position = position;
    }

    public Object getCartItem() {
        return cartItem;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public int[] getPosition() {
        return position;
    }
}
