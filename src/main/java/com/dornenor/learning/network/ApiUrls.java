package com.dornenor.learning.network;

public class ApiUrls {

    public static String baseUrl = "https://api.school.example/";
    public static String hostUrl = "https://api.school.example";
    public static String apiV1Url = baseUrl + "api/v1/";
    public static String apiV2Url = baseUrl + "api/v2/";
}
