/*
 * Supplies OkHttp with a TLS socket factory and an X509 trust manager, both resting on the
 * platform's default certificate checks.
 */
package com.mia.wholesale.network;

import android.annotation.SuppressLint;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * sslsocketfactory 工具
 */
class SslUtils {

    @SuppressLint("TrulyRandom")
    static SSLSocketFactory createSslSocketFactory() {
        try {
            // Null key and trust managers make init fall back to the defaults; any exception is
            // dropped and null is returned.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(null, null,
                    new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /** The system's default trust manager, the one the factory above checks with. */
    static X509TrustManager systemTrustManager() {
        try {
            // A null KeyStore loads the system CA store. The first manager for the default
            // algorithm is returned as the X509 one, and any failure becomes an
            // IllegalStateException.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
