/*
 * Screen that shows and edits the member's account: profile, addresses, credit cards, OTP for
 * cards and password. On create it shows the cached session user, then loads the member, addresses
 * and cards. The adapter posts bus events; the @Subscribe handlers check the input, call the API
 * and pass pending and result states back to the adapter. Adding or editing addresses and cards
 * opens child activities, whose OK results reload the matching list. Rx calls go through subscribe
 * into a disposable set that is cleared on destroy.
 */
package com.torbeto.torbeto.usecases.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.squareup.otto.Subscribe;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.events.AddAddressSelectedEvent;
import com.torbeto.torbeto.events.AddCreditCardSelectedEvent;
import com.torbeto.torbeto.events.ChangePasswordEvent;
import com.torbeto.torbeto.events.DeleteCCSelectedEvent;
import com.torbeto.torbeto.events.EditAddressSelectedEvent;
import com.torbeto.torbeto.events.OTPCheckedEvent;
import com.torbeto.torbeto.events.SaveAccountInfoEvent;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.CheckoutAddress;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.CreditCard;
import com.torbeto.torbeto.models.DeliveryAddress;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.network.model.GetMemberResponse;
import com.torbeto.torbeto.ui.views.RMAlertDialog;
import com.torbeto.torbeto.usecases.checkout.DeliveryAddressActivity;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.DialogManager;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;

/**
 * Account details: the profile form, the saved addresses and cards, the OTP-for-cards toggle and
 * the change password form. It answers the adapter's bus events with the member, address and card
 * calls.
 */
public class AccountDetailsActivity extends BaseActivity {

    /**
     * Tag on the card-list request, so onDestroy can cancel it.
     */
    private static final String VOLLEY_TAG = "AccountDetailsActivity";
    /**
     * The request codes tell onActivityResult which list to reload.
     */
    private static final int REQUEST_ADDRESS = 101;
    private static final int REQUEST_ADD_CARD = 102;

    private AccountDetailsRecyclerAdapter mAdapter;
    private View mProgress;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_account_details;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In Account Details View";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationButton(NavigationType.NAVIGATION_BACK);
        setToolbarTitleWithTorbetoFont(getString(R.string.account_details));

        mProgress = findViewById(R.id.progress);
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AccountDetailsRecyclerAdapter(this);
        list.setAdapter(mAdapter);

        // The cached user fills the form at once; fetchMember refreshes it later.
        User2 user = mSessionManager.readUser();
        if (user != null) {
            mAdapter.setUser(user);
        }
        // The three loads run independently, so they can finish in any order.
        fetchMember();
        fetchAddresses();
        fetchCreditCards();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops Rx callbacks, and cancelling the tag stops the card request, so neither
        // reaches the views after destroy.
        mDisposables.clear();
        mTorbetoApi.cancelAll(VOLLEY_TAG);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing and trigger no reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ADDRESS) {
            fetchAddresses();
        } else if (requestCode == REQUEST_ADD_CARD) {
            fetchCreditCards();
        }
    }

    private void fetchMember() {
        // On success the adapter is refilled from the session's stored user, not from the response
        // body; failures are dropped without a message.
        subscribe(mTorbetoApi2.getMember(), new Consumer<Result<GetMemberResponse>>() {
            @Override
            public void accept(Result<GetMemberResponse> result) {
                User2 user = mSessionManager.readUser();
                if (result instanceof Result.Success && user != null) {
                    mAdapter.setUser(user);
                }
            }
        });
    }

    private void fetchAddresses() {
        mTorbetoApi.getAllMemberAddress(new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                // Late replies after finishing, and replies of any other BaseModel type, are
                // ignored.
                if (isFinishing() || !(response instanceof CheckoutAddress)) {
                    return;
                }
                // Keyed by id in server order; a repeated id keeps the later address in the first
                // one's place. A null list gives an empty map, which clears the section.
                LinkedHashMap<Long, DeliveryAddress> addresses = new LinkedHashMap<>();
                if (((CheckoutAddress) response).getAddresses() != null) {
                    for (DeliveryAddress address : ((CheckoutAddress) response).getAddresses()) {
                        addresses.put(address.getId(), address);
                    }
                }
                mAdapter.setAddresses(addresses);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkUtils.showError(AccountDetailsActivity.this, error);
            }
        });
    }

    private void fetchCreditCards() {
        // The spinner is hidden on both the success and error paths.
        mProgress.setVisibility(View.VISIBLE);
        mTorbetoApi.getAllMemberCreditCards(VOLLEY_TAG, new Response.Listener<CollectionItems>() {
            @Override
            public void onResponse(CollectionItems response) {
                mProgress.setVisibility(View.GONE);
                // A null reply keeps the cards already shown.
                if (response == null) {
                    return;
                }
                showCreditCards(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgress.setVisibility(View.GONE);
                NetworkUtils.showError(AccountDetailsActivity.this, error);
            }
        });
    }

    private void showCreditCards(CollectionItems response) {
        // Keyed by account number, so a repeated number collapses to the last card. Each item is
        // cast to CreditCard.
        LinkedHashMap<String, CreditCard> cards = new LinkedHashMap<>();
        if (response.getTotalItems() != null) {
            for (Object item : response.getTotalItems()) {
                CreditCard card = (CreditCard) item;
                cards.put(card.getAccountNumber(), card);
            }
        }
        // The OTP row is offered only when the server allows it and there is a card to protect.
        mAdapter.setCreditCards(cards, response.isOtpOptionAvailable() && !cards.isEmpty());
    }

    @Subscribe
    public void onSaveAccountInfo(SaveAccountInfoEvent event) {
        // Checks run in order (names, email, then phone) and the first failure sets the message.
        // The phone is checked only when it is not empty.
        String error = null;
        if (StringUtils.isEmptyString(event.getFirstName()) || StringUtils.isEmptyString(event.getLastName())) {
            error = getString(R.string.fill_in_all_required_fields);
        } else if (!StringUtils.isValidEmail(event.getEmail())) {
            error = getString(R.string.invalid_email);
        } else if (!StringUtils.isEmptyString(event.getContactNumber()) && !StringUtils.isValidMobileNumber(event.getContactNumber())) {
            error = getString(R.string.invalid_contact_number);
        }
        User2 user = mSessionManager.readUser();
        // Also stops when no user is stored, because the update needs its id.
        if (error != null || user == null) {
            DialogManager.getInstance().showAlertDialog(this, getString(R.string.error), error);
            return;
        }

        // The pending state is set before the call; saveDetailCompleted ends it on both Result
        // branches.
        mAdapter.setSaveDetailsPending(true);
        // A null contact number is sent as an empty string.
        subscribe(mTorbetoApi2.updateMember(user.getId(), event.getFirstName(), event.getLastName(), event.getEmail(),
                event.getContactNumber() == null ? "" : event.getContactNumber()), new Consumer<Result<GetMemberResponse>>() {
            @Override
            public void accept(Result<GetMemberResponse> result) {
                if (result instanceof Result.Success) {
                    GetMemberResponse response = ((Result.Success<GetMemberResponse>) result).getData();
                    // Only the two save codes count as success; the email-changed code also
                    // switches the message to ask for email verification.
                    Integer code = response.getStatus() == null ? null : response.getStatus().getCode();
                    boolean success = code != null && (code == StatusCodes.SAVE_ACCOUNT_DETAILS_SUCCESS
                            || code == StatusCodes.SAVE_ACCOUNT_DETAILS_EMAIL_CHANGED_SUCCESS);
                    mAdapter.saveDetailCompleted(success);
                    if (success) {
                        DialogManager.getInstance().showAlertDialog(AccountDetailsActivity.this,
                                getString(R.string.account_details),
                                code == StatusCodes.SAVE_ACCOUNT_DETAILS_EMAIL_CHANGED_SUCCESS
                                        ? getString(R.string.account_details_saved_verify_email)
                                        : getString(R.string.account_details_saved));
                    } else {
                        NetworkUtils.showServerError(AccountDetailsActivity.this, response.getStatus());
                    }
                } else {
                    mAdapter.saveDetailCompleted(false);
                    NetworkUtils.showError(AccountDetailsActivity.this, ((Result.Error<GetMemberResponse>) result).getRequestError());
                }
            }
        });
    }

    @Subscribe
    public void onChangePassword(ChangePasswordEvent event) {
        // Current and new passwords are required; the confirmation must then match the new
        // password exactly.
        if (StringUtils.isEmptyString(event.getCurrentPassword()) || StringUtils.isEmptyString(event.getNewPassword())) {
            DialogManager.getInstance().showAlertDialog(this, getString(R.string.error), getString(R.string.fill_in_all_required_fields));
            return;
        }
        if (!event.getNewPassword().equals(event.getConfirmPassword())) {
            DialogManager.getInstance().showAlertDialog(this, getString(R.string.error), getString(R.string.password_mismatch));
            return;
        }
        // Cleared again in both the response and error listeners.
        mAdapter.setPasswordChangePending(true);
        mTorbetoApi.changePassword(event.getCurrentPassword(), event.getNewPassword(), new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                mAdapter.setPasswordChangePending(false);
                // Only the success code clears the form. Any other non-null reply shows its server
                // status, and a null reply only ends the pending state.
                if (response != null && response.getStatus() != null
                        && response.getStatus().getCode() == StatusCodes.CHANGE_PASSWORD_SUCCESS) {
                    mAdapter.resetChangePasswordGroup();
                    DialogManager.getInstance().showAlertDialog(AccountDetailsActivity.this,
                            getString(R.string.change_password), getString(R.string.password_changed));
                } else if (response != null) {
                    NetworkUtils.showServerError(AccountDetailsActivity.this, response.getStatus());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mAdapter.setPasswordChangePending(false);
                NetworkUtils.showError(AccountDetailsActivity.this, error);
            }
        });
    }

    @Subscribe
    public void onOtpChecked(final OTPCheckedEvent event) {
        // Without a stored user, no request is made.
        User2 user = mSessionManager.readUser();
        if (user == null) {
            return;
        }
        subscribe(mTorbetoApi2.updateOtp(user.getId(), event.isChecked(), user.getEmail()), new Consumer<Result<GetMemberResponse>>() {
            @Override
            public void accept(Result<GetMemberResponse> result) {
                // On failure the switch goes back to the opposite of the requested value; for
                // example, a failed enable shows it as off again.
                mAdapter.setOtpPendingProgress(false);
                if (result instanceof Result.Success) {
                    mAdapter.setOtpUsed(event.isChecked());
                } else {
                    mAdapter.setOtpUsed(!event.isChecked());
                    NetworkUtils.showError(AccountDetailsActivity.this, ((Result.Error<GetMemberResponse>) result).getRequestError());
                }
            }
        });
    }

    @Subscribe
    public void onAddAddress(AddAddressSelectedEvent event) {
        // A null address opens the add form. Add and edit share REQUEST_ADDRESS, so either one
        // reloads addresses.
        startActivityForResult(DeliveryAddressActivity.newIntent(this, null), REQUEST_ADDRESS);
    }

    @Subscribe
    public void onEditAddress(EditAddressSelectedEvent event) {
        startActivityForResult(DeliveryAddressActivity.newIntent(this, event.getAddress()), REQUEST_ADDRESS);
    }

    @Subscribe
    public void onAddCreditCard(AddCreditCardSelectedEvent event) {
        startActivityForResult(AddCreditCardActivity.newInstance(this), REQUEST_ADD_CARD);
    }

    @Subscribe
    public void onDeleteCreditCard(final DeleteCCSelectedEvent event) {
        // Deletion starts only from the confirm button of this dialog.
        DialogManager.getInstance().showAlertDialog(this, getString(R.string.delete_credit_card),
                getString(R.string.delete_credit_card_confirm), getString(R.string.delete), getString(R.string.cancel),
                new RMAlertDialog.DialogPrimaryListener() {
                    @Override
                    public void onPrimaryTap(RMAlertDialog dialog) {
                        deleteCreditCard(event.getCard());
                    }
                });
    }

    private void deleteCreditCard(final CreditCard card) {
        // The card shows as pending until either listener removes it.
        mAdapter.addDeletePendingItem(card);
        mTorbetoApi.deleteCreditCard(card.getAccountNumber(), new Response.Listener<CollectionItems>() {
            @Override
            public void onResponse(CollectionItems response) {
                mAdapter.removeDeletePendingItem(card);
                // A non-success code shows its server status. Any reply then reloads the cards so
                // the list matches the server; a network error does not reload.
                if (response != null && response.getStatus() != null
                        && response.getStatus().getCode() != StatusCodes.REMOVE_CREDIT_CARD_SUCCESS) {
                    NetworkUtils.showServerError(AccountDetailsActivity.this, response.getStatus());
                }
                fetchCreditCards();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mAdapter.removeDeletePendingItem(card);
                NetworkUtils.showError(AccountDetailsActivity.this, error);
            }
        });
    }

    /**
     * Runs the call on the io scheduler and delivers the result on the main thread. The
     * subscription is tracked for onDestroy. Only Result values reach the consumer; an onError
     * signal is dropped.
     */
    private <T> void subscribe(Single<Result<T>> single, Consumer<Result<T>> consumer) {
        mDisposables.add(single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwable -> { }));
    }
}
