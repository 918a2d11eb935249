/*
 * Handles the chapters reply requested by TokenCallback. It turns the Gson JsonArray back into
 * text, parses it with org.json into Chapter objects in the shared list on AllChaptersActivity,
 * caches the raw text in the "data" preferences under "all" plus the subject, and installs a new
 * adapter. It reaches the activity, the API service and the token only through the TokenCallback
 * it was built with.
 */
package com.dornenor.learning;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.dornenor.learning.model.Chapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChaptersCallback implements Callback<JsonArray> {

  /**
   * Source of the activity, API service and token used in both outcomes.
   */
  final TokenCallback tokenCallback;

  ChaptersCallback(TokenCallback tokenCallback) {
    this.tokenCallback = tokenCallback;
  }

  @Override public void onResponse(Call<JsonArray> call, Response<JsonArray>
      responseGetChapters) {

    if (responseGetChapters.body() != null) {
      // Serialized back to a string so the same text can be cached and parsed the same way
      // AllChaptersActivity parses its cache.
      String data = new Gson().toJson(responseGetChapters
          .body());
      try {
        JSONArray jsonArray = new JSONArray(data);

        // Clearing replaces any cached chapters that onCreate already showed.
        AllChaptersActivity.chapters.clear();

        for (int i = 0; i < jsonArray.length(); i++) {

          JSONObject object = jsonArray.getJSONObject(i);
          Chapter chapter = new Chapter(String.valueOf(object.getInt
              ("chapter_no")), object.getString
              ("chapter_name"), object.getString
              ("description"), object.getString
              ("access_lvl"));
          AllChaptersActivity.chapters.add(chapter);

          SharedPreferences sharedPreferences = tokenCallback.activity.getSharedPreferences("data", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = sharedPreferences.edit();
          // Stores the whole reply string under the key AllChaptersActivity reads on its next
          // start, e.g. "allPhysics".
          editor.putString("all" + AllChaptersActivity.subject, data);
          editor.commit();
          editor.apply();

          if (responseGetChapters.code() == 200) {
            tokenCallback.activity.loader.setVisibility(View.GONE);
          }

        }

        // A new adapter over the refilled list makes the RecyclerView redraw with the server data.
        tokenCallback.activity.adapter = new ChapterAdapter(AllChaptersActivity.chapters, tokenCallback.activity.getApplicationContext(), tokenCallback.activity);
        tokenCallback.activity.chaptersList.setAdapter(tokenCallback.activity.adapter);
        tokenCallback.activity.loader.setVisibility(View.GONE);

      } catch (JSONException e) {
        e.printStackTrace();
        tokenCallback.activity.loader.setVisibility(View.GONE);
      }
    } else {
      // A null body, as Retrofit gives for a non-2xx reply, hides the loader and shows a toast;
      // chapters already on screen stay.
      tokenCallback.activity.loader.setVisibility(View.GONE);
      Toast.makeText(tokenCallback.activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onFailure(Call<JsonArray> call, Throwable t) {
    // On a network failure the loader is hidden and the error text is sent through
    // MainActivity.logError; any exception from that call is swallowed.
    tokenCallback.activity.loader.setVisibility(View.GONE);
    try {
      MainActivity.logError(tokenCallback.api, tokenCallback.activity.token, t.toString());
    } catch (Exception e) {

    }
  }
}
