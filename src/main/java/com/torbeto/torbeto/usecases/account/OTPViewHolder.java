/*
 * Holds the OTP row's views and forwards each tap on the inner checkbox to the listener, with the
 * box's new checked state and the row's adapter position.
 */
package com.torbeto.torbeto.usecases.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torbeto.torbeto.R;

/**
 * The OTP-for-cards toggle of the card group, with its icon and hint.
 */
public class OTPViewHolder extends RecyclerView.ViewHolder {

    final LoadingCheckBox otpCheckbox;
    final View otpIcon;
    final TextView otpHint;

    public OTPViewHolder(View itemView, final OtpVhListener listener) {
        super(itemView);
        otpCheckbox = (LoadingCheckBox) itemView.findViewById(R.id.otpCheckbox);
        otpIcon = itemView.findViewById(R.id.otpIcon);
        otpHint = (TextView) itemView.findViewById(R.id.otpHint);
        otpCheckbox.getCheckbox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time, so it follows the row after list changes; it can
                // be RecyclerView.NO_POSITION for a row no longer bound. A click listener means
                // setChecked from code notifies nobody.
                listener.onCheckBoxChange(((CompoundButton) v).isChecked(), getAdapterPosition());
            }
        });
    }
}
