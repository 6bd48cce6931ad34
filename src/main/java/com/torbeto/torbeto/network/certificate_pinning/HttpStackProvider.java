/*
 * Builds the HttpStack used for network calls. It is an HurlStack whose TLS sockets come from an
 * SSLContext initialised with the pinning trust manager, and whose user agent names the installed
 * app version and the Android release. The socket factory and the user agent are both built again
 * on every getHttpStack call.
 */
package com.torbeto.torbeto.network.certificate_pinning;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.androidrm.volley.toolbox.HttpStack;
import com.androidrm.volley.toolbox.HurlStack;

import java.security.SecureRandom;

import javax.inject.Inject;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpStackProvider {

    private final Context context;

    @Inject
    HttpStackProvider(Context context) {
        this.context = context;
    }

    /**
     * If building the socket factory fails, trustTorbeto yields null, and that null is passed
     * straight into the stack.
     */
    public HttpStack getHttpStack() {
            return new HurlStack(null, trustTorbeto(), getUserAgent(context));
    }

    private javax.net.ssl.SSLSocketFactory trustTorbeto() {
        try {

            // Pinning trust manager, wrapped so SSLv3 is never negotiated
            SSLContext ctx = SSLContext.getInstance("TLS");
            X509TrustManager[] tm = new X509TrustManager[]{new TorbetoX509TrustManager()};
            ctx.init(null, tm, new SecureRandom());
            return new NoSSLv3SocketFactory(ctx.getSocketFactory());

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, such as an unknown protocol or an init error, is only logged, and
            // the caller gets null.
            return null;
        }
    }

    private String getUserAgent(Context context) {
        String applicationVersion;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            applicationVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // Missing package info leaves the version as "?" instead of failing the call.
            applicationVersion = "?";
        }

        // Example: versionName "4.2.0" on OS "9" gives "Torbeto/Android v4.2.0 OS9"; an unknown
        // package gives "v?".
        return "Torbeto/Android v" + applicationVersion + " OS" + Build.VERSION.RELEASE;
    }

}
