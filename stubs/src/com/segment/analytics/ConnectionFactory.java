// Plain stand-in for the connection factory of the Segment analytics fork, which no registry
// serves. The stand-in Analytics never opens a connection, so nothing here contacts a server.
package com.segment.analytics;

import java.io.IOException;
import java.net.HttpURLConnection;

public abstract class ConnectionFactory {
    protected abstract HttpURLConnection openConnection(String url) throws IOException;

    public abstract HttpURLConnection projectSettings() throws IOException;

    public abstract HttpURLConnection upload() throws IOException;
}
