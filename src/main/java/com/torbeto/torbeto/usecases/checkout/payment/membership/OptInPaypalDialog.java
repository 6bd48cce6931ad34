/*
 * Shows a two-button dialog offering a membership opt-in or continuing with Paypal. Cancel only
 * closes it. Continuing marks the session as not interested in membership, posts a
 * ContinueUsingPaypalEvent on the shared bus and then closes. onCreateView must inject
 * dependencies before it binds views and registers on the bus, and onDestroyView unregisters so
 * the bus stops holding the dialog.
 */
package com.torbeto.torbeto.usecases.checkout.payment.membership;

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
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.rmcustomview.RMButton;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class OptInPaypalDialog extends AppCompatDialogFragment {

    @BindView(R.id.cancel) protected RMButton mCancelBtn;

    @BindView(R.id.continuePaypal) protected RMButton mContinueBtn;

    @Inject protected Bus mBus;

    @Inject protected TorbetoApi mApi;

    @Inject protected SessionManager mSessionManager;

    public static OptInPaypalDialog newInstance() {
        return new OptInPaypalDialog();
    }

    @Nullable
    @Override
     public View onCreateView(LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_opt_in_membership_paypal,
                container,
                false);
        // Injection must come before the next two lines: mBus stays null until the component fills
        // it, so registering earlier would fail.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        ButterKnife.bind(this, view);
        mBus.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBus.unregister(this);
    }

    @OnClick(R.id.cancel)
    protected void cancelDialog() {
        // Allowing state loss lets the dismiss go through even after the host has saved its state,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.continuePaypal)
    protected void continueWithPaypal() {
        mSessionManager.setMembershipNotInterested();
        mBus.post(new ContinueUsingPaypalEvent());
        dismissAllowingStateLoss();
    }
}
