/*
 * Lets a user pay again for an order whose payment failed, before a due time runs out. onCreate
 * injects dependencies, binds views and restores a shared bundle, then builds the payment picker
 * and starts a RepayDataSource fetch. onDataFetched fills the picker, starts the countdown and
 * marks the screen as loaded. Pressing repay validates a new card and may first ask about
 * membership with PayPal. It then either returns the choice to a calling checkout screen or opens
 * PaymentActivity, depending on the origin extra. Errors, a discarded order or the countdown
 * ending all send the user to HomeActivity.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidrm.volley.error.VolleyError;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.CreditCard;
import com.torbeto.torbeto.network.model.SubscriptionFlagsResponse;
import com.torbeto.torbeto.ui.ToolbarHelper;
import com.torbeto.torbeto.ui.views.NonFocusingAnimatedExpandableListView;
import com.torbeto.torbeto.ui.views.RMAlertDialog;
import com.torbeto.torbeto.usecases.checkout.payment.CardHelper;
import com.torbeto.torbeto.usecases.checkout.payment.PaymentPickerComponent;
import com.torbeto.torbeto.usecases.checkout.payment.membership.ContinueUsingPaypalEvent;
import com.torbeto.torbeto.usecases.checkout.payment.membership.OptInPaypalDialog;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentInfo;
import com.torbeto.torbeto.usecases.checkout.payment.process_payment.PaymentActivity;
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.UnpaidOrderInfo;
import com.torbeto.torbeto.usecases.checkout.payment.repay.events.DiscardOrderError;
import com.torbeto.torbeto.usecases.checkout.payment.repay.events.DiscardOrderSuccess;
import com.torbeto.torbeto.usecases.checkout.payment.repay.views.DiscardOrderDialog;
import com.torbeto.torbeto.usecases.checkout.payment.repay.views.RepayCountDownView;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.DateFormatter;
import com.torbeto.torbeto.utils.DialogManager;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.order.OrderIdFormatter;
import com.torbeto.rmcustomview.RMButton;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

public class RepayActivity extends BaseActivity implements PaymentPickerComponent.OnPaymentSelectedListener, RepayDataSource.RepayDataSourceListener {

  public static final String ARG_ORIGIN = "origin";
  public static final int ORIGIN_CHECKOUT = 1;
  public static final int ORIGIN_HOME = 2;
  /**
   * Result extra keys for a checkout screen that started this activity for a result.
   * ORIGIN_CHECKOUT selects that path.
   */
  public static final String RESULT_PAYMENT_INFO = "orderDetailParcelable";
  public static final String RESULT_ORDER_ID = "orderId";

  private static final String ARG_BUNDLE = "paymentBundle";

  @BindView(R.id.repayTimeCountDown) protected RepayCountDownView mRepayCountdown;
  @BindView(R.id.paymentPickerList) protected NonFocusingAnimatedExpandableListView mPaymentPickerList;
  @BindView(R.id.progressBar) protected ProgressWheel mProgressBar;

  @BindView(R.id.repayButton) protected RMButton mRepayButton;

  @Inject protected Bus mBus;
  @Inject protected NetworkUtils mNetworkUtils;
  @Inject protected DateFormatter mDateFormatter;

  /**
   * Set once the user chooses to keep PayPal after the membership dialog. It makes the dialog
   * check pass on the next repay call.
   */
  private boolean mOptOutMembership;
  private SubscriptionFlagsResponse mSubscriptionFlag;
  /**
   * Stays false until onDataFetched runs. It guards code that needs mUnpaidOrderInfo, which is
   * null before then.
   */
  private boolean isLoaded;
  private RepayDataSource mDataSource;
  private UnpaidOrderInfo mUnpaidOrderInfo;
  private PaymentPickerComponent mPaymentPickerComponent;
  private RMAlertDialog.DialogPrimaryListener mErrorMessageDialogHandler;
  private ToolbarHelper mToolbarHelper;
  /**
   * Passed to the payment picker and saved across recreation, so the picker is rebuilt from the
   * same bundle.
   */
  private Bundle mBundle;

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_repay;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs before the rest of setup so the API and session objects used by the picker
    // and the data source are set.
    TorbetoApp.get().getTorbetoComponent().inject(this);
    ButterKnife.bind(this);

    // The bundle must be ready before initPaymentPickerComponent, which hands it to the builder.
    // The picker must exist before initDataSource, whose showProgress hides it.
    setBundleFromSavedState(savedInstanceState);

    initViews();
    initPaymentPickerComponent();
    initDataSource();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Stores the bundle under ARG_BUNDLE so setBundleFromSavedState finds it after the activity is
    // recreated.
    outState.putBundle(ARG_BUNDLE, mBundle);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mPaymentPickerComponent.onDestroy();
    mRepayCountdown.onDestroy();
    mToolbarHelper.removeShadow();
    mDataSource.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back does not leave the screen directly. It goes through the discard dialog, which does
    // nothing until data has loaded.
    showDiscardOrderDialog();
  }

  private void setBundleFromSavedState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      mBundle = new Bundle();
    } else {
      mBundle = savedInstanceState.getBundle(ARG_BUNDLE);
    }
  }

  private void initViews() {
    // The pay button stays disabled until onPaymentSelected reports a chosen payment method.
    mRepayButton.setEnabled(false);
    mRepayButton.setText(getString(R.string.repay_screen_pay_button));
    mRepayCountdown.onCreate();

    mToolbarHelper = new ToolbarHelper(this, mToolbar);
    mToolbarHelper.setNavigationStyle(BaseActivity.NavigationType.NAVIGATION_CANCEL);
    // Shows a plain title until the order id is known. onDataFetched replaces it with a title that
    // includes the formatted public order id.
    setToolbarTitle(getString(R.string.repay_screen_title));
    mToolbarHelper.addShadow();
    mToolbarHelper.setNavigationPressedListener(new ToolbarHelper.OnPressNavigationIconListener() {
      @Override
      public void onPressed() {
        showDiscardOrderDialog();
      }
    });
    // Shared by every error dialog. Tapping the primary button goes to the home screen, so every
    // load, network or discard error ends there once acknowledged.
    mErrorMessageDialogHandler = new RMAlertDialog.DialogPrimaryListener() {
      @Override
      public void onPrimaryTap(RMAlertDialog dialog) {
        goToHomeScreen();
      }
    };
  }

  private void showDiscardOrderDialog() {
    // Before data loads there is no failed order id to discard, so back and the toolbar cancel
    // icon are ignored.
    if (!isLoaded) {
      return;
    }

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    final String discardOrderDialogTag = "discardOrderDialog";

    DiscardOrderDialog discardOrderDialog = DiscardOrderDialog.newInstance(
        mUnpaidOrderInfo.getFailedOrderId());
    fragmentTransaction.add(discardOrderDialog, discardOrderDialogTag);

    // commitAllowingStateLoss lets the dialog be added even after state has been saved, where
    // commit would throw. The cost is that the dialog can be lost when state is restored.
    fragmentTransaction.commitAllowingStateLoss();
  }

  private void initPaymentPickerComponent() {
    mPaymentPickerComponent = new PaymentPickerComponent.Builder(this,
        BusProvider.getInstance(),
        mTorbetoApi,
        getBundle(), mSessionManager,
        mPaymentPickerList)
        .withPromoCode(false)
        .build();

    mPaymentPickerComponent.setListener(this);
    mPaymentPickerComponent.onCreate();
  }

  private void initDataSource() {
    mDataSource = new RepayDataSource(mTorbetoApi, mTorbetoApi2);
    mDataSource.onCreate();
    // The listener is set before fetchData so results and errors reach this activity.
    mDataSource.setDataSourceListener(this);

    mDataSource.fetchData();
    showProgress();
  }

  private void showCreditCardValidityError(int errorType) {
    Context context = this;
    String title = getString(R.string.error);
    String msg = null;

    // errorType is a validity code returned by CardHelper.getValidity
    switch (errorType) {
      case 1:
        msg = getString(R.string.fill_in_all_required_fields);
        break;
      case 2:
        msg = getString(R.string.invalid_card_name);
        break;
      case 3:
        msg = getString(R.string.invalid_credit_card);
        break;
      case 4:
        msg = getString(R.string.invalid_cvv_message);
        break;
      case 5:
        msg = getString(R.string.visa_mastercard_amex_only);
        break;
    }

    DialogManager.getInstance().showAlertDialog(context,
        title,
        msg,
        (RMAlertDialog.DialogPrimaryListener) null);
  }

  @Override public void onPaymentSelected() {
    enableRepayButton();
  }

  private int getOrigin() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // getInt returns 0 for a missing key, and repay's switch treats 0 as neither origin.
      return bundle.getInt(ARG_ORIGIN);
    } else {
      // No extras at all is treated as coming from home.
      return ORIGIN_HOME;
    }
  }

  @OnClick(R.id.repayButton)
  protected void repay() {
    PaymentInfo paymentInfo = mPaymentPickerComponent.getPaymentInfo();
    // The opt-out flag is copied into the payment info on every attempt. This way the second call,
    // after the PayPal dialog, carries true.
    paymentInfo.setOptOutMembership(mOptOutMembership);

    // Only new cards are validated here. Saved cards and other methods go straight to the
    // membership check.
    if (paymentInfo.isNewCard() && !isNewCardInfoValid(paymentInfo)) {
      return;
    }

    // The dialog path returns without disabling the button. Its ContinueUsingPaypalEvent comes
    // back through onContinueUsingPaypalAfterOptedIn, which calls repay again.
    if (shouldDisplayPaypalWithMembershipDialog()) {
      displayOptInMembershipWithPaypalDialog();
    } else {
      // Disabled before leaving so a further tap does nothing while the screen finishes.
      mRepayButton.setEnabled(false);
      switch (getOrigin()) {
        case ORIGIN_CHECKOUT:
          goBackToPreviousPaymentScreen(paymentInfo);
          break;
        case ORIGIN_HOME:
          goToNewPaymentScreen(paymentInfo);
          break;
        default:
          break;
      }
    }
  }

  private boolean shouldDisplayPaypalWithMembershipDialog() {
    // Example: with PayPal selected, hasOptedIn true and canManageSubscription false, the result
    // is true. Once mOptOutMembership is set, or if any of those values differs, the result is
    // false.
    if (mOptOutMembership) {
      return false;
    }

    if (mPaymentPickerComponent.isCurrentPaymentMethodPaypal()) {
      if (mSubscriptionFlag.getHasOptedIn()) {
        if (!mSubscriptionFlag.getCanManageSubscription()) {
          return true;
        }
      }
    }
    return false;
  }

  private void displayOptInMembershipWithPaypalDialog() {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    OptInPaypalDialog optInPaypalDialog = OptInPaypalDialog.newInstance();
    fragmentTransaction.add(optInPaypalDialog, OptInPaypalDialog.class.getSimpleName());
    fragmentTransaction.commitAllowingStateLoss();
  }

  @Subscribe
  public void onContinueUsingPaypalAfterOptedIn(ContinueUsingPaypalEvent continueUsingPaypalEvent) {
    // Setting the flag first makes shouldDisplayPaypalWithMembershipDialog return false. This
    // repay call then goes on to navigation instead of reopening the dialog.
    mOptOutMembership = true;
    repay();
  }

  private void goToNewPaymentScreen(PaymentInfo paymentInfo) {
    Intent intent = PaymentActivity.newIntentForRepay(this, paymentInfo, mUnpaidOrderInfo.getFailedOrderId());
    startActivity(intent);
    // Finishes this screen so it is removed from the back stack behind the payment screen.
    overridePendingTransition(R.anim.no_anim, R.anim.hold);
    finish();
  }

  private void goBackToPreviousPaymentScreen(PaymentInfo paymentInfo) {
    Intent intent = new Intent();
    // The caller receives the chosen payment info together with the failed order id.
    intent.putExtra(RESULT_PAYMENT_INFO, paymentInfo);
    intent.putExtra(RESULT_ORDER_ID, mUnpaidOrderInfo.getFailedOrderId());
    setResult(Activity.RESULT_OK, intent);
    overridePendingTransition(R.anim.no_anim, R.anim.hold);
    finish();
  }

  private boolean isNewCardInfoValid(PaymentInfo paymentInfo) {
    int cardValidity = CardHelper.getValidity(paymentInfo.getCardNumber(),
        paymentInfo.getCardCvv(),
        paymentInfo.getCardName(),
        paymentInfo.getExpiryMonth(),
        paymentInfo.getExpiryYear());

    // 6 means the card details are valid
    boolean valid = (cardValidity == 6);

    if (!valid) {
      showCreditCardValidityError(cardValidity);
    }

    return valid;
  }

  private void enableRepayButton() {
    mRepayButton.setEnabled(true);
  }

  private Bundle getBundle() {
    return mBundle;
  }

  @Override
  public String getAnalyticsScreenName() {
    return "repay";
  }

  private void updatePaymentOptions(PaymentGateways paymentGateways) {
    mPaymentPickerComponent.setPaymentGateways(paymentGateways);
  }

  private void showProgress() {
    mPaymentPickerComponent.hide();
    mProgressBar.setVisibility(View.VISIBLE);
  }

  private void hideProgress() {
    mPaymentPickerComponent.show();
    mProgressBar.setVisibility(View.GONE);
  }

  private void showCreditCards(UnpaidOrderInfo unpaidOrderInfo, List<CreditCard> allCreditCards) {
    RepayMessage repayMessage = new RepayMessage(unpaidOrderInfo.getRepayMessage(),
        unpaidOrderInfo.getPaymentInfo(),
        unpaidOrderInfo.getTotal());

    mPaymentPickerComponent.setRepayMessage(repayMessage);
    mPaymentPickerComponent.showCreditCards(allCreditCards);
  }

  // RepayDataSourceListener

  @Override public void onDataFetched(UnpaidOrderInfo unpaidOrderInfo,
      PaymentGateways paymentGateways,
      List<CreditCard> allCreditCards,
      SubscriptionFlagsResponse flagsResponse) {
    // Set first so that back and cancel can open the discard dialog from now on.
    isLoaded = true;
    mUnpaidOrderInfo = unpaidOrderInfo;
    mSubscriptionFlag = flagsResponse;
    // When the due time passes, the countdown listener sends the user to the home screen.
    mRepayCountdown.startCountingDown(mUnpaidOrderInfo.getDueBy(), new RepayCountDownView.RepaymentDueTimeEndedListener() {
      @Override
      public void onDueEnded() {
        goToHomeScreen();
      }
    });
    updatePaymentOptions(paymentGateways);
    showCreditCards(mUnpaidOrderInfo, allCreditCards);
    // Swaps the progress wheel back to the picker once the payment options and cards are in place.
    hideProgress();
    setToolbarTitle(getString(R.string.repay_screen_title, OrderIdFormatter.formatId(mUnpaidOrderInfo.getPublicOrderId())));
  }

  private void setToolbarTitle(String title) {
    mToolbarHelper.setTitle(title);
  }

  @Override public void onDataError(String error) {
    displayErrorDialog(error, mErrorMessageDialogHandler);
  }

  @Override public void onNetworkError(VolleyError volleyError) {
    // Turns the Volley error into a message through NetworkUtils before showing it.
    displayErrorDialog(NetworkUtils.getErrorMessage(this, volleyError),
        mErrorMessageDialogHandler);
  }

  @Subscribe
  public void onDiscardOrderSuccess(DiscardOrderSuccess discardOrderSuccess) {
    goToHomeScreen();
  }

  @Subscribe
  public void onDiscardOrderError(DiscardOrderError discardOrderError) {
    displayErrorDialog(NetworkUtils.getErrorMessage(this, discardOrderError.getError()),
        mErrorMessageDialogHandler);
  }

  private void goToHomeScreen() {
    Intent intent = new Intent(this, HomeActivity.class);
    // SINGLE_TOP reuses a HomeActivity already at the top of the stack instead of stacking a new
    // one. finish then removes this screen.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom);
    finish();
  }

  private void displayErrorDialog(String error,
      RMAlertDialog.DialogPrimaryListener dialogPrimaryListener) {
    DialogManager.getInstance().showAlertDialog(this, getString(R.string.error), error, dialogPrimaryListener);
  }
}
