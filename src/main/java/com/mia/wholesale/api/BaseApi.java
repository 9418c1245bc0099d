/*
 * Holds the single Retrofit client that every API class uses to create its service.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.network.RetrofitClient;

public class BaseApi {

    protected static final retrofit2.Retrofit client = RetrofitClient.getRetrofit();

}
