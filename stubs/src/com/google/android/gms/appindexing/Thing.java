// Plain stand-in for the Google Play services app-indexing thing, which no registry serves; it
// contacts no server and keeps nothing, since no caller reads a thing back.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Thing {
    private Thing() {
    }

    public static final class Builder {
        public Builder setName(String name) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Builder setId(String id) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
