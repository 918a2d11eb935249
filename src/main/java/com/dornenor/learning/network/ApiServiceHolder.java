package com.dornenor.learning.network;

import k.m;

public class ApiServiceHolder {

    private static SamsApi api;
    private static ApiServiceHolder instance;

    private ApiServiceHolder() {
        m.b_2 builder = new m.b_2();
        builder.b(ApiUrls.apiV1Url);
        builder.a(k.p.a.a_2.d());
        api = builder.d().d(SamsApi.class);
    }

    public static ApiServiceHolder getInstance() {
        if (ApiServiceHolder.instance == null) ApiServiceHolder.instance = new ApiServiceHolder();
        return ApiServiceHolder.instance;
    }
}
