/*
 * Supplies the HTTP connections the Segment analytics client uses. upload() opens a connection to
 * the injected endpoint with JSON content type and a Basic Authorization header built from the
 * current session token. projectSettings() returns a GoogleAnalyticsSettingsConnection built from
 * app resources instead of a network connection. Every connection opened here goes through
 * openConnection, which applies the 15 second connect and 20 second read timeouts.
 */
package com.torbeto.torbeto.analytics;

import android.content.Context;
import android.util.Base64;

import com.torbeto.torbeto.app.SessionManager;
import com.segment.analytics.ConnectionFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class TorbetoConnectionFactory extends ConnectionFactory {
  private static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 15 * 1000;
  private static final int DEFAULT_READ_TIMEOUT_MILLIS = 20 * 1000;

  private final SessionManager sessionManager;
  private final String endpoint;
  private final Context context;

  public TorbetoConnectionFactory(SessionManager sessionManager,
                                  Context context,
                                  String apiEndpoint) {
    this.sessionManager = sessionManager;
    this.endpoint = apiEndpoint;
    // Keeps the application context rather than the one passed in, so the factory does not hold on
    // to an activity.
    this.context = context.getApplicationContext();
  }

  private String authorizationHeader() {
    // Read on every upload, so a token change takes effect on the next batch without rebuilding
    // the factory.
    final String sessionToken = sessionManager.getSessionToken();
    // The token is the Basic-auth user name with an empty password. For token T the header is
    // "Basic " plus base64("T:"). A null token becomes the text "null:" through string
    // concatenation. NO_WRAP keeps the encoding free of line breaks, which a header value cannot
    // contain.
    return "Basic " + Base64.encodeToString((sessionToken + ":").getBytes(), Base64.NO_WRAP);
  }

  @Override
  public HttpURLConnection projectSettings() throws IOException {
    // No request is made here; the settings come from the resources passed in.
    return new GoogleAnalyticsSettingsConnection(context.getResources());
  }

  @Override
  public HttpURLConnection upload() throws IOException {
    HttpURLConnection connection = openConnection(endpoint);
    connection.setRequestProperty("Content-Type", "application/json");
    // The header is computed at upload time, not cached, matching the session token read above.
    connection.setRequestProperty("Authorization", authorizationHeader());
    // Enables a request body so the client can write the event batch; HttpURLConnection then sends
    // it as a POST.
    connection.setDoOutput(true);
    return connection;
  }

  @Override
  protected HttpURLConnection openConnection(String url) throws IOException {
    // Overrides the library's opener so this factory's timeouts apply; the cast assumes the URL
    // uses an http or https scheme.
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS);
    connection.setReadTimeout(DEFAULT_READ_TIMEOUT_MILLIS);
    connection.setDoInput(true);
    return connection;
  }
}
