/*
 * Holds the account info form fields and forwards each user edit, with its full text, to the
 * listener. reset writes stored values while a flag is set, so those writes are not reported as
 * edits. updateSaveButton locks the fields and the button while a save is pending. The contact
 * field shows the calling code as a prefix and limits its length.
 */
package com.torbeto.torbeto.usecases.account;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMPrefixEditText;
import com.torbeto.torbeto.R;

/**
 * The account info form: names, email and contact number (shown after the calling code), the
 * group membership note and the save button. Edits go to the listener as they are typed.
 */
public class AccountInfoViewHolder extends RecyclerView.ViewHolder {

    final EditText firstName;
    final EditText lastName;
    final EditText email;
    final RMPrefixEditText contactNumber;
    final TextView partOfGroupInfo;
    final RMButton save;

    /**
     * True while reset writes the stored values, so those writes are not reported as edits.
     */
    private boolean mResetting;

    /**
     * callingCode becomes the contact field's prefix, and phoneMaxLength is the length limit for
     * the contact field.
     */
    public AccountInfoViewHolder(View itemView, final AccountInfoVhListener listener, String callingCode, int phoneMaxLength) {
        super(itemView);
        firstName = (EditText) itemView.findViewById(R.id.firstName);
        lastName = (EditText) itemView.findViewById(R.id.lastName);
        email = (EditText) itemView.findViewById(R.id.email);
        contactNumber = (RMPrefixEditText) itemView.findViewById(R.id.contactNumber);
        partOfGroupInfo = (TextView) itemView.findViewById(R.id.partOfGroupInfo);
        save = (RMButton) itemView.findViewById(R.id.save);

        contactNumber.setPrefix(callingCode);
        // setFilters replaces any filters set in the layout with this one length cap.
        contactNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneMaxLength)});

        firstName.addTextChangedListener(new Watcher() {
            @Override
            void onChanged(String s) {
                listener.onFirstNameChange(s);
            }
        });
        lastName.addTextChangedListener(new Watcher() {
            @Override
            void onChanged(String s) {
                listener.onLastNameChange(s);
            }
        });
        email.addTextChangedListener(new Watcher() {
            @Override
            void onChanged(String s) {
                listener.onEmailAddressChange(s);
            }
        });
        contactNumber.addTextChangedListener(new Watcher() {
            @Override
            void onChanged(String s) {
                listener.onContactNumberChange(s);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns RecyclerView.NO_POSITION when the row's position is
                // unknown, such as during a pending layout.
                listener.onSaveClick(getAdapterPosition());
            }
        });
    }

    void reset(String first, String last, String emailAddress, String contact) {
        // While the flag is set, Watcher skips the listener, so stored values written here are not
        // reported as edits.
        mResetting = true;
        setIfDifferent(firstName, first);
        setIfDifferent(lastName, last);
        setIfDifferent(email, emailAddress);
        // setIfDifferent skips fields whose text already matches, so typing in progress is not
        // rewritten.
        setIfDifferent(contactNumber, contact);
        mResetting = false;
    }

    void updateSaveButton(boolean isSavePending, boolean isEnabled) {
        save.setLoading(isSavePending);
        // The button is usable only when allowed and not pending, and the fields are locked while
        // saving. Pending with enabled true still gives a disabled button that shows loading.
        save.setEnabled(isEnabled && !isSavePending);
        firstName.setEnabled(!isSavePending);
        lastName.setEnabled(!isSavePending);
        email.setEnabled(!isSavePending);
        contactNumber.setEnabled(!isSavePending);
    }

    private static void setIfDifferent(EditText editText, String value) {
        // A null value counts as empty text.
        String text = value == null ? "" : value;
        if (!editText.getText().toString().equals(text)) {
            editText.setText(text);
        }
    }

    /**
     * Forwards only the final text after each change and leaves the other two callbacks empty.
     */
    private abstract class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Changes made by reset are swallowed here.
            if (!mResetting) {
                onChanged(s.toString());
            }
        }

        abstract void onChanged(String s);
    }
}
