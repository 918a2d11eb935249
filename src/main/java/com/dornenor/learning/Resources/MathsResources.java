/*
 * Shows a horizontal list of resources in a screen where screenshots are blocked. The title comes
 * from the "subject" extra. When the device is connected, it logs in with the stored credentials.
 * It then uses the returned bearer token to request resources with an empty subject, builds
 * SubjectItems with full URLs, and attaches a ResourceAdapter. The back area finishes the
 * activity.
 */
package com.dornenor.learning.Resources;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.NetworkUtils;
import com.dornenor.learning.R;
import com.dornenor.learning.model.SubjectItem;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MathsResources extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Created only after the requests are enqueued. This is still in time, because Retrofit's
     * Android callbacks run later on the main thread, after onCreate returns.
     */
    List<SubjectItem> resources;
    ResourceAdapter resourceAdapter;
    TextView classText;
    LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maths_layout);
        // FLAG_SECURE stops the window content from showing in screenshots or on non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);

        TextView nameText = findViewById(R.id.nametxt);
        backLayout = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        classText = findViewById(R.id.classtxt);

        if (getIntent() != null) {
            classText.setText(getIntent().getStringExtra("subject"));
            Typeface mediumTypeface = Typeface.createFromAsset(getAssets(),
                    "fonts/GothamSSm-Medium.otf");
            classText.setTypeface(mediumTypeface);
        }

        // With no connection, no request is made and no adapter is set, so the list stays empty.
        if (NetworkUtils.isConnected(this)) {

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiUrls.apiV1Url);
            builder.addConverterFactory(ScalarsConverterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create());

            final SamsApi apiService = builder.build().create(SamsApi.class);
            SharedPreferences preferences = getSharedPreferences("userinput", MODE_PRIVATE);
            String username = preferences.getString("username", null);
            String password = preferences.getString("password", null);
            apiService.login(username, password).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.body() != null) {
                            // Builds the header value from the login body's token field, so
                            // {"token":"abc"} gives "Bearer abc". A body without a token throws,
                            // and the resource request is skipped.
                            final String token = "Bearer " + new JSONObject(response.body().toString()).getString("token");
                            // Requests resources with an empty subject string.
                            apiService.getChapterResources(token, "").enqueue(new Callback<JsonArray>() {
                                @Override
                                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                                    // A null body leaves the recycler without an adapter.
                                    if (response.body() == null) return;
                                    try {
                                        JSONArray resourceArray = new JSONArray(response.body().toString());
                                        for (int i = 0; i < resourceArray.length(); i++) {
                                            JSONObject resourceJson = resourceArray.getJSONObject(i);
                                            // Unlike the chapter fragment, this joins hostUrl to
                                            // the resource path here, so each SubjectItem holds a
                                            // full URL and an empty image.
                                            SubjectItem subjectItem = new SubjectItem(resourceJson.getString("name"), "", ApiUrls.hostUrl + resourceJson.getString("resource"));
                                            resources.add(subjectItem);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Built even after a parse error, so any entries parsed before
                                    // the error are still listed. The application context is
                                    // passed, which is why ResourceAdapter adds
                                    // FLAG_ACTIVITY_NEW_TASK when it starts an activity.
                                    resourceAdapter = new ResourceAdapter(resources, MathsResources.this.getApplicationContext());
                                    recyclerView.setAdapter(resourceAdapter);
                                }

                                @Override
                                public void onFailure(Call<JsonArray> call, Throwable t) {

                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        }

        resources = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            // FLAG_LAYOUT_NO_LIMITS lets the layout extend past the screen edges. It is applied
            // only on KitKat and above.
            w.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

}
