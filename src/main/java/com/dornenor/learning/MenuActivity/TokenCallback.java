package com.dornenor.learning.MenuActivity;

import android.text.TextUtils;

import k.b_2;
import k.d_2;
import k.l;

import org.json.JSONException;
import org.json.JSONObject;

class TokenCallback implements d_2 {
    final LoginCallback loginCallback;

    TokenCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void e(b_2 call, l response) {
        try {
            if (response.a() != null) {
                JSONObject jsonObject = new JSONObject(response.a().toString());
                String token = jsonObject.getString("token");
                String authToken = "Bearer " + token;
                loginCallback.api.getViewTime(authToken, TextUtils.join(",", loginCallback.reportActivity.getPreviousWeekDates()), TextUtils.join(",", ReportActivity.reportLabels)).g0(new ReportDataCallback(this, authToken));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void g(b_2 call, Throwable t) {

    }
}
