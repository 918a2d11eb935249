package com.dornenor.learning.network;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.NetworkUtils;

import d.g.c.g_2;

import h.b0;
import h.v;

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

import k.l;
import k.m;
import k.p.b.k_2;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    public static String baseUrl = ApiUrls.baseUrl;
    public static String apiUrl = baseUrl + "api/v1/";
    public static m retrofit;
    public static SamsApi api;

    static {
        m.b_2 builder = new m.b_2();
        builder.b(apiUrl);
        builder.a(k_2.d());
        builder.a(k.p.a.a_2.d());
        retrofit = builder.d();
        api = retrofit.d(SamsApi.class);
    }

    public static String getBearerToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("userinput", Context.MODE_PRIVATE);
        String username = preferences.getString("username", null);
        String password = preferences.getString("password", null);
        try {
            DataCache dataCache = new DataCache("ayndcphe6x9qg", context);
            l<Object> loginResponse = api.login(username, password).l();
            Object responseBody = loginResponse.a();

            if(responseBody != null) {
                JSONObject login = new JSONObject(responseBody.toString());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH.mm.ss", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date createdAt = sdf.parse(login.getString("created_at"));
                sdf.setTimeZone(TimeZone.getDefault());
                createdAt = sdf.parse(sdf.format(createdAt));
                Calendar cal = Calendar.getInstance();
                cal.setTime(createdAt);
                cal.add(Calendar.SECOND, login.getInt("token_expiry"));
                // Access token expired: refresh it, or log in again if the refresh token has expired as well
                if (cal.getTime().before(Calendar.getInstance().getTime())) {
                    cal.add(Calendar.HOUR, Integer.parseInt(login.getString("refresh_expiry")) * 24);
                    if (cal.getTime().after(Calendar.getInstance().getTime())) {
                        Map<String, String> refresh = new HashMap<>();
                        refresh.put("refresh", login.getString("refresh"));
                        b0 body = b0.c(v.c("application/json"), (new JSONObject(refresh)).toString());
                        l<Object> refreshResponse = api.refreshToken(body).l();
                        responseBody = refreshResponse.a();
                        if (responseBody != null) {
                            JSONObject newToken = new JSONObject(responseBody.toString());
                            login.put("token", newToken.getString("access"));
                            login.put("refresh", newToken.getString("refresh"));
                            dataCache.store("login", login.toString());
                        } else {
                            return String.valueOf(refreshResponse.b());
                        }
                    } else {
                        l<Object> reloginResponse = api.login(username, password).l();
                        responseBody = reloginResponse.a();
                        if (responseBody != null) {
                            dataCache.store("login", responseBody.toString());
                        } else {
                            return String.valueOf(reloginResponse.b());
                        }
                    }
                }
                return "Bearer " + login.getString("token");
            } else {
                return String.valueOf(loginResponse.b());
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String fetchData(Context context, String apiName, List<String> inputs) throws IOException {
        k.b_2<g_2> allSubjects = null;
        k.b_2<d.g.c.m> accountInfo = null;
        DataCache dataCache = new DataCache("ayndcphe6x9qg", context);
        if(NetworkUtils.isNetworkAvailable(context)) {
            String bearer = getBearerToken(context);

            if(bearer.equals("500")) return "server-error";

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

        String retval = "";

        try {
            if(accountInfo != null) {
                l<d.g.c.m> response = accountInfo.l();
                Object responseBody = response.a();

                if(responseBody != null) {
                    retval = responseBody.toString();
                    dataCache = new DataCache("ayndcphe6x9qg", context);
                    dataCache.store(apiName + inputs.toString(), responseBody.toString());
                } else {
                    retval = String.valueOf(response.b());
                }

            }

            if(allSubjects != null) {
                l<g_2> response = allSubjects.l();
                Object responseBody = response.a();
                if(responseBody != null) {
                    retval = responseBody.toString();
                    dataCache = new DataCache("ayndcphe6x9qg", context);
                    dataCache.store(apiName + inputs.toString(), responseBody.toString());
                } else {
                    retval = String.valueOf(response.b());
                }

            }
        } catch (IOException e) {
            retval = "server-error";
        }

        return retval;
    }
}
