package com.mia.wholesale.network;

import android.annotation.SuppressLint;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * sslsocketfactory 工具
 */
class SslUtils {

    @SuppressLint("TrulyRandom")
    static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(null, null,
                    new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // ignore
        }
        // Any setup failure gives null instead of a factory.
        return null;
    }
}
