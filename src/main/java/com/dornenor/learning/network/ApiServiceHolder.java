/*
 * Lazily creates one shared SamsApi proxy over ApiUrls' api/v1 address, using the same
 * scalars-then-Gson converters as ApiClient.
 */
package com.dornenor.learning.network;

import retrofit2.Retrofit;

public class ApiServiceHolder {

    private static SamsApi api;
    private static ApiServiceHolder instance;

    private ApiServiceHolder() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        api = builder.build().create(SamsApi.class);
    }

    public static ApiServiceHolder getInstance() {
        // The first call builds the client, and later calls reuse it.
        if (ApiServiceHolder.instance == null) ApiServiceHolder.instance = new ApiServiceHolder();
        return ApiServiceHolder.instance;
    }

    public SamsApi getApi() {
        return api;
    }
}
