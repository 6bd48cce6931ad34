/*
 * Builds analytics track payloads for the saved-items list, the cart's save action and the
 * unavailable-items popup. All of them share one category. The factories differ only in their
 * action and in whether they pass an id for the label.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;

/**
 * Save-for-later events; the item id, when there is one, goes out as the label.
 */
public final class SaveForLaterPayload extends TrackPayload {
    private static final String CATEGORY = "Save For Later";

    private SaveForLaterPayload(String action, Long itemId) {
        setCategory(CATEGORY);
        setAction(action);
        // setLabel is skipped for a null id, so views and clicks with no id leave the label
        // untouched. For example, an id of 42 becomes the label "42".
        if (itemId != null) {
            setLabel(String.valueOf(itemId));
        }
    }

    public static SaveForLaterPayload newCalloutViewInstance() {
        return new SaveForLaterPayload("callout_view", null);
    }

    public static SaveForLaterPayload newListViewInstance() {
        return new SaveForLaterPayload("list_view", null);
    }

    public static SaveForLaterPayload newListDeleteItemClickInstance(Long savedItemId) {
        return new SaveForLaterPayload("list_delete_item_click", savedItemId);
    }

    public static SaveForLaterPayload newListMoveItemToCartClickInstance(Long savedItemId) {
        return new SaveForLaterPayload("list_move_item_to_cart_click", savedItemId);
    }

    /**
     * This factory passes a cart item's id, where the list factories pass a saved item's id, so
     * the label names a different kind of id depending on the action.
     */
    public static SaveForLaterPayload newCartSaveItemForLaterClickInstance(Long cartItemId) {
        return new SaveForLaterPayload("cart_save_item_for_later_click", cartItemId);
    }

    public static SaveForLaterPayload newUnavailableItemsPopupViewInstance() {
        return new SaveForLaterPayload("unavailable_items_popup_view", null);
    }

    public static SaveForLaterPayload newUnavailableItemsPopupCancelClickInstance() {
        return new SaveForLaterPayload("unavailable_items_popup_cancel_click", null);
    }

    public static SaveForLaterPayload newUnavailableItemsPopupSaveItemsForLaterClickInstance() {
        return new SaveForLaterPayload("unavailable_items_popup_save_items_for_later_click", null);
    }
}
