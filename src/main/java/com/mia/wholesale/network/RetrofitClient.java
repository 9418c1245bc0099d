/*
 * Lazily builds one Retrofit instance on the first getRetrofit call and reuses it afterwards. Its
 * OkHttp client has 30-second connect, read and write timeouts, TLS from SslUtils and the
 * package's own Gson converter.
 */
package com.mia.wholesale.network;

import retrofit2.Retrofit;

import com.mia.wholesale.network.converter.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RetrofitClient {

    /** API base address, a setting: system property mia.api.base, read once. */
    static final String BASE_URL = System.getProperty("mia.api.base", "https://api.shop.example");

    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        initRetrofit();
        return retrofit;
    }

    private static void initRetrofit() {
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            // Every request goes through SignInterceptor, which signs those to the host of BASE_URL.
            builder.addInterceptor(new SignInterceptor());
            builder.sslSocketFactory(SslUtils.createSslSocketFactory(), SslUtils.systemTrustManager());
            OkHttpClient client = builder.build();

            retrofit = new Retrofit.Builder().client(client).baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
    }
}
