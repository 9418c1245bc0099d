package com.mia.wholesale.network;

import b.m;

import com.mia.wholesale.network.converter.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Built lazily on first use and then shared by all callers.
 */
public class RetrofitClient {

    private static m retrofit;

    public static m getRetrofit() {
        initRetrofit();
        return retrofit;
    }

    private static void initRetrofit() {
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.a(30, TimeUnit.SECONDS);
            builder.b(30, TimeUnit.SECONDS);
            builder.c(30, TimeUnit.SECONDS);
            // Every request goes through SignInterceptor. The base address must match the host it
            // checks, or calls go out unsigned.
            builder.a(new SignInterceptor());
            builder.sslSocketFactory(SslUtils.createSslSocketFactory());
            OkHttpClient client = builder.a();

            retrofit = new m.a_2().a(client).a("https://api.shop.example")
                    .a(GsonConverterFactory.create()).a();
        }
    }
}
