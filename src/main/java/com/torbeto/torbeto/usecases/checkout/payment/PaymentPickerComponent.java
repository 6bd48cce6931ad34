/*
 * Drives the payment-method list on the checkout screen: it builds a CheckoutPaymentAdapter,
 * attaches it to the expandable list with a clickable footer hint, and turns group clicks into a
 * selection written to a Bundle shared with other components. Card details, the expiry date and
 * the chosen method build up in that bundle, and getPaymentInfo later reads them back into a
 * PaymentInfo, creating a token for a new card with the workflow of the last clicked group.
 * Promo-code, card-field and expiry events arrive over the Otto bus between onCreate and
 * onDestroy, and a redeem request updates the adapter with a success or error message. setListener
 * must be called before the user clicks a group.
 */
package com.torbeto.torbeto.usecases.checkout.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.events.CouponCodeChangedEvent;
import com.torbeto.torbeto.events.ExpiryDateSelectedEvent;
import com.torbeto.torbeto.events.RedeemPromoCodeEvent;
import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.models.CreditCard;
import com.torbeto.torbeto.ui.WebActivity;
import com.torbeto.torbeto.ui.views.NonFocusingAnimatedExpandableListView;
import com.torbeto.torbeto.usecases.checkout.payment.list_payments.CheckoutPaymentAdapter;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentInfo;
import com.torbeto.torbeto.usecases.checkout.payment.model.Workflow;
import com.torbeto.torbeto.usecases.checkout.payment.pick_card_expiry.ExpiryPickerView;
import com.torbeto.torbeto.usecases.checkout.payment.repay.RepayMessage;
import com.torbeto.torbeto.usecases.commons.LifecyclableComponent;
import com.torbeto.torbeto.usecases.fourninety.api.response.Coupon;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Built only through Builder, since the constructor is private; onCreate must run before other
 * methods are used because it creates the adapter that most public methods call.
 */
public final class PaymentPickerComponent implements
        LifecyclableComponent {
    /**
     * Sentinel compared against the adapter's new-card group id; -1 means the adapter reports no
     * new-card group.
     */
    public static final int NO_PAYMENT_METHOD_SELECTED = -1;
    private static final String TAG = PaymentPickerComponent.class.getSimpleName();
    /**
     * Keys of the shared bundle; the number, CVV and name entries are never written in this class
     * and are only read back in getPaymentInfo.
     */
    public static final String ARG_CARD_NUMBER = "cardNumber";
    public static final String ARG_CARD_CVV = "cardCvv";
    public static final String ARG_CARD_NAME = "cardName";
    public static final String ARG_NEW_CARD = "newCard";
    public static final String ARG_CARD_EXPIRY_MTH = "cardExpiryMth";
    public static final String ARG_CARD_EXPIRY_YR = "cardExpiryYr";
    public static final String ARG_SELECTED_PAYMENT = "selectedPayment";

    private final SessionManager mSessionManager;

    private final Bus mBus;
    private final TorbetoApi mApi;
    /**
     * Important! Private bundle is updated across the components. Do not erase data from it
     */
    private final Bundle mBundle;
    private final BaseActivity mContext;
    private NonFocusingAnimatedExpandableListView mListView;
    private boolean mHasPromoCode;

    /**
     * Workflow of the group clicked last; stays null until a group click, and is what
     * getPaymentInfo hands to CardHelper for a new card.
     */
    private Workflow mWorkflow;
    /**
     * Group position of the last click, -1 before any click; isCurrentPaymentMethodPaypal looks up
     * its view type.
     */
    private int mCurrentItemPos = -1;
    private CheckoutPaymentAdapter mPaymentAdapter;
    /**
     * Last expiry picked through ExpiryDateSelectedEvent, 0 until then; kept here so each group
     * click writes it back into the bundle.
     */
    private int mExpiryMonth;
    private int mExpiryYear;
    private OnPaymentSelectedListener mPaymentSelectedListener;
    private ExpiryPickerView mExpiryPickerView;

    @Override
    public void onCreate() {
        // Registering enables the @Subscribe handlers below; onDestroy unregisters, after which no
        // further events reach this component.
        mBus.register(this);
        // The adapter has to exist before initListView attaches it and before addPaymentHint sets
        // it again after adding the footer.
        initPaymentAdapter();
        initListView();
        addPaymentHint();
    }

    private void initPaymentAdapter() {
        mPaymentAdapter = new CheckoutPaymentAdapter.Builder(mContext).withPromoCode(
                mHasPromoCode).build();
        mPaymentAdapter.setOrderDetails(mBundle);
    }

    @Override
    public void onDestroy() {
        mBus.unregister(this);
    }

    public void setListener(OnPaymentSelectedListener listener) {
        mPaymentSelectedListener = listener;
    }

    public static class Builder {
        private final BaseActivity context;
        private final Bus bus;
        private final TorbetoApi torbetoApi;
        private final Bundle bundle;
        private final SessionManager sessionManager;
        private final NonFocusingAnimatedExpandableListView list;

        /**
         * Defaults to false, so the adapter is built without promo-code support unless
         * withPromoCode(true) is called.
         */
        private boolean hasPromoCode = false;

        public Builder(BaseActivity context, Bus bus, TorbetoApi torbetoApi, Bundle bundle,
                SessionManager sessionManager, NonFocusingAnimatedExpandableListView list) {
            this.context = context;
            this.bus = bus;
            this.torbetoApi = torbetoApi;
            this.bundle = bundle;
            this.sessionManager = sessionManager;
            this.list = list;
        }

        public Builder withPromoCode(boolean hasPromoCode) {
            this.hasPromoCode = hasPromoCode;
            return this;
        }

        public PaymentPickerComponent build() {
            return new PaymentPickerComponent(this);
        }
    }

    private PaymentPickerComponent(Builder builder) {
        this.mContext = builder.context;
        this.mBus = builder.bus;
        this.mApi = builder.torbetoApi;
        this.mBundle = builder.bundle;
        this.mSessionManager = builder.sessionManager;
        this.mListView = builder.list;
        // One picker is created per component and reused; onExpiryFieldFocused shows it only when
        // it is not already showing.
        this.mExpiryPickerView = new ExpiryPickerView(builder.context);
        this.mHasPromoCode = builder.hasPromoCode;
    }

    private void initListView() {
        mListView.setAdapter(mPaymentAdapter);
        // Group clicks are how a selection is made here; each handled branch records the choice in
        // the bundle, notifies the listener and remembers the position.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i,
                    long id) {
                CheckoutPaymentAdapter.ViewType viewType = mPaymentAdapter.getViewType(i);
                switch (viewType) {
                    case ExistingCreditCard:
                        onExistingCreditCardGroupClick(i);
                        // Choosing an existing card or PayPal closes the new-card group so its
                        // input form is no longer open.
                        collapseNewCreditCardGroup();
                        break;
                    case NewCreditCard:
                        onNewCreditCardGroupClick(i);
                        break;
                    case PayPal:
                        onPayPalGroupClick(i);
                        collapseNewCreditCardGroup();
                        break;
                    default:
                        break;
                }
                updateListView();
                // Returning true consumes the click, so ExpandableListView does not expand or
                // collapse the group by itself; the new-card group is toggled with animation in
                // onNewCreditCardGroupClick, and other groups are not expanded by clicks.
                return true;
            }
        });
    }

    private void collapseNewCreditCardGroup() {
        int newCreditCardGroupId = mPaymentAdapter.getNewCreditCardGroupId();
        // Skips the sentinel id the adapter returns when there is no new-card group, and groups
        // that are already collapsed.
        if (newCreditCardGroupId != NO_PAYMENT_METHOD_SELECTED &&
                mListView.isGroupExpanded(newCreditCardGroupId)) {
            mListView.collapseGroupWithAnimation(newCreditCardGroupId);
        }
    }

    private void onPayPalGroupClick(int group) {
        // PayPal has no account number, so an empty string is stored.
        updateSelectedPaymentData(group, "", false);
        mPaymentSelectedListener.onPaymentSelected();
        mCurrentItemPos = group;
    }

    private void onNewCreditCardGroupClick(int i) {
        // A new card has no stored account number yet; isNewCard true makes getPaymentInfo build a
        // card token.
        updateSelectedPaymentData(i, "", true);
        mPaymentSelectedListener.onPaymentSelected();
        mCurrentItemPos = i;
        // A second click on the new-card group collapses it, so clicking toggles the form open and
        // closed.
        if (mListView.isGroupExpanded(i)) {
            collapseNewCreditCardGroup();
        } else {
            expandGroupOfListView(i);
        }
    }

    private void onExistingCreditCardGroupClick(int i) {
        // The stored card number at this position becomes the bundle's account number, with
        // isNewCard false so no token is built.
        updateSelectedPaymentData(i, mPaymentAdapter.getCCNumberForPosition(i), false);
        mPaymentSelectedListener.onPaymentSelected();
        mCurrentItemPos = i;
    }

    private void expandGroupOfListView(int i) {
        if (!mListView.isGroupExpanded(i)) {
            mListView.expandGroupWithAnimation(i);
        }
    }

    /**
     * Rewrites every selection key on each click. Expiry comes from the fields, not the bundle, so
     * a date picked earlier carries over when the user switches groups, and month and year are 0
     * if none was picked. The workflow is captured here for later tokenization.
     */
    private void updateSelectedPaymentData(int group, String accountNumber, boolean isNewCard) {
        getBundle().putBoolean(ARG_NEW_CARD, isNewCard);
        getBundle().putInt(ARG_SELECTED_PAYMENT, getSelectedPaymentMethod(group));
        getBundle().putString("accountNumber", accountNumber);
        getBundle().putInt(ARG_CARD_EXPIRY_MTH, mExpiryMonth);
        getBundle().putInt(ARG_CARD_EXPIRY_YR, mExpiryYear);
        mWorkflow = getCurrentWorkflow(group);
    }

    private int getSelectedPaymentMethod(int group) {
        return mPaymentAdapter.getPaymentMethodId(group);
    }

    public boolean isCurrentPaymentMethodPaypal() {
        // Before any click mCurrentItemPos is -1, and the result depends on how the adapter
        // answers for that position.
        return mPaymentAdapter.getViewType(mCurrentItemPos) ==
                CheckoutPaymentAdapter.ViewType.PayPal;
    }

    public void show() {
        mListView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mListView.setVisibility(View.GONE);
    }

    public void setRepayMessage(RepayMessage repayMessage) {
        mPaymentAdapter.setRepayMessage(repayMessage);
        updateListView();
    }

    public static interface OnPaymentSelectedListener {
        void onPaymentSelected();
    }

    public PaymentInfo getPaymentInfo() {
        // Reads back what clicks, events and any other writers of the shared bundle stored; absent
        // keys give null for strings, 0 for ints and false for the boolean, as Bundle defines.
        boolean isNewCard = getBundle().getBoolean(ARG_NEW_CARD);
        String number = getBundle().getString(ARG_CARD_NUMBER);
        String cvv = getBundle().getString(ARG_CARD_CVV);
        String name = getBundle().getString(ARG_CARD_NAME);
        int month = getBundle().getInt(ARG_CARD_EXPIRY_MTH);
        int year = getBundle().getInt(ARG_CARD_EXPIRY_YR);
        int paymentMethod = getBundle().getInt(ARG_SELECTED_PAYMENT);
        String accountNumber = getBundle().getString("accountNumber");

        PaymentInfo.Builder builder = new PaymentInfo.Builder();

        builder
                .cardNumber(number)
                .cardCvv(cvv)
                .cardName(name)
                .expiryMonth(month)
                .expiryYear(year)
                .isNewCard(isNewCard)
                .paymentMethod(paymentMethod)
                .accountNumber(accountNumber);

        // Only a new card gets a token, built from the workflow of the last clicked group and the
        // raw card fields; for stored cards and PayPal no token is set.
        if (isNewCard) {
            String token = CardHelper.anonymizeNewCard(mWorkflow, number, cvv, name, month, year);
            builder.newCreditCardToken(token);
        }

        return builder.build();
    }

    public void setPaymentGateways(PaymentGateways paymentGateways) {
        mPaymentAdapter.updatePaymentGateways(paymentGateways);
    }

    public void showCreditCards(List<CreditCard> result) {
        mPaymentAdapter.setCreditCards(result);
        updateListView();
    }

    public void showCampaignCoupons(List<Coupon> result) {
        mPaymentAdapter.setCampaignCoupons(result);
        updateListView();
    }

    public void preselectPaymentMethod(boolean isNewCard, String accountNumber,
            int paymentMethodId) {
        // Writes the selection straight into the bundle without a click; mWorkflow,
        // mCurrentItemPos and the expiry keys are left unchanged.
        getBundle().putInt(ARG_SELECTED_PAYMENT, paymentMethodId);
        getBundle().putBoolean(ARG_NEW_CARD, isNewCard);
        getBundle().putString("accountNumber", accountNumber);

        updateListView();
    }

    private void updateListView() {
        mPaymentAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a full-width footer whose text joins a gray prefix and a baseOne-coloured postfix
     * with one space, both sized by text_size_default.
     */
    private void addPaymentHint() {
        RMTextView view = new RMTextView(getContext(), null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setId(R.id.payingOnTorbetoHint);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.margin_normal);
        view.setPadding(padding, padding, padding, padding);

        int gray666 = ContextCompat.getColor(getContext(), R.color.gray666);
        SpannableString prefix = StringUtils.coloredString(
                getContext().getString(R.string.paying_on_torbeto_prefix),
                R.dimen.text_size_default, gray666, getContext());

        int baseOne = ContextCompat.getColor(getContext(), R.color.baseOne);
        SpannableString postfix = StringUtils.coloredString(
                getContext().getString(R.string.paying_on_torbeto_postfix),
                R.dimen.text_size_default, baseOne, getContext());

        CharSequence text = TextUtils.concat(prefix, " ", postfix);

        view.setText(text, TextView.BufferType.SPANNABLE);

        // Added as a selectable footer; the adapter is then set on the list once more with the
        // footer in place.
        mListView.addFooterView(view, null, true);
        mListView.setAdapter(mPaymentAdapter);
        // Tapping the hint opens WebActivity on the URL held in the paying_on_torbeto_url string
        // resource.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = WebActivity.newInstance(getContext(),
                        getContext().getString(R.string.paying_on_torbeto_url),
                        null);
                getContext().startActivity(intent);
            }
        });
    }

    private BaseActivity getContext() {
        return mContext;
    }

    public Workflow getCurrentWorkflow() {
        return mWorkflow;
    }

    /**
     * Private overload used by click handling; the public no-argument version returns the cached
     * value instead of asking the adapter.
     */
    private Workflow getCurrentWorkflow(int group) {
        return mPaymentAdapter.getWorkflowForGroup(group);
    }

    /**
     * An empty or null code leaves the adapter untouched and only refreshes the list; otherwise
     * the code is shown together with the discount-applied message.
     */
    public void setPromoCode(String promoCode) {
        if (!TextUtils.isEmpty(promoCode)) {
            mPaymentAdapter.setPromoCode(promoCode);
            mPaymentAdapter.setPromoCodeSuccess(mContext.getString(R.string.discount_applied));
        }
        updateListView();
    }

    String getCurrentPromoCode() {
        return mPaymentAdapter.getPromoCode();
    }

    /**
     * Clears the code in the session as well as in the adapter, while the remove-click handler
     * below touches only the adapter.
     */
    void clearPromoCode() {
        mSessionManager.setPromoCode(null);
        mPaymentAdapter.setPromoCode("");
        updateListView();
    }

    /**
     * Bus handlers update the adapter without calling notifyDataSetChanged, unlike the public
     * setters above.
     */
    @Subscribe
    public void onPromoCodeChanged(CouponCodeChangedEvent event) {
        mPaymentAdapter.setPromoCode(event.getPromoCode());
    }

    @Subscribe
    public void onPromoCodeRemoveClicked(RemovePromoCodeEvent event) {
        // Clears both the code and any earlier error message.
        mPaymentAdapter.setPromoCode("");
        mPaymentAdapter.setPromoCodeError("");
    }

    @Subscribe
    public void onPromoCodeApplyClicked(final RedeemPromoCodeEvent event) {
        // Sends the code to redeemCode; one of the two listeners below reports the outcome to the
        // adapter and, for the response, to analytics.
        mApi.redeemCode(event.getPromoCode(),
                PaymentPickerComponent.class.getSimpleName(),
                new Response.Listener<CheckoutReview>() {
                    @Override
                    public void onResponse(final CheckoutReview checkoutReview) {
                        // An empty discount code is treated as a rejected code; if the total also
                        // has a card discount type, the message says the code is incompatible with
                        // the card discount. Example: code SAVE10 comes back with an empty
                        // discount code and a card discount type, so the incompatible message
                        // naming SAVE10 is shown and sent to analytics.
                        if (TextUtils.isEmpty(checkoutReview.getTotal().getDiscountCode()) &&
                                checkoutReview.getTotal().isCardDiscountType()) {
                            String incompatibleError =
                                    mContext.getString(R.string.promo_code_incompatible_with_credit_card_discount,
                                            event.getPromoCode());
                            mPaymentAdapter.setPromoCodeError(incompatibleError);
                            AnalyticsUtils.getInstance(getContext()).sendApplyCouponError(
                                    incompatibleError
                            );
                        } else if (TextUtils.isEmpty(checkoutReview.getTotal().getDiscountCode())) {
                            String error =
                                    mContext.getString(R.string.promo_code_error,
                                            event.getPromoCode());
                            mPaymentAdapter.setPromoCodeError(error);
                            AnalyticsUtils.getInstance(getContext()).sendApplyCouponError(error);
                        } else {
                            // A non-empty discount code counts as success; the review's status
                            // message is shown, and the code and discount amount go to analytics.
                            String status = checkoutReview.getStatus().getMessage();
                            mPaymentAdapter.setPromoCodeSuccess(status);
                            AnalyticsUtils.getInstance(getContext()).sendApplyCoupon(
                                    event.getPromoCode(),
                                    checkoutReview.getTotal().getDiscount()
                            );
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server failures show the NetworkUtils message as the promo
                        // error, and no analytics event is sent.
                        String message = NetworkUtils.getErrorMessage(getContext(), error);
                        mPaymentAdapter.setPromoCodeError(message);
                    }
                });
    }

    @Subscribe
    public void onCCFieldsFocused(CCFieldsFocusChangedEvent event) {
        // Focusing any card field marks the selection as a new card even without a group click, so
        // getPaymentInfo will build a token.
        getBundle().putBoolean(ARG_NEW_CARD, true);
    }

    @Subscribe
    public void onExpiryFieldFocused(ShowExpiryPickerEvent event) {
        // The guard stops a second show while the picker is open; the new-card flag is set only
        // when the picker actually opens.
        if (!mExpiryPickerView.isShowing()) {
            AppUtils.getInstance(getContext()).hideKeyboard(getContext().getCurrentFocus());
            mExpiryPickerView.show();
            getBundle().putBoolean(ARG_NEW_CARD, true);
        }
    }

    @Subscribe
    public void onExpiryDateSelected(ExpiryDateSelectedEvent event) {
        // Stored in both the fields and the bundle: the bundle serves getPaymentInfo now, and the
        // fields let later group clicks write the same date back.
        mExpiryMonth = event.getMonth();
        mExpiryYear = event.getYear();
        getBundle().putInt(ARG_CARD_EXPIRY_MTH, event.getMonth());
        getBundle().putInt(ARG_CARD_EXPIRY_YR, event.getYear());
        mPaymentAdapter.notifyDataSetChanged();
    }

    private Bundle getBundle() {
        return mBundle;
    }

}
