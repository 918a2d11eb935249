/*
 * Sends a new challenge after the login call made by ChallengeSubmitListener returns. The login
 * body is parsed for the token, the chosen test id and the name and mobile read from the
 * listener's fields are sent as a JSON body, and ChallengePostCallback receives the server's
 * reply. A failed login or a login response with no body leaves the UI as it is.
 */
package com.dornenor.learning.challenge;

import com.dornenor.learning.network.SamsApi;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the submit listener so the body can be built from its fields and ChallengePostCallback can
 * reach the fragment through it.
 */
class ChallengeLoginCallback implements Callback {
    final ChallengeSubmitListener submitListener;
    final SamsApi api;

    ChallengeLoginCallback(ChallengeSubmitListener challengeSubmitListener, SamsApi api) {
        this.submitListener = challengeSubmitListener;
        this.api = api;
    }

    @Override
    public void onFailure(Call call, Throwable t) {

    }

    @Override
    public void onResponse(Call loginCall, Response loginResponse) {
        try {
            if (loginResponse.body() != null) {
                JSONObject loginResponseObject = new JSONObject(loginResponse.body().toString());
                // Every submit logs in again, and this token authorizes the post that follows.
                String token = "Bearer " + loginResponseObject.getString("token");
                new JsonObject();
                Map<String, String> map = new HashMap<>();
                map.put("tst_id", submitListener.testId);
                // Name and mobile are read from the fields at this moment, after the phone dialog
                // was dismissed, not when the button was pressed.
                map.put("name", submitListener.nameEditText.getText().toString());
                map.put("mobile", submitListener.numberEditText.getText().toString());
                // The three values are serialized into one JSON object and sent with an
                // application/json media type.
                RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(map).toString());

                Call<Integer> postChallengeCall = api.postChallengeData(token, jsonBody);
                postChallengeCall.enqueue(new ChallengePostCallback(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
