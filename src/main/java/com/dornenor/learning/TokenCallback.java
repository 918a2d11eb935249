package com.dornenor.learning;

import android.view.View;

import com.dornenor.learning.network.SamsApi;

import org.json.JSONException;
import org.json.JSONObject;

class TokenCallback implements k.d_2 {

  final AllChaptersActivity activity;
  final SamsApi api;

  TokenCallback(AllChaptersActivity activity, SamsApi api) {
    this.activity = activity;
    this.api = api;
  }

  @Override public void e(k.b_2 call, k.l response) {
    try {

      Object body = response.a();
      if (body != null) {
        JSONObject obj = new JSONObject(response.a().toString());
        activity.token = "Bearer " + obj.getString("token");
        k.b_2<d.g.c.g_2> callGet = api.getChapters(activity.token, AllChaptersActivity.subject);
        callGet.g0(new ChaptersCallback(this));

      } else {
        activity.loader.setVisibility(View.GONE);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      activity.loader.setVisibility(View.GONE);
    }
  }

  @Override public void g(k.b_2 call, Throwable t) {
    activity.loader.setVisibility(View.GONE);
  }
}
