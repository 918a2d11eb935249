/*
 * Lists the tests for the chapter saved in the "data" preferences. onCreateView shows a loader and
 * logs in with the stored username and password. When the login reply carries a token, it requests
 * the test papers for the stored subject. The reply is filtered to the stored chapter number, and
 * each match becomes a TestModel row. Tapping a row opens MainActivityMMMMM with the test id and
 * chapter name. The static lists and the loader layout are shared fields that each new view or
 * response replaces.
 */
package com.dornenor.learning.Video.courses;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.TestFormsQues.MainActivityMMMMM;
import com.dornenor.learning.model.TestModel;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import androidx.core.content.ContextCompat;

import com.agrawalsuneet.loaderspack.loaders.CurvesLoader;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import effects.click.ClickAnimator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestListFragment extends Fragment {

    private RecyclerView recyclerView;
    TextView noTestText;
    /**
     * Static, so every onCreateView replaces it and the callbacks act on the layout of the most
     * recent view.
     */
    public static LinearLayout progressLayout;

    public static ArrayList<String> testNames;
    public static ArrayList<String> testIds;
    /**
     * Holds the distinct chapter numbers of every returned test, not only the ones for the current
     * chapter.
     */
    public static ArrayList<String> chapterNumbers= new ArrayList<>();

    /**
     * Reset in onCreateView and appended to by the response; the adapter is given this same list
     * object.
     */
    public static List<TestModel> tests;
    TestAdapter adapter;

    /**
     * Used only to tell whether any test matched the chapter.
     */
    public static ArrayList<TestModel> currentTests = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.test_new_frag, container, false);
        noTestText=view.findViewById(R.id.notext);
        progressLayout = (LinearLayout)view.findViewById(R.id.lineeeeerr);

        // The loader animation sits inside progressLayout until the test list has been processed.
        CurvesLoader progressLoader = new CurvesLoader(Objects.requireNonNull(getContext()),
                4,100,
                10,10,150,
                ContextCompat.getColor(getContext(),R.color.orangecolorlie));
        progressLoader.setAnimDuration(1000);
        progressLoader.setInterpolator(new LinearInterpolator());

        progressLayout.addView(progressLoader);

        tests=new ArrayList<>();

        tests.clear();
        // Missing credentials are passed to the login call as null.
        SharedPreferences userInputSp = Objects.requireNonNull(getActivity()).getSharedPreferences("userinput",Context.MODE_PRIVATE);
        String username = userInputSp.getString("username",null);
        String password = userInputSp.getString("password",null);
        // Get Data for only clicked Subject
        SharedPreferences dataPrefs = Objects.requireNonNull(getActivity()).getSharedPreferences("data", Context.MODE_PRIVATE);
        String subjectName = dataPrefs.getString("allsubject", null);
        // A string here, parsed to an int later and compared with each test's chapter_no.
        String chapNo=getActivity().getSharedPreferences("data",Context.MODE_PRIVATE).getString("allch",null);


        // Retrofit uses the first converter that accepts a type, so the scalars converter handles
        // strings and primitives and Gson handles the rest, such as JsonArray.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        SamsApi learningApi = builder.build().create(SamsApi.class);

        // The login reply body is turned into text with toString and parsed as a JSON object with
        // a "token" field; the test request is sent only after that.
        Call call = learningApi.login(username,password);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response)
            {

                try {
                    if(response.body() != null)
                    {
                        JSONObject object = new JSONObject(response.body().toString());
                        // The token is used both to authorize the test request and to report its
                        // failure.
                        String token = "Bearer "+object.getString("token");
                        Call<JsonArray> testsCall = learningApi.getTestPapers(token,subjectName);
                        testsCall.enqueue(new Callback<JsonArray>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response)
                            {
                                // Each response replaces these shared lists, so earlier results
                                // are not kept.
                                chapterNumbers= new ArrayList<>();
                                testNames = new ArrayList<>();
                                testIds = new ArrayList<>();
                                currentTests = new ArrayList<>();
                                if (response.body() != null){
                                    // The Gson JsonArray is written back to a string so it can be
                                    // read with org.json.
                                    String responseString = new Gson().toJson(response.body());
                                    JSONArray responseArray = null;
                                    try
                                    {
                                        responseArray = new JSONArray(responseString);
                                        for (int i = 0; i <responseArray.length() ; i++) {
                                            JSONObject testObject = responseArray.getJSONObject(i);
                                            int testId = testObject.getInt("test_id");
                                            JSONObject jsonObjectChapter = testObject.getJSONObject("chapter_id");
                                            int chapterNo = jsonObjectChapter.getInt("chapter_no");
                                            String chapterName = jsonObjectChapter.getString("chapter_name");
                                            // Only tests for the stored chapter become rows; all
                                            // tests still add to chapterNumbers below.
                                            if(chapterNo==Integer.parseInt(chapNo))
                                            {
                                                // The question count is the sum of the three
                                                // difficulty counts; for example easy 5, medium 3
                                                // and hard 2 show as "10".
                                                int question= testObject.getInt("easy")+ testObject.getInt("medium")+ testObject.getInt("hard");


                                                String duration=testObject.getString("duration");
                                                TestModel test = new TestModel(testObject.getString("test_name"), ""+testId, ""+chapterNo, chapterName,duration, ""+question);
                                                // Reset on each match, so after the loop it holds at
                                                // most the last matching test, which is enough for
                                                // the emptiness check below.
                                                currentTests = new ArrayList<>();
                                                currentTests.add(test);
                                                tests.add(test);
                                            }

                                            // Each number is added and the list is rebuilt through
                                            // a HashSet, which removes duplicates but does not
                                            // keep insertion order.
                                            chapterNumbers.add(String.valueOf(chapterNo));
                                            HashSet<String> test = new HashSet<>();
                                            test.addAll(chapterNumbers);
                                            chapterNumbers.clear();
                                            chapterNumbers.addAll(test);
                                        }
                                        // The adapter is set even when nothing matched, so an
                                        // empty list replaces any earlier one.
                                        adapter= new TestAdapter(tests,getContext());
                                        recyclerView.setAdapter(adapter);
                                        progressLayout.removeAllViews();
                                        progressLayout.setVisibility(View.GONE);

                                        // Either way the loader is removed; the "no tests" text
                                        // shows only when no test matched the chapter.
                                        if(currentTests.size()>0) {

                                            noTestText.setVisibility(View.GONE);
                                            progressLayout.removeAllViews();
                                            progressLayout.setVisibility(View.GONE);
                                        }else{
                                            noTestText.setVisibility(View.VISIBLE);
                                            progressLayout.removeAllViews();
                                            progressLayout.setVisibility(View.GONE);
                                        }


                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }


                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonArray> testsCall, @NonNull Throwable t)
                            {
                                // Error reporting is itself a network call, and any exception it
                                // throws is ignored so the loader and toast below still run.
                                try {
                                    MainActivity.logError(learningApi,token,t.toString());
                                }catch (Exception e){
                                    // failures while reporting the error are ignored
                                }
                                progressLayout.setVisibility(View.GONE);
                                // Uses the view created in onCreateView, which the callback
                                // captured.
                                Toast.makeText(view.getContext(), "No Internet Available!!", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t)
            {
                // A failed login hides the loader and shows the same message as a failed test
                // request.
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(view.getContext(), "No Internet Available!!", Toast.LENGTH_SHORT).show();
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);

        // On Android, enqueue callbacks run later on the main thread, after this method returns,
        // so the recycler view and its layout manager are in place before the adapter is set.
        recyclerView=view.findViewById(R.id.primary_recycler_view);
        StaggeredGridLayoutManager staggeredGridLayoutManager= new StaggeredGridLayoutManager(3,LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Binds the matched tests to cards showing the name, question count and duration.
     */
    private class TestAdapter extends RecyclerView.Adapter<TestHolder>{

        private List<TestModel> tests;
        private Context context;

        public TestAdapter(List<TestModel> tests, Context ctx)
        {
            this.context=ctx;
            this.tests=tests;
        }

        @NonNull
        @Override
        public TestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Rows are inflated with the fragment's activity as the context.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.class_item_test, parent, false);

            return new TestHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TestHolder holder, int position)
        {
            final TestModel test=tests.get(position);
            holder.nameText.setText(test.getTestName());
            holder.questionCountText.setText(test.getQuestionCount());
            holder.durationText.setText(test.getDuration());
            // The font asset is created again on every bind.
            Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "fonts/Nunito-Bold.ttf");
            holder.nameText.setTypeface(myCustomFont);

            ClickAnimator.applyTo(holder.card);


            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // The new screen receives the test id and chapter name, with "other" always
                    // sent as an empty string.
                    Intent i = new Intent(context,MainActivityMMMMM.class);
                    i.putExtra("test_id",test.getTestId());
                    i.putExtra("other","");
                    i.putExtra("chaptername",test.getChapterName());
                    context.startActivity(i);
                }
            });

        }

        @Override
        public int getItemCount()
        {
            return tests.size();
        }
    }

    /**
     * Keeps the text views and the card that binding uses.
     */
    private static class TestHolder extends RecyclerView.ViewHolder{

        TextView nameText,questionCountText,durationText;
        CardView card;

        public TestHolder(View view)
        {
            super(view);
            nameText=view.findViewById(R.id.name);
            questionCountText=view.findViewById(R.id.nofque);
            durationText=view.findViewById(R.id.duration);
            ImageView icon=view.findViewById(R.id.task_icon);
            card=view.findViewById(R.id.card);
            LinearLayout lock=view.findViewById(R.id.lock);

        }
    }

}
