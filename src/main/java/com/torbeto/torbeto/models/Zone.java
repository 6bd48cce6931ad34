/*
 * An immutable zone with a name, an id, an optional banner image, a link and a pair of
 * category/action events. The constructor replaces a null link with one that has an empty uri and
 * empty text, and replaces null events with empty Events, so getLink and getEvents never return
 * null. getDestinationUri prefers the link's uri, then the image's destination url, and turns
 * empty results into null. toString returns that value.
 */
package com.torbeto.torbeto.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class Zone implements UniqueModel {
    private final long mId;
    private final String name;
    private final CategoryBanner image;
    private final Link link;
    private final Events events;

    /**
     * The int id is widened into the long mId that getId returns.
     */
    public Zone(@NonNull String name, int id, @Nullable CategoryBanner image, @Nullable Link link, @Nullable Events events) {
        this.name = name;
        mId = id;
        this.image = image;
        if (link == null) {
            this.link = new Link("", new SpannableString(""));
        } else {
            this.link = link;
        }
        if (events == null) {
            this.events = new Events();
        } else {
            this.events = events;
        }
    }

    public Link getLink() {
        return link;
    }

    public CategoryBanner getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public String toString() {
        return getDestinationUri();
    }

    /**
     * The link's uri wins when it is non-empty; otherwise the image's url is used. For example, a
     * uri of "" with an image url of "x" gives "x". Empty or missing values on both sides give
     * null, so toString can return null.
     */
    @Nullable
    public String getDestinationUri() {
        String url = null;

        if (link != null && !TextUtils.isEmpty(link.getUri())) {
            url = link.getUri();
        } else if (image != null) {
            url = image.getDestinationUrl();
        }

        return TextUtils.isEmpty(url) ? null : url;
    }

    /**
     * True only when an image exists and its path is non-empty.
     */
    public boolean hasImage() {
        return getImage() != null && !TextUtils.isEmpty(getImage().getPath());
    }

    public Events getEvents() {
        return events;
    }

    /**
     * A zone built with a null link gets empty text, so this returns false for it.
     */
    public boolean hasLinkText() {
        return link != null && !TextUtils.isEmpty(link.getText());
    }

    public static class Link {
        @Nullable
        private final String uri;

        @Nullable
        private final Spanned text;

        public Link(@Nullable String uri, @Nullable Spanned text) {
            this.uri = uri;
            this.text = text;
        }

        @Nullable
        public String getUri() {
            return uri;
        }

        @Nullable
        public Spanned getText() {
            return text;
        }
    }

    /**
     * The two-argument constructor stores its arguments unchecked, so either event may be null.
     * The no-argument form gives two empty events.
     */
    public static class Events {
        private final Event clickEvent;
        private final Event impressionEvent;

        public Events(Event clickEvent, Event impressionEvent) {
            this.clickEvent = clickEvent;
            this.impressionEvent = impressionEvent;
        }

        public Events() {
            clickEvent = new Event();
            impressionEvent = new Event();
        }

        public Event getClickEvent() {
            return clickEvent;
        }

        public Event getImpressionEvent() {
            return impressionEvent;
        }
    }

    public static class Event {
        private final String category;
        private final String action;

        /**
         * Both strings default to empty rather than null.
         */
        public Event() {
            this.action = "";
            this.category = "";
        }

        public Event(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public String getCategory() {
            return category;
        }

        public String getAction() {
            return action;
        }
    }
}
