package com.torbeto.torbeto.usecases.account;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * CC Numbers input should be auto-grouped in the following manner: {@code 1234-1234-1234-1234}.
 *
 * This implementation transform the edit text, after change, to the grouped format.
 */
public class CCNumberTextWatcher implements TextWatcher {

    /**
     * These lengths include the hyphens: "1234-" is 5 characters, "1234-1234-" is 10 and
     * "1234-1234-1234-" is 15.
     */
    private static final int CC_FIRST_GROUP_LENGTH = 5;
    private static final int CC_SECOND_GROUP_LENGTH = 10;
    private static final int CC_THIRD_GROUP_LENGTH = 15;

    @NonNull
    private final EditText mEditText;

    // I pin the character count before text change. That is the only way we have to
    // know when character deletion or addition occurred.
    private int mOldCharCount;
    private boolean mCharDeleted;

    public CCNumberTextWatcher(@NonNull EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mOldCharCount = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Insertion and deletion are told apart by comparing the length with the one recorded in
        // beforeTextChanged.
        if (mOldCharCount > s.toString().length()) {
            // Character deleted. If the deletion leaves a trailing hyphen, remove it as well.
            mCharDeleted = s.toString().length() == CC_FIRST_GROUP_LENGTH - 1
                    || s.toString().length() == CC_SECOND_GROUP_LENGTH - 1
                    || s.toString().length() == CC_THIRD_GROUP_LENGTH - 1;
            if (s.toString().length() == CC_FIRST_GROUP_LENGTH
                    || s.toString().length() == CC_SECOND_GROUP_LENGTH
                    || s.toString().length() == CC_THIRD_GROUP_LENGTH) {

                // setText starts this watcher again from inside itself; the nested call sees a
                // deletion that does not land on a group length, so it stops there.
                mEditText.setText(s.toString().substring(0, s.toString().length() - 1));
                mCharDeleted = true;
            }
        } else { // Character added.
            // Say "1234-" had its digit-then-hyphen deleted to "1234", then "5" was typed to give
            // "12345" (5 chars); it is rewritten as "1234-5".
            if (mCharDeleted) { // If a hyphen was just removed, put it back before the new character.
                if (s.toString().length() == CC_FIRST_GROUP_LENGTH
                        || s.toString().length() == CC_SECOND_GROUP_LENGTH
                        || s.toString().length() == CC_THIRD_GROUP_LENGTH) {

                    mEditText.setText(s.toString().substring(0, s.toString().length() - 1)
                            + "-" + s.toString().charAt(s.length() - 1));
                }
                mCharDeleted = false;
            } else { // Character added, add hyphen if needed.
                // When typing brings the text to 4, 9 or 14 characters, a hyphen is appended at
                // once, for example "1234" becomes "1234-".
                if (s.toString().length() == CC_FIRST_GROUP_LENGTH - 1
                        || s.toString().length() == CC_SECOND_GROUP_LENGTH - 1
                        || s.toString().length() == CC_THIRD_GROUP_LENGTH - 1) {

                    mEditText.setText(s.toString() + "-");
                }
            }
        }
        // Each rewrite puts the cursor back at the end, so editing in the middle of the number is
        // not supported.
        mEditText.setSelection(mEditText.getText() != null ? mEditText.getText().length() : 0);
    }
}
