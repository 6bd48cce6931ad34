/*
 * Holds an immutable event with the three password fields as they were entered. The constructor
 * does not check for null, and does not check that the new password matches its confirmation, so
 * any such check is the receiver's job.
 */
package com.torbeto.torbeto.events;

/**
 * Carries the current password, the new one and its confirmation.
 */
public class ChangePasswordEvent extends BaseEvent {
    private final String currentPassword;
    private final String newPassword;
    private final String confirmPassword;

    public ChangePasswordEvent(String currentPassword, String newPassword, String confirmPassword) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }
}
