/*
 * Handles the response to one page request for sent challenges, returned as a JSON object with a
 * "count" total and a "results" array. Each result becomes a ChallengeItem appended to
 * ChallengeFragment.challenges, after which a new adapter over the whole list is attached and the
 * static page number moves forward by one. The context, activity and API come from the
 * ChallengeLoadCallback that sent the request, and the bearer token is kept only for error
 * reporting. Any failure hides the loader, and the two failure paths outside JSON parsing also
 * show "Something went wrong".
 */
package com.dornenor.learning.challenge;

import android.view.View;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.challenge.adapter.SentChallengeAdapter;
import com.dornenor.learning.challenge.model.ChallengeItem;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChallengeListCallback implements Callback<JsonObject> {
    final ChallengeLoadCallback loadCallback;
    /**
     * The token that authorized this page request, reused to report a transport failure.
     */
    final String bearerToken;
    ChallengeListCallback(ChallengeLoadCallback loadCallback, String bearerToken) {
        this.loadCallback = loadCallback;
        this.bearerToken = bearerToken;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        ChallengeFragment.loadingLayout.setVisibility(View.GONE);
        ChallengeFragment.emptyText.setText("Something went wrong");

        try {
            // Reports the failure through the same API instance that made the request; any error
            // raised while reporting is swallowed.
            MainActivity.logError(loadCallback.api, bearerToken, t.toString());
        } catch (Exception err) {
            // failures while reporting the error are ignored
        }
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.body() != null) {
            try {
                JSONObject responseObject = new JSONObject(response.body().toString());
                JSONArray results = responseObject.getJSONArray("results");
                // Saving the server's total lets the next ChallengeLoadCallback work out the last
                // page, for example a count of 12 means pages 1 to 3.
                ChallengeFragment.totalCount = responseObject.getInt("count");

                for (int i = 0; i < results.length(); i++) {
                    JSONObject jsonObject = results.getJSONObject(i);

                    ChallengeItem challengeItem = new ChallengeItem(
                            jsonObject.getString("challange_to"),
                            jsonObject.getString("topic"),
                            jsonObject.getString("tst_name"),
                            jsonObject.getString("status"),
                            jsonObject.getString("id"),
                            jsonObject.getString("challange_num"),
                            jsonObject.getString("sub")
                    );

                    // Items are appended, so the list grows across pages until a caller replaces
                    // it.
                    ChallengeFragment.challenges.add(challengeItem);

                }

                // A new adapter over the full collected list is attached after every page, so
                // earlier pages stay visible.
                ChallengeFragment.challengeAdapter = new SentChallengeAdapter(
                        ChallengeFragment.challenges,
                        loadCallback.context,
                        loadCallback.activity);
                ChallengeFragment.challengeList.setAdapter(ChallengeFragment.challengeAdapter);
                ChallengeFragment.loadingLayout.setVisibility(View.GONE);

                // Uses the size of the collected list, not this page, so an empty later page does
                // not bring back the empty message.
                if (ChallengeFragment.challenges.size() > 0) {
                    ChallengeFragment.emptyText.setVisibility(View.GONE);
                } else {
                    ChallengeFragment.emptyText.setVisibility(View.VISIBLE);
                    ChallengeFragment.emptyText.setText("No Challenge Available");
                }

                // The page number advances only after a page parses fully; on a JSON error the
                // same page is requested again next time.
                int nextPageNumber = Integer.parseInt(ChallengeFragment.pageNumber) + 1;
                ChallengeFragment.pageNumber = String.valueOf(nextPageNumber);

            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                ChallengeFragment.loadingLayout.setVisibility(View.GONE);
            }
        } else {
            ChallengeFragment.loadingLayout.setVisibility(View.GONE);
            ChallengeFragment.emptyText.setText("Something went wrong");
        }
    }

}
