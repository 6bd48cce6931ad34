package com.torbeto.torbeto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeto.stubserver.LocalServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test support: the local replacement server on the port that res/raw/app_config.json names, started afresh for each
 * test's app, and a wait that runs the main looper until a condition holds (Volley and Rx deliver there).
 */
public final class ServerRule {
    public static final int PORT = 8765;
    private static LocalServer server;

    private ServerRule() {
    }

    public static synchronized LocalServer server() {
        if (server == null) {
            try {
                server = LocalServer.start(PORT);
            } catch (IOException e) {
                throw new IllegalStateException("local server did not start on " + PORT, e);
            }
        }
        return server;
    }

    /**
     * Called as each test's app starts: a fresh server with the data file's state, so that no test sees what an
     * earlier one in the same JVM bought, joined or saved.
     */
    public static synchronized void restart() {
        if (server != null) {
            server.stop();
            server = null;
        }
        server();
    }

    /** One call to the local server's API in the given session (null: none); its answer, error answers included. */
    public static String call(String token, String method, String path, String json) {
        server();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/api/" + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("x-access-token", token);
            }
            if (json != null) {
                c.setDoOutput(true);
                try (OutputStream o = c.getOutputStream()) {
                    o.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static void waitFor(Callable<Boolean> condition) {
        waitFor(condition, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits as waitFor does, but leaves the main looper alone: what the app posts to it stays queued. */
    public static void waitWithoutLooper(Callable<Boolean> condition) {
        waitFor(condition, false);
    }

    private static void waitFor(Callable<Boolean> condition, boolean runLooper) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                if (runLooper) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
