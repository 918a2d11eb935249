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

import d.g.c.g_2;

import java.util.ArrayList;
import java.util.List;

import k.m;
import k.p.b.k_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MathsResources extends AppCompatActivity {

    RecyclerView recyclerView;
    List<SubjectItem> resources;
    ResourceAdapter resourceAdapter;
    TextView classText;
    LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maths_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);

        TextView nameText = findViewById(R.id.nametxt);
        backLayout = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        classText = findViewById(R.id.classtxt);

        if (getIntent() != null) {
            classText.setText(getIntent().getStringExtra("subject"));
            Typeface FontFace = Typeface.createFromAsset(getAssets(),
                    "fonts/GothamSSm-Medium.otf");
            classText.setTypeface(FontFace);
        }

        if (NetworkUtils.isConnected(this)) {

            m.b_2 builder = new m.b_2();
            builder.b(ApiUrls.apiV1Url);
            builder.a(k_2.d());
            builder.a(k.p.a.a_2.d());

            final SamsApi apiService = builder.d().d(SamsApi.class);
            SharedPreferences preferences = getSharedPreferences("userinput", MODE_PRIVATE);
            String username = preferences.getString("username", null);
            String password = preferences.getString("password", null);
            apiService.login(username, password).g0(new k.d_2() {
                @Override
                public void e(k.b_2 call, k.l response) {
                    try {
                        if (response.a() != null) {
                            final String token = "Bearer " + new JSONObject(response.a().toString()).getString("token");
                            apiService.getChapterResources(token, "").g0(new k.d_2<g_2>() {
                                @Override
                                public void e(k.b_2<g_2> call, k.l<g_2> response) {
                                    try {
                                        JSONArray allCaps = new JSONArray(response.a().toString());
                                        for (int i = 0; i < allCaps.length(); i++) {
                                            JSONObject object1 = allCaps.getJSONObject(i);
                                            SubjectItem subjectItem = new SubjectItem(object1.getString("name"), "", ApiUrls.hostUrl + object1.getString("resource"));
                                            resources.add(subjectItem);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    resourceAdapter = new ResourceAdapter(resources, MathsResources.this.getApplicationContext());
                                    recyclerView.setAdapter(resourceAdapter);
                                }

                                @Override
                                public void g(k.b_2<g_2> call, Throwable t) {

                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void g(k.b_2 call, Throwable t) {

                }
            });
        }

        resources = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= 19) {
            Window w = getWindow();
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
