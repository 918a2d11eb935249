/*
 * Continues a challenge-list load once the login call returns: reads the bearer token, checks the
 * requested page against the known total, and only then requests that page. Pages are taken as
 * five items each, so the last page is ceil(totalCount / 5). ChallengeListCallback reads this
 * object's api, context and activity when it builds the adapter and reports errors.
 */
package com.dornenor.learning.challenge;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dornenor.learning.network.SamsApi;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class ChallengeLoadCallback implements Callback {
    /**
     * The page as it was when the load started; ChallengeListCallback advances the shared
     * ChallengeFragment.pageNumber, not this copy.
     */
    final String pageNumber;
    final SamsApi api;
    final Context context;
    final Activity activity;

    ChallengeLoadCallback(String str, SamsApi apiService, Context context, Activity activity) {
        this.pageNumber = str;
        this.api = apiService;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A failed login only hides the loader; no message is shown.
        ChallengeFragment.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Call loginCall, Response loginResponse) {
        try {
            if (loginResponse.body() != null) {
                JSONObject loginResponseObject = new JSONObject(loginResponse.body().toString());
                String token = "Bearer " + loginResponseObject.getString("token");

                // Held as doubles so the division keeps its fraction; with totalCount 12, 12 / 5 =
                // 2.4, ceil gives 3, and page 4 is not requested.
                double pageNumber = Integer.parseInt(this.pageNumber);
                double totalCount = ChallengeFragment.totalCount;
                double totalpageCount = totalCount / 5;
                // Pages hold five challenges; stop once past the last page
                if (pageNumber > Math.ceil(totalpageCount)) {
                    // Past the last page no request is sent and the empty text is hidden.
                    ChallengeFragment.emptyText.setVisibility(View.GONE);
                } else {
                    // The last two arguments are the page size of 5 and this page number, matching
                    // the five-per-page limit check above.
                    Call<JsonObject> getcall = api.getChallengeData(token, "2", "5", this.pageNumber);
                    getcall.enqueue(new ChallengeListCallback(this, token));
                }
            } else {
                // A login response with no body ends the load with the loader hidden.
                ChallengeFragment.loadingLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ChallengeFragment.loadingLayout.setVisibility(View.GONE);
        }
    }

}
