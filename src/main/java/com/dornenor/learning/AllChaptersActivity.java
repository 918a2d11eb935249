/*
 * Shows the chapter list for one subject. It first fills the static chapters list from a JSON
 * string cached in the "data" preferences under "all" plus the subject. It then logs in with the
 * saved username and password, so that TokenCallback can fetch a token and ChaptersCallback can
 * refresh the list from the server. The static fields subject, chapters and subjectView are read
 * and written by those callbacks and by CoursesOpenActivity, so onCreate assigns them before the
 * login call is enqueued. A curves loader stays visible until cached data is shown or a callback
 * hides it.
 */
package com.dornenor.learning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import androidx.core.content.ContextCompat;

import com.agrawalsuneet.loaderspack.loaders.CurvesLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dornenor.learning.model.Chapter;
import com.dornenor.learning.network.SamsApi;
import com.dornenor.learning.network.ApiUrls;

public class AllChaptersActivity extends AppCompatActivity {

    LinearLayout loader;
    /**
     * Static so the callbacks can build the cache key and the chapters request from it; null if
     * the intent carried no "subject" extra.
     */
    public static String subject;
    /**
     * The same list ChaptersCallback clears and refills; every adapter here is built over it.
     */
    public static List<Chapter> chapters;
    /**
     * Static so CoursesOpenActivity can read the shown subject text.
     */
    public static TextView subjectView;
    RecyclerView chaptersList;
    ChapterAdapter adapter;
    public static String lastChapter;
    Intent intent;
    LinearLayout backButton;
    /**
     * Bearer token set by TokenCallback and passed by ChaptersCallback when it logs an error.
     */
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_chapters_activity);

        chaptersList = findViewById(R.id.recyclerview);
        subjectView = findViewById(R.id.subject);

        // A new list on each creation, so chapters from a previously opened subject are not shown
        // before the cache is read.
        chapters = new ArrayList<>();

        loader = findViewById(R.id.lineeeeerr);
        CurvesLoader progressBar = new CurvesLoader(this, 4, 100, 10, 10, 150.0f, ContextCompat.getColor(this, R.color.orangecolorlie));
        progressBar.setAnimDuration(1000);
        progressBar.setInterpolator(new LinearInterpolator());
        loader.addView(progressBar);

        intent = getIntent();

        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllChaptersActivity.this.finish();
            }
        });

        // The subject must be set here, before the cache lookup below and before TokenCallback
        // requests chapters with it.
        if (intent != null) {
            subject = intent.getStringExtra("subject");
            subjectView.setText(subject);
        }

        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        chaptersList.setHasFixedSize(true);
        chaptersList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        adapter = new ChapterAdapter(chapters, getApplicationContext(), AllChaptersActivity.this);
        chaptersList.setAdapter(adapter);

        SharedPreferences chaptersPref = getSharedPreferences("data", Context.MODE_PRIVATE);
        // Key is "all" plus the subject, so subject "Physics" reads "allPhysics", the same key
        // ChaptersCallback writes; the empty default means nothing is cached and the loader keeps
        // spinning until a callback hides it.
        String jsonChapterString = chaptersPref.getString("all" + subject, "");
        Chapter chapter;

        if (!jsonChapterString.equals("")) {
            try {
                JSONArray jsonArray = new JSONArray(jsonChapterString);
                // Cleared so parsing never adds entries on top of ones already in the shared list.
                chapters.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // chapter_no is read as an int and stored as its string, e.g. 3 becomes "3"; a
                    // missing key throws JSONException, which stops parsing and hides the loader.
                    chapter = new Chapter(String.valueOf(object.getInt("chapter_no")), object.getString("chapter_name"), object.getString("description"),
                            object.getString("access_lvl"));
                    chapters.add(chapter);
                }
                // A fresh adapter makes the RecyclerView redraw from the filled list.
                adapter = new ChapterAdapter(chapters, getApplicationContext(), AllChaptersActivity.this);
                chaptersList.setAdapter(adapter);
                loader.setVisibility(View.GONE);

            } catch (JSONException e) {
                e.printStackTrace();
                loader.setVisibility(View.GONE);
            }
        }

        // Credentials stored under "userinput"; when a key is absent, null is passed to login.
        SharedPreferences userinput = getSharedPreferences("userinput", Context.MODE_PRIVATE);
        String savedUsername = userinput.getString("username", null);
        String savedPassword = userinput.getString("password", null);

        // The scalars converter is added first so it handles String and primitive types, and Gson
        // handles JSON types such as JsonArray.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.apiV2Url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        SamsApi apiService = retrofit.create(SamsApi.class);
        Call call = apiService.login(savedUsername, savedPassword);
        // Asynchronous: onCreate returns before the token arrives, and TokenCallback then chains
        // the chapters request.
        call.enqueue(new TokenCallback(AllChaptersActivity.this, apiService));
    }

}
