/*
 * Handles the subject-list reply for ReportActivity. It caches the raw JSON, keeps only the
 * subjects of the user's current class and shows them in the activity's horizontal list. It then
 * logs in again to get a token. The login reply goes to a TokenCallback that holds this object,
 * and that is how the later callbacks reach the activity and the API.
 */
package com.dornenor.learning.MenuActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dornenor.learning.MyAccount;
import com.dornenor.learning.MenuActivity.adapter.SubjectAdapter;
import com.dornenor.learning.model.SubjectItem;
import com.dornenor.learning.network.SamsApi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubjectsCallback implements Callback<JsonArray> {
    final ReportActivity reportActivity;
    final SamsApi api;

    SubjectsCallback(ReportActivity reportActivity, SamsApi api) {
        this.reportActivity = reportActivity;
        this.api = api;
    }

    @Override
    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
        if (response.body() != null) {
            // The body is turned back into JSON text with Gson, both to cache it and to parse it
            // with org.json below.
            String subjectsListJson = new Gson().toJson(response.body());
            SharedPreferences preferences = this.reportActivity.getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("datareport", subjectsListJson);
            // commit writes synchronously, so "datareport" is stored before parsing starts.
            editor.commit();
            Log.d("checkk", response.body().toString());

            try {
                JSONArray jsonArray = new JSONArray(subjectsListJson);
                ReportActivity.subjectItems.clear();

                int subjectIndex = 0;
                while (subjectIndex < jsonArray.length()) {
                    JSONObject jsonObject = jsonArray.getJSONObject(subjectIndex);
                    if (jsonObject.has("class_name")) {
                        // The class is the second word of MyAccount's class label, so "Class 10"
                        // gives "10"; the label must contain at least two space-separated words.
                        String[] className = MyAccount.classLabel.getText().toString().split(" ");

                        if (jsonObject.getString("class_name").equals(className[1])) {
                            if (jsonObject.has("subject_id")) {
                                JSONObject subjectObject = jsonObject.getJSONObject("subject_id");
                                // The thumbnail fills the second slot and the third is left empty.
                                // The subject name is also appended to reportLabels, whose order
                                // sets the bar groups and the label list sent with the view-time
                                // request.
                                SubjectItem subjectItem = new SubjectItem(subjectObject.getString("subject"), subjectObject.getString("thumbnail"), "");
                                ReportActivity.subjectItems.add(subjectItem);
                                ReportActivity.reportLabels.add(subjectObject.getString("subject"));
                                reportActivity.subjectRecyclerView.setHasFixedSize(true);
                                reportActivity.subjectRecyclerView.setLayoutManager(new LinearLayoutManager(this.reportActivity, LinearLayoutManager.HORIZONTAL, false));
                                // The adapter is rebuilt and reattached for each matching subject,
                                // so the list shows every subject gathered so far.
                                ReportActivity.subjectAdapter = new SubjectAdapter(ReportActivity.subjectItems, this.reportActivity.getApplicationContext());
                                reportActivity.subjectRecyclerView.setAdapter(ReportActivity.subjectAdapter);
                            }
                        }
                    }
                    subjectIndex++;
                }

                // Logs in with the username and password stored under "userinput"; both are null
                // if none were saved.
                SharedPreferences loginPrefs = this.reportActivity.getSharedPreferences("userinput", Context.MODE_PRIVATE);
                String username = loginPrefs.getString("username", null);
                String password = loginPrefs.getString("password", null);

                api.login(username, password).enqueue(new TokenCallback(this));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<JsonArray> call, Throwable t) {

    }
}
