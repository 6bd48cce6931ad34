/*
 * Turns a JSON string value such as "EUR" into the matching java.util.Currency, for fields that
 * name it with @JsonDeserialize.
 */
package com.torbeto.torbeto.config.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Currency;

public class CurrencyDeserializer extends JsonDeserializer {
    @Override
    public Object deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        // Currency.getInstance throws IllegalArgumentException for a code it does not recognise.
        return Currency.getInstance(jsonParser.getValueAsString());
    }
}
