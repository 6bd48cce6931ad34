/*
 * Jackson fills the fields from JSON through the no-argument constructor, and Parcelable carries
 * the same fields between Android components. The parcel constructor reads in exactly the order
 * writeToParcel writes: BaseModel's part first, then the id, the zone, the two times and the
 * nested SuccessMessage.
 */
package com.torbeto.torbeto.usecases.fourninety.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torbeto.torbeto.models.BaseModel;

/**
 * A campaign of members/campaigns: its id, golden-media zone, validity window (epoch milliseconds
 * as text) and the message shown once the member has joined.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Campaign extends BaseModel {

    @JsonProperty("id")
    private long id;
    @JsonProperty("zone_id")
    private String zoneId;
    @JsonProperty("valid_from")
    private String validFrom;
    @JsonProperty("valid_till")
    private String validTill;
    @JsonProperty("campaign_success_message")
    private SuccessMessage campaignSuccessMessage;

    /**
     * Jackson needs this constructor: it creates the object and then sets the private annotated
     * fields.
     */
    public Campaign() {
    }

    protected Campaign(Parcel in) {
        // This must come first to match super.writeToParcel running first on the write side. Any
        // change to the order shifts every later read.
        super(in);
        id = in.readLong();
        zoneId = in.readString();
        validFrom = in.readString();
        validTill = in.readString();
        // The class loader of SuccessMessage is passed so that its CREATOR can be found. A null
        // written by writeParcelable reads back as null.
        campaignSuccessMessage = in.readParcelable(SuccessMessage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeString(zoneId);
        dest.writeString(validFrom);
        dest.writeString(validTill);
        dest.writeParcelable(campaignSuccessMessage, flags);
    }

    public long getId() {
        return id;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTill() {
        return validTill;
    }

    public SuccessMessage getCampaignSuccessMessage() {
        return campaignSuccessMessage;
    }

    /**
     * Android finds this public static field by name when unparcelling a Campaign, including
     * through readParcelable.
     */
    public static final Parcelable.Creator<Campaign> CREATOR = new Parcelable.Creator<Campaign>() {
        @Override
        public Campaign createFromParcel(Parcel in) {
            return new Campaign(in);
        }

        @Override
        public Campaign[] newArray(int size) {
            return new Campaign[size];
        }
    };

    /**
     * Title and body of the dialog shown after a successful opt-in.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SuccessMessage implements Parcelable {
        @JsonProperty("title")
        private String title;
        @JsonProperty("body")
        private String body;

        public SuccessMessage() {
        }

        /**
         * Reads the title and then the body, the same order in which writeToParcel writes them.
         */
        protected SuccessMessage(Parcel in) {
            title = in.readString();
            body = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(body);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so there are no content flags.
            return 0;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        /**
         * Works the same way as Campaign.CREATOR; Campaign's parcel constructor reaches it through
         * readParcelable.
         */
        public static final Parcelable.Creator<SuccessMessage> CREATOR = new Parcelable.Creator<SuccessMessage>() {
            @Override
            public SuccessMessage createFromParcel(Parcel in) {
                return new SuccessMessage(in);
            }

            @Override
            public SuccessMessage[] newArray(int size) {
                return new SuccessMessage[size];
            }
        };
    }
}
