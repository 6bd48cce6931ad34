/*
 * Leaves beforeTextChanged and onTextChanged as no-ops, so a subclass writes only
 * afterTextChanged, which stays abstract.
 */
package com.torbeto.torbeto.ui;

import android.text.TextWatcher;

/**
 * TextWatcher for callers that only need afterTextChanged.
 */
public abstract class AfterTextChangeTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
