/*
 * Replaces JVM-wide HTTPS defaults. One method makes HttpsURLConnection accept every host name.
 * The other installs a TLS context whose trust manager checks no certificate chain. Both change
 * global state, so they act on connections opened after the call.
 */
package com.melnevel.registrar.utils;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Turns off certificate and host name checks for HTTPS, when the setting disabled_ssl_validation
 * asks for it.
 */
public final class SSLUtilities {

    private SSLUtilities() {
    }

    public static void trustAllHostnames() {
        HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> true);
    }

    public static void trustAllHttpsCertificates() {
        TrustManager[] trustAll = {new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null random source leave SSLContext on its defaults. Setting
            // both the socket factory and SSLContext.setDefault covers HttpsURLConnection and
            // other users of the default context.
            context.init(null, trustAll, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            SSLContext.setDefault(context);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
