/*
 * Handles the reply to the view-time request, the last step of a chain that starts in
 * ReportActivity and passes through SubjectsCallback for the subject list and TokenCallback for
 * the bearer token. It first fills ReportActivity's static recent list and its adapter. It then
 * turns the per-day "data" array into one bar group per report label, using the day's index as x
 * and the minutes viewed as y. All results are written straight into the activity's fields through
 * tokenCallback.subjectsCallback.reportActivity, and setupChart is called once the last day is
 * placed.
 */
package com.dornenor.learning.MenuActivity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.MenuActivity.adapter.RecentAdapter;
import com.dornenor.learning.model.ReportItem;
import com.dornenor.learning.model.SubjectItem;

import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the TokenCallback, used to reach the activity and the API, and the bearer token, which
 * here is used only when logging a failed request.
 */
class ReportDataCallback implements Callback<JsonObject> {
    final TokenCallback tokenCallback;
    final String token;

    ReportDataCallback(TokenCallback tokenCallback, String token) {
        this.tokenCallback = tokenCallback;
        this.token = token;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The list is cleared before the body check, so a null body leaves the recent list empty
        // without touching the adapter.
        ReportActivity.recentItems.clear();
        if (response.body() != null) {
            try {
                JSONObject jsonObject = new JSONObject(response.body().toString());
                JSONArray dataArray = jsonObject.getJSONArray("data");
                JSONArray recentArray = jsonObject.getJSONArray("recent");
                for (int i = 0; i < recentArray.length(); i++) {
                    JSONObject recentJson = recentArray.getJSONObject(i);
                    String topic = recentJson.getString("topic");
                    String subName = recentJson.getString("sub");

                    SubjectItem recentItem;
                    // Even positions get "0" and odd positions get "1" as the second value, so
                    // three entries get "0", "1", "0".
                    if (i % 2 == 0) {
                        recentItem = new SubjectItem(subName, "0", topic);
                        ReportActivity.recentItems.add(recentItem);
                    } else {
                        recentItem = new SubjectItem(subName, "1", topic);
                        ReportActivity.recentItems.add(recentItem);
                    }
                }

                tokenCallback.subjectsCallback.reportActivity.recyclerView.setHasFixedSize(true);
                tokenCallback.subjectsCallback.reportActivity.recyclerView.setLayoutManager(new LinearLayoutManager(tokenCallback.subjectsCallback.reportActivity, LinearLayoutManager.VERTICAL, false));
                ReportActivity.recentAdapter = new RecentAdapter(ReportActivity.recentItems, tokenCallback.subjectsCallback.reportActivity.getApplicationContext());
                tokenCallback.subjectsCallback.reportActivity.recyclerView.setAdapter(ReportActivity.recentAdapter);

                // Creates one empty group per report label; group j later collects subject j's bar
                // for every day, so groups line up with labels by index.
                for (int i = 0; i < ReportActivity.reportLabels.size(); i++) {
                    ArrayList<BarEntry> group = new ArrayList<>();
                    tokenCallback.subjectsCallback.reportActivity.entryGroups.add(group);
                }

                // Each element is one day, and its index i becomes the bar's x value, so days are
                // placed in array order.
                for (int i = 0; i < dataArray.length(); i++) {
                    tokenCallback.subjectsCallback.reportActivity.dayTimes.clear();
                    JSONObject viewTimeObject = dataArray.getJSONObject(i);
                    String date = viewTimeObject.getString("date");
                    JSONArray subsArray = viewTimeObject.getJSONArray("subs");

                    for (int j = 0; j < subsArray.length(); j++) {
                        JSONObject subJsonObject = subsArray.getJSONObject(j);
                        String time = subJsonObject.getString("time");
                        String sub = subJsonObject.getString("sub");

                        tokenCallback.subjectsCallback.reportActivity.dayTimes.add(time);

                        ReportItem reportItem = new ReportItem(time, sub, date);
                        ReportActivity.subjects.add(reportItem);
                        // After a non-empty day, selectedIndex holds that day's last index,
                        // subsArray.length() - 1.
                        tokenCallback.subjectsCallback.reportActivity.selectedIndex = j;
                    }
                    tokenCallback.subjectsCallback.reportActivity.entryLists.add(tokenCallback.subjectsCallback.reportActivity.dayTimes);
                    // Only the first reportLabels.size() times are charted, matched to labels by
                    // position; subList throws IndexOutOfBoundsException if a day lists fewer subs
                    // than there are labels.
                    tokenCallback.subjectsCallback.reportActivity.subjectTimes = tokenCallback.subjectsCallback.reportActivity.dayTimes.subList(0, ReportActivity.reportLabels.size());

                    for (int j = 0; j < tokenCallback.subjectsCallback.reportActivity.subjectTimes.size(); j++) {
                        String label = tokenCallback.subjectsCallback.reportActivity.subjectTimes.get(j);
                        if (!"".equals(label)) {
                            // "hh:mm:ss" -> total minutes for the chart entry
                            String[] timeParts = label.split(":");
                            int hours = Integer.parseInt(timeParts[0]);
                            int minutes = Integer.parseInt(timeParts[1]);
                            int seconds = Integer.parseInt(timeParts[2]);

                            // Seconds are parsed but left out of the value: "01:25:40" gives 60 +
                            // 25 = 85 minutes.
                            tokenCallback.subjectsCallback.reportActivity.viewMinutes = (hours * 60) + minutes;
                            tokenCallback.subjectsCallback.reportActivity.entries = tokenCallback.subjectsCallback.reportActivity.entryGroups.get(j);
                            tokenCallback.subjectsCallback.reportActivity.entries.add(new BarEntry(i, tokenCallback.subjectsCallback.reportActivity.viewMinutes));
                        }
                        if ("".equals(label)) {
                            // no time that day: a zero bar keeps the day's place (grouped bars are placed by position)
                            tokenCallback.subjectsCallback.reportActivity.entryGroups.get(j).add(new BarEntry(i, 0));
                        }
                    }

                    // The chart is built once, after the last day; with an empty data array,
                    // setupChart is not called.
                    if (i == dataArray.length() - 1) {
                        tokenCallback.subjectsCallback.reportActivity.setupChart();

                    }
                }

            } catch (JSONException e) {
                // A malformed reply stops parsing at that point, and items and entries already
                // added stay in the shared lists.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        try {
            // Reports the failure through MainActivity.logError together with the bearer token;
            // any exception raised while logging is swallowed.
            MainActivity.logError(tokenCallback.subjectsCallback.api, token, t.toString());
        } catch (Exception e) {

        }
    }
}
