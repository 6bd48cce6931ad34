/*
 * Reads or changes saved credit cards under "payments/creditcards", and parses every reply with
 * CreditCardParser into CollectionItems. The constructor stores the card id and account number,
 * and getUrl builds the final path from them each time it is called.
 */
package com.torbeto.torbeto.api;

import android.support.annotation.NonNull;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.parsers.CreditCardParser;

public class MemberCreditCardApi extends AppRequest<CollectionItems> {

    /**
     * A cardId of -1 means no card id; makeUrl then falls back to the account number or to the
     * bare collection path.
     */
    private final long cardId;
    private final String accountNumber;

    public MemberCreditCardApi(int method, long cardId, String accountNumber,
                               Response.Listener<CollectionItems> listener,
                               Response.ErrorListener errorListener) {
        super(method, "payments/creditcards", listener, errorListener);
        addSessionDetailsToHeader();
        this.cardId = cardId;
        this.accountNumber = accountNumber;
    }

    @Override
    protected Response<CollectionItems> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new CreditCardParser(response.data)
                .getParserResponse(), getCacheEntry());
    }

    @Override
    public String getUrl() {
        // The path is built here from getBaseUrl, not taken from super.getUrl, so the
        // "payments/creditcards" passed to super is not what this method returns.
        return getBaseUrl() + makeUrl();
    }

    @NonNull
    private String makeUrl() {
        // For example, cardId -1 with DELETE and account "X9" gives "payments/creditcards/X9",
        // cardId -1 with GET gives "payments/creditcards", and cardId 5 gives
        // "payments/creditcards/5" for any method.
        if (cardId == -1) {
            return getMethod() == Method.DELETE ? "payments/creditcards/" + accountNumber :
                    "payments/creditcards";
        } else {
            return "payments/creditcards/" + cardId;
        }
    }
}
