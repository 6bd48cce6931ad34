/*
 * Posts the preferred locale to "members/locale" as a fire-and-forget call. Its success and error
 * listeners are both empty, so the parsed generic reply and any error are dropped.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.parsers.GenericResponseParser;

import java.util.Locale;

public class LocaleApi extends AppRequest<BaseModel> {

    public LocaleApi(Locale locale) {
        // Because both listeners are no-ops, a caller has no way to learn whether the update
        // succeeded.
        super(Method.POST, "members/locale", new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        addSessionDetailsToHeader();

        // Locale.toString gives language and country joined by an underscore; e.g. Locale("en",
        // "GB") sends "en_GB", and a language-only Locale("en") sends "en".
        setParams("preferred_locale", locale.toString());
    }

    @Override
    protected Response<BaseModel> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new GenericResponseParser(response.data)
                .getParserResponse(), null);
    }
}
