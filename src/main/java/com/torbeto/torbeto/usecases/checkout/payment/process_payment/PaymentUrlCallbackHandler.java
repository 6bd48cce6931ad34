/*
 * Routes a payment page URL to one callback by checking, in order, whether it contains the
 * success, cancel or retry marker given at construction. A URL that matches none of the markers
 * triggers no callback.
 */
package com.torbeto.torbeto.usecases.checkout.payment.process_payment;

import android.net.Uri;
import android.support.annotation.NonNull;

public class PaymentUrlCallbackHandler {

  private final String successState;
  private final String cancelState;
  private final String retryState;

  public interface PaymentUrlCallbackHandlerCallback {
    void onSuccess();

    void onCancel();

    void onRetry();

    void onSuccessWithSucceededSubscription();

    void onSuccessWithFailedSubscription();
  }

  public PaymentUrlCallbackHandler(@NonNull String successState,
      @NonNull String cancelState,
      @NonNull String retryState) {
    this.successState = successState;
    this.cancelState = cancelState;
    this.retryState = retryState;
  }

  public void handleUrl(@NonNull String url, @NonNull PaymentUrlCallbackHandlerCallback callback) {
    // Success is tested first, so a URL that holds both the success and cancel markers counts as
    // success.
    if (url.contains(successState)) {
      Uri uri = Uri.parse(url);
      String code = uri.getQueryParameter("code");
      // Without a code query parameter the result is a plain success. With one, code 5230 and code
      // 4002 each pick a subscription-specific callback.
      if (code == null) {
        callback.onSuccess();
        return;
      }

      if (code.equals(String.valueOf(5230))) {
        callback.onSuccessWithSucceededSubscription();
      } else if (code.equals(String.valueOf(4002))) {
        callback.onSuccessWithFailedSubscription();
      }
    } else if (url.contains(cancelState)) {
      callback.onCancel();
    } else if (url.contains(retryState)) {
      callback.onRetry();
    }
  }
}
