/*
 * Collects a phone number for a campaign and asks the server to send a one-time code to it. This
 * fragment is the view in a view, presenter and model split: it forwards text changes, clicks and
 * the end of the send-code cooldown to the presenter. The presenter answers through
 * showPositiveButton, enablePhoneInputField, goToOtpScreen and showNotEligibleDialog. The host
 * activity must implement OnFragmentInteractionListener, and it owns the cooldown, the toolbar and
 * navigation. Dialog and navigation calls that arrive after onSaveInstanceState are held in flags,
 * which are saved and restored and then replayed in onStart.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsScreenName;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.ui.SingleButtonNoContentDialog;
import com.torbeto.torbeto.ui.views.RMAlertDialog;
import com.torbeto.torbeto.usecases.fourninety.api.response.Campaign;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.DialogManager;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMPrefixEditText;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Fragment to let user input phone number to generate a OTP code
 */
public class FourNinetyPhoneFragment extends BaseFragment implements FourNinetyPhoneContract.MvpView,
        SendCodeCoolDownCallback, SingleButtonNoContentDialog.OnFragmentInteractionListener {

    /**
     * Bundle key for the Campaign parcelable. newInstance writes it, and onResume,
     * onSendCodeClick, getAnalyticsScreenName and goToOtpScreen read it back, so those reads
     * assume the fragment was built through newInstance.
     */
    private static final String ARG_CAMPAIGN = "arg_campaign";

    /**
     * Keys for the deferred-action flags and the not-eligible message. onSaveInstanceState writes
     * them and onCreate restores them, so a pending action survives recreation.
     */
    private static final String SAVED_SHOULD_SHOW_NOT_ELIGIBLE = "saved_should_show_not_eligible";
    private static final String SAVED_LAST_NOT_ELIGIBLE_MSG = "saved_last_not_eligible_msg";
    private static final String SAVED_SHOULD_GO_TO_OTP = "saved_should_go_to_otp";

    @BindView(R.id.number_edittext)
    RMPrefixEditText mContactNumberEditText;
    @BindView(R.id.positive_button)
    RMButton mPositiveButton;

    /**
     * Shown as the field's prefix; only its digits are sent to the server as the calling code.
     */
    @Inject
    @Named("callingCode")
    protected String mCallingCode;
    /**
     * Exact length the number must have. It caps typing through a LengthFilter, the presenter
     * compares input against it, and goToOtpScreen checks it again.
     */
    @Inject
    @Named("phoneMaxLength")
    protected int mPhoneMaxLength;

    private FourNinetyPhoneContract.MvpPresenter mPresenter;

    /**
     * True from onSaveInstanceState until the next onStart. While it is set, dialogs and
     * navigation are only recorded, because committing a fragment transaction after state is saved
     * throws IllegalStateException.
     */
    private boolean mIsSavedStateCalled = false;

    /**
     * Pending actions recorded while state was saved; onStart replays them. mLastNotEligibleMsg
     * keeps the text the replayed dialog shows.
     */
    private boolean mShouldShowNotEligibleDialog = false;
    private boolean mShouldGoToOtpScreen = false;
    private String mLastNotEligibleMsg;

    /**
     * Host activity, set in onAttach and cleared in onDetach; every callback that uses it assumes
     * the fragment is attached.
     */
    private OnFragmentInteractionListener mParent;

    private final TextWatcher mContactWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit re-evaluates the button against the host's cooldown readiness. For
            // example, with a required length of 8 and the cooldown finished, the eighth digit
            // enables it and deleting one disables it again.
            mPresenter.onPhoneNumberInput(s.toString(), mParent.isSendCodeReady());
            // The calling-code prefix is shown only while at least one character is typed.
            mContactNumberEditText.setIsShowPrefix(s.length() > 0);
        }
    };

    /**
     * Stores the campaign in the arguments; this is the only place here that writes ARG_CAMPAIGN.
     */
    public static FourNinetyPhoneFragment newInstance(@NonNull Campaign campaign) {

        Bundle args = new Bundle();
        args.putParcelable(ARG_CAMPAIGN, campaign);

        FourNinetyPhoneFragment fragment = new FourNinetyPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Rethrows a failed cast with a message that names the host and the interface it must
            // implement.
            mParent = (FourNinetyPhoneFragment.OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        mParent = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the presenter is built below, because it fills mCallingCode and
        // mPhoneMaxLength.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            mShouldShowNotEligibleDialog = savedInstanceState.getBoolean(SAVED_SHOULD_SHOW_NOT_ELIGIBLE);
            mShouldGoToOtpScreen = savedInstanceState.getBoolean(SAVED_SHOULD_GO_TO_OTP);
            mLastNotEligibleMsg = savedInstanceState.getString(SAVED_LAST_NOT_ELIGIBLE_MSG);
        }

        // The presenter and model refer to each other, so the model's callback can only be set
        // once the presenter exists. The presenter is rebuilt on every onCreate, so its waiting
        // flag starts false after recreation.
        FourNinetyPhoneContract.MvpModel model = new FourNinetyPhoneModel(mTorbetoApi);
        mPresenter = new FourNinetyPhonePresenter(this, model, mPhoneMaxLength, mAnalytics);
        model.setCallback((FourNinetyPhoneContract.MvpModelCallback) mPresenter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //noinspection ConstantConditions
        ActionBar toolbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Without a support action bar, the title and home behavior are left as they are.
        if (toolbar == null) return;

        mParent.setActionBarTitleWithTorbetoFont(getString(R.string.four_ninety_phone_title));
        toolbar.show();
        mParent.setToolbarHomeBehavior(FourNinetyActivity.ToolbarHomeBehavior.CANCEL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fourninety_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mContactNumberEditText.addTextChangedListener(mContactWatcher);

        // Set country code prefix
        mContactNumberEditText.setPrefix(mCallingCode);
        // Replaces any filters on the field so typing stops at the length the presenter requires.
        mContactNumberEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(mPhoneMaxLength)
        });
        // Sets the prefix from the field's current content instead of waiting for the first text
        // change.
        mContactNumberEditText.setIsShowPrefix(mContactNumberEditText.length() > 0);

        // Focus on text field
        mContactNumberEditText.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(mContactNumberEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared before the replays below; otherwise they would only be recorded again instead of
        // run.
        mIsSavedStateCalled = false;
        if (mShouldShowNotEligibleDialog) {
            showNotEligibleDialog(mLastNotEligibleMsg);
        }

        if (mShouldGoToOtpScreen) {
            goToOtpScreen();
        }

        // Recomputes the button and field state from the current length and cooldown readiness,
        // for example after returning from the background.
        mPresenter.onStart(mContactNumberEditText.length(), mParent.isSendCodeReady());
    }

    @Override
    public void onResume() {
        super.onResume();
        Campaign campaign = getArguments().getParcelable(ARG_CAMPAIGN);
        // Sends a campaign impression event on every resume, not just the first.
        mPresenter.onResume(String.valueOf(campaign.getId()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until onStart, showNotEligibleDialog and goToOtpScreen only set flags, which
        // the next lines save.
        mIsSavedStateCalled = true;

        outState.putBoolean(SAVED_SHOULD_SHOW_NOT_ELIGIBLE, mShouldShowNotEligibleDialog);
        outState.putBoolean(SAVED_SHOULD_GO_TO_OTP, mShouldGoToOtpScreen);
        outState.putString(SAVED_LAST_NOT_ELIGIBLE_MSG, mLastNotEligibleMsg);
    }

    @OnClick(R.id.positive_button)
    public void onSendCodeClick() {
        // The campaign id is sent as a string, and only the digits of the prefix are passed as the
        // calling code.
        String campaignId = String.valueOf(getArguments()
                .<Campaign>getParcelable(ARG_CAMPAIGN).getId());
        mPresenter.onSendCodeClick(campaignId, StringUtils.extractDigits(mCallingCode),
                mContactNumberEditText.getText().toString());
    }

    @Override
    public String getAnalyticsScreenName() {
        Campaign campaign = getArguments().getParcelable(ARG_CAMPAIGN);
        return AnalyticsScreenName.getCampaignPhoneScreenName(
                String.valueOf(campaign.getId()));
    }

    @Override
    public void onCoolDown() {
        // Called when the host's cooldown ends; the presenter re-enables the button only if the
        // typed length matches.
        mPresenter.onSendCodeReady(mContactNumberEditText.length());
    }

    @Override
    public void showPositiveButton(boolean isEnabled, boolean showLoading) {
        // Loading and enabled are set independently; the presenter passes loading true while a
        // request is in flight.
        mPositiveButton.setLoading(showLoading);
        mPositiveButton.setEnabled(isEnabled);
    }

    @Override
    public void showNetworkError(@NonNull VolleyError error) {
        NetworkUtils.showError(getActivity(), error);
    }

    @Override
    public void showNotEligibleDialog(@NonNull String message) {
        // The message is stored first so it can be saved and shown later if the dialog has to
        // wait.
        mLastNotEligibleMsg = message;
        if (mIsSavedStateCalled) {
            mShouldShowNotEligibleDialog = true;
        } else {
            mShouldShowNotEligibleDialog = false;
            SingleButtonNoContentDialog dialog = SingleButtonNoContentDialog.newInstance(message,
                    getString(R.string.four_ninety_eligibility_dialog_button));
            // Added with no tag through the child fragment manager, which is safe here only
            // because state has not been saved.
            getChildFragmentManager().beginTransaction().add(dialog, null).commit();
        }
    }

    @Override
    public void enablePhoneInputField(boolean isEnable) {
        mContactNumberEditText.setEnabled(isEnable);
    }

    @Override
    public void goToOtpScreen() {
        if (mIsSavedStateCalled) {
            mShouldGoToOtpScreen = true;
        } else {
            mShouldGoToOtpScreen = false;
            // Navigates only when the field holds exactly mPhoneMaxLength characters; otherwise
            // the call does nothing. For example, with 8 required and 8 typed, the host receives
            // the campaign and the number.
            if (mContactNumberEditText.getText().toString().length() == mPhoneMaxLength) {
                final Campaign campaign = getArguments().getParcelable(ARG_CAMPAIGN);
                mParent.goToOtpScreen(campaign, mContactNumberEditText.getText().toString());
            }
        }
    }

    @Override
    public boolean isSendCodeReady() {
        return mParent.isSendCodeReady();
    }

    @Override
    public void showInvalidPhoneNumberDialog() {
        DialogManager.getInstance().showAlertDialog(
                getActivity(),
                getString(R.string.error),
                getString(R.string.invalid_mobile_number),
                new RMAlertDialog.DialogPrimaryListener() {
                    @Override
                    public void onPrimaryTap(RMAlertDialog dialog) {
                        // Tapping the dialog's button brings the keyboard back to the field so the
                        // user can correct the number.
                        AppUtils.getInstance(getActivity()).showKeyboard(mContactNumberEditText);
                    }
                });
    }

    @Override
    public void quit() {
        mParent.quit();
    }

    @Override
    public void startCoolDown() {
        // The presenter's request to start the cooldown is handed to the host's onSendCodeClick.
        mParent.onSendCodeClick();
    }

    @Override
    public void onSingleButtonNoContentDialogDismiss() {
        // A dismissal while detached is rejected, because the presenter's response calls quit on
        // mParent, which is null once detached.
        if (!isAdded()) {
            throw new RuntimeException("Not eligible dialog dismissed when not attached to activity");
        }
        // The presenter responds by calling quit, which ends the flow through the host.
        mPresenter.onNotEligibleDialogDismiss();
    }

    /**
     * Callbacks the host activity must provide; onAttach rejects any host that does not implement
     * them.
     */
    interface OnFragmentInteractionListener {
        void setActionBarTitleWithTorbetoFont(String title);

        void setToolbarHomeBehavior(@NonNull FourNinetyActivity.ToolbarHomeBehavior toolbarHomeBehavior);

        boolean isSendCodeReady();

        void onSendCodeClick();

        void goToOtpScreen(@NonNull Campaign campaign, @NonNull String phoneNumber);

        void quit();
    }
}
