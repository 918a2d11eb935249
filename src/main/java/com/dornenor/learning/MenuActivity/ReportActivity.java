/*
 * Shows a learner's progress report: a header with name, class, app version and today's date, a
 * horizontal list of subjects, an expandable card of per-chapter test and video progress, a bar
 * chart of the previous seven days, and a navigation drawer to other screens. onCreate binds the
 * views, then fills the subject list either from the server through SubjectsCallback or, when
 * offline, from the JSON cached under "datareport". The static loadChapters logs in with the saved
 * credentials, posts the chosen subject and fills the chapter card from the reply. Views and lists
 * are static so that loadChapters can reach them without an instance, which means onCreate must
 * have run before loadChapters is called.
 */
package com.dornenor.learning.MenuActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.ExpandableLayout;
import com.dornenor.learning.LogoutActivity;
import com.dornenor.learning.MainActivity;
import com.dornenor.learning.MenuActivity.adapter.ChapterReportAdapter;
import com.dornenor.learning.MenuActivity.adapter.RecentAdapter;
import com.dornenor.learning.MenuActivity.adapter.SubjectAdapter;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.NetworkUtils;
import com.dornenor.learning.NotificationActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.UserCredintial.UserProfileActivity;
import com.dornenor.learning.model.ChapterReport;
import com.dornenor.learning.model.ReportItem;
import com.dornenor.learning.model.SubjectItem;
import com.dornenor.learning.network.SamsApi;
import com.dornenor.learning.network.ApiUrls;
import com.dant.centersnapreyclerview.SnappingRecyclerView;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.navigation.NavigationView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.google.gson.JsonArray;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import effects.click.ClickAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the NavigationView listener in setupViews, so drawer menu taps arrive in
 * onNavigationItemSelected.
 */
public class ReportActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned in onCreate and read by the static loadChapters, so they are null until an instance
     * of this activity has been created.
     */
    public static TextView dateText,noContentText;
    public static ExpandableLayout expandableLayout;
    SnappingRecyclerView subjectRecyclerView;
    public static SubjectAdapter subjectAdapter;
    public static ChapterReportAdapter chapterAdapter;
    public static SnappingRecyclerView chapterRecyclerView;
    public static RecentAdapter recentAdapter;
    RecyclerView recyclerView;
    /**
     * Index i supplies the legend label of the i-th bar data set in setupChart, so it must stay
     * aligned with entryGroups.
     */
    public static List<ReportItem> subjects=new ArrayList<>();
    public static CardView reportCard;
    /**
     * Scratch value shared across chapter rows: each row in loadChapters overwrites it with the
     * whole-number part of its score before building its ChapterReport.
     */
    public static String percentage ="0";
    public static List<SubjectItem> subjectItems=new ArrayList<>();
    public static List<SubjectItem> recentItems=new ArrayList<>();
    public static List<String> reportLabels=new ArrayList<>();
    /**
     * Rebuilt on every loadChapters call and passed to a new ChapterReportAdapter.
     */
    public static List<ChapterReport> chapterRows=new ArrayList<>();
    /**
     * Date cursor moved by the week helpers. Each getWeekDates or getWeekDays call leaves it seven
     * days later than where the helper started.
     */
    public Calendar mCalendar;
    /**
     * Filled from R.array.colors in onCreate. setupChart indexes it per data set, so it needs at
     * least as many entries as entryGroups.
     */
    String[] colors;
    int viewMinutes;
    public static TextView reportSubjectText;
    ArrayList<IBarDataSet> dataSets = new ArrayList<>();
    /**
     * One list of bar entries per subject, index-aligned with subjects and colors.
     */
    List<List<BarEntry>> entryGroups=new ArrayList<>();
    List<BarEntry> entries=new ArrayList<>();
    List<List> entryLists=new ArrayList<>();
    List<String> dayTimes=new ArrayList<>();
    List<String> subjectTimes;
    private View sciencePopup,frenchPopup,mathsPopup;
    LinearLayout clickDrawer,reportLayout,shareLayout,syllabusLayout,profileLayout,liveClassLayout,hireCoachLayout,homeLayout,logoutLayout,timeLayout,rateUsLayout,cdSaleLayout;
    public static DrawerLayout drawerLayout;
    BarDataSet barDataSet;
    int selectedIndex;
    public static TextView currentDateText;
    /**
     * Resets the chapter card to a loading state, toggles or reopens the expandable panel, then
     * runs two chained requests: a login that yields a token, and a report request for subj made
     * with that token. All UI updates after the requests happen in the Retrofit callbacks.
     */
    public static void loadChapters(Context context,String subj){
        noContentText.setVisibility(View.VISIBLE);
        noContentText.setText("Loading...");
        chapterRows.clear();
        // Fixed 450 px height while loading; it is replaced once the report rows arrive.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                450
        );
        reportCard.setLayoutParams(params);

        // Tapping the subject already shown toggles the panel; tapping a different subject makes
        // sure it ends up open.
        if(reportSubjectText.getText().toString().equals(subj)){
            if(expandableLayout.isExpanded()){
                expandableLayout.collapse(true);
            }else{
                expandableLayout.expand();
            }
        }else{
            // When another subject's panel is open, it collapses first and expands again 250 ms
            // later, so the collapse can play before the new content is shown.
            if (expandableLayout.isExpanded()) {
                expandableLayout.collapse();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        expandableLayout.expand();
                    }
                }, 250);
            } else {
                expandableLayout.expand();
            }
        }
        // A fresh Retrofit client is built on every call. The scalars converter is added before
        // Gson, so String-typed bodies are handled by it first, and Gson handles the JsonArray
        // reply.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        SamsApi api = retrofit.create(SamsApi.class);
        // Credentials saved at login in the "userinput" preferences. They are null if nothing was
        // ever saved.
        SharedPreferences loginPrefs=context.getSharedPreferences("userinput",Context.MODE_PRIVATE);
        String user=loginPrefs.getString ("username",null);
        String pass=loginPrefs.getString("password",null);

        // log in first, then request the chapter report with the bearer token
        api.login(user,pass).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.body() != null) {
                        // The login body's string form is parsed as JSON. A missing "token" throws
                        // JSONException, which is caught below, so no report request is sent.
                        JSONObject loginJson = new JSONObject(response.body().toString());
                        String token = "Bearer "+loginJson.getString("token");

                        // Builds the body {"subject": subj} with Gson and wraps it as
                        // application/json for submitTestReport.
                        JsonObject json=new JsonObject();
                        json.addProperty("subject",subj);
                        Gson gson= new Gson();
                        String jsonInString = gson.toJson(json);
                        MediaType jsonType = MediaType.parse("application/json");
                        RequestBody body = RequestBody.create(jsonType,jsonInString);
                        api.submitTestReport(token, body).enqueue(new Callback<JsonArray>() {
                            @Override
                            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                                if (response.body() != null) {
                                    try {
                                        // Each row must hold "chapter", "test" and "vid" objects.
                                        // A missing one throws and ends the loop, and the adapter
                                        // update below is then skipped for this response.
                                        JSONArray jsonArray = new JSONArray(response.body().toString());
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject row = jsonArray.getJSONObject(i);
                                            JSONObject chapter = row.getJSONObject("chapter");
                                            JSONObject test = row.getJSONObject("test");
                                            JSONObject vid = row.getJSONObject("vid");
                                            // Empty mark strings give a score of "0" instead of
                                            // being parsed.
                                            if (test.getString("obtained_mrk").equals("") || test.getString("total_mrk").equals("")) {
                                                percentage = "0";
                                            } else {
                                                // The percentage is truncated, not rounded. For
                                                // example, 7 of 8 gives 87.5, which becomes "87.5",
                                                // which splits to "87" and is shown as "87.0%". A
                                                // score of 99.9 becomes "99".
                                                double d = (Double.parseDouble(test.getString("obtained_mrk")) / Double.parseDouble(test.getString("total_mrk"))) * 100;
                                                String percentText = String.valueOf(d);
                                                percentage = percentText.split("\\.")[0];
                                            }
                                            ChapterReport reportItem = new ChapterReport(chapter.getString("ch_no"), chapter.getString("ch_name"), test.getString("total"), test.getString("taken"), test.getString("total_mrk"),
                                                                test.getString("obtained_mrk"), "1", percentage+".0%", vid.getString("total"), vid.getString("taken"), test.getString("attempts"));
                                            chapterRows.add(reportItem);
                                        }
                                        // An empty array leaves the "No Content Available Right
                                        // Now" message visible in place of "Loading...".
                                        if(chapterRows.size() > 0){
                                            noContentText.setVisibility(View.GONE);
                                        }else{
                                            noContentText.setVisibility(View.VISIBLE);
                                            noContentText.setText("No Content Available Right Now");
                                        }

                                        // With three or more rows the card wraps its content. With
                                        // zero to two rows it keeps a fixed 1100 px height.
                                        if(chapterRows.size() > 2){
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                            );
                                            reportCard.setLayoutParams(params);
                                        }else{
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    1100
                                            );
                                            reportCard.setLayoutParams(params);
                                        }

                                        // A new layout manager and adapter are set on each load,
                                        // replacing whatever the previous subject showed.
                                        chapterRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

                                        chapterAdapter = new ChapterReportAdapter(chapterRows,context);
                                        chapterRecyclerView.setAdapter(chapterAdapter);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // A failed report call is passed to MainActivity.logError. Any
                            // exception thrown while logging is swallowed so the callback cannot
                            // crash.
                            @Override
                            public void onFailure(Call<JsonArray> call, Throwable t) {

                                try {
                                    MainActivity.logError(api,token,t.toString());
                                }catch (Exception e){
                                }
                            }
                        });

                        // Runs right after the report request is enqueued, before its reply. It is
                        // reached only when the login reply held a token, and this label is what
                        // the next call compares against when choosing between toggle and reopen.
                        reportSubjectText.setText(subj);

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            // A failed login changes nothing, so the "Loading..." text and the panel state stay as
            // set above.
            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }
    /**
     * Every menu item just closes the drawer. Returning true tells NavigationView to show the item
     * as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds the weekly bar chart from entryGroups: one BarDataSet per group, labelled with
     * subjects.get(i).getSubject() and coloured colors[i]. When the chart already has data, it
     * only notifies the chart of changes. On first build it creates the data sets and sets the x
     * labels from getPreviousWeekDays, which moves mCalendar.
     */
    public void setupChart(){
        BarChart chart = (BarChart) findViewById(R.id.chart1);
        chart.setHighlightFullBarEnabled(true);
        chart.setExtraBottomOffset(20);
        chart.setExtraTopOffset(10);
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setNoDataText("Sorry you dont learn yet");

        // setTransitionAlpha exists only from API 29 (Q), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            chart.setTransitionAlpha(10);
        }
        chart.setDrawGridBackground(false);
        chart.setBackgroundColor(getResources().getColor(R.color.cream));
        chart.getLegend().setEnabled(true);
        // Bar values are shown as whole numbers by casting, so 12.8 is drawn as "12".
        ValueFormatter formatter = new  ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + (int)value;
            }
        };
        XAxis xAxis = chart.getXAxis();

        xAxis.setTextSize(13f);


        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(R.color.text));
        xAxis.setAxisLineColor(getResources().getColor(R.color.text));
        xAxis.setDrawGridLines(true);

        YAxis left = chart.getAxisLeft();
        left.setDrawGridLines(false);
        // Keeps 50% headroom above the tallest bar, and the axis starts at 0.
        left.setSpaceTop(50f);
        left.setAxisMinimum(0f);
        left.setAxisLineColor(getResources().getColor(R.color.text));
        left.setDrawGridLines(true);
        left.setGridColor(getResources().getColor(R.color.text));
        left.setTextColor(getResources().getColor(R.color.text));
        left.setTextSize(13F);
        chart.getAxisRight().setEnabled(false);


        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {

            for(int i =0; i<entryGroups.size(); i++){
                List<BarEntry> groupEntries = entryGroups.get(i);
                barDataSet = (BarDataSet)
                        chart.getData().getDataSetByIndex(i);
                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();

            }

        } else {

            for(int i =0; i<entryGroups.size(); i++){
                List<BarEntry> groupEntries = entryGroups.get(i);

                String subject = subjects.get(i).getSubject();


                 barDataSet = new BarDataSet(groupEntries, subject);
                 barDataSet.setColor(Color.parseColor(colors[i]));
                dataSets.add(barDataSet);
            }

            BarData data = new BarData(dataSets);

            chart.setData(data);

            chart.setPinchZoom(false);

            data.setValueFormatter(formatter);

            data.setBarWidth(0.2f);

            // getPreviousWeekDays moves the calendar back seven days and forward seven, so the
            // labels are the seven days before today and repeated calls give the same labels.
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(getPreviousWeekDays()));
        }
        // The x range spans seven day slots, and at most seven are visible at once, so the chart
        // does not scroll.
        xAxis.setAxisMaximum(7f);
        chart.setVisibleXRangeMaximum(7f);

        chart.setFitBars(true);



        // Grouping needs at least two data sets. Each group is 0.3 + n × (0.2 bar width + 0 bar
        // space) wide, so two subjects give 0.7 and three give 0.9, which still fits within one x
        // unit.
        if(chart.getData()!=null && chart.getData().getDataSetCount()>1){
            chart.groupBars(0, 0.3f, 0);

        }
        chart.invalidate();

    }
    /**
     * Formats seven consecutive days as yyyy-MM-dd, starting at mCalendar and advancing it one day
     * per entry, so the calendar ends seven days after where it started. The date format uses the
     * default locale.
     */
    public String[] getWeekDates(){

        String datePattern = "yyyy-MM-dd";

        DateFormat formatter = new SimpleDateFormat(datePattern);

        String[] days = new String[7];

        for (int i = 0; i < 7; i++) {
            String currentDate = formatter.format(mCalendar.getTime());
            days[i] = currentDate;
            mCalendar.add(Calendar.DAY_OF_MONTH, 1);

        }
        return days;
    }
    /**
     * Same walk as getWeekDates, but it yields only the two-digit day of the month for chart
     * labels.
     */
    public String[] getWeekDays(){

        String datePattern = "dd";

        DateFormat formatter = new SimpleDateFormat(datePattern);

        String[] days = new String[7];

        for (int i = 0; i < 7; i++) {
            String currentDate = formatter.format(mCalendar.getTime());
            days[i] = currentDate;
            mCalendar.add(Calendar.DAY_OF_MONTH, 1);

        }
        return days;
    }

    /**
     * Steps back six days, then walks forward seven. If mCalendar is on the 15th, it returns the
     * 9th through the 15th and leaves the calendar on the 16th, so each call shifts the next
     * window one day later.
     */
    public String[] getPreviousWeekDates() {
        mCalendar.add(Calendar.DAY_OF_MONTH, -6);
        return getWeekDates();
    }
    /**
     * Steps back seven days, then walks forward seven. If mCalendar is on the 15th, it returns
     * "08" through "14" and leaves the calendar back on the 15th.
     */
    public String[] getPreviousWeekDays() {
        mCalendar.add(Calendar.DAY_OF_MONTH, -7);
        return getWeekDays();
    }
    /**
     * Uses its own Calendar, independent of mCalendar. The result is a full month name, a day
     * without padding and a four-digit year.
     */
    public String getCurrentDate(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MMMM d, yyyy");
        return df.format(c.getTime());


    }
    /**
     * Back first closes an open drawer. Otherwise it returns to MyAccount and finishes this
     * activity. If the layout has no drawer, back does nothing.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            if(drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }else {
                Intent intent = new Intent(this, MyAccount.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * setContentView has to come before every findViewById and before setupViews, which binds the
     * drawer rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_report);
        reportLabels.clear();
        TextView name = (TextView) findViewById(R.id.name);
        TextView classes = (TextView) findViewById(R.id.classesnew);
        if(MyAccount.firstName != null)
        {
            // Filled from the MyAccount statics first. The preference values read below are
            // written to the same two views afterwards and take precedence, showing an empty
            // string when nothing is saved.
            name.setText(MyAccount.firstName+ " " +MyAccount.lastName);
        }

        if (MyAccount.currentClass !=null){
            classes.setText(MyAccount.currentClass);
        }
        setupViews();
        TextView ver = (TextView) findViewById(R.id.ver);
        TextView savedNameView = (TextView) findViewById(R.id.name);
        TextView savedClassView = (TextView) findViewById(R.id.classesnew);
        SharedPreferences data=getSharedPreferences("data", MODE_PRIVATE);
        String savedClass = data.getString("class", "");
        String savedName = data.getString("name", "");
        savedClassView.setText(savedClass);
        savedNameView.setText(savedName);
        try{
            PackageInfo packageinfo =getPackageManager().getPackageInfo(getPackageName(), 0);
            ver.setText(packageinfo.versionName );
        } catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // FLAG_SECURE blocks screenshots and display capture of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        colors = getResources().getStringArray(R.array.colors);
        ScrollView scroll = (ScrollView) findViewById(R.id.scroll);
        dateText = (TextView) findViewById(R.id.date);


        subjectRecyclerView = (SnappingRecyclerView) findViewById(R.id.subject_recyclerview);
        chapterRecyclerView = (SnappingRecyclerView) findViewById(R.id.chapter_recyclerview);


        expandableLayout = (ExpandableLayout) findViewById(R.id.expandable_layout_maths);
        currentDateText = (TextView) findViewById(R.id.currentdate);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        reportSubjectText = (TextView) findViewById(R.id.testt);
        noContentText = (TextView) findViewById(R.id.notext);
        reportCard =(CardView) findViewById(R.id.carddddd);

        // These lists are static and outlive the activity, so they are emptied here to avoid
        // stacking data from an earlier visit.
        subjects.clear();
        entryGroups.clear();
        // The week helpers start from the moment the activity is created.
        mCalendar = Calendar.getInstance();
        Date date = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date);
        // The header date uses an abbreviated month with dashes, and currentDateText gets the long
        // form from getCurrentDate.
        SimpleDateFormat df = new SimpleDateFormat("MMM-dd-yyyy", Locale.getDefault());
        String formattedDate = df.format(date);
        dateText.setText(formattedDate);
        currentDateText.setText(getCurrentDate());
        if (NetworkUtils.isNetworkAvailable(ReportActivity.this)) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiUrls.apiV1Url);
            builder.addConverterFactory(ScalarsConverterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create());
            Retrofit retrofit = builder.build();
            SamsApi api = retrofit.create(SamsApi.class);
            // SubjectsCallback receives this activity and the same api instance, so it can make
            // further calls with it.
            api.getSubjects(MyAccount.username).enqueue(new SubjectsCallback(ReportActivity.this, api));
        } else {
            // offline: show the subjects cached from the last report
            SharedPreferences offlinePreferences = getSharedPreferences("data", MODE_PRIVATE);
            String dataOffline = offlinePreferences.getString("datareport", "");
            // When nothing is cached, the default empty string fails to parse as a JSON array, and
            // the handler below leaves the subject list empty.
            if (dataOffline != null) {

                try {

                    JSONArray array = new JSONArray(dataOffline);
                    subjectItems.clear();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject row = array.getJSONObject(i);
                        // the cached rows are syllabus/subjects' own: the subject is nested in subject_id
                        if (row.has("subject_id")) row = row.getJSONObject("subject_id");
                        if(row.has("subject")){
                            // Each cached subject needs a "thumbnail" key, otherwise getString
                            // throws and the remaining rows are skipped.
                            SubjectItem item = new SubjectItem(row.getString("subject"), row.getString("thumbnail"), "");
                            subjectItems.add(item);
                            // The layout manager and adapter are set again for every matching row.
                            // The last pass leaves an adapter holding all the items collected so
                            // far.
                            subjectRecyclerView.setHasFixedSize(true);

                            subjectRecyclerView.setLayoutManager(new LinearLayoutManager(ReportActivity.this, LinearLayoutManager.HORIZONTAL, false));
                            subjectAdapter = new SubjectAdapter(subjectItems, getApplicationContext());

                            subjectRecyclerView.setAdapter(subjectAdapter);
                        }

                    }


                }catch (JSONException e){
                    e.printStackTrace();
                }

            }

        }

        // The listener only logs each state change of the chapter panel.
        expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                Log.d("ExpandableLayout1", "State: " + state);
            }
        });
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds and draw under the
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Inflated without a parent, so these views are not attached to the layout here.
        mathsPopup = LayoutInflater.from(this).inflate(R.layout.popup_maths, null);
        mathsPopup.setSaveFromParentEnabled(true);


        sciencePopup = LayoutInflater.from(this).inflate(R.layout.popup_science, null);
        sciencePopup.setSaveFromParentEnabled(true);

        frenchPopup = LayoutInflater.from(this).inflate(R.layout.popup_french, null);
        frenchPopup.setSaveFromParentEnabled(true);
    }

    /**
     * Binds the drawer rows and toolbar and attaches their click handlers. It must run after
     * setContentView. Rows that switch sections finish this activity. The CD sale, notification,
     * rate-us, profile and logout rows start their screen without finishing, so back returns here.
     */
    public void setupViews() {

        clickDrawer = (LinearLayout) findViewById(R.id.clickdrawer);
        homeLayout = (LinearLayout) findViewById(R.id.home);
        reportLayout = (LinearLayout) findViewById(R.id.reportlinear);

        shareLayout = (LinearLayout) findViewById(R.id.sharelinear);
        syllabusLayout = (LinearLayout) findViewById(R.id.syllabuslinear);
        hireCoachLayout = (LinearLayout) findViewById(R.id.hireacoach);
        liveClassLayout = (LinearLayout) findViewById(R.id.liveclass);
        profileLayout = (LinearLayout) findViewById(R.id.profile);
        logoutLayout = (LinearLayout) findViewById(R.id.logout);
        timeLayout = (LinearLayout) findViewById(R.id.time);
        rateUsLayout = (LinearLayout) findViewById(R.id.rateus);
        cdSaleLayout = (LinearLayout) findViewById(R.id.cdsalelinear);

        cdSaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReportActivity.this, CDDesktop.class);
                startActivity(intent);
            }
        });

        CardView notify = (CardView)findViewById(R.id.notification);

        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReportActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appName = getPackageName();
                try {
                    // Tries the store app's market: link first. When no app handles it,
                    // ActivityNotFoundException leads to the same listing opened as a web URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }
            }
        });

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReportActivity.this, TimeTableActivity.class);
                startActivity(intent);
                finish();
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // The custom menu button opens the drawer from the left edge, the same drawer the toolbar
        // toggle controls.
        clickDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(clickDrawer);
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });



        // Passes the MyAccount static profile fields as extras, read under these exact keys on the
        // profile screen.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(reportLayout);
                Intent intent = new Intent(ReportActivity.this, UserProfileActivity.class);
                intent.putExtra("name", MyAccount.firstName);
                intent.putExtra("lname", MyAccount.lastName);
                intent.putExtra("email", MyAccount.email);
                intent.putExtra("username", MyAccount.username);
                intent.putExtra("class", MyAccount.currentClass);
                intent.putExtra("dob", MyAccount.dateOfBirth);
                intent.putExtra("adress", MyAccount.address);
                startActivity(intent);
            }
        });

        hireCoachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReportActivity.this, HireACoachActivity.class);
                startActivity(intent);
                finish();
            }
        });

        liveClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(liveClassLayout);
                // Live class opens the premium dialog instead of navigating to another screen.
                MyAccount.showPremiumDialog(ReportActivity.this);
            }
        });

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(reportLayout);
                // Restarts this same activity and finishes the current one, so onCreate runs again
                // and reloads the subjects.
                Intent intent = new Intent(ReportActivity.this, ReportActivity.class);
                startActivity(intent);
                finish();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(shareLayout);
                Intent intent = new Intent(ReportActivity.this, ShareActivity.class);
                startActivity(intent);
                finish();
            }
        });

        syllabusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(syllabusLayout);
                Intent intent = new Intent(ReportActivity.this, SyllabusActivity.class);
                startActivity(intent);
                finish();
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(shareLayout);
                Intent intent = new Intent(ReportActivity.this, MyAccount.class);
                startActivity(intent);
                finish();
            }
        });

        // Opens LogoutActivity without finishing this activity.
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReportActivity.this, LogoutActivity.class);
                startActivity(intent);
            }
        });
    }
}
