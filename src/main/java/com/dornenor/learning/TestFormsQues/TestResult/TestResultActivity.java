/*
 * Scores a finished test and shows the result. onCreate reads four static answer sources in turn.
 * For each answer it adds a SubmittedAnswer to answerList, sorts a ResultItem into the correct,
 * skipped or wrong list, and sums the marks of correct answers. It then fills the counters,
 * progress ring and pie chart, shows a loader gif for 9.5 seconds and calls submitAnswers.
 * submitAnswers totals the possible marks from the "json" intent extra and builds a payload that
 * submitResult posts after logging in for a bearer token.
 */
package com.dornenor.learning.TestFormsQues.TestResult;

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

import com.dornenor.learning.R;
import com.dornenor.learning.TestFormsQues.ChartSaveActivity;
import com.dornenor.learning.TestFormsQues.MainActivityMMMMM;
import com.dornenor.learning.TestFormsQues.matchfollowing.MathMatchFragment;
import com.dornenor.learning.helper.CircularProgressIndicator2;
import com.dornenor.learning.model.AnswerItem;
import com.dornenor.learning.model.ResultItem;
import com.dornenor.learning.model.SubmittedAnswer;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonIOException;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;

import com.github.mikephil.charting.formatter.PercentFormatter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**Activity to Display results of the test
 *
 */
public class TestResultActivity extends ChartSaveActivity implements OnChartValueSelectedListener
{
    /**
     * These lists are static, so they outlive this activity and other screens can read them;
     * CorrectAnswersFragment builds its adapter straight from correctAnswers. In this class they
     * are only appended to.
     */
    public static List<ResultItem> wrongAnswers = new ArrayList<>();
    public static List<ResultItem> correctAnswers = new ArrayList<>();
    public static List<ResultItem> skippedAnswers = new ArrayList<>();
    /**
     * Holds one SubmittedAnswer per scored answer from every source, in reading order;
     * submitAnswers serializes it with Gson as the "answers" array.
     */
    public static List<SubmittedAnswer> answerList = new ArrayList<>();
    private CircularProgressIndicator2 progressIndicator;
    private PieChart pieChart;
    ImageView loaderImage;
    TextView nameText,congratsText;
    Button answerButton;
    /**
     * Static sum of totalMarks over the q_id entries; submitAnswers adds to it without first
     * setting it back to 0.
     */
    public static int totalMarks=0;
    String jsonResult;
    /**
     * Static count of correct answers, raised once per correct item in all four loops; it is both
     * the correct slice of the pie and the numerator of the progress percentage.
     */
    public static int correctCount=0;
    TextView rightText,wrongText,skipText;
    LinearLayout resultLayout;
    /**
     * Sum of the parsed marks of correct answers only; it is sent as "obtain" in the result header
     * and in the challenge body.
     */
    int obtainedMarks = 0;

    /**
     * "Your\nScore" has 10 characters, so the range from length-6 to length (4 to 10) covers the
     * line break and "Score". That part becomes italic and holo blue while "Your" stays plain.
     */
    private SpannableString createCenterText() {
        SpannableString s = new SpannableString("Your\nScore");
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 6, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 6, s.length(), 0);
        return s;
    }

    /**
     * Float division gives the percent: total 8 and part 6 give 0.75 × 100 = 75.0. Float division
     * by zero does not throw, so total 0 yields NaN for part 0 and Infinity otherwise.
     */
    public static float percentage(int total, int part) {
        return ((float)part / (float)total) * 100.0f;
    }
    /**
     * Builds three slices in the order wrong (count), correct (correctCount) and skipped, and the
     * colors list follows that same order: orange, right, purple. Because onCreate turned on
     * percent values, each slice shows its share of the sum; for example 2 wrong, 6 correct and 2
     * skipped read 20%, 60% and 20%. pieChart must already be assigned, which onCreate does before
     * calling this.
     */
    private void setupPieChart(int count, float range) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(count));
        entries.add(new PieEntry(correctCount));
        entries.add(new PieEntry(skippedAnswers.size()));
        PieDataSet dataSet = new PieDataSet(entries, "Test Results");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setValueFormatter(new DefaultValueFormatter(0));


        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.orange));
        colors.add(getResources().getColor(R.color.right));
        colors.add(getResources().getColor(R.color.purple));
        dataSet.setColors(colors);
        dataSet.setDrawIcons(true);
        // The value lines start at 80% of the slice radius with segments of 0.2 and 0.4. They lead
        // to the X values drawn outside the slices, while Y values stay inside.
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);


        ChartData<IPieDataSet> chartData =new PieData(dataSet);
        // ChartData.setValueFormatter sets the formatter on each of its data sets, so
        // PercentFormatter replaces the zero-decimal formatter set on the data set above.
        chartData.setValueFormatter(new PercentFormatter());
        chartData.setValueTextSize(11f);
        chartData.setValueTextColor(Color.BLACK);
        pieChart.setData(chartData);
        pieChart.setEntryLabelColor(getResources().getColor(R.color.purple));
        dataSet.setValueLineColor(getResources().getColor(R.color.orange));


        // Clears any slice highlight left from a tap before the redraw.
        pieChart.highlightValues(null);

        // undo all highlights

        boolean roundedSlicesOnHole = pieChart.isDrawRoundedSlicesEnabled() && pieChart.isDrawHoleEnabled();

        // If rounded slices were not already drawn over a hole, this turns them on, makes sure the
        // hole is enabled and stops slices being drawn under it; otherwise it turns rounded slices
        // off.
        pieChart.setDrawRoundedSlices(!roundedSlicesOnHole);
        if (!roundedSlicesOnHole && !pieChart.isDrawHoleEnabled()) {
            pieChart.setDrawHoleEnabled(true);
        }
        if(!roundedSlicesOnHole && pieChart.isDrawSlicesUnderHoleEnabled()) {
            pieChart.setDrawSlicesUnderHole(false);
        }

        // invalidate makes the chart redraw with the new data and settings.
        pieChart.invalidate();
    }

    /**
     * Tap highlighting is enabled, but selecting or clearing a slice triggers nothing further.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }



    @Override
    public void onNothingSelected() {

    }

    @Override
    protected void onStoragePermissionGranted() {
        // Passes the pie chart and a title string to saveChart, inherited from ChartSaveActivity.
        saveChart(pieChart, "PiePolylineChartActivity");

    }

    /** This method submits the Answers and marks calculation*/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_result_activity);
        JSONArray q_id = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        Intent intent = getIntent();

        progressIndicator = (CircularProgressIndicator2)findViewById(R.id.result_progress);
        progressIndicator.reset();

        loaderImage = (ImageView)findViewById(R.id.gif1);
        resultLayout = (LinearLayout)findViewById(R.id.linear);
        TextView right = (TextView)findViewById(R.id.right);
        TextView wrong = (TextView)findViewById(R.id.wrong);
        nameText = (TextView)findViewById(R.id.nametxt);
        congratsText=(TextView)findViewById(R.id.cong);
        TextView skip = (TextView)findViewById(R.id.skip);
        answerButton = (Button)findViewById(R.id.answer);

        rightText = (TextView)findViewById(R.id.textright);
        wrongText = (TextView)findViewById(R.id.textwrong);
        skipText = (TextView)findViewById(R.id.textskip);

        // Every source is scored the same way. Equality with the key is tested first, so an empty
        // answer whose key is also empty counts as correct; any other empty answer is skipped and
        // anything else is wrong. Marks go through Integer.parseInt, which throws
        // NumberFormatException on a non-numeric marks string and ends onCreate.
        ArrayList<AnswerItem> list = MainActivityMMMMM.subQuestionList;
        if (list != null)
        {
            for (AnswerItem answerItem : list)
            {
                SubmittedAnswer resultItem = new SubmittedAnswer(answerItem.getComparableAnswer(), answerItem.getCorrectAnswer(), answerItem.getQuestionId(), answerItem.getSubQuestionId());
                answerList.add(resultItem);
                if (answerItem.getComparableAnswer().equals(answerItem.getCorrectAnswer()))
                {
                    correctCount++;
                    obtainedMarks += Integer.parseInt(answerItem.getMarks());
                    ResultItem rItem = new ResultItem(answerItem.getComparableAnswer(), answerItem.getCorrectAnswer(),"M1L1Q1", "");
                    correctAnswers.add(rItem);
                } else if (answerItem.getComparableAnswer().equals("")) {

                    ResultItem rItem = new ResultItem(answerItem.getComparableAnswer(), answerItem.getCorrectAnswer(), "M1L1Q1", "");
                    skippedAnswers.add(rItem);
                } else {
                    ResultItem rItem = new ResultItem(answerItem.getComparableAnswer(), answerItem.getCorrectAnswer(),"M1L1Q1", "");
                    wrongAnswers.add(rItem);
                }

            }

            // Only subQuestionList and reviewList are emptied after scoring; the match options and
            // resultList are read and left as they are.
            MainActivityMMMMM.subQuestionList.clear();
        }


        ArrayList<AnswerItem> reviewAnswers = MainActivityMMMMM.reviewList;
        if (reviewAnswers != null) {

            for (AnswerItem answerItem : reviewAnswers) {



                SubmittedAnswer resultItem = new SubmittedAnswer(answerItem.getComparableAnswer(), answerItem.getCorrectAnswer(),answerItem.getQuestionId(),answerItem.getSubQuestionId());
                answerList.add(resultItem);

                // Multi-answer questions keep their accepted options separated by ';'
                String[] options = answerItem.getCorrectAnswer().split(";");
                // counted once: as the accepted option the answer gives, else against the whole key
                options = Arrays.asList(options).contains(answerItem.getComparableAnswer()) ? new String[] { answerItem.getComparableAnswer() } : new String[] { answerItem.getCorrectAnswer() };
                // options always holds exactly one element here, so each review item is counted
                // once. With key "a;b", answer "b" is correct and recorded with "b", and answer
                // "c" is wrong and recorded with "a;b". An empty answer matches neither "a" nor
                // "b", so it is skipped against "a;b".
                for (String option : options) {
                    if (answerItem.getComparableAnswer().equals(option)) {
                        correctCount++;
                        obtainedMarks += Integer.parseInt(answerItem.getMarks());
                        ResultItem rItem = new ResultItem(answerItem.getComparableAnswer(), option,"M1L1Q1", "");
                        correctAnswers.add(rItem);
                    } else if (answerItem.getComparableAnswer().equals("")) {

                        ResultItem rItem = new ResultItem(answerItem.getComparableAnswer(), option,"M1L1Q1", "");
                        skippedAnswers.add(rItem);
                    } else {
                        ResultItem rItem = new ResultItem(answerItem.getComparableAnswer(), option,"M1L1Q1", "");
                        wrongAnswers.add(rItem);
                    }

                }

            }
            MainActivityMMMMM.reviewList.clear();
        }
        // The match options are checked for null and emptiness before the loop, and each item is
        // scored like a plain question.
        if (MathMatchFragment.getOptions() != null &&MathMatchFragment.getOptions().size()!=0) {
            for (AnswerItem answerItem : MathMatchFragment.getOptions()) {

                SubmittedAnswer resultItem = new SubmittedAnswer(answerItem.getComparableAnswer(), answerItem.getCorrectAnswer(),answerItem.getQuestionId(),answerItem.getSubQuestionId());
                answerList.add(resultItem);
                if (answerItem.getComparableAnswer().equals(answerItem.getCorrectAnswer())) {
                    correctCount++;
                    obtainedMarks += Integer.parseInt(answerItem.getMarks());
                    ResultItem rItem = new ResultItem(answerItem.getComparableAnswer(), answerItem.getCorrectAnswer(),"M1L1Q1", "");
                    correctAnswers.add(rItem);
                } else if (answerItem.getComparableAnswer().equals("")) {

                    ResultItem rItem = new ResultItem(answerItem.getComparableAnswer(), answerItem.getCorrectAnswer(),"M1L1Q1", "");
                    skippedAnswers.add(rItem);
                } else {
                    ResultItem rItem = new ResultItem(answerItem.getComparableAnswer(), answerItem.getCorrectAnswer(),"M1L1Q1", "");
                    wrongAnswers.add(rItem);
                }

            }
        }
        // resultList is scored the same way when it exists and is not empty.
        if (MainActivityMMMMM.resultList != null)
        {
            if(MainActivityMMMMM.resultList.size()!=0) {
                for (AnswerItem answerItem : MainActivityMMMMM.resultList) {
                    SubmittedAnswer resultItem = new SubmittedAnswer(answerItem.getComparableAnswer(), answerItem.getCorrectAnswer(),answerItem.getQuestionId(),answerItem.getSubQuestionId());
                    answerList.add(resultItem);
                    if (answerItem.getComparableAnswer().equals(answerItem.getCorrectAnswer())) {
                        correctCount++;
                        obtainedMarks += Integer.parseInt(answerItem.getMarks());
                        ResultItem rItem = new ResultItem(answerItem.getComparableAnswer(), answerItem.getCorrectAnswer(),"M1L1Q1", "");
                        correctAnswers.add(rItem);
                    } else if (answerItem.getComparableAnswer().equals("")) {

                        ResultItem rItem = new ResultItem(answerItem.getComparableAnswer(), answerItem.getCorrectAnswer(),"M1L1Q1", "");
                        skippedAnswers.add(rItem);
                    } else {
                        ResultItem rItem = new ResultItem(answerItem.getComparableAnswer(), answerItem.getCorrectAnswer(), "M1L1Q1","");
                        wrongAnswers.add(rItem);
                    }

                }
            }
        }

        // The answer button opens ResultAnswrkeyActivity with no extras.
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TestResultActivity .this, ResultAnswrkeyActivity .class);
                startActivity(intent);
            }
        });

        pieChart = findViewById(R.id.chart1);
        // Percent values make each slice show its share of the total rather than its raw count.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5f, 10f, 5f, 5f);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setCenterText(createCenterText());
        // This second setExtraOffsets call is the one in effect: left 20, top 0, right 20, bottom
        // 0.
        pieChart.setExtraOffsets(20f, 0f, 20f, 0f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        // The hole takes 58% of the radius and the translucent ring reaches 61%, leaving room for
        // the center text.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        // add a selection listener

        pieChart.setOnChartValueSelectedListener(this);

        // Animates the chart along Y over 1400 ms with an ease-in-out curve.
        pieChart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // setEnabled(false) hides the legend, so the alignment settings above have no visible
        // effect.
        l.setEnabled(false);




        // Show the animated loader gif from the app assets
        Ion.with(loaderImage).animateGif(AnimateGifMode.ANIMATE)
                .load("file:///android_asset/loadertestnew.gif");
        // The loader shows and the results stay hidden until the delayed runnable swaps them;
        // INVISIBLE keeps the layout's space.
        loaderImage.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.INVISIBLE);

        // The no-limits layout flag is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Let the window extend outside the screen bounds
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }

        int totalQuestion = MainActivityMMMMM.subQuestionList.size() + MainActivityMMMMM.reviewList.size() + MainActivityMMMMM.markedList.size();
        // the lists were cleared above once counted: every counted answer is in answerList
        totalQuestion = answerList.size();
        // The counters come from the same sources as the pie. For example, 10 answers with 6
        // correct, 3 wrong and 1 skipped read "6 Right", "3 Wrong" and "1 Skip".
        rightText.setText(correctCount+" Right");
        wrongText.setText(wrongAnswers.size()+" Wrong");
        skipText.setText(skippedAnswers.size()+" Skip");
        // After 9500 ms the runnable swaps the loader for the results. It then reposts itself
        // every 9500 ms and reapplies the same visibility until isDestroyed reports the activity
        // gone. The check comes first, so a destroyed activity neither reposts nor touches its
        // views.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                handler.postDelayed(this, 9500);
                loaderImage.setVisibility(View.INVISIBLE);
                resultLayout.setVisibility(View.VISIBLE);

            }
        };

        handler.postDelayed(runnable, 9500);

        // Progress is the correct share of all counted answers: 6 of 8 sets 75.0, and with no
        // answers the value is NaN.
        progressIndicator.setCurrentProgress(percentage(totalQuestion, correctCount));
        nameText.setText("Completed");
        congratsText.setText("Congratulations");
        // Typeface.createFromAsset throws if the font file is not in the assets.
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/GothamSSm-Black.otf");
        nameText.setTypeface(customFont);
        congratsText.setTypeface(customFont);
        // The wrong count becomes the first slice; correctCount and skippedAnswers are read inside
        // setupPieChart.
        setupPieChart(wrongAnswers.size(), totalQuestion);

        // Only JSONException is caught. A missing "json" extra makes requireNonNull throw
        // NullPointerException, which escapes onCreate.
        try
        {
            submitAnswers();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**Method for submitting the answers
     */
    public void submitAnswers()
            throws JSONException
    {
          // The "json" extra must be an object whose "q_id" array holds objects with an int
          // "totalMarks"; two entries of 5 and 10 add 15 to totalMarks. A missing key makes
          // getJSONArray or getInt throw JSONException, which the caller catches.
          String json = getIntent().getStringExtra("json");
          Objects.requireNonNull(json);
          String questionData = json;
          JSONObject jsonObject = new JSONObject(questionData);
          JSONArray q_id = jsonObject.getJSONArray("q_id");
          for (int i=0;i<q_id.length();i++)
          {
              // jsonObject is reused for each array element, since the outer object is not needed
              // once q_id is read.
              jsonObject = q_id.getJSONObject(i);
              totalMarks = totalMarks+ jsonObject.getInt("totalMarks");

          }

        Gson gson = new Gson();
        JsonObject headerObject = new JsonObject();
        // answerList is serialized with Gson and parsed back into a JsonArray so it can sit inside
        // the payload as a tree rather than as a string.
        String answersJson = gson.toJson(answerList);
        JsonObject payload = new JsonObject();
        JSONArray jsonArray = new JSONArray(answersJson);
        JsonParser jsonParser = new JsonParser();
        JsonArray answersArray = jsonParser.parse(answersJson).getAsJsonArray();

        try
        {
            // The payload takes the form {"header":{"total","obtain","tst_id"},"answers":[...]};
            // total comes from q_id and obtain from the marks of correct answers.
            headerObject.addProperty("total", totalMarks);
            headerObject.addProperty("obtain", obtainedMarks);
            headerObject.addProperty("tst_id", MainActivityMMMMM.testId);
            payload.add("header", headerObject);
            payload.add("answers", answersArray);
            jsonResult = gson.toJson(payload);
            submitResult(jsonResult);
        } catch (JsonIOException e) {
            e.printStackTrace();
        }
    }

    /**Method to update the results to server
     */
    public void submitResult(final String json)
    {
        // Retrofit tries converters in the order they were added, so the scalars converter handles
        // the String responses before Gson would.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());

        final Retrofit retrofit = builder.build();
        final SamsApi api = retrofit.create(SamsApi.class);
        // Credentials are read from the "userinput" preferences; a missing key yields null, which
        // is passed to login unchanged.
        SharedPreferences loginPrefs = getSharedPreferences("userinput", Context.MODE_PRIVATE);
        SharedPreferences.Editor loginPrefsEditor = loginPrefs.edit();
        String username = loginPrefs.getString("username", null);
        String password = loginPrefs.getString("password", null);
        loginPrefsEditor.commit();


        // Login must answer first, because its token authorizes the submit and challenge calls
        // made inside its callback.
        Call<String> signInCall = api.login(username, password);

        signInCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> signInCall, Response<String> response) {
                try {
                    // Retrofit leaves the body null for non-2xx responses; that case shows
                    // "Something went wrong" and sends nothing.
                    if (response.body() != null) {

                        final String res = response.body().toString();

                        JSONObject jsonObject = new JSONObject(res);
                        // A body that is not valid JSON or has no "token" throws JSONException,
                        // which the catch below reports with the same message.
                        String token = jsonObject.getString("token");

                        token = "Bearer "+token;

                        RequestBody requestBody = null;
                        // The payload string built in submitAnswers is sent unchanged as
                        // application/json.
                        requestBody = RequestBody.create(MediaType.parse("application/json"), json);

                        Call<String> submitCall= api.submitTestResponse(token, requestBody);
                        // A successful submit is ignored; only a transport failure shows a toast.
                        submitCall.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {

                            }

                            @Override
                            public void onFailure(Call<String> submitCall, Throwable t) {
                                Toast.makeText(TestResultActivity.this, "No Internet Available!!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // the test of an accepted challenge: the score also answers the challenge
                        if (MainActivityMMMMM.challengeId != null) {
                            // The challenge body is {"id": challengeId, "obtain": obtainedMarks}.
                            // It is sent right after the submit is enqueued rather than after that
                            // submit succeeds, and its outcome is not reported.
                            JSONObject challengeObject = new JSONObject();
                            challengeObject.put("id", MainActivityMMMMM.challengeId);
                            challengeObject.put("obtain", obtainedMarks);
                            RequestBody challengeBody = RequestBody.create(MediaType.parse("application/json"), challengeObject.toString());
                            api.submitChallengeResponse(token, challengeBody).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {

                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {

                                }
                            });
                        }



                    } else {
                        Toast.makeText(TestResultActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(TestResultActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a login transport failure nothing is submitted.
                Toast.makeText(TestResultActivity.this, "No Internet Available!!", Toast.LENGTH_SHORT).show();
            }
        });
        // Shown as soon as the login is enqueued, before any callback runs, since enqueue returns
        // at once.
        Toast.makeText(this, "mmm" ,Toast.LENGTH_SHORT).show();
    }

    // cleared by MainActivityMMMMM when a new test starts: resultItems and scoredAnswers are answerList and correctAnswers
    public static List<AnswerItem> selectedAnswers = new ArrayList<>();
    /**
     * Static initializers run in textual order, so these aliases see the lists already created
     * above. They are the same objects, so a change through either name shows in both.
     */
    public static List<SubmittedAnswer> resultItems = answerList;
    public static List<ResultItem> scoredAnswers = correctAnswers;
}
