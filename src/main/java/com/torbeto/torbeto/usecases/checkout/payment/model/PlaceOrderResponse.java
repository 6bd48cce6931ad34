/*
 * Carries a payment type and the PaymentAction to take, on top of BaseModel's own state, and can
 * be passed as a Parcelable.
 */
package com.torbeto.torbeto.usecases.checkout.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torbeto.torbeto.models.BaseModel;

public class PlaceOrderResponse extends BaseModel {

  public PlaceOrderResponse() {
    super();
  }

  private int paymentType;
  private PaymentAction action;

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Base fields go first here and super(in) reads them first, so this class's fields always
    // follow them in the parcel.
    super.writeToParcel(dest, flags);
    dest.writeInt(this.paymentType);
    // writeParcelable records the class, so the read side needs PaymentAction's class loader. A
    // null action is written and read back as null.
    dest.writeParcelable(this.action, flags);
  }

  public PaymentAction getAction() {
    return action;
  }

  public void setAction(PaymentAction action) {
    this.action = action;
  }

  private PlaceOrderResponse(Parcel in) {
    super(in);
    this.paymentType = in.readInt();
    this.action = in.readParcelable(PaymentAction.class.getClassLoader());
  }

  public static final Parcelable.Creator<PlaceOrderResponse> CREATOR = new Parcelable.Creator<PlaceOrderResponse>() {
    @Override
    public PlaceOrderResponse createFromParcel(Parcel source) {
      return new PlaceOrderResponse(source);
    }

    @Override
    public PlaceOrderResponse[] newArray(int size) {
      return new PlaceOrderResponse[size];
    }
  };
}
