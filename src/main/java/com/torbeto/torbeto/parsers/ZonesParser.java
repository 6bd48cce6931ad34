/*
 * Parses a JSON byte array whose top level is an object of named zones into a GoldenMediaZones map
 * keyed by zone name. parse walks the outer object and, for each key, enters the zone's object and
 * hands the reader to createZone. createZone sends the "image", "link" and "events" values to
 * their own readers and skips every other field. Each nested reader opens and closes its own
 * object, so the reader is always back at the zone level when it returns. A caught IO, state or
 * number error stops the walk, and whatever zones were finished before it are still returned.
 */
package com.torbeto.torbeto.parsers;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.JsonReader;
import android.util.JsonToken;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.CategoryBanner;
import com.torbeto.torbeto.models.Zone;
import com.torbeto.torbeto.usecases.browsing.golden_media.GoldenMediaZones;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class ZonesParser {
    public GoldenMediaZones parse(byte[] data) {
        Map<String, Zone> map = new HashMap<>();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(data)));
            // A top-level value that is not an object yields an empty map.
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    // createZone expects to be inside the zone object already. A key whose value
                    // is not an object makes beginObject throw IllegalStateException, which ends
                    // parsing in the catch below.
                    reader.beginObject();
                    // Positions are negative and follow insertion order: the first key gets -1 and
                    // the second gets -2. With keys "a","b","a", the repeated "a" gets -1 - 2 = -3
                    // and replaces the first "a", so the map keeps two entries.
                    map.put(key, createZone(key, -1 - map.size(), reader));
                    reader.endObject();
                }
                reader.endObject();
            }
        } catch (IOException | IllegalStateException | NumberFormatException e) {
            e.printStackTrace();
        }
        // The zone being read when an error hits is never put, because the put only runs after
        // createZone returns.
        return new GoldenMediaZones(map);
    }

    /**
     * The caller owns beginObject and endObject for the zone. A field that is absent stays null in
     * the Zone, and if a field is repeated, the last one wins.
     */
    private Zone createZone(String type, int position, JsonReader reader) throws IOException {
        Zone.Link link = null;
        Zone.Events events = null;
        CategoryBanner categoryBanner = null;
        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            switch (fieldName) {
                case "image":
                    categoryBanner = getCategoryBanner(reader);
                    break;
                case "link":
                    link = createZoneLink(reader);
                    break;
                case "events":
                    events = createZoneEvents(reader);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        return new Zone(type, position, categoryBanner, link, events);
    }

    private Zone.Events createZoneEvents(JsonReader reader) throws IOException {
        Zone.Event impression = null;
        Zone.Event click = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String field = reader.nextName();
            switch (field) {
                case "click":
                    click = createEvent(reader);
                    break;
                case "impression":
                    impression = createEvent(reader);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return new Zone.Events(click, impression);
    }

    private Zone.Event createEvent(JsonReader reader) throws IOException {
        String action = null;
        String category = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String field = reader.nextName();
            switch (field) {
                case "category":
                    category = reader.nextString();
                    break;
                case "action":
                    action = reader.nextString();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return new Zone.Event(category, action);
    }

    @NonNull
    private Zone.Link createZoneLink(JsonReader reader) throws IOException {
        String destinationUrl = null;
        Spanned text = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String field = reader.nextName();
            switch (field) {
                case "destinationUrl":
                    destinationUrl = reader.nextString();
                    break;
                case "text":
                    // Html.fromHtml turns the markup in the string into styled Spanned text for
                    // display.
                    text = Html.fromHtml(reader.nextString());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return new Zone.Link(destinationUrl, text);
    }

    private CategoryBanner getCategoryBanner(JsonReader reader) throws IOException {
        reader.beginObject();
        CategoryBanner banner = new CategoryBanner();
        while (reader.hasNext()) {
            String field = reader.nextName();
            switch (field) {
                case "url":
                    banner.setPath(reader.nextString());
                    break;
                case "width":
                    // nextInt throws NumberFormatException on a non-numeric string, and that
                    // aborts the whole parse, not just this banner.
                    banner.setW(reader.nextInt());
                    break;
                case "height":
                    banner.setH(reader.nextInt());
                    break;
                case "backgroundColor":
                    // Any value Color.parseColor rejects, such as an unknown name or malformed
                    // hex, falls back to the app's white color resource. This way a bad color
                    // never ends parsing.
                    String colorStr = reader.nextString().trim();
                    try {
                        int color = Color.parseColor(colorStr);
                        banner.setBackgroundColor(color);
                    } catch (Exception e) {
                        banner.setBackgroundColor(ContextCompat.getColor(TorbetoApp.get(), R.color.white));
                    }
                    break;
                case "destinationUrl":
                    banner.setDestinationUrl(reader.nextString());
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return banner;
    }
}
