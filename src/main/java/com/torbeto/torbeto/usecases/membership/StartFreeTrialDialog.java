/*
 * Non-cancellable dialog whose only action, the got-it button, posts a
 * MembershipOptInPageCloseEvent carrying the origin given to newInstance. The origin travels in
 * the fragment arguments, so it survives recreation. Dependencies are injected and the dialog
 * registers on the shared bus in onCreateView, then unregisters in onDestroyView, so bus
 * registration follows the view's lifecycle.
 */
package com.torbeto.torbeto.usecases.membership;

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
import com.torbeto.torbeto.usecases.membership.events.MembershipOptInPageCloseEvent;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class StartFreeTrialDialog extends AppCompatDialogFragment {

    private static final String ARG_ORIGIN = "arg_origin";

    @Inject
    protected SessionManager mSessionManager;

    @Inject
    protected TorbetoApi mApi;

    @Inject
    protected MembershipStatusRefresher mMembershipStatusRefresher;

    @BindView(R.id.gotIt)
    protected RMTextView mGotIt;

    public static StartFreeTrialDialog newInstance(OptInMembershipFragment.ORIGIN_TYPE origin) {
        final StartFreeTrialDialog fragment = new StartFreeTrialDialog();
        final Bundle args = new Bundle();
        args.putSerializable(ARG_ORIGIN, origin);
        // Not cancellable, so back presses and taps outside the dialog do not dismiss it.
        fragment.setCancelable(false);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        final View view;
        view = inflater.inflate(R.layout.dialog_membership_start_free_trial, container, false);
        // Injection happens here rather than in onAttach, so the injected fields stay null until
        // the view is created.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        getBus().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getBus().unregister(this);
    }

    @OnClick (R.id.gotIt)
    public void onGotItButtonClicked () {
        // newInstance always sets arguments; this check only guards instances built some other
        // way, which post nothing.
        if (getArguments() != null) {
            final OptInMembershipFragment.ORIGIN_TYPE origin =
                    (OptInMembershipFragment.ORIGIN_TYPE) getArguments().getSerializable(ARG_ORIGIN);
            final MembershipOptInPageCloseEvent event = new MembershipOptInPageCloseEvent(origin,
                    false);
            getBus().post(event);
        }
    }

    /**
     * Every call returns the shared bus from BusProvider, so register, unregister and post all use
     * the same instance.
     */
    private Bus getBus() {
        return BusProvider.getInstance();
    }
}
