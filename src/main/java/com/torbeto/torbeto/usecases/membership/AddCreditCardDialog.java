/*
 * Shows a two-button dialog that asks the user to add a credit card. It fills a shared two-button
 * layout with its own title, body and button texts. The parent is looked up on attach and must
 * implement OnFragmentInteractionListener. Each button reports to that parent and then dismisses
 * the dialog, while cancelling the dialog only reports the cancel callback. ButterKnife fills the
 * view fields in onCreateView, so they can only be used after that call.
 */
package com.torbeto.torbeto.usecases.membership;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.utils.FragmentUtils;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class AddCreditCardDialog extends AppCompatDialogFragment {

    /**
     * The positive button maps to onAddCreditCardClick; both the cancel button and a dialog cancel
     * map to onAddCreditCardCancelClick.
     */
    public interface OnFragmentInteractionListener {
        void onAddCreditCardClick();
        void onAddCreditCardCancelClick();
    }

    @BindView(com.appboy.ui.R.id.title)
    protected RMTextView mTitle;
    @BindView(R.id.dialog_content)
    protected RMTextView mContent;
    @BindView(R.id.positive_button)
    protected RMButton mPositiveButton;
    @BindView(R.id.cancel_button)
    protected RMButton mCancelButton;

    /**
     * Set in onAttach and cleared in onDetach, so callbacks reach the parent only while the dialog
     * is attached.
     */
    private OnFragmentInteractionListener mParent;

    public static AddCreditCardDialog newInstance() {
        AddCreditCardDialog dialog = new AddCreditCardDialog();
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is shared, so this dialog's texts are set right after binding instead of
        // coming from the layout.
        View rootView = inflater.inflate(R.layout.dialog_membership_two_button, container, false);
        ButterKnife.bind(this, rootView);

        mTitle.setText(R.string.membership_add_cc_dialog_title);
        mContent.setText(R.string.membership_add_cc_dialog_content);
        mPositiveButton.setText(R.string.membership_add_cc_dialog_positive);
        mCancelButton.setText(R.string.membership_add_cc_dialog_cancel);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent is found by listener type. A null result throws ClassCastException at attach
        // time, so a host without the interface fails before any click.
        OnFragmentInteractionListener listener = FragmentUtils.getParent(this, OnFragmentInteractionListener.class);
        if (listener == null) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        } else {
            mParent = listener;
        }
    }

    @Override
    public void onDetach() {
        mParent = null;
        super.onDetach();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        mParent.onAddCreditCardCancelClick();
    }

    @OnClick(R.id.cancel_button)
    protected void onCancelClick() {
        mParent.onAddCreditCardCancelClick();
        // dismissAllowingStateLoss still dismisses after the host has saved its state, but that
        // change is then not part of the saved state.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.positive_button)
    protected void onPositiveClick() {
        mParent.onAddCreditCardClick();
        dismissAllowingStateLoss();
    }

}
