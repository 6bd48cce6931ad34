// Plain stand-in for the Crashlytics core kit, which no registry serves; it contacts no server.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    public static class Builder {
        /**
         * The flag is ignored here, unlike Crashlytics, where disabled(true) turns crash reporting
         * off.
         */
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
