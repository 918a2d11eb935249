/*
 * Handles the login reply that VideoViewFree.reportWatchTime enqueues. It takes the token from
 * that reply and builds a JSON body from VideoViewFree's static subject and vidId plus the watched
 * time. It then sends the body through updateViewTime, and ViewTimeCallback handles the reply.
 */
package com.dornenor.learning;

import androidx.annotation.NonNull;

import com.dornenor.learning.network.SamsApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SubjectTimeCallback implements Callback {

    final long timeMillis;
    final SamsApi api;

    SubjectTimeCallback(VideoViewFree videoViewFree, long timeMillis, SamsApi api) {
        this.timeMillis = timeMillis;
        this.api = api;
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {

        try {

            if (response.body() != null) {

                // The body's text must parse as a JSON object with a token field; otherwise
                // JSONException is caught below and no view time is sent.
                JSONObject jsonObject = new JSONObject(response.body().toString());
                String authHeader = "Bearer " + jsonObject.getString("token");

                JsonObject viewTimeBody;

                viewTimeBody = new JsonObject();

                viewTimeBody.addProperty("subject", VideoViewFree.subject);
                // watched time as h:m:s
                int secs = (int) (timeMillis / 1000);
                int mins = secs / 60;
                int hrs = mins / 60;
                // Turns the totals into remainders: 3725000 ms gives 3725 s, 62 min and 1 h, then
                // 5 s and 2 min.
                secs = secs - mins * 60;
                mins = mins - hrs * 60;

                // Fields are not zero-padded, so that example becomes 1:2:5.
                String time = "" + hrs + ":" + mins + ":" + secs;
                viewTimeBody.addProperty("time", time);
                viewTimeBody.addProperty("vid_id", VideoViewFree.vidId);

                String json = new Gson().toJson(viewTimeBody);

                RequestBody timeRequestBody = RequestBody.create(MediaType.parse("application/json"), json);

                Call<String> timeCall = api.updateViewTime(authHeader, timeRequestBody);

                timeCall.enqueue(new ViewTimeCallback(this, authHeader));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable t) {

    }
}
