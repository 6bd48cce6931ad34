/*
 * Holds the result of the add-card request: the action the client should take and an optional
 * error status, in addition to BaseModel's fields. It is Parcelable. The private Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, after BaseModel's
 * own data, so the two must change together.
 */
package com.torbeto.torbeto.usecases.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Status;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentAction;

public class AddCreditCardResponse extends BaseModel {

    private int paymentType;
    private PaymentAction action;
    /**
     * Read by the presenter when the action is showFailure.
     */
    private Status errorStatus;

    /*===============
    * CONSTRUCTOR
    * ===============*/

    public AddCreditCardResponse() {
    }

    private AddCreditCardResponse(Parcel in) {
        super(in);
        this.paymentType = in.readInt();
        // Each class loader is passed so the nested Parcelables can be rebuilt. The order int,
        // action, errorStatus must match writeToParcel.
        this.action = in.readParcelable(PaymentAction.class.getClassLoader());
        this.errorStatus = in.readParcelable(Status.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.paymentType);
        dest.writeParcelable(this.action, flags);
        dest.writeParcelable(this.errorStatus, flags);
    }

    /*===============
     * CREATOR, PARCELABLE
     * ===============*/

    public static final Parcelable.Creator<AddCreditCardResponse> CREATOR = new Parcelable.Creator<AddCreditCardResponse>() {
        public AddCreditCardResponse createFromParcel(Parcel source) {
            return new AddCreditCardResponse(source);
        }

        public AddCreditCardResponse[] newArray(int size) {
            return new AddCreditCardResponse[size];
        }
    };

    /*===============
     * GETTERS AND SETTERS
     * ===============*/

    public PaymentAction getAction() {
        return action;
    }

    public void setAction(PaymentAction action) {
        this.action = action;
    }

    public Status getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(Status errorStatus) {
        this.errorStatus = errorStatus;
    }
}
