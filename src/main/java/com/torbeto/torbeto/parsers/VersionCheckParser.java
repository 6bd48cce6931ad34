/*
 * Turns the raw bytes of the version-check answer into a Version. getParserResponse wraps
 * mResponseArray in a JsonReader and hands it to findVersion, which walks the tree depth first and
 * returns as soon as it meets a usable version. Any exception while reading is printed and turned
 * into null, the same result as an answer with no version.
 */
package com.torbeto.torbeto.parsers;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.models.Version;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the store version from the version-check answer: the first "version" value found at any
 * depth, e.g. {"results":[{"version":"4.2.0"}]}. Returns null when there is none or on bad JSON.
 */
public class VersionCheckParser extends BaseApiParser {

    public VersionCheckParser(byte[] responseArray) {
        super(responseArray);
    }

    @Override
    public Version getParserResponse() {
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(mResponseArray)));
            String currentVersion = findVersion(reader);
            if (currentVersion == null) {
                return null;
            }
            Version version = new Version();
            version.setCurrentVersion(currentVersion);
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: {"app":{"version":null},"version":"1.0"} first recurses into app, where the null
     * value is skipped, then returns 1.0 from the top level.
     */
    private String findVersion(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
            boolean object = token == JsonToken.BEGIN_OBJECT;
            if (object) {
                reader.beginObject();
            } else {
                reader.beginArray();
            }
            while (reader.hasNext()) {
                // object is tested first so that arrays never call nextName. In an object the name
                // is always consumed, and a value not taken here goes to the recursive call, which
                // descends into it or skips it. A number value comes back from nextString as text,
                // while a boolean makes it throw, so the parser returns null.
                if (object && reader.nextName().equals("version") && reader.peek() != JsonToken.BEGIN_OBJECT
                        && reader.peek() != JsonToken.BEGIN_ARRAY && reader.peek() != JsonToken.NULL) {
                    return reader.nextString();
                }
                String found = findVersion(reader);
                if (found != null) {
                    return found;
                }
            }
            if (object) {
                reader.endObject();
            } else {
                reader.endArray();
            }
            return null;
        }
        reader.skipValue();
        return null;
    }
}
