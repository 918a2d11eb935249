/*
 * Runs a timed test: it logs in with stored credentials, fetches the paper for the intent's
 * "test_id", starts a countdown from its duration and builds pager pages from the parsed
 * questions. The parsed data goes into static lists shared with the question fragments and the
 * result screen: questions has one entry per main question, subQuestionList holds each question's
 * first sub-question slot and resultList holds the rest. recordAnswer overwrites those slots by
 * sub-question id. Submit and timer expiry both pass the paper JSON and order details to
 * TestResultActivity and finish this screen.
 */
package com.dornenor.learning.TestFormsQues;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;

import com.agrawalsuneet.loaderspack.loaders.CurvesLoader;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.TestFormsQues.TestResult.TestResultActivity;
import com.dornenor.learning.TestFormsQues.matchfollowing.MathMatchFragment;
import com.dornenor.learning.TestFormsQues.fragments.SingleChoiceQuestionFragment;
import com.dornenor.learning.TestFormsQues.fragments.MultiChoiceQuestionFragment;
import com.dornenor.learning.TestFormsQues.matchfollowing.TextMatchFragment;
import com.dornenor.learning.model.AnswerItem;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityMMMMM extends AppCompatActivity {

    /**
     * QuizPagerAdapter's constructor rebuilds this. A question whose type is not 2, 3, 4 or 5 adds
     * no fragment, so later page indexes no longer match questions indexes.
     */
    List<Fragment> questionFragments;
    public static ViewPager viewPager;
    TextView totalText, currentText;
    /**
     * These static values are filled from the intent in onCreate and passed on to the result
     * screen unchanged.
     */
    public static String challengeId,orderNumber,orderId;
    String otherInfo;

    public static String chapterName;
    Intent intent;
    ImageView nextImage, prevImage;
    Button submitButton;
    CountDownTimer timer;
    /**
     * Holds the paper as Gson re-serialised it. It stays null until the paper arrives, so a submit
     * before that passes null as "json".
     */
    String testJson;
    public static String testId;
    TextView chapterNameText;

    /**
     * Static reference to the most recently created instance of this screen.
     */
    public static Activity activity;

    /**
     * Cleared in onCreate and then filled in paper order as each main question is parsed.
     */
    public static ArrayList<QuestionItem> questions = new ArrayList<>();
    /**
     * These lists are replaced with new instances in every onCreate, so a reference taken from a
     * previous run no longer sees new entries.
     */
    public static ArrayList<AnswerItem> subQuestionList = new ArrayList<>();
    public static ArrayList<AnswerItem> reviewList = new ArrayList<>();
    public static ArrayList<AnswerItem> markedList = new ArrayList<>();
    public static ArrayList<AnswerItem> resultList = new ArrayList<>();
    LinearLayout loadingLayout;

    /**
     * The update flag is not read. Each call creates a new adapter whose constructor rebuilds
     * questionFragments from the current questions and testJson.
     */
    private void loadAdapter(boolean update) {
        QuizPagerAdapter adapter = new QuizPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }



    /**
     * ViewPager clamps an index past the last page, so next on the final page has no effect.
     */
    public void next_fragment(View view) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maths_lecon_one);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // FLAG_SECURE blocks screenshots and keeps the test out of the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        TextView textView = (TextView) findViewById(R.id.text);

        loadingLayout = (LinearLayout) findViewById(R.id.lineeeeerr);
        CurvesLoader progressBar = null;

        // The loader added to loadingLayout stays visible until the paper request returns or one
        // of the two requests fails.
        progressBar = new CurvesLoader(this, 4, 100, 10, 10, 150,ContextCompat.getColor(this,R.color.orangecolorlie));
        progressBar.setAnimDuration(1000);
        progressBar.setInterpolator(new LinearInterpolator());
        LinearLayout could = loadingLayout;
        could.addView(progressBar);

        totalText = (TextView) findViewById(R.id.total);
        currentText = (TextView) findViewById(R.id.current);
        // Cleared before the fetch so a new launch does not append to the previous test's
        // questions.
        questions.clear();

        prevImage = (ImageView) findViewById(R.id.prev);
        nextImage = (ImageView) findViewById(R.id.nextimg);
        submitButton = (Button) findViewById(R.id.submit);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        chapterNameText = (TextView) findViewById(R.id.chaptername);

        intent = getIntent();
        activity = this;

        // The result screen keeps its tallies in static fields, so they are reset here and each
        // attempt starts from zero.
        TestResultActivity.selectedAnswers.clear();
        TestResultActivity.scoredAnswers.clear();
        TestResultActivity.resultItems.clear();
        TestResultActivity.wrongAnswers.clear();
        TestResultActivity.skippedAnswers.clear();
        TestResultActivity.correctCount = 0;
        TestResultActivity.totalMarks = 0;

        subQuestionList = new ArrayList<>();
        reviewList=new ArrayList<>();
        markedList=new ArrayList<>();
        resultList=new ArrayList<>();

        subQuestionList.clear();

        // Submitting does not cancel the timer here; finish leads to onDestroy, which cancels it.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityMMMMM.this, TestResultActivity.class);
                intent.putExtra("json", testJson);
                intent.putExtra("other", otherInfo);
                intent.putExtra("ord_id",orderId);
                intent.putExtra("ord_no",orderNumber);
                startActivity(intent);
                finish();
            }
        });


        // Any extra missing from the intent comes back as null; a null chapter name makes the
        // TextView show empty text.
        if (intent != null) {
            challengeId = getIntent().getStringExtra("chlngid");
            otherInfo=getIntent().getStringExtra("other");
            orderId=getIntent().getStringExtra("ord_id");
            orderNumber=getIntent().getStringExtra("ord_no");
            chapterName = getIntent().getStringExtra("chaptername");


            chapterNameText.setText(chapterName);
        }

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        SamsApi samsApi = retrofit.create(SamsApi.class);

        // The credentials come from the "userinput" preferences, and a missing value is passed to
        // login as null.
        SharedPreferences preferences = MainActivityMMMMM.this.getSharedPreferences("userinput", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String email = preferences.getString("username", null);
        String pass = preferences.getString("password", null);
        editor.commit();

        // The two calls are chained: login's body yields a token, and the paper request then sends
        // "Bearer " plus that token. If login's body is null, nothing more happens and the loader
        // stays visible.
        samsApi.login(email, pass).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {

                    if (response.body() != null) {
                        // The raw-typed body is turned back into text and parsed. A missing
                        // "token" key throws a JSONException, which the outer catch logs.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String token = jsonObject.getString("token");
                        String bearerToken = "Bearer " + token;

                        samsApi.getTestPaper(bearerToken, getIntent().getStringExtra("test_id")).enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> paperResponse) {
                                // If the screen has already been destroyed, the response is
                                // dropped so that no views are touched and no timer is started.
                                if (isDestroyed()) return;
                                loadingLayout.setVisibility(View.GONE);
                                JsonObject jsonElements = paperResponse.body();
                                if (jsonElements != null) {
                                    Gson gson = new Gson();
                                     testJson = gson.toJson(jsonElements);
                                    try {

                                        JSONObject object = new JSONObject(testJson);
                                        testId = object.getString("test_id");
                                        // The duration is taken as seconds: 600 becomes a 600000
                                        // ms countdown that ticks once per second.
                                        int duration = object.getInt("duration");

                                        timer = new CountDownTimer(duration * 1000, 1000) {
                                            public void onTick(long millisUntilFinished) {
                                                // With 125000 ms left, the minutes are 2 and the
                                                // seconds are 125 - 120 = 5, so the text reads
                                                // "2:5"; seconds are not zero-padded.
                                                textView.setText("" + String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                                            }

                                            // On expiry the code performs the same handoff as the
                                            // submit button, so an unfinished test is submitted
                                            // automatically.
                                            public void onFinish() {
                                                Intent intent = new Intent(MainActivityMMMMM.this, TestResultActivity.class);
                                                intent.putExtra("json", testJson);
                                                intent.putExtra("other", otherInfo);
                                                intent.putExtra("ord_id",orderId);
                                                intent.putExtra("ord_no",orderNumber);
                                                startActivity(intent);
                                                finish();
                                            }
                                        };
                                        timer.start();

                                        // Each element of "q_id" holds "main_question",
                                        // "qtype_id", its own "q_id" and an "sq_id" array of
                                        // sub-questions.
                                        JSONArray array = object.getJSONArray("q_id");

                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject singleObject = array.getJSONObject(i);
                                            String mainQuestion = singleObject.getString("main_question");
                                            String type = singleObject.getString("qtype_id");

                                            QuestionItem item = new QuestionItem(mainQuestion,type);
                                            questions.add(item);
                                            String id = singleObject.getString("q_id");
                                            JSONArray jsonArray = singleObject.getJSONArray("sq_id");
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject subQuestionObject = jsonArray.getJSONObject(j);
                                                String correctAnswer = subQuestionObject.getString("correct_answer");
                                                // getInt requires "sq_id" and "marks" to be numeric
                                                // (a numeric string also works); the values are then
                                                // stored as strings.
                                                String sub_id =String.valueOf(subQuestionObject.getInt("sq_id"));
                                                String marks =String.valueOf(subQuestionObject.getInt("marks"));

                                                // The given answer starts empty and is filled later
                                                // by recordAnswer. For a question with three
                                                // sub-questions, the first goes to subQuestionList
                                                // and the other two go to resultList.
                                                AnswerItem answerItem = new AnswerItem("", correctAnswer, id,sub_id,marks);
                                                if (j > 0) {
                                                    // subQuestionList keeps one entry per page (the choice pages record at the page's index);
                                                    // the further sub-questions of a question (the pictures of a text match) are kept in resultList
                                                    resultList.add(answerItem);
                                                    continue;
                                                }
                                                subQuestionList.add(answerItem);
                                            }
                                        }
                                        // The total counts main questions, not sub-questions.
                                        totalText.setText(questions.size() + "");
                                        // The adapter is created only after parsing, because its
                                        // constructor reads questions and testJson.
                                        loadAdapter(true);

                                    } catch (JSONException jsonError) {
                                        jsonError.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // MainActivity.logError reports the failure together with the
                                // token; any exception it throws is swallowed so the toast still
                                // shows.
                                loadingLayout.setVisibility(View.GONE);
                                Toast.makeText(MainActivityMMMMM.this, "No Internet Available!!", Toast.LENGTH_SHORT).show();
                                try{
                                    MainActivity.logError(samsApi, bearerToken,t.toString());
                                }catch(Exception e){

                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A login failure hides the loader and shows a toast, with no retry; no paper is
                // requested.
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(MainActivityMMMMM.this, "No Internet Available!!", Toast.LENGTH_SHORT).show();
            }
        });


        prevImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previous_fragment(v);
            }
        });
        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next_fragment(v);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    currentText.setText("1");
                }
                currentText.setText((i + 1) + "");
                // On the last page the next arrow is swapped for the submit button. With 5
                // questions, selecting index 4 shows submit, and moving back to index 3 restores
                // next.
                if (viewPager.getCurrentItem() + 1 == questions.size()) {
                    nextImage.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    nextImage.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                }



            }


            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onDestroy() {
        try {
            // timer is still null if the paper never loaded; the catch absorbs the resulting
            // exception so destruction goes ahead.
            timer.cancel();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void previous_fragment(View view) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    /** Records an answer given on a match page for the sub-question of the item, where its entry is kept. */
    public static void recordAnswer(AnswerItem item, String answer) {
        // The replacement copies every field of the given item except the answer, which is
        // replaced by the new one.
        AnswerItem answerItem = new AnswerItem(answer, item.getCorrectAnswer(), item.getQuestionId(), item.getSubQuestionId(), item.getMarks());
        // Both lists are searched because a question's first sub-question is in subQuestionList
        // and the others are in resultList. Every entry whose sub-question id matches is replaced,
        // and if none matches the answer is not stored.
        for (List<AnswerItem> list : Arrays.asList(subQuestionList, resultList)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSubQuestionId().equals(item.getSubQuestionId())) {
                    list.set(i, answerItem);
                }
            }
        }
    }





    /**
     * Inner class because it reads the activity's questions and testJson. Its fragments live in
     * questionFragments, so getItem hands back the same instance for a position each time. Each
     * fragment receives the whole paper JSON plus its own main question text.
     */
    public class QuizPagerAdapter extends FragmentStatePagerAdapter {

        // One page per question; the fragment is chosen by the question type
        public QuizPagerAdapter(FragmentManager fm) {
            super(fm);

            questionFragments = new ArrayList<>();

            for (QuestionItem item : questions) {
                String type = item.getType();
                // A type outside "2" to "5" matches no case and gets no page.
                switch (type) {
                    case "2":
                        questionFragments.add(TextMatchFragment.newInstance( testJson,item.getMainQuestion()));
                        break;

                    case "3":
                        questionFragments.add(SingleChoiceQuestionFragment.newInstance(testJson,item.getMainQuestion()));
                        break;

                    case "4":
                        questionFragments.add(MultiChoiceQuestionFragment.newInstance(testJson,item.getMainQuestion()));
                        break;
                    case "5":
                        questionFragments.add(MathMatchFragment.newInstance(testJson,item.getMainQuestion()));
                        break;
                }

            }
        }

        @Override
        public Fragment getItem(int position) {
            // ViewPager calls getItem when it creates a page, which includes neighbours of the
            // visible page, so this writes the 0-based index of the page being built.
            // onPageSelected later writes the 1-based visible position.
            currentText.setText("" + position);
            return questionFragments.get(position);
        }

        @Override
        public int getCount() {
            return questionFragments.size();
        }
    }
}
