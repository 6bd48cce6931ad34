/*
 * Binds the change password row and keeps its text, toggles and button in step. Each edit to
 * either field sends both texts to the listener, then refreshes the toggles and the button. reset,
 * revealCurrentPassword, revealNewPassword and the update methods are how the owner pushes state
 * back in. The holder never flips its own reveal or pending state: a tap only asks the listener,
 * and the state changes only when the matching method is called.
 */
package com.torbeto.torbeto.usecases.account;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeto.rmcustomview.RMButton;
import com.torbeto.torbeto.R;

/**
 * The change password form: current and new password with show/hide toggles and the change
 * button. The typed text goes to the listener on each change.
 */
public class ChangePasswordViewHolder extends RecyclerView.ViewHolder {

    final EditText currentPassword;
    final EditText newPassword;
    final TextView showCurrent;
    final TextView showNew;
    final RMButton changeButton;

    /**
     * Last reveal state set through the reveal methods; a tap sends its inverse to the listener.
     */
    private boolean mCurrentRevealed;
    private boolean mNewRevealed;
    /**
     * Remembered so the text watcher and updateEditTextEnabled can reapply the last pending state.
     */
    private boolean mPending;
    /**
     * True only inside reset, so text set from outside isn't echoed back to the listener as a user
     * edit.
     */
    private boolean mResetting;

    public ChangePasswordViewHolder(View itemView, final ChangePasswordVhListener listener) {
        super(itemView);
        currentPassword = (EditText) itemView.findViewById(R.id.currentPassword);
        newPassword = (EditText) itemView.findViewById(R.id.newPassword);
        showCurrent = (TextView) itemView.findViewById(R.id.showCurrent);
        showNew = (TextView) itemView.findViewById(R.id.showNew);
        changeButton = (RMButton) itemView.findViewById(R.id.changePassword);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mResetting) {
                    listener.onPasswordChange(currentPassword.getText().toString(), newPassword.getText().toString());
                }
                // Runs even during reset, so a reset also refreshes the toggles and the button.
                updateShowHideVisibility();
                updateChangeButtonIsPending(mPending);
            }
        };
        currentPassword.addTextChangedListener(watcher);
        newPassword.addTextChangedListener(watcher);

        showCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShowCurrentPasswordClick(!mCurrentRevealed);
            }
        });
        showNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShowNewPasswordClick(!mNewRevealed);
            }
        });
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can return RecyclerView.NO_POSITION while the row is being
                // rebound or removed.
                listener.onChangePasswordClick(getAdapterPosition());
            }
        });
    }

    void reset(String current, String newValue) {
        mResetting = true;
        // Skipping equal text avoids a needless setText, which would move the cursor and fire the
        // watcher.
        setIfDifferent(currentPassword, current);
        setIfDifferent(newPassword, newValue);
        mResetting = false;
    }

    void revealCurrentPassword(boolean reveal) {
        mCurrentRevealed = reveal;
        reveal(currentPassword, reveal);
    }

    void revealNewPassword(boolean reveal) {
        mNewRevealed = reveal;
        reveal(newPassword, reveal);
    }

    /**
     * A show/hide toggle is offered only while its field holds text.
     */
    void updateShowHideVisibility() {
        showCurrent.setVisibility(currentPassword.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        showNew.setVisibility(newPassword.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    void updateChangeButtonIsPending(boolean isPending) {
        mPending = isPending;
        changeButton.setLoading(isPending);
        // Enabled only when not pending and both fields hold text; with either field empty the
        // button stays disabled.
        changeButton.setEnabled(!isPending && currentPassword.length() > 0 && newPassword.length() > 0);
    }

    void updateEditTextEnabled() {
        // Uses the stored mPending, so updateChangeButtonIsPending has to be called first to
        // change it.
        currentPassword.setEnabled(!mPending);
        newPassword.setEnabled(!mPending);
    }

    private static void reveal(EditText editText, boolean reveal) {
        // Changing the transformation method can move the cursor, so the selection end is read
        // first and put back, clamped to the text length; a value of -1, meaning no selection, is
        // left alone.
        int selection = editText.getSelectionEnd();
        editText.setTransformationMethod(reveal ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        if (selection >= 0) {
            editText.setSelection(Math.min(selection, editText.length()));
        }
    }

    private static void setIfDifferent(EditText editText, String value) {
        // Null is treated as empty text.
        String text = value == null ? "" : value;
        if (!editText.getText().toString().equals(text)) {
            editText.setText(text);
        }
    }
}
