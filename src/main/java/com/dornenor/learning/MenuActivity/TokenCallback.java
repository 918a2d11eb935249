/*
 * Receives the login reply, reads its "token" field and builds a "Bearer " header. It then
 * requests view times for the previous week's dates and the collected report labels, each joined
 * with commas, and hands the reply to a ReportDataCallback.
 */
package com.dornenor.learning.MenuActivity;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

class TokenCallback implements Callback {
    final SubjectsCallback subjectsCallback;

    TokenCallback(SubjectsCallback subjectsCallback) {
        this.subjectsCallback = subjectsCallback;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.body() != null) {
                JSONObject jsonObject = new JSONObject(response.body().toString());
                String token = jsonObject.getString("token");
                String authToken = "Bearer " + token;
                subjectsCallback.api.getViewTime(authToken, TextUtils.join(",", subjectsCallback.reportActivity.getPreviousWeekDates()), TextUtils.join(",", ReportActivity.reportLabels)).enqueue(new ReportDataCallback(this, authToken));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed login is ignored, so no view-time request is made and the chart is never set up.
     */
    @Override
    public void onFailure(Call call, Throwable t) {

    }
}
