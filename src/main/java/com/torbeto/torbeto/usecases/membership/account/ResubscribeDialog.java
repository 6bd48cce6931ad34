/*
 * Dialog fragment that greets a member by name. newInstance stores the name in the fragment's
 * arguments, onCreateView inflates the layout, binds the views, and formats the title string with
 * that name, and the back button closes the dialog.
 */
package com.torbeto.torbeto.usecases.membership.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appboy.ui.R;
import com.torbeto.rmcustomview.RMTextView;

public class ResubscribeDialog extends AppCompatDialogFragment {
    /********************************
     * Fields
     ********************************/
    // Arguments
    private static final String ARG_WELCOME_NAME = "arg_welcome_name";

    // Views
    @BindView(R.id.title)
    protected RMTextView title;

    /********************************
     * Public methods
     ********************************/
    public static ResubscribeDialog newInstance(String welcomeName) {
        // Passing the name through the arguments Bundle rather than a constructor lets it survive
        // the framework recreating the fragment.
        final ResubscribeDialog resubscribeDialog = new ResubscribeDialog();
        final Bundle args = new Bundle();
        args.putString(ARG_WELCOME_NAME, welcomeName);
        resubscribeDialog.setArguments(args);
        return resubscribeDialog;
    }

    /********************************
     * Lifecycle
     ********************************/
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(com.torbeto.torbeto.R.layout.dialog_membership_reactivate, container, false);
        ButterKnife.bind(this, view);
        // getArguments() is set only when the dialog is built through newInstance; if the name is
        // missing, getString returns null and the formatted title shows the text null.
        final String welcomeName = getArguments().getString(ARG_WELCOME_NAME);
        final String updatedTitle = getString(com.torbeto.torbeto.R.string.membership_reactivate_dialog_title, welcomeName);
        title.setText(updatedTitle);

        return view;
    }

    /********************************
     * Event listeners
     ********************************/
    @OnClick(com.torbeto.torbeto.R.id.back)
    public void onBackToPage() {
        // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
        // where plain dismiss would throw.
        dismissAllowingStateLoss();
    }
}
