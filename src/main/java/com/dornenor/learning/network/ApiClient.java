/*
 * Turns the saved username and password into a bearer token and runs one of two named server calls
 * with it. The two static blocks run in order when the class loads: the first takes the server
 * address from ApiUrls, and the second builds the Retrofit client and SamsApi proxy that both
 * methods share. getBearerToken logs in and, if the token has lapsed, refreshes it or logs in
 * again. fetchData calls getBearerToken first, then picks an endpoint by name and caches a
 * successful body through DataCache.
 */
package com.dornenor.learning.network;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.NetworkUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    public static String baseUrl = "https://api.school.example/";

    static {
        // the same server as ApiUrls (its "dornenor.api.url" setting)
        baseUrl = ApiUrls.baseUrl;
    }

    /**
     * Static initializers run in the order they appear, so this reads baseUrl after the block
     * above has replaced it. If this field moved above that block, the client would be built
     * against the literal address.
     */
    public static String apiUrl = baseUrl + "api/v1/";
    public static Retrofit retrofit;
    public static SamsApi api;

    static {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(apiUrl);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        api = retrofit.create(SamsApi.class);
    }

    /**
     * Returns "Bearer <token>" on success. It returns the HTTP status as text, such as "401" or
     * "500", when a call gets no body. It returns an empty string when a network, JSON or
     * date-parsing exception is thrown. It always starts with a fresh login, so the expiry it
     * checks belongs to the token just issued.
     */
    public static String getBearerToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("userinput", Context.MODE_PRIVATE);
        String username = preferences.getString("username", null);
        String password = preferences.getString("password", null);
        try {
            DataCache dataCache = new DataCache("ayndcphe6x9qg", context);
            Response<String> loginResponse = api.login(username, password).execute();
            Object responseBody = loginResponse.body();

            if(responseBody != null) {
                JSONObject login = new JSONObject(responseBody.toString());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH.mm.ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date createdAt = sdf.parse(login.getString("created_at"));
                sdf.setTimeZone(TimeZone.getDefault());
                createdAt = sdf.parse(sdf.format(createdAt));
                Calendar cal = Calendar.getInstance();
                cal.setTime(createdAt);
                // The access deadline is created_at plus token_expiry seconds. For example, a
                // token created at 10:00 with token_expiry 3600 expires at 11:00.
                cal.add(Calendar.SECOND, login.getInt("token_expiry"));
                // Access token expired: refresh it, or log in again if the refresh token has expired as well
                if (cal.getTime().before(Calendar.getInstance().getTime())) {
                    // cal already holds the access deadline, so the refresh deadline is that time
                    // plus refresh_expiry days, where refresh_expiry is a numeric string. With the
                    // 11:00 deadline and "7", the refresh deadline is 11:00 seven days later. A
                    // check at 11:30 on the first day takes the refresh branch; a check after the
                    // refresh deadline logs in again.
                    cal.add(Calendar.HOUR, Integer.parseInt(login.getString("refresh_expiry")) * 24);
                    if (cal.getTime().after(Calendar.getInstance().getTime())) {
                        Map<String, String> refresh = new HashMap<>();
                        refresh.put("refresh", login.getString("refresh"));
                        // Sends {"refresh": "<token>"} as JSON. The reply must contain both
                        // "access" and "refresh", which replace the old pair in the login object
                        // before it is cached.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), (new JSONObject(refresh)).toString());
                        Response<Object> refreshResponse = api.refreshToken(body).execute();
                        responseBody = refreshResponse.body();
                        if (responseBody != null) {
                            JSONObject newToken = new JSONObject(responseBody.toString());
                            login.put("token", newToken.getString("access"));
                            login.put("refresh", newToken.getString("refresh"));
                            dataCache.store("login", login.toString());
                        } else {
                            return String.valueOf(refreshResponse.code());
                        }
                    } else {
                        Response<String> reloginResponse = api.login(username, password).execute();
                        responseBody = reloginResponse.body();
                        if (responseBody != null) {
                            dataCache.store("login", responseBody.toString());
                            login = new JSONObject(responseBody.toString());
                        } else {
                            return String.valueOf(reloginResponse.code());
                        }
                    }
                }
                return "Bearer " + login.getString("token");
            } else {
                return String.valueOf(loginResponse.code());
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception; the empty string matches neither "401" nor "500"
        // in fetchData.
        return "";
    }

    /**
     * Returns the response body as JSON text, the HTTP status as text, or one of "go-online",
     * "server-error" and "wrong-api-name". For either known apiName, inputs must hold at least one
     * element: a student id for getAccountInfo, a username for allsubject.
     */
    public static String fetchData(Context context, String apiName, List<String> inputs) throws IOException, JSONException {
        Call<JsonArray> allSubjects = null;
        Call<JsonObject> accountInfo = null;
        DataCache dataCache = new DataCache("ayndcphe6x9qg", context);
        if(NetworkUtils.isNetworkAvailable(context)) {
            String bearer = getBearerToken(context);

            if(bearer.equals("500")) return "server-error";

            // Opens MainActivity but does not return, so the switch still runs with "401" as the
            // Authorization value.
            if (bearer.equals("401")) {
                context.startActivity(new Intent(context, MainActivity.class));
            }

            switch (apiName) {
                case "getAccountInfo":
                {
                    String studentId = inputs.get(0);
                    accountInfo = api.getStudentDetails(bearer, studentId);
                    break;
                }
                case "allsubject":
                {
                    String username = inputs.get(0);
                    allSubjects = api.getSubjects(username);
                    break;
                }
                default:
                    return "wrong-api-name";
            }
        } else {
            return "go-online";
        }

        // The switch sets exactly one of the two calls or returns, so retval ends as that one
        // call's outcome.
        String retval = "";

        try {
            if(accountInfo != null) {
                Response<JsonObject> response = accountInfo.execute();
                Object responseBody = response.body();

                if(responseBody != null) {
                    retval = responseBody.toString();
                    // A fresh DataCache rereads the file. This keeps the "login" entry that
                    // getBearerToken stored after the instance above was opened, because store
                    // rewrites the whole file.
                    dataCache = new DataCache("ayndcphe6x9qg", context);
                    // The key joins the name and the list's text; for example, "getAccountInfo"
                    // with ["42"] gives "getAccountInfo[42]".
                    dataCache.store(apiName + inputs.toString(), responseBody.toString());
                } else {
                    retval = String.valueOf(response.code());
                }

            }

            if(allSubjects != null) {
                Response<JsonArray> response = allSubjects.execute();
                Object responseBody = response.body();
                if(responseBody != null) {
                    retval = responseBody.toString();
                    dataCache = new DataCache("ayndcphe6x9qg", context);
                    dataCache.store(apiName + inputs.toString(), responseBody.toString());
                } else {
                    retval = String.valueOf(response.code());
                }

            }
        } catch (IOException e) {
            retval = "server-error";
        }

        return retval;
    }
}
