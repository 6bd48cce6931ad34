/*
 * Server trust check that adds a public-key pin on top of the platform's default validation. A
 * chain must first pass every default X509 trust manager, and only then is the leaf certificate's
 * RSA key compared with one fixed encoded key. Client checks accept everything, and no issuers are
 * advertised.
 */
package com.torbeto.torbeto.network.certificate_pinning;

import android.util.Base64;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TorbetoX509TrustManager implements X509TrustManager
{
    /**
     * Base64 of the expected leaf public key in its encoded form, compared against the server's
     * key encoded the same way without line breaks.
     */
    private static final String TORBETO_PUBKEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuekwClmD5v2l496iTdspWs/nMQTWkNVwyPjcMsgT2B7cy8/9OddinMHa2c9DImbnf9ptYDTYiNsIWVafnFP427yx/qtdziz+8N3BXcWhiaftrmyVyw+HPvkfntiKugJbqs0WdJODX/MnZEBI4GsI0BfetQ8wtFgv2crz5OotbR9CTrSSjPNwR0x8FcxfbKyc9UIxN+YkfpLykOu6AfuTTJ4g2gnasShoaYHHlm5cyF5XZTj3/QQLAnWZXSJPpCUr8wXa0Fm+JWjXqJfCZDeUnfohJXyvVtS70DXUBmtCxOKxZFvSjp5NaI6DH0h6eJscITenGH9QBBetkpamkgKRaQIDAQAB";

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Not needed by server, do nothing
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (!(chain.length > 0)) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        // The auth type is left to the platform trust checks below; only a null or empty one is
        // rejected before the chain is examined.
        if (authType == null || authType.isEmpty()) {
            throw new CertificateException("checkServerTrusted: AuthType is null or empty");
        }

        // Perform customary SSL/TLS checks
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init((KeyStore) null);

            // Each trust manager from the default factory, built from the system key store, must
            // accept the chain, and one rejection ends the loop.
            for (TrustManager trustManager : tmf.getTrustManagers()) {
                ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            }
        } catch (Exception e) {
            // Any failure, including a rejection from a default check, is rethrown as a
            // CertificateException, so callers of this method see a single exception type.
            throw new CertificateException(e);
        }

        // Only the first certificate in the chain is compared, and its key is read as an RSA key.
        RSAPublicKey pubkey = (RSAPublicKey) chain[0].getPublicKey();
        String encoded = new String(Base64.encodeToString(pubkey.getEncoded(), Base64.NO_WRAP));
        if (!TORBETO_PUBKEY.equalsIgnoreCase(encoded)) {
            throw new CertificateException("checkServerTrusted: Expected public key: " + TORBETO_PUBKEY + ", got public key:" + encoded);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return new X509Certificate[0];
    }
}
