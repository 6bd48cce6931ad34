/*
 * HurlStack variant that sends every connection through one HTTP proxy, fixed by host and port at
 * construction, while keeping the given socket factory and user agent.
 */
package com.torbeto.torbeto.network.certificate_pinning;

import com.androidrm.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

class ProxiedHurlStack extends HurlStack {

    private final String mProxyAddress;
    private final int mProxyPort;

    ProxiedHurlStack(String address, int port, SSLSocketFactory sslSocketFactory, String userAgent) {
        super(null, sslSocketFactory, userAgent);
        mProxyAddress = address;
        mProxyPort = port;
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        // The proxy address is created unresolved, so the host name is not looked up here; the
        // lookup is left to the connection when it connects.
        Proxy proxy = new Proxy(Proxy.Type.HTTP,
                InetSocketAddress.createUnresolved(mProxyAddress, mProxyPort));
        return (HttpURLConnection) url.openConnection(proxy);
    }
}
