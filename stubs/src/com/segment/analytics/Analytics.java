// Plain stand-in for the Segment analytics fork, which no registry serves; it contacts no server
// and drops every event, since no caller reads one back.
package com.segment.analytics;

import android.content.Context;

public class Analytics {
    private final AnalyticsContext mAnalyticsContext = new AnalyticsContext();

    private Analytics() {
    }

    public AnalyticsContext getAnalyticsContext() {
        return mAnalyticsContext;
    }

    public void track(String event, Properties properties) {
    }

    public void screen(String category, String name, Properties properties) {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Analytics build(ConnectionFactory connectionFactory) {
            return new Analytics();
        }
    }
}
