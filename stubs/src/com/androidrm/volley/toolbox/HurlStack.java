/*
 * Small working replacement of the Volley fork com.androidrm.volley, which no registry serves:
 * an HttpStack over HttpURLConnection. GET/DELETE carry getParams() as a query string; POST, PUT
 * and DELETE send getBody() (DELETE too: RegisterDeviceApi unregisters through its JSON body).
 */
package com.androidrm.volley.toolbox;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Request;
import com.androidrm.volley.error.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HurlStack implements HttpStack {

    public interface UrlRewriter {
        String rewriteUrl(String originalUrl);
    }

    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private final UrlRewriter mUrlRewriter;
    private final SSLSocketFactory mSslSocketFactory;
    private final String mUserAgent;

    public HurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory, String userAgent) {
        mUrlRewriter = urlRewriter;
        mSslSocketFactory = sslSocketFactory;
        mUserAgent = userAgent;
    }

    protected HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    @Override
    public NetworkResponse performRequest(Request<?> request, int timeoutMs) throws IOException, AuthFailureError {
        int method = request.getMethod();
        String url = request.getUrl();
        if (method == Request.Method.GET || method == Request.Method.DELETE) {
            String query = request.getEncodedUrlParams();
            if (!query.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
        }
        if (mUrlRewriter != null) {
            url = mUrlRewriter.rewriteUrl(url);
        }
        HttpURLConnection connection = createConnection(new URL(url));
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            if (mSslSocketFactory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(mSslSocketFactory);
            }
            // Only method numbers 0 to 3 map to a verb here, so any other value throws
            // ArrayIndexOutOfBoundsException, unlike Volley's HurlStack, which also handles HEAD,
            // OPTIONS, TRACE and PATCH.
            connection.setRequestMethod(METHODS[method]);
            if (mUserAgent != null) {
                connection.setRequestProperty("User-Agent", mUserAgent);
            }
            // Volley's HurlStack sets the DELETE verb without writing a body.
            byte[] body = method == Request.Method.GET ? null : request.getBody();
            if (body != null) {
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
            }
            // The request's own headers come last, so they win over the two above.
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status == -1) {
                throw new IOException("No valid HTTP response from " + url);
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new NetworkResponse(status, readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream input = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            }
        }
        return bytes.toByteArray();
    }
}
