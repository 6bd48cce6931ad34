/*
 * Checks an email verification token with the server and reports the result to the user as alert
 * dialogs. verifyMember sends the request and routes a success result to onVerifySuccess and any
 * other result to onVerifyFail. Both paths end in showVerificationError when the server returns a
 * status code that is not one of the two success codes. Failures that carry no response body fall
 * back to the shared network error display.
 */
package com.torbeto.torbeto.usecases.main_activity;

import android.content.Context;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.network.RequestError;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.network.model.GetMemberResponse;
import com.torbeto.torbeto.network.model.StatusResponse;
import com.torbeto.torbeto.utils.DialogManager;
import com.torbeto.torbeto.utils.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class MemberVerifier {

    /**
     * Client used for the single verification call; the class keeps no other state, so one
     * instance can serve repeated verifications.
     */
    private final TorbetoApi2 api;

    public MemberVerifier(TorbetoApi2 api) {
        this.api = api;
    }

    /**
     * The request runs on the IO scheduler and results are handled on the main thread, where
     * dialogs can be shown. The caller disposes the returned request when its screen is destroyed.
     */
    Disposable verifyMember(final Context context, final String email, final String verificationToken, final boolean emailChanged) {
        // The token is passed before the email, in the order the API method takes them.
        return api.verifyMember(verificationToken, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<GetMemberResponse>>() {
                    @Override
                    public void accept(Result<GetMemberResponse> result) throws Exception {
                        // Any result that is not a Success is handled as an Error.
                        if (result instanceof Result.Success) {
                            onVerifySuccess(((Result.Success<GetMemberResponse>) result).getData(), context, emailChanged);
                        } else {
                            onVerifyFail(((Result.Error<GetMemberResponse>) result).getRequestError(), context, emailChanged);
                        }
                    }
                });
    }

    private void onVerifySuccess(GetMemberResponse getMemberResponse, Context context, boolean emailChanged) {
        // A successful response can still carry a failure code; only the member verification and
        // email change verification codes show a success dialog, each with its own title and
        // message.
        if (getMemberResponse.getStatus().getCode() == StatusCodes.MEMBER_VERIFICATION_SUCCESS) {
            DialogManager.getInstance().showAlertDialog(context,
                    context.getString(R.string.group_email_verified_success_title),
                    context.getString(R.string.group_email_verified_success_msg));
        } else if (getMemberResponse.getStatus().getCode() == StatusCodes.EMAIL_CHANGE_VERIFICATION_SUCCESS) {
            DialogManager.getInstance().showAlertDialog(context,
                    context.getString(R.string.email_change_verified_success_title),
                    context.getString(R.string.email_change_verified_success_msg));
        } else {
            showVerificationError(context, getMemberResponse.getStatus(), emailChanged);
        }


    }

    /**
     * A parsed error body goes through the same status mapping as a success response; without a
     * body there is no status code, so the generic network error handling is used.
     */
    private void onVerifyFail(RequestError requestError, Context context, boolean emailChanged) {
        if (null != requestError.getBody()) {
            showVerificationError(context, requestError.getBody().getStatus(), emailChanged);
        } else {
            NetworkUtils.showError(context, requestError, null);
        }
    }

    /**
     * Maps a status code to a failure dialog: an invalid token gives a message chosen by
     * emailChanged, an expired token gives the resent message, and every other code gives the
     * generic failure message.
     */
    private void showVerificationError(Context context, StatusResponse statusResponse, boolean emailChanged) {
        if (statusResponse.getCode() == StatusCodes.VERIFICATION_TOKEN_INVALID) {
            if (emailChanged) {
                DialogManager.getInstance().showAlertDialog(context,
                        context.getString(R.string.oops),
                        context.getString(R.string.email_verification_failed_email_changed_msg),
                        null, null, false, null);
            } else {
                // This message is the same as the one used for unrecognised codes.
                DialogManager.getInstance().showAlertDialog(context,
                        context.getString(R.string.oops),
                        context.getString(R.string.email_verification_failed_msg),
                        null, null, false, null);
            }

        } else if (statusResponse.getCode() == StatusCodes.VERIFICATION_TOKEN_EXPIRED) {
            DialogManager.getInstance().showAlertDialog(context,
                    context.getString(R.string.oops),
                    context.getString(R.string.email_verification_failed_resent_msg),
                    null, null, false, null);
        } else {
            DialogManager.getInstance().showAlertDialog(context,
                    context.getString(R.string.oops),
                    context.getString(R.string.email_verification_failed_msg),
                    null, null, false, null);
        }
    }
}
