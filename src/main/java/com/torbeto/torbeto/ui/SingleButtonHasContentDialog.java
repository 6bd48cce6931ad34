/*
 * Shows a dialog fragment with a title, a body and a single button, and tells its host when it
 * closes. newInstance stores the three texts in the argument bundle, and onAttach finds the
 * listener among the parents. onCreateView copies the texts into the layout, and onDismiss reports
 * the close to the listener found in onAttach.
 */
package com.torbeto.torbeto.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.utils.FragmentUtils;

/**
 * Dialog with a title, a body text and one button that closes it. Its texts live in the arguments,
 * so they survive recreation. The parent fragment or activity must implement
 * OnFragmentInteractionListener.
 */
public class SingleButtonHasContentDialog extends AppCompatDialogFragment {

    /**
     * Bundle keys shared by newInstance, which writes the texts, and onCreateView, which reads
     * them back.
     */
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_CONTENT = "arg_content";
    private static final String ARG_BUTTON_TEXT = "arg_button_text";

    public interface OnFragmentInteractionListener {
        void onSingleButtonHasContentDialogDismiss();
    }

    private OnFragmentInteractionListener mParent;

    /**
     * This is the only place that sets the arguments, so the dialog has to be created here; with
     * the plain constructor getArguments is null and onCreateView throws.
     */
    public static SingleButtonHasContentDialog newInstance(@NonNull String title,
                                                           @NonNull String content,
                                                           @NonNull String buttonText) {
        SingleButtonHasContentDialog fragment = new SingleButtonHasContentDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        args.putString(ARG_BUTTON_TEXT, buttonText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null result means no parent implements the listener, and attaching fails at once with
        // a ClassCastException naming the context, not later at dismissal.
        mParent = FragmentUtils.getParent(this, OnFragmentInteractionListener.class);
        if (mParent == null) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_single_button_has_content, container, false);
        ((RMTextView) view.findViewById(R.id.title)).setText(getArguments().getString(ARG_TITLE));
        ((RMTextView) view.findViewById(R.id.content)).setText(getArguments().getString(ARG_CONTENT));
        RMButton button = (RMButton) view.findViewById(R.id.positive_button);
        button.setText(getArguments().getString(ARG_BUTTON_TEXT));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only dismisses; the parent hears of it through onDismiss, as with any
                // other way of closing.
                dismiss();
            }
        });
        return view;
    }

    /** Every way of closing the dialog reaches the parent. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mParent.onSingleButtonHasContentDialogDismiss();
    }
}
