/*
 * Callbacks from ChangePasswordViewHolder; the show flags carry the requested new state, not the
 * current one.
 */
package com.torbeto.torbeto.usecases.account;

/**
 * Receives the typing, show/hide and change taps of the change password row.
 */
public interface ChangePasswordVhListener {
    void onChangePasswordClick(int adapterPosition);

    void onPasswordChange(String current, String newPassword);

    void onShowCurrentPasswordClick(boolean isShown);

    void onShowNewPasswordClick(boolean isShown);
}
