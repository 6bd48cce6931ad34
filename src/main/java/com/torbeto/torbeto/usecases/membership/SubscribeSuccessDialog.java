/*
 * A dialog fragment showing a title and one button, with both texts passed in through its
 * arguments bundle. newInstance stores the texts, onAttach finds the parent listener, and
 * onCreateView inflates and binds the views and fills in the texts. Both a button press and a
 * cancel end in onSuccessDialogCancel on that parent.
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

public class SubscribeSuccessDialog extends AppCompatDialogFragment {
    /**
     * Bundle keys; the texts survive recreation because the fragment's arguments are restored with
     * it.
     */
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_BUTTON_TEXT = "arg_button_text";

    @BindView(com.appboy.ui.R.id.title) protected RMTextView title;
    @BindView(R.id.back) protected RMButton button;

    private OnFragmentInteractionListener mParent;

    public interface OnFragmentInteractionListener {
        void onSuccessDialogCancel();
    }

    public static SubscribeSuccessDialog newInstance(String title, String buttonText) {
        SubscribeSuccessDialog dialog = new SubscribeSuccessDialog();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_BUTTON_TEXT, buttonText);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // FragmentUtils.getParent yields the parent listener or null. A null result fails the
        // attach with a ClassCastException naming the context.
        OnFragmentInteractionListener listener = FragmentUtils.getParent(this, OnFragmentInteractionListener.class);

        if (listener != null) {
            mParent = listener;
        } else {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_membership_no_content_one_button, container, false);
        ButterKnife.bind(this, view);

        // getArguments() is null unless the dialog was built through newInstance, so that factory
        // is the required way in.
        title.setText(getArguments().getString(ARG_TITLE));
        button.setText(getArguments().getString(ARG_BUTTON_TEXT));

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on a cancel rather than a button press, so the parent hears of both ways of
        // leaving.
        mParent.onSuccessDialogCancel();
    }

    @OnClick(R.id.back)
    public void onBackToPage() {
        mParent.onSuccessDialogCancel();
        // Allowing state loss lets the dismiss go through even after the host has saved its state.
        dismissAllowingStateLoss();
    }
}
