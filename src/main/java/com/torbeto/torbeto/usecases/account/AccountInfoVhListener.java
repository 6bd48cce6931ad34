/*
 * Callbacks from the account info row: one per edited field, passing the full current text, plus
 * the save tap with the row's adapter position.
 */
package com.torbeto.torbeto.usecases.account;

import android.support.annotation.NonNull;

/**
 * Receives the edits and the save tap of the account info row.
 */
public interface AccountInfoVhListener {
    void onSaveClick(int adapterPosition);

    void onFirstNameChange(@NonNull String s);

    void onLastNameChange(@NonNull String s);

    void onEmailAddressChange(@NonNull String s);

    void onContactNumberChange(@NonNull String s);
}
