package com.torbeto.torbeto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torbeto.stubserver.LocalServer;

import java.util.concurrent.Callable;

/**
 * Test support: the local replacement server on the port that res/raw/app_config.json names, started once per test
 * JVM, and a wait that runs the main looper until a condition holds (Volley and Rx deliver there).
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
            } catch (java.io.IOException e) {
                throw new IllegalStateException("local server did not start on " + PORT, e);
            }
        }
        return server;
    }

    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
