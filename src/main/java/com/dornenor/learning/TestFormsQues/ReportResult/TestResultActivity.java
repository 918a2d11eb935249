package com.dornenor.learning.TestFormsQues.ReportResult;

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

import d.f.a.a.d.h_2;
import d.f.a.a.d.j_2;
import d.f.a.a.d.o;
import d.f.a.a.d.p;
import d.f.a.a.d.q;
import d.f.a.a.e.c_2;
import d.f.a.a.e.f_2;
import d.f.a.a.h.d_2;
import d.g.c.e_2;

import h.b0;
import h.v;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import k.l;
import k.m;
import k.p.b.k_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestResultActivity extends ChartSaveActivity implements d_2 {
    private CircularProgressIndicator2 progressIndicator;

    public static int totalMarks;
    public static int rightCount=0;
    TextView wrongText,rightText,skipText;
    public static List<AnswerRecord> wrongAnswers = new ArrayList<>(),correctAnswers=new ArrayList<>(),skippedAnswers=new ArrayList<>();
    public static List<ResultItem> allAnswers=new ArrayList<>();
    TextView nameText,congratsText;
    LinearLayout resultLayout;
    ImageView gifView;
    Button answerButton;

    private SpannableString buildCenterText() {
        SpannableString center = new SpannableString("Your\nScore");
        center.setSpan(new StyleSpan(Typeface.ITALIC), center.length() - 6, center.length(), 0);
        center.setSpan(new ForegroundColorSpan(d.f.a.a.k.a_2.b()), center.length() - 6, center.length(), 0);

        return center;
    }

    private PieChart pieChart;
    public static float percentage(int x, int y) {
        return (float) y / (float)x * 100;
    }
    private void setupPieChart(int count,float range) {
        ArrayList<q> entries = new ArrayList<>();

        entries.add(new q(1));
        entries.add(new q( rightCount));
        entries.add(new q( skippedAnswers.size()));

        p dataSet = new p(entries, "Test Results");
        dataSet.W0(3f);
        dataSet.V0(5f);
        dataSet.p(new c_2(
                0));

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.orange));
        colors.add(getResources().getColor(R.color.right));
        colors.add(getResources().getColor(R.color.purple));


        dataSet.K0(colors);
        dataSet.L0(true);
        dataSet.Z0(80f);
        dataSet.Y0(0.2f);
        dataSet.a1(0.4f);
        dataSet.b1(p.a_2.OUTSIDE_SLICE);
        dataSet.c1(p.a_2.INSIDE_SLICE);

        h_2<d.f.a.a.g.b.h_2> pieData = new o(dataSet);
        pieData.t(new f_2());
        pieData.v(11f);
        pieData.u(Color.BLACK);

        pieChart.setData(pieData);
        pieChart.setEntryLabelColor(getResources().getColor(R.color.purple));
        dataSet.X0(getResources().getColor(R.color.orange));
        pieChart.p(null);

        boolean enabled = (pieChart.O() && pieChart.N()) == false;
        pieChart.setDrawRoundedSlices(enabled);
        if ((enabled) && (pieChart.N() == false)) {
            pieChart.setDrawHoleEnabled(true);
        }

        if ((enabled) && (pieChart.P()==true)) {
            pieChart.setDrawSlicesUnderHole(false);
        }

        pieChart.invalidate();
    }

    @Override
    protected void onStoragePermissionGranted() {
        saveChart(pieChart, "PiePolylineChartActivity");
    }
    String resultJson;


    public void submitResult(final String jsonObject){
            m.b_2 builder = new m.b_2();
            builder.b(ApiUrls.apiV1Url);
            builder.a(k_2.d());
            builder.a(k.p.a.a_2.d());
            final SamsApi learningApi = builder.d().d(SamsApi.class);

            // get the logged user token

            SharedPreferences sharedpreferencesid = getSharedPreferences("userinput", 0);
            SharedPreferences.Editor saveinput = sharedpreferencesid.edit();
            String username = sharedpreferencesid.getString("username", null);
            String password = sharedpreferencesid.getString("password", null);
            saveinput.commit();

            final k.b_2 callLogin = learningApi.login(username, password);
            callLogin.g0(new k.d_2() {
                @Override
                public void e(k.b_2 call, l response) {
                    try {
                        // if a token came back, submit the result with it
                        if (response.a() != null) {
                            JSONObject jsonToken = new JSONObject(response.a().toString());
                            String token = jsonToken.getString("token");

                            final String authToken = "Bearer " + token;
                            b0 body = b0.c(v.c("application/json"), jsonObject);
                            k.b_2<String> call_response = learningApi.submitTestResponse(authToken, body);
                            call_response.g0(new k.d_2<String>() {
                                @Override
                                public void e(k.b_2<String> call, l<String> response) {
                                }

                                @Override
                                public void g(k.b_2<String> call, Throwable t) {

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

        Toast.makeText(this,"mmm",Toast.LENGTH_SHORT).show();

    }



    public  void sendResults() throws JSONException{


        try {
            String spellingArray =  getIntent().getStringExtra("json");
            Objects.requireNonNull(spellingArray);

            JSONObject obj = new JSONObject(spellingArray);
            JSONArray marksList = obj.getJSONArray("q_id");
            for(int i=0;i<marksList.length();i++){
                JSONObject jsonObject2 = marksList.getJSONObject(i);
                int stringvalue = jsonObject2.getInt("totalMarks");
                totalMarks += stringvalue;

            }

            e_2 gson = new e_2();
            d.g.c.m outerObject = new d.g.c.m();
            String reportJson = gson.m(allAnswers);



            d.g.c.m jsonObject3 = new d.g.c.m();

            d.g.c.g_2 arr = new d.g.c.g_2();
            JSONArray array = new JSONArray(reportJson);
            arr = new d.g.c.o().c(reportJson).e();
            try {
                jsonObject3.m("total", totalMarks);
                jsonObject3.m("obtain", 70);
                jsonObject3.n("tst_id", MainActivityMMMMM.testId);
                outerObject.l("header", jsonObject3);
                outerObject.l("answers", arr);
                resultJson =gson.l(outerObject);
                submitResult(resultJson);
            } catch (d.g.c.k_2 e) {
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



        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        Intent resultIntent = getIntent();


        progressIndicator=(CircularProgressIndicator2) findViewById(R.id.result_progress);

        progressIndicator.a();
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

        if(MainActivityMMMMM.subQuestionList!=null) {


            for (AnswerItem ms : MainActivityMMMMM.subQuestionList ) {
              ResultItem resultItem = new ResultItem(ms.getUserAnswer(),ms.getCorrectAnswer(),ms.getQuestionId(),ms.getQuestionType());
              allAnswers.add(resultItem);

                if (ms.getUserAnswer().equals(ms.getCorrectAnswer())) {
                    rightCount++;
                    AnswerRecord answerRecord = new AnswerRecord(ms.getUserAnswer(), ms.getCorrectAnswer(), "M1L1Q1");
                    correctAnswers.add(answerRecord);
                } else {

                    if (ms.getUserAnswer().equals("")) {
                        AnswerRecord answerRecord = new AnswerRecord(ms.getUserAnswer(), ms.getCorrectAnswer(), "M1L1Q1");
                        skippedAnswers.add(answerRecord);
                    } else {
                        AnswerRecord answerRecord = null;
                        if(ms.getUserAnswer().contains("jklm")){
                            String[] jklmarray = ms.getUserAnswer().split("jklm");
                            for(String jklm:jklmarray){

                            }
                        }else{
                            answerRecord = new AnswerRecord(ms.getUserAnswer(), ms.getCorrectAnswer(), "M1L1Q1");
                            wrongAnswers.add(answerRecord);
                        }
                    }

                }



            }
            MainActivityMMMMM.subQuestionList.clear();

        }
        if(MathMatchFragment.getAnswerList()!=null && MathMatchFragment.getAnswerList().size()!=0)
        {
            for (AnswerItem ms : MathMatchFragment.getAnswerList()) {

               ResultItem resultItem = new ResultItem(ms.getUserAnswer(),ms.getCorrectAnswer(),ms.getQuestionId(),ms.getQuestionType());
               allAnswers.add(resultItem);

                if (ms.getUserAnswer().equals(ms.getCorrectAnswer())) {
                    rightCount++;

                    AnswerRecord answerRecord = new AnswerRecord(ms.getUserAnswer(), ms.getCorrectAnswer(), "M1L1Q1");
                    correctAnswers.add(answerRecord);
                } else {

                    if (ms.getUserAnswer().equals("")) {
                        AnswerRecord answerRecord = new AnswerRecord(ms.getUserAnswer(), ms.getCorrectAnswer(), "M1L1Q1");
                        skippedAnswers.add(answerRecord);
                    } else {
                        AnswerRecord answerRecord = new AnswerRecord(ms.getUserAnswer(), ms.getCorrectAnswer(), "M1L1Q1");
                        wrongAnswers.add(answerRecord);
                    }

                }

            }
        }
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(TestResultActivity.this,ResultAnswrkeyActivity.class);
                startActivity(i);

            }
        });

        m.b_2 builder1 = new m.b_2();
        builder1.b(ApiUrls.apiV1Url);
        builder1.a(k_2.d());
        builder1.a(k.p.a.a_2.d());
        final SamsApi learningApi1 = builder1.d().d(SamsApi.class);

        // get the logged user token

        SharedPreferences sharedpreferencesid = getSharedPreferences("userinput", 0);
        SharedPreferences.Editor saveinput = sharedpreferencesid.edit();
        String username = sharedpreferencesid.getString("username", null);
        String password = sharedpreferencesid.getString("password", null);
        saveinput.commit();

        final k.b_2 callLogin = learningApi1.login(username, password);
        callLogin.g0(new k.d_2() {
            @Override
            public void e(k.b_2 call, l response) {
                try {
                    // if a token came back, request the test response with it
                    if (response.a() != null) {
                        JSONObject jsonToken = new JSONObject(response.a().toString());
                        String token = jsonToken.getString("token");

                        final String authToken = "Bearer " + token;
                        d.g.c.m jsonObject = new d.g.c.m();
                        jsonObject.n("test",getIntent().getStringExtra("tstid"));
                        e_2 gson = new e_2();
                        String json = gson.l(jsonObject);
                        b0 body = b0.c(v.c("application/json"), json);
                        k.b_2<String> call_response = learningApi1.submitTestResponse(authToken, body);
                        call_response.g0(new k.d_2<String>() {
                            @Override
                            public void e(k.b_2<String> call, l<String> response) {
                                if (response.a() != null) {
                                    e_2 gson = new e_2();
                                    resultJson = gson.m(response.a());


                                    try {
                                        JSONObject obj = new JSONObject(resultJson);
                                        MainActivityMMMMM.testId=obj.getString("test_id");

                                        JSONArray ansArray = obj.getJSONArray("answers");
                                        for(int i=0;i<ansArray.length();i++)
                                        {
                                            JSONObject jsonObject2 = ansArray.getJSONObject(i);
                                            String ansString = jsonObject2.getString("answer");

                                        }




                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            @Override
                            public void g(k.b_2<String> call, Throwable t) {
                                try {
                                    MainActivity.logError(learningApi1, authToken, t.toString());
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
            public void g(k.b_2 call, Throwable t) {

            }
        });

        pieChart = (PieChart) findViewById(R.id.chart1);



            pieChart.setUsePercentValues(true);
            pieChart.getDescription().g(false);
            pieChart.y(5, 10, 5, 5);

            pieChart.setDragDecelerationFrictionCoef(0.95f);
            pieChart.setCenterText(buildCenterText());
            pieChart.y(20, 0, 20, 0);

            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColor(Color.WHITE);
            pieChart.setTransparentCircleColor(Color.WHITE);
            pieChart.setTransparentCircleAlpha(110);
            pieChart.setHoleRadius(58f);
            pieChart.setTransparentCircleRadius(61f);
            pieChart.setDrawCenterText(true);
            pieChart.setRotationAngle(0);
            pieChart.setRotationEnabled(true);
            pieChart.setHighlightPerTapEnabled(true);
            pieChart.setOnChartValueSelectedListener(this);
            pieChart.g(1400, d.f.a.a.a.b_2.a);
            d.f.a.a.c.e_2 l = pieChart.getLegend();
            l.K(d.f.a.a.c.e_2.f_2.TOP);
            l.I(d.f.a.a.c.e_2.d_2.RIGHT);
            l.J(d.f.a.a.c.e_2.e_3.VERTICAL );
            l.G(false);
            l.g(false);

        ((d.i.b.c0.b_2) d.i.b.j_2.o(gifView)
                .a(d.i.b.c0.a_2.ANIMATE))
                .b("file:///android_asset/loadertestnew.gif");
        gifView.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.INVISIBLE);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        int progress = ((MainActivityMMMMM.subQuestionList.size()) + (MainActivityMMMMM.reviewList.size()) + (MainActivityMMMMM.markedList.size()));
        rightText.setText(rightCount + " Right");
        wrongText.setText( 1 + " Wrong");
        skipText.setText(skippedAnswers.size() + " Skip");
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 9500);
                gifView.setVisibility(View.INVISIBLE);
                resultLayout.setVisibility(View.VISIBLE);
            }
        }, 9500);

        progressIndicator.setCurrentProgress(percentage(progress, rightCount));
        nameText.setText("Completed");
        congratsText.setText("Congratulations");
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GothamSSm-Black.otf");
        nameText.setTypeface(font);
        congratsText.setTypeface(font);
        setupPieChart(3,10);

        try {
            sendResults();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(j_2 e, d.f.a.a.f.c_2 h) {

    }

    @Override
    public void c() {

    }
}
