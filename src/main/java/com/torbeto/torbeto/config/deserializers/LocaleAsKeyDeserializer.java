/*
 * Turns each JSON object field name into a Locale key through LocaleParser, so a map keyed by tags
 * such as "en-GB" deserializes into Locale keys.
 */
package com.torbeto.torbeto.config.deserializers;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.KeyDeserializer;

import java.io.IOException;

public class LocaleAsKeyDeserializer extends KeyDeserializer {
    private final LocaleParser mParser = new LocaleParser();

    @Override
    public Object deserializeKey(String s, DeserializationContext deserializationContext) throws IOException {
        return mParser.parse(s);
    }
}
