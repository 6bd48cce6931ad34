/*
 * Reads a Locale from a JSON object by walking its tokens up to the closing brace, taking the
 * value found under the name "code" and handing that string to LocaleParser.
 */
package com.torbeto.torbeto.config.deserializers;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Locale;

public class LocaleDeserializer extends JsonDeserializer<Locale> {
    private final LocaleParser mParser = new LocaleParser();

    @Override
    public Locale deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // Only the object form, such as {"code":"en-GB"}, is accepted; a bare string throws here.
        if (p.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException("Locale is expected to be a json object", p.getCurrentLocation());
        }
        String code = null;

        // Steps past START_OBJECT so the first pass of the do-while sees the first field, then
        // each pass advances until END_OBJECT.
        p.nextToken();
        do {
            String currentName = p.getCurrentName();
            if (currentName.equals("code")) {
                code = p.getValueAsString();
            }
        } while (p.nextToken() != JsonToken.END_OBJECT);

        // An object without a code field fails here instead of yielding a null Locale.
        if (code == null) {
            throw new JsonParseException("Locale object needs a code field.", p.getCurrentLocation());
        }
        return mParser.parse(code);
    }
}
