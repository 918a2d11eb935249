package com.dornenor.learning.network;

public class ApiUrls {

    public static String baseUrl = "https://api.school.example/";
    public static String hostUrl = "https://api.school.example";

    static {
        // the system property "dornenor.api.url" points the app at another server (tests and the start command)
        baseUrl = System.getProperty("dornenor.api.url", baseUrl);
        hostUrl = baseUrl.substring(0, baseUrl.length() - 1);
    }

    /**
     * Declared after the static block so an overridden baseUrl is used.
     */
    public static String apiV1Url = baseUrl + "api/v1/";
    public static String apiV2Url = baseUrl + "api/v2/";
}
