/*
 * Holds a response's status with a title, message and code, read from JSON by Jackson or built
 * directly. Unknown JSON keys are ignored, and the JSON key msg maps onto the message field. It
 * passes through a Parcel as title, message, code, and the parcel constructor reads them in that
 * order.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The status object of a response: {title, msg, code}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Status implements Parcelable {
    @JsonProperty("title") private String title;
    /**
     * The JSON key is msg, not message; renaming the annotation value would leave the field null.
     */
    @JsonProperty("msg") private String message;
    /**
     * Stays 0 when the JSON has no code.
     */
    @JsonProperty("code") private int code;

    /**
     * Jackson needs this no-argument constructor to create the object before filling the annotated
     * fields.
     */
    public Status() {
    }

    public Status(String title, String message, int code) {
        this.title = title;
        this.message = message;
        this.code = code;
    }

    /**
     * Reads title, message, code in the order writeToParcel writes them; protected so a subclass
     * can call it.
     */
    protected Status(Parcel in) {
        title = in.readString();
        message = in.readString();
        code = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Lets Android rebuild a Status or an array of them from a Parcel through the parcel
     * constructor.
     */
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
