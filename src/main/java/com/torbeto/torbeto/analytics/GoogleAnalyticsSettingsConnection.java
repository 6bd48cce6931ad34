/*
 * Acts as an HttpURLConnection that never opens a socket. connect only sets the inherited
 * connected flag, the response code is always 200, and the body is always the two bytes {}. Each
 * getInputStream call returns a new stream, so the body can be read more than once.
 */
package com.torbeto.torbeto.analytics;

import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Answers the analytics library's project-settings request on the device, with no server: an
 * empty settings object, so only the app's own tracking settings apply.
 */
class GoogleAnalyticsSettingsConnection extends HttpURLConnection {

    GoogleAnalyticsSettingsConnection(Resources resources) {
        // No URL is passed to the superclass, so getURL returns null.
        super(null);
    }

    @Override
    public void connect() {
        connected = true;
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    @Override
    public int getResponseCode() {
        return HTTP_OK;
    }

    @Override
    public InputStream getInputStream() {
        return new ByteArrayInputStream("{}".getBytes(StandardCharsets.UTF_8));
    }
}
