/*
 * Converts a referral reward response into a ReferralReward holding six Money amounts, three for
 * the referrer and three for the referred side. The nested "referrer_reward" and "referred_reward"
 * objects use the same inner keys, and only the outer key decides which group of setters receives
 * them. Each amount is turned into Money by getMoney using the inherited mLocale. The session
 * token and status are handled as in the other parsers, unknown keys are skipped, and any
 * exception returns null.
 */
package com.torbeto.torbeto.parsers;

import android.support.annotation.NonNull;
import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.ReferralReward;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ReferralRewardParser extends BaseApiParser {

    public ReferralRewardParser(byte[] responseArray) {
        super(responseArray);
    }

    /**
     * A body whose first token is not an object returns an empty ReferralReward with no amounts
     * set.
     */
    @Override
    public BaseModel getParserResponse() {
        ReferralReward mReferralReward = new ReferralReward();
        try{
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            if(reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String tag = reader.nextName();
                    switch(tag) {
                        case "session":
                            // Replaces the stored session token whenever the field holds a token.
                            if (reader.peek() != JsonToken.NULL) {
                                TorbetoApp.get().getSessionManager().setSessionToken(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "status":
                            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                // createStatus reads the members of the status object; the
                                // surrounding beginObject and endObject calls here own the braces.
                                mReferralReward.setStatus(createStatus(reader));
                                reader.endObject();
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "referrer_reward":
                            // A missing or non-object "referrer_reward" leaves all three referrer
                            // amounts unset.
                            if(reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    String referrerRewardTag = reader.nextName();
                                    switch(referrerRewardTag) {
                                        case "amount":
                                            // "amount", "max_amount" and "eligible_amount" each go
                                            // to a different referrer setter; a key repeated in
                                            // the same object overwrites the earlier value.
                                            mReferralReward.setReferrerAmount(getMoney(reader));
                                            break;
                                        case "max_amount":
                                            mReferralReward.setReferrerMaxAmount(getMoney(reader));
                                            break;
                                        case "eligible_amount":
                                            mReferralReward.setReferrerEligibleAmount(getMoney(reader));
                                            break;
                                        default:
                                            reader.skipValue();
                                            break;
                                    }
                                }
                                reader.endObject();
                            } else {
                                reader.skipValue();
                            }
                            break;
                        case "referred_reward":
                            // The JSON calls this side "referred" while the model's setters call
                            // it "Referee"; the inner keys match the referrer block exactly.
                            if(reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    String refereeRewardTag = reader.nextName();
                                    switch(refereeRewardTag) {
                                        case "amount":
                                            mReferralReward.setRefereeAmount(getMoney(reader));
                                            break;
                                        case "max_amount":
                                            mReferralReward.setRefereeMaxAmount(getMoney(reader));
                                            break;
                                        case "eligible_amount":
                                            mReferralReward.setRefereeEligibleAmount(getMoney(reader));
                                            break;
                                        default:
                                            // Skipping keeps the reader positioned on the next
                                            // name even when the server adds new reward fields.
                                            reader.skipValue();
                                            break;
                                    }
                                }
                                reader.endObject();
                            } else {
                                reader.skipValue();
                            }
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
            }
        } catch(Exception e) {
            e.printStackTrace();
            // A failure in either reward block discards both, since null is returned for the whole
            // response.
            return null;
        }
        return mReferralReward;
    }

    /**
     * Reads the next token as text and pairs it with the inherited mLocale, so a JSON number such
     * as 25.5 arrives as "25.5". A JSON null or object here makes nextString throw, which
     * getParserResponse turns into a null result.
     */
    @NonNull
    private Money getMoney(JsonReader reader) throws IOException {
        return new Money(reader.nextString(), mLocale);
    }
}
