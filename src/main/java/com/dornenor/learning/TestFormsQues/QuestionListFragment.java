/*
 * Lists a test's sub-questions. It logs in with stored credentials, fetches the paper for
 * Lecon1Activity's static testId, shows the test name and a main question, and fills a
 * RecyclerView with one row per sub-question's "question" text. All loading starts in onCreateView
 * and completes in two chained Retrofit callbacks. The views are bound synchronously before the
 * requests are sent, so the callbacks can write to them.
 */
package com.dornenor.learning.TestFormsQues;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListFragment extends Fragment {

    QuestionAdapter adapter;
    List<SubjectItem> items;
    TextView mainText,nameText;
    RecyclerView recyclerView;
    /**
     * Assigned in onCreateView; bindViews does nothing while it is still null.
     */
    View rootView=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    /**
     * Requires bindViews to have found the RecyclerView first. setHasFixedSize tells it that
     * changes to the rows do not change the list's own size.
     */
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
                R.layout.question_list_fragment, container, false);


            // A new list on each view creation keeps rows from an earlier view out of the new one.
            items = new ArrayList<>();
            bindViews();
            setupRecyclerView();


        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        SamsApi samsApi = retrofit.create(SamsApi.class);
        // getActivity is non-null here because onCreateView runs while the fragment is attached;
        // requireNonNull throws if it is not.
        SharedPreferences preferences = Objects.requireNonNull(this.getActivity()).getSharedPreferences("userinput", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String email = preferences.getString("username", null);
        String pass = preferences.getString("password", null);
        editor.commit();

        samsApi.login(email, pass).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {

                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String token = jsonObject.getString("token");
                        String bearerToken = "Bearer " + token;

                        // This is the static id set in Lecon1Activity.onCreate. It is null if no
                        // such screen has run, and otherwise holds the last test opened.
                        samsApi.getTestPaper(bearerToken, Lecon1Activity.testId).enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                JsonObject jsonElements = response.body();
                                if (jsonElements != null) {
                                    Gson gson = new Gson();
                                    // Holds the whole paper re-serialised by Gson, not just the
                                    // test name.
                                    String testName = gson.toJson(jsonElements);
                                    try {

                                        JSONObject object = new JSONObject(testName);
                                        String test = object.getString("test_name");
                                        nameText.setText(test);
                                        JSONArray array = object.getJSONArray("q_id");

                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject singleObject = array.getJSONObject(i);
                                            String mainQuestion = singleObject.getString("main_question");
                                            // mainText is overwritten for each main question, so
                                            // once the loop ends it shows the last one.
                                            mainText.setText(mainQuestion);
                                            JSONArray jsonArray = singleObject.getJSONArray("sq_id");
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject subQuestionObject = jsonArray.getJSONObject(j);
                                                String correctAnswer = subQuestionObject.getString("question");
                                                // Every row gets the same fixed preview address as
                                                // its third field.
                                                String url="https://drive.google.com/file/d/EXAMPLE_FILE_ID/preview";
                                                SubjectItem item=new SubjectItem(correctAnswer, "", url);
                                                items.add(item);

                                            }
                                            // The adapter is rebuilt and set after each main
                                            // question over the growing items list. With two
                                            // questions of 3 and 2 sub-questions, the list shows 3
                                            // rows and then 5.
                                            adapter = new QuestionAdapter(items, getContext());
                                            recyclerView.setAdapter(adapter);
                                        }


                                    } catch (JSONException jsonError) {
                                        jsonError.printStackTrace();
                                    }
                                }
                            }

                            // A failed paper request is ignored, so the name and the list stay
                            // empty.
                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed login is ignored as well, so nothing is loaded.
            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
        // The view is returned before either response arrives; the name and the rows are filled in
        // later by the callbacks.
        return rootView;

    }
}
