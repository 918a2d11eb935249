/*
 * Handles the login reply for AllChaptersActivity. It parses the body's text as JSON, stores
 * "Bearer " plus the token on the activity, and enqueues the chapters request for the current
 * subject with a ChaptersCallback that reaches the same activity and API through this object. On a
 * null body, unparsable JSON or a failure it only hides the loader.
 */
package com.dornenor.learning;

import android.view.View;

import com.dornenor.learning.network.SamsApi;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TokenCallback implements Callback {

  final AllChaptersActivity activity;
  final SamsApi api;

  TokenCallback(AllChaptersActivity activity, SamsApi api) {
    this.activity = activity;
    this.api = api;
  }

  @Override public void onResponse(Call call, Response response) {
    try {

      Object body = response.body();
      if (body != null) {
        JSONObject obj = new JSONObject(response.body().toString());
        activity.token = "Bearer " + obj.getString("token");
        Call<JsonArray> callGet = api.getChapters(activity.token, AllChaptersActivity.subject);
        callGet.enqueue(new ChaptersCallback(this));

      } else {
        activity.loader.setVisibility(View.GONE);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      activity.loader.setVisibility(View.GONE);
    }
  }

  @Override public void onFailure(Call call, Throwable t) {
    activity.loader.setVisibility(View.GONE);
  }
}
