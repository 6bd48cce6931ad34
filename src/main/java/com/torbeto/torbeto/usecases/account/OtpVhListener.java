/*
 * Callback that OTPViewHolder calls when the user taps its checkbox.
 */
package com.torbeto.torbeto.usecases.account;

/**
 * Receives the OTP toggle of the card group.
 */
public interface OtpVhListener {
    void onCheckBoxChange(boolean isChecked, int adapterPosition);
}
