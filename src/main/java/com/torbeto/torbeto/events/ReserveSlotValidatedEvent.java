package com.torbeto.torbeto.events;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.SlotValidation;

/**
 * This is triggered after a call to validate the slot is completed.
 */
public class ReserveSlotValidatedEvent extends BaseEvent {
    private final SlotValidation validationResponse;
    private final boolean showDialog;

    /**
     * Creates a typical instance after a slot validation call is made
     * @param response The response of the call, may be null
     * @param showDialogIfResponseInvalid Whether the dialog should show for an invalid slot.
     */
    public ReserveSlotValidatedEvent(@Nullable SlotValidation response, boolean showDialogIfResponseInvalid) {
        this.validationResponse = response;
        showDialog = showDialogIfResponseInvalid;
    }

    /**
     * May return null when the validation call produced no response.
     */
    public SlotValidation getValidationResponse() {
        return validationResponse;
    }

    /**
     * Only decides whether a dialog is shown when the response is invalid.
     */
    public boolean isShowDialog() {
        return showDialog;
    }
}
