/*
 * Scores a finished test and shows the result. onCreate resets the shared static tallies, then
 * walks the answers from MainActivityMMMMM.subQuestionList and MathMatchFragment.getAnswerList(),
 * sorting each into right, skipped or wrong and adding a ResultItem for every one. It then logs in
 * with stored credentials to fetch the test id, draws a pie chart of the three counts, and shows a
 * looping GIF before revealing the result layout. Last, sendResults sums the paper's marks and
 * posts a header plus answers payload through submitResult, which logs in again. Both network
 * paths are asynchronous, so their callbacks run only after onCreate has returned.
 */
package com.dornenor.learning.TestFormsQues.ReportResult;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.TestFormsQues.ChartSaveActivity;
import com.dornenor.learning.TestFormsQues.MainActivityMMMMM;
import com.dornenor.learning.TestFormsQues.matchfollowing.MathMatchFragment;
import com.dornenor.learning.helper.CircularProgressIndicator2;
import com.dornenor.learning.model.AnswerItem;
import com.dornenor.learning.model.ResultItem;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class calls onStoragePermissionGranted, which is overridden below to save the pie
 * chart.
 */
public class TestResultActivity extends ChartSaveActivity implements OnChartValueSelectedListener {
    private CircularProgressIndicator2 progressIndicator;

    /**
     * Static, reset to 0 in onCreate, then filled by sendResults with the sum of every question's
     * "totalMarks".
     */
    public static int totalMarks;
    /**
     * Number of answers whose user answer equals the correct answer. It feeds the "Right" label,
     * the middle pie slice and the progress percentage.
     */
    public static int rightCount=0;
    TextView wrongText,rightText,skipText;
    /**
     * Static lists cleared and refilled in onCreate; this class reads only their sizes.
     */
    public static List<AnswerRecord> wrongAnswers = new ArrayList<>(),correctAnswers=new ArrayList<>(),skippedAnswers=new ArrayList<>();
    /**
     * Holds one ResultItem per answer from both sources, in order. Gson serializes it as the
     * "answers" array in sendResults.
     */
    public static List<ResultItem> allAnswers=new ArrayList<>();
    TextView nameText,congratsText;
    LinearLayout resultLayout;
    ImageView gifView;
    Button answerButton;
    /**
     * Sum of marks for correct answers, sent as "obtain". As an instance field it starts at 0 for
     * each new activity.
     */
    int obtainedMarks = 0;

    /**
     * Styles the last 6 characters, which for the 10-character "Your\nScore" means offsets 4 to
     * 10: the newline plus "Score".
     */
    private SpannableString buildCenterText() {
        SpannableString center = new SpannableString("Your\nScore");
        center.setSpan(new StyleSpan(Typeface.ITALIC), center.length() - 6, center.length(), 0);
        center.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), center.length() - 6, center.length(), 0);

        return center;
    }

    private PieChart pieChart;
    /**
     * Returns y as a percent of x, for example x=8 and y=6 gives 75.0. Float division means x=0
     * gives NaN or Infinity rather than an exception.
     */
    public static float percentage(int x, int y) {
        return (float) y / (float)x * 100;
    }
    /**
     * The entries are added in the order wrong, right, skipped, which matches the colour order
     * orange, right, purple below. Keep both lists in step.
     */
    private void setupPieChart(int count,float range) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry(wrongAnswers.size()));
        entries.add(new PieEntry( rightCount));
        entries.add(new PieEntry( skippedAnswers.size()));

        PieDataSet dataSet = new PieDataSet(entries, "Test Results");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // PieData.setValueFormatter below applies to every data set, so the PercentFormatter set
        // there replaces this one.
        dataSet.setValueFormatter(new DefaultValueFormatter(
                0));

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.orange));
        colors.add(getResources().getColor(R.color.right));
        colors.add(getResources().getColor(R.color.purple));


        dataSet.setColors(colors);
        dataSet.setDrawIcons(true);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        // Slice labels are drawn outside on polylines, and the values are drawn inside the slices.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        ChartData<IPieDataSet> pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.BLACK);

        pieChart.setData(pieData);
        pieChart.setEntryLabelColor(getResources().getColor(R.color.purple));
        dataSet.setValueLineColor(getResources().getColor(R.color.orange));
        // Clears any highlight left from earlier data.
        pieChart.highlightValues(null);

        // enabled is true unless rounded slices and the hole are both already on. On the call from
        // onCreate the hole is on, so if rounded slices are off they get turned on, and drawing
        // slices under the hole gets turned off.
        boolean enabled = (pieChart.isDrawRoundedSlicesEnabled() && pieChart.isDrawHoleEnabled()) == false;
        pieChart.setDrawRoundedSlices(enabled);
        if ((enabled) && (pieChart.isDrawHoleEnabled() == false)) {
            pieChart.setDrawHoleEnabled(true);
        }

        if ((enabled) && (pieChart.isDrawSlicesUnderHoleEnabled()==true)) {
            pieChart.setDrawSlicesUnderHole(false);
        }

        pieChart.invalidate();
    }

    /**
     * Saves the current pie chart under the given name through the base class's saveChart.
     */
    @Override
    protected void onStoragePermissionGranted() {
        saveChart(pieChart, "PiePolylineChartActivity");
    }
    /**
     * Set by sendResults to the outgoing payload during onCreate. Later the test-id callback in
     * onCreate may overwrite it with the server's reply.
     */
    String resultJson;


    /**
     * Builds its own Retrofit client and logs in with the saved username and password. It reads
     * "token" from the login reply and posts jsonObject as application/json with a Bearer header.
     * Nothing is done with a successful submit reply.
     */
    public void submitResult(final String jsonObject){
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiUrls.apiV1Url);
            builder.addConverterFactory(ScalarsConverterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create());
            final SamsApi learningApi = builder.build().create(SamsApi.class);

            // get the logged user token

            SharedPreferences loginPrefs = getSharedPreferences("userinput", Context.MODE_PRIVATE);
            SharedPreferences.Editor loginPrefsEditor = loginPrefs.edit();
            // Either value is null when nothing was saved, and it is passed to login as is.
            String username = loginPrefs.getString("username", null);
            String password = loginPrefs.getString("password", null);
            loginPrefsEditor.commit();

            final Call callLogin = learningApi.login(username, password);
            callLogin.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // if a token came back, submit the result with it
                        if (response.body() != null) {
                            // If the reply has no "token" key, getString throws JSONException, the
                            // catch below prints it, and nothing is submitted.
                            JSONObject jsonToken = new JSONObject(response.body().toString());
                            String token = jsonToken.getString("token");

                            final String authToken = "Bearer " + token;
                            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject);
                            Call<String> submitCall = learningApi.submitTestResponse(authToken, body);
                            submitCall.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    // A failed submit and a failed login both show this same
                                    // toast.
                                    Toast.makeText(TestResultActivity.this, "No Internet Available!!", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Toast.makeText(TestResultActivity.this, "No Internet Available!!", Toast.LENGTH_SHORT).show();
                }
            });

        // This toast shows at once, before either enqueued call has returned.
        Toast.makeText(this,"mmm",Toast.LENGTH_SHORT).show();

    }



    /**
     * Reads the test paper from the "json" extra. If that extra is missing, requireNonNull throws
     * NullPointerException, which is not a JSONException, so it escapes both catches and reaches
     * onCreate.
     */
    public  void sendResults() throws JSONException{


        try {
            String testPaperJson =  getIntent().getStringExtra("json");
            Objects.requireNonNull(testPaperJson);

            JSONObject obj = new JSONObject(testPaperJson);
            // Each element of "q_id" must be an object with an int "totalMarks". For example,
            // three questions worth 2, 3 and 5 add up to 10, starting from the 0 set in onCreate.
            JSONArray questionArray = obj.getJSONArray("q_id");
            for(int i=0;i<questionArray.length();i++){
                JSONObject questionJson = questionArray.getJSONObject(i);
                int questionMarks = questionJson.getInt("totalMarks");
                totalMarks += questionMarks;

            }

            Gson gson = new Gson();
            JsonObject outerObject = new JsonObject();
            // Serializes allAnswers into a JSON array string, which is then parsed back as a Gson
            // tree so it can be nested in outerObject.
            String reportJson = gson.toJson(allAnswers);



            JsonObject headerObject = new JsonObject();

            JsonArray arr = new JsonArray();
            JSONArray array = new JSONArray(reportJson);
            arr = new JsonParser().parse(reportJson).getAsJsonArray();
            try {
                // Payload shape: {"header":{"total":…, "obtain":…, "tst_id":…}, "answers":[…]}.
                headerObject.addProperty("total", totalMarks);
                headerObject.addProperty("obtain", obtainedMarks);
                // This runs from onCreate before the test-id callback can fire, so it sends
                // whatever MainActivityMMMMM.testId held at that moment.
                headerObject.addProperty("tst_id", MainActivityMMMMM.testId);
                outerObject.add("header", headerObject);
                outerObject.add("answers", arr);
                resultJson =gson.toJson(outerObject);
                submitResult(resultJson);
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_result_activity);

        JSONArray jsonMarksList = new JSONArray();
        JSONObject onts = new JSONObject();



        // FLAG_SECURE blocks screenshots and display on non-secure screens while this activity is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        Intent resultIntent = getIntent();


        progressIndicator=(CircularProgressIndicator2) findViewById(R.id.result_progress);

        progressIndicator.reset();
        gifView=(ImageView) findViewById(R.id.gif1);
        resultLayout=(LinearLayout) findViewById(R.id.linear);
        TextView rightsign=(TextView) findViewById(R.id.right);
        TextView wrongsign=(TextView) findViewById(R.id.wrong);
        nameText=(TextView) findViewById(R.id.nametxt);
         congratsText=(TextView) findViewById(R.id.cong);
        TextView skipsign=(TextView) findViewById(R.id.skip);
        answerButton=(Button)findViewById(R.id.answer);
         wrongText=(TextView) findViewById(R.id.textwrong);
         rightText=(TextView) findViewById(R.id.textright);
         skipText=(TextView) findViewById(R.id.textskip);

        // the counts and lists are static: they start empty for each result
        rightCount = 0;
        totalMarks = 0;
        allAnswers.clear();
        correctAnswers.clear();
        wrongAnswers.clear();
        skippedAnswers.clear();
        // Rules for each answer: equal to the correct answer counts as right, an empty string
        // counts as skipped, and anything else counts as wrong. For example, with correct answer
        // "B", the user answer "B" is right, "" is skipped and "C" is wrong. A null user answer
        // throws at equals.
        if(MainActivityMMMMM.subQuestionList!=null) {


            for (AnswerItem answerEntry : MainActivityMMMMM.subQuestionList ) {
              ResultItem resultItem = new ResultItem(answerEntry.getUserAnswer(),answerEntry.getCorrectAnswer(),answerEntry.getQuestionId(),answerEntry.getQuestionType());
              allAnswers.add(resultItem);

                if (answerEntry.getUserAnswer().equals(answerEntry.getCorrectAnswer())) {
                    rightCount++;
                    // getMarks must parse as an int, otherwise NumberFormatException propagates
                    // out of onCreate.
                    obtainedMarks += Integer.parseInt(answerEntry.getMarks());
                    // Every record gets the same fixed id "M1L1Q1", not the answer's own question
                    // id.
                    AnswerRecord answerRecord = new AnswerRecord(answerEntry.getUserAnswer(), answerEntry.getCorrectAnswer(), "M1L1Q1");
                    correctAnswers.add(answerRecord);
                } else {

                    if (answerEntry.getUserAnswer().equals("")) {
                        AnswerRecord answerRecord = new AnswerRecord(answerEntry.getUserAnswer(), answerEntry.getCorrectAnswer(), "M1L1Q1");
                        skippedAnswers.add(answerRecord);
                    } else {
                        AnswerRecord answerRecord = null;
                        if(answerEntry.getUserAnswer().contains("jklm")){
                            String[] picks = answerEntry.getUserAnswer().split("jklm");
                            for(String jklm:picks){

                            }
                        }else{
                            // Only wrong answers without the "jklm" separator are added to
                            // wrongAnswers.
                            answerRecord = new AnswerRecord(answerEntry.getUserAnswer(), answerEntry.getCorrectAnswer(), "M1L1Q1");
                            wrongAnswers.add(answerRecord);
                        }
                    }

                }



            }
            // Emptying the shared list after reading it keeps those answers from being counted
            // again.
            MainActivityMMMMM.subQuestionList.clear();

        }
        // Same right, skipped and wrong rules as above, applied to the match-the-following
        // answers.
        if(MathMatchFragment.getAnswerList()!=null && MathMatchFragment.getAnswerList().size()!=0)
        {
            for (AnswerItem answerEntry : MathMatchFragment.getAnswerList()) {

               ResultItem resultItem = new ResultItem(answerEntry.getUserAnswer(),answerEntry.getCorrectAnswer(),answerEntry.getQuestionId(),answerEntry.getQuestionType());
               allAnswers.add(resultItem);

                if (answerEntry.getUserAnswer().equals(answerEntry.getCorrectAnswer())) {
                    rightCount++;
                    obtainedMarks += Integer.parseInt(answerEntry.getMarks());

                    AnswerRecord answerRecord = new AnswerRecord(answerEntry.getUserAnswer(), answerEntry.getCorrectAnswer(), "M1L1Q1");
                    correctAnswers.add(answerRecord);
                } else {

                    if (answerEntry.getUserAnswer().equals("")) {
                        AnswerRecord answerRecord = new AnswerRecord(answerEntry.getUserAnswer(), answerEntry.getCorrectAnswer(), "M1L1Q1");
                        skippedAnswers.add(answerRecord);
                    } else {
                        AnswerRecord answerRecord = new AnswerRecord(answerEntry.getUserAnswer(), answerEntry.getCorrectAnswer(), "M1L1Q1");
                        wrongAnswers.add(answerRecord);
                    }

                }

            }
        }
        // Opens the answer key screen.
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(TestResultActivity.this,ResultAnswrkeyActivity.class);
                startActivity(i);

            }
        });

        // A second login made here sends {"test": <"tstid" extra>} and takes "test_id" from the
        // reply.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(ApiUrls.apiV1Url);
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        final SamsApi testApi = retrofitBuilder.build().create(SamsApi.class);

        // get the logged user token

        SharedPreferences loginPrefs = getSharedPreferences("userinput", Context.MODE_PRIVATE);
        SharedPreferences.Editor loginPrefsEditor = loginPrefs.edit();
        String username = loginPrefs.getString("username", null);
        String password = loginPrefs.getString("password", null);
        loginPrefsEditor.commit();

        final Call callLogin = testApi.login(username, password);
        callLogin.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // if a token came back, request the test response with it
                    if (response.body() != null) {
                        JSONObject jsonToken = new JSONObject(response.body().toString());
                        String token = jsonToken.getString("token");

                        final String authToken = "Bearer " + token;
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("test",getIntent().getStringExtra("tstid"));
                        Gson gson = new Gson();
                        String json = gson.toJson(jsonObject);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                        Call<String> submitCall = testApi.submitTestResponse(authToken, body);
                        submitCall.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                if (response.body() != null) {
                                    resultJson = response.body();


                                    try {
                                        JSONObject obj = new JSONObject(resultJson);
                                        // The shared test id is set here, only after onCreate and
                                        // therefore after sendResults has already built its
                                        // header.
                                        MainActivityMMMMM.testId=obj.getString("test_id");

                                        JSONArray ansArray = obj.getJSONArray("answers");
                                        for(int i=0;i<ansArray.length();i++)
                                        {
                                            JSONObject answerJson = ansArray.getJSONObject(i);
                                            String ansString = answerJson.getString("answer");

                                        }




                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                try {
                                    // Network failures are reported through MainActivity.logError,
                                    // and any exception it throws is swallowed.
                                    MainActivity.logError(testApi, authToken, t.toString());
                                } catch (Exception e) {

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

            }
        });

        pieChart = (PieChart) findViewById(R.id.chart1);



            // Slices show percent of total. For example, 2 wrong, 6 right and 2 skipped display as
            // 20%, 60% and 20%.
            pieChart.setUsePercentValues(true);
            pieChart.getDescription().setEnabled(false);
            pieChart.setExtraOffsets(5, 10, 5, 5);

            pieChart.setDragDecelerationFrictionCoef(0.95f);
            pieChart.setCenterText(buildCenterText());
            // This call replaces the offsets set a few lines above.
            pieChart.setExtraOffsets(20, 0, 20, 0);

            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColor(Color.WHITE);
            pieChart.setTransparentCircleColor(Color.WHITE);
            pieChart.setTransparentCircleAlpha(110);
            // The hole spans 58% of the radius, and a translucent white ring extends it to 61%.
            pieChart.setHoleRadius(58f);
            pieChart.setTransparentCircleRadius(61f);
            pieChart.setDrawCenterText(true);
            pieChart.setRotationAngle(0);
            pieChart.setRotationEnabled(true);
            pieChart.setHighlightPerTapEnabled(true);
            pieChart.setOnChartValueSelectedListener(this);
            pieChart.animateY(1400, Easing.EaseInOutQuad);
            Legend l = pieChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.VERTICAL );
            l.setDrawInside(false);
            // The legend is positioned and then switched off, so it is not drawn.
            l.setEnabled(false);

        // Plays the bundled loader GIF while the results stay hidden.
        Ion.with(gifView)
                .animateGif(AnimateGifMode.ANIMATE)
                .load("file:///android_asset/loadertestnew.gif");
        gifView.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.INVISIBLE);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Total answers from both sources, used as the denominator for the progress ring.
        int progress = allAnswers.size();
        rightText.setText(rightCount + " Right");
        wrongText.setText( wrongAnswers.size() + " Wrong");
        skipText.setText(skippedAnswers.size() + " Skip");
        final Handler handler = new Handler();
        // After 9500 ms this swaps the GIF for the results, then reposts itself every 9500 ms. The
        // isDestroyed check stops the loop once the activity is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                handler.postDelayed(this, 9500);
                gifView.setVisibility(View.INVISIBLE);
                resultLayout.setVisibility(View.VISIBLE);
            }
        }, 9500);

        // For example, 10 answers with 7 right gives 70.0. With no answers the value is 0/0, which
        // is NaN.
        progressIndicator.setCurrentProgress(percentage(progress, rightCount));
        nameText.setText("Completed");
        congratsText.setText("Congratulations");
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GothamSSm-Black.otf");
        nameText.setTypeface(font);
        congratsText.setTypeface(font);
        // The chart reads rightCount and the list sizes, so it must run after both answer loops
        // above.
        setupPieChart(3,10);

        // Runs last because it needs allAnswers and obtainedMarks filled in by the loops above.
        try {
            sendResults();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The chart registers this activity as its selection listener. Selecting or clearing a slice
     * does nothing.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
