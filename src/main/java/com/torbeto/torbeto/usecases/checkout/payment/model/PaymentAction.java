package com.torbeto.torbeto.usecases.checkout.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Parcelable data object holding a payment action with its url, form params and end state uris
 */
public class PaymentAction implements Parcelable {
  /**
   * Call to get a enum representing the actionToTake as given by the server
   *
   * @return ActionToTake The action to take as given by server
   */
  public ActionToTake getAction() {
    // Any unknown or new server value falls back to showError, so no action string can go
    // unhandled.
    switch (action) {
      case "BROWSER_REDIRECT":
        return ActionToTake.browserRedirect;
      case "BROWSER_SUBMIT_FORM":
        return ActionToTake.browserPost;
      case "SHOW_SUCCESS":
        return ActionToTake.showSuccess;
      case "SHOW_FAILURE":
        return ActionToTake.showFailure;
      case "SHOW_RETRY":
        return ActionToTake.showRetry;
      default:
        return ActionToTake.showError;
    }
  }

  public String getSuccessEndStateUri() {
    // Returns null when the server sent no SUCCESS entry; the other getters below behave the same
    // way.
    return endStateUris.get("SUCCESS");
  }

    public String getCancelEndStateUri() {
    return endStateUris.get("CANCEL");
  }

    public String getRetryEndStateUri() {
    return endStateUris.get("RETRY");
  }

    public String getFailureEndStateUri() {
    return endStateUris.get("FAILURE");
  }

  /**
   * Call to get the form post fields if action is browserPost
   *
   * @return Map HashMap of form post params
   */
  public Map<String, String> getFormParams() {
    return formParams;
  }

  /**
   * Call to get the url for a browserRedirect or browserPost action
   *
   * @return String The url
   */
  public String getFormUrl() {
    return url;
  }


  /**
   * The maps are copied into fields of their own, so later changes to the caller's maps do not
   * reach them.
   */
  private final String action;
  private final String url;
  private final Map<String, String> endStateUris = new HashMap<>();
  private final Map<String, String> formParams = new HashMap<>();

  public PaymentAction(String action, String url, Map<String, String> formParams,
                       Map<String, String> endStateUris) {
    this.action = action;
    this.url = url;
    // Null maps are not accepted here; putAll would throw on null.
    this.endStateUris.putAll(endStateUris);
    this.formParams.putAll(formParams);
  }


  public enum ActionToTake {
    showSuccess, showError, showRetry, browserRedirect, browserPost, showFailure
  }

  /**
   * The read order must match writeToParcel exactly: action, url, formParams, then endStateUris.
   */
  PaymentAction(Parcel in) {
    this.action = in.readString();
    this.url = in.readString();
    in.readMap(this.formParams, String.class.getClassLoader());
    in.readMap(this.endStateUris, String.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.action);
    dest.writeString(this.url);
    dest.writeMap(this.formParams);
    dest.writeMap(this.endStateUris);
  }

  public static final Parcelable.Creator<PaymentAction> CREATOR = new Creator<PaymentAction>() {

    @Override
    public PaymentAction createFromParcel(Parcel source) {
      return new PaymentAction(source);
    }

    @Override
    public PaymentAction[] newArray(int size) {
      return new PaymentAction[size];
    }
  };
}
