package com.dornenor.learning.TestFormsQues;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.model.SubjectItem;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import k.l;
import k.m;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListFragment extends Fragment {

    QuestionAdapter adapter;
    List<SubjectItem> items;
    TextView mainText,nameText;
    RecyclerView recyclerView;
    View rootView=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
}
    private void bindViews() {
        if (rootView != null) {
             recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
            mainText = (TextView) rootView.findViewById(R.id.main);
            nameText = (TextView) rootView.findViewById(R.id.nametxt);
        }


    }
    @SuppressLint("DefaultLocale")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         rootView = inflater.inflate(
                R.layout.activiity_test_itemview, container, false);


            items = new ArrayList<>();
            bindViews();
            setupRecyclerView();


        m.b_2 builder = new m.b_2();
        builder.b(ApiUrls.apiV1Url);
        builder.a(k.p.b.k_2.d());
        builder.a(k.p.a.a_2.d());

        m retrofit = builder.d();
        SamsApi samsApi = retrofit.d(SamsApi.class);
        SharedPreferences preferences = Objects.requireNonNull(this.getActivity()).getSharedPreferences("userinput", this.getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String email = preferences.getString("username", null);
        String pass = preferences.getString("password", null);
        editor.commit();

        samsApi.login(email, pass).g0(new k.d_2() {
            @Override
            public void e(k.b_2 call, l response) {
                try {

                    if (response.a() != null) {
                        JSONObject jsonObject = new JSONObject(response.a().toString());
                        String token = jsonObject.getString("token");
                        String bearerToken = "Bearer " + token;

                        samsApi.getTestPaper(bearerToken, Lecon1Activity.testId).g0(new k.d_2<d.g.c.m>() {
                            @Override
                            public void e(k.b_2<d.g.c.m> call, l<d.g.c.m> response) {
                                d.g.c.m jsonElements = response.a();
                                if (jsonElements != null) {
                                    d.g.c.e_2 gson = new d.g.c.e_2();
                                    String testName = gson.l(jsonElements);
                                    try {

                                        JSONObject object = new JSONObject(testName);
                                        String test = object.getString("test_name");
                                        nameText.setText(test);
                                        JSONArray array = object.getJSONArray("q_id");

                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject singleObject = array.getJSONObject(i);
                                            String mainQuestion = singleObject.getString("main_question");
                                            mainText.setText(mainQuestion);
                                            JSONArray jsonArray = singleObject.getJSONArray("sq_id");
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject jsonObject3 = jsonArray.getJSONObject(j);
                                                String correctAnswer = jsonObject3.getString("question");
                                                String url="https://drive.google.com/file/d/EXAMPLE_FILE_ID/preview";
                                                SubjectItem item=new SubjectItem(correctAnswer, "", url);
                                                items.add(item);

                                            }
                                            adapter = new QuestionAdapter(items, getContext());
                                            recyclerView.setAdapter(adapter);
                                        }


                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void g(k.b_2<d.g.c.m> call, Throwable t) {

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
        return rootView;

    }
}
