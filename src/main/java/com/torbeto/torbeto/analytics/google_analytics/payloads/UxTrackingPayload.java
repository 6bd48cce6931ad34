/*
 * Creates checkout and address UX events through static factories, because the constructor is
 * private and only sets the category. Each factory returns a new instance with an action. For some
 * events it also sets a label that packs several values into one dash- or comma-joined string. No
 * factory here sets a value.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;
import com.torbeto.torbeto.utils.StringUtils;

public final class UxTrackingPayload extends TrackPayload {
    private static final String CATEGORY = "UxTracking";

    private static final String ACTION_EDIT_ADDRESS = "checkout_edit_address";
    private static final String ACTION_STEP_BUTTON = "checkout_top_step_button";
    private static final String ACTION_ADD_OR_EDIT_ADDRESS_ERROR =
            "add_or_edit_address_error_dialog_appearance";
    private static final String ACTION_ADD_OR_EDIT_ADDRESS_ERROR_FIELDS =
            "add_or_edit_address_error_field";
    private static final String ACTION_ENTER_INSTRUCTION_FOR_THIS_DELIVERY =
            "enter_instructions_this_delivery";
    private static final String ACTION_ENABLE_LEAVE_AT_DOOR_WHEN_POSSIBLE =
            "enable_leave_at_door_when_possible";
    private static final String ACTION_REVIEW_SCREEN_CLICK_EDIT = "checkout_review_click_pencil";

    /**
     * Public label values that callers can pass in; none of the factories in this class uses them
     * itself.
     */
    public static final String LABEL_PENCIL_ADDRESS = "edit_address";
    public static final String LABEL_DELIVERY_TIME = "edit_delivery_time";
    public static final String LABEL_PAYMENT = "edit_payment";

    private UxTrackingPayload() {
        setCategory(CATEGORY);
    }

    public static UxTrackingPayload checkoutEditAddress() {
        UxTrackingPayload payload = new UxTrackingPayload();
        payload.setAction(ACTION_EDIT_ADDRESS);
        return payload;
    }

    public static UxTrackingPayload checkoutStepButton(int stepNumber, int wrongStepNumber) {
        UxTrackingPayload payload = new UxTrackingPayload();
        payload.setAction(ACTION_STEP_BUTTON);
        // The label is the two numbers joined by a dash, so stepNumber 3 and wrongStepNumber 2
        // give "3-2".
        payload.setLabel(stepNumber + "-" + wrongStepNumber);
        return payload;
    }

    public static UxTrackingPayload addOrDeleteErrorDialogAppear() {
        UxTrackingPayload payload = new UxTrackingPayload();
        payload.setAction(ACTION_ADD_OR_EDIT_ADDRESS_ERROR);
        return payload;
    }

    public static UxTrackingPayload addOrDeleteAddressErrorField(String... errorFields) {
        UxTrackingPayload payload = new UxTrackingPayload();
        payload.setAction(ACTION_ADD_OR_EDIT_ADDRESS_ERROR_FIELDS);
        // The field names and a comma are handed to StringUtils.join, and its result becomes the
        // label, so several fields arrive in one event.
        payload.setLabel(StringUtils.join(",", errorFields));
        return payload;
    }

    public static UxTrackingPayload enterInstructionForThisDelivery() {
        UxTrackingPayload payload = new UxTrackingPayload();
        payload.setAction(ACTION_ENTER_INSTRUCTION_FOR_THIS_DELIVERY);
        return payload;
    }

    public static UxTrackingPayload leaveAtDoorWhenPossible(boolean leaveAtDoor,
                                                            boolean whenPossible) {
        UxTrackingPayload payload = new UxTrackingPayload();
        payload.setAction(ACTION_ENABLE_LEAVE_AT_DOOR_WHEN_POSSIBLE);
        // Each flag becomes 1 or 0 and the two are joined by a dash, so leaveAtDoor true and
        // whenPossible false give "1-0".
        payload.setLabel((leaveAtDoor ? 1 : 0) + "-" + (whenPossible ? 1 : 0));
        return payload;
    }

    public static UxTrackingPayload reviewScreenClickEdit(String label) {
        UxTrackingPayload payload = new UxTrackingPayload();
        payload.setAction(ACTION_REVIEW_SCREEN_CLICK_EDIT);
        // The label is used as given, with no check against the public LABEL constants.
        payload.setLabel(label);
        return payload;
    }
}
