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

import d.f.a.a.c.h_2;
import d.f.a.a.c.i_2;
import d.g.c.g_2;

import h.b0;
import h.v;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import k.m;
import k.p.b.k_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static TextView dateText,noContentText;
    public static ExpandableLayout expandableLayout;
    SnappingRecyclerView subjectRecyclerView;
    public static SubjectAdapter subjectAdapter;
    public static ChapterReportAdapter chapterAdapter;
    public static SnappingRecyclerView chapterRecyclerView;
    public static RecentAdapter extraAdapter;
    RecyclerView recyclerView;
    public static List<ReportItem> subjects=new ArrayList<>();
    public static CardView reportCard;
    public static String percentage ="0";
    public static List<SubjectItem> subjectItems=new ArrayList<>();
    public static List<SubjectItem> pendingItems=new ArrayList<>();
    public static List<String> reportLabels=new ArrayList<>();
    public static List<ChapterReport> chapterRows=new ArrayList<>();
    public Calendar mCalendar;
    String[] colors;
    int pendingCount;
    public static TextView testText;
    ArrayList<d.f.a.a.g.b.a_2> dataSets = new ArrayList<>();
    List<List<d.f.a.a.d.c_2>> entryGroups=new ArrayList<>();
    List<d.f.a.a.d.c_2> entries=new ArrayList<>();
    List<List> entryLists=new ArrayList<>();
    List<String> subjectNames=new ArrayList<>();
    List<String> pendingLabels;
    private View sciencePopup,frenchPopup,mathsPopup;
    LinearLayout clickDrawer,reportLayout,shareLayout,syllabusLayout,profileLayout,liveClassLayout,hireCoachLayout,homeLayout,logoutLayout,timeLayout,rateUsLayout,cdSaleLayout;
    public static DrawerLayout drawerLayout;
    d.f.a.a.d.b_2 set1;
    int selectedIndex;
    public static TextView currentDateText;
    public static void loadChapters(Context context,String subj){
        noContentText.setVisibility(View.VISIBLE);
        noContentText.setText("Loading...");
        chapterRows.clear();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                450
        );
        reportCard.setLayoutParams(params);

        if(testText.getText().toString().equals(subj)){
            if(expandableLayout.isExpanded()){
                expandableLayout.collapse(true);
            }else{
                expandableLayout.expand();
            }
        }else{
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
        m.b_2 b = new m.b_2();
        b.b(ApiUrls.apiV1Url);
        b.a(k_2.d());
        b.a(k.p.a.a_2.d());
        m a = b.d();
        SamsApi api = a.d(SamsApi.class);
        SharedPreferences prfs=context.getSharedPreferences("userinput",context.MODE_PRIVATE);
        SharedPreferences.Editor ed=prfs.edit();
        String user=prfs.getString ("username",null);
        String pass=prfs.getString("password",null);
        k.b_2 serverCom = api.login(user,pass);

        // log in first, then request the chapter report with the bearer token
        serverCom.g0(new k.d_2() {
            @Override
            public void e(k.b_2 call, k.l response) {
                try {
                    if (response.a() != null) {
                        JSONObject tokken = new JSONObject(response.a().toString());
                        String token = "Bearer "+tokken.getString("token");

                        d.g.c.m json=new d.g.c.m();
                        json.n("subject",subj);
                        d.g.c.e_2 gson= new d.g.c.e_2();
                        String jsonInString = gson.l(json);
                        v JSON = v.c("application/json");
                        b0 body = b0.c(JSON,jsonInString);
                        k.b_2<g_2> test=api.submitTestReport(token, body);
                        test.g0(new k.d_2<g_2>() {
                            @Override
                            public void e(k.b_2<g_2> call, k.l<g_2> response) {
                                if (response.a() != null) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(response.a().toString());
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject row = jsonArray.getJSONObject(i);
                                            JSONObject chapter = row.getJSONObject("chapter");
                                            JSONObject test = row.getJSONObject("test");
                                            JSONObject vid = row.getJSONObject("vid");
                                            if (test.getString("obtained_mrk").equals("") && test.getString("total_mrk").equals("")) {
                                                percentage = "0";
                                            } else {
                                                double d = (Double.parseDouble(test.getString("obtained_mrk")) / Double.parseDouble(test.getString("total_mrk"))) * 100;
                                                String perc = String.valueOf(d);
                                                percentage = perc.split("\\.")[0];
                                            }
                                            ChapterReport reportItem = new ChapterReport(chapter.getString("ch_no"), chapter.getString("ch_name"), test.getString("total"), test.getString("taken"), test.getString("total_mrk"),
                                                                test.getString("obtained_mrk"), "1", percentage+".0%", vid.getString("total"), vid.getString("taken"), test.getString("attempts"));
                                            chapterRows.add(reportItem);
                                        }
                                        if(chapterRows.size() > 0){
                                            noContentText.setVisibility(View.GONE);
                                        }else{
                                            noContentText.setVisibility(View.VISIBLE);
                                            noContentText.setText("No Content Available Right Now");
                                        }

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

                                        chapterRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

                                        chapterAdapter = new ChapterReportAdapter(chapterRows,context);
                                        chapterRecyclerView.setAdapter(chapterAdapter);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void g(k.b_2<g_2> call, Throwable t) {

                                try {
                                    MainActivity.logError(api,token,t.toString());
                                }catch (Exception e){
                                }
                            }
                        });

                        testText.setText(subj);

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void g(k.b_2 call, Throwable t) {

            }
        });
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void setupChart(){
        BarChart chart = (BarChart) findViewById(R.id.chart1);
        chart.setHighlightFullBarEnabled(true);
        chart.setExtraBottomOffset(20);
        chart.setExtraTopOffset(10);
        d.f.a.a.c.c_2 description = new d.f.a.a.c.c_2();
        description.g(false);
        chart.setDescription(description);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setNoDataText("Sorry you dont learn yet");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            chart.setTransitionAlpha(10);
        }
        chart.setDrawGridBackground(false);
        chart.setBackgroundColor(getResources().getColor(R.color.cream));
        chart.getLegend().g(true);
        d.f.a.a.e.g_2 formatter = new  d.f.a.a.e.g_2() {
            @Override
            public String d(float value) {
                return "" + (int)value;
            }
        };
        h_2 xAxis = chart.getXAxis();

        xAxis.i(13f);


        xAxis.S(h_2.a_2.BOTTOM);
        xAxis.h(getResources().getColor(R.color.text));
        xAxis.E(getResources().getColor(R.color.text));
        xAxis.I(true);

        i_2 left = chart.getAxisLeft();
        left.I(false);
        left.f0(50f);
        left.G(0f);
        left.E(getResources().getColor(R.color.text));
        left.I(true);
        left.L(getResources().getColor(R.color.text));
        left.h(getResources().getColor(R.color.text));
        left.i(13F);
        chart.getAxisRight().g(false);


        if (chart.getData() != null &&
                chart.getData().f() > 0) {

            for(int i =0; i<entryGroups.size(); i++){
                List<d.f.a.a.d.c_2> el = entryGroups.get(i);
                set1 = (d.f.a.a.d.b_2)
                        ((d.f.a.a.d.a_2) chart.getData()).e(i);
                ((d.f.a.a.d.a_2) chart.getData()).s();
                chart.v();

            }

        } else {

            for(int i =0; i<entryGroups.size(); i++){
                List<d.f.a.a.d.c_2> el = entryGroups.get(i);

                String subject = subjects.get(i).getSubject();


                 set1 = new d.f.a.a.d.b_2(el, subject);
                 set1.I0(Color.parseColor(colors[i]));
                dataSets.add(set1);
            }

            d.f.a.a.d.a_2 data = new d.f.a.a.d.a_2(dataSets);

            chart.setData(data);

            chart.setPinchZoom(false);

            data.t(formatter);

            data.z(0.2f);

            chart.getXAxis().O(new d.f.a.a.e.e_2(getPreviousWeekDays()));
        }
        xAxis.F(7f);
        chart.setVisibleXRangeMaximum(7f);

        chart.setFitBars(true);



        if(chart.getData()!=null && chart.getData().f()>1){
            chart.Y(0, 0.3f, 0);

        }
        chart.invalidate();

    }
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

    public String[] getPreviousWeekDates() {
        mCalendar.add(Calendar.DAY_OF_MONTH, -6);
        return getWeekDates();
    }
    public String[] getPreviousWeekDays() {
        mCalendar.add(Calendar.DAY_OF_MONTH, -7);
        return getWeekDays();
    }
    public String getCurrentDate(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MMMM d, yyyy");
        return df.format(c.getTime());


    }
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_report);
        reportLabels.clear();
        TextView name = (TextView) findViewById(R.id.name);
        TextView classes = (TextView) findViewById(R.id.classesnew);
        if(MyAccount.firstName != null)
        {
            name.setText(MyAccount.firstName+ " " +MyAccount.lastName);
        }

        if (MyAccount.currentClass !=null){
            classes.setText(MyAccount.currentClass);
        }
        setupViews();
        TextView ver = (TextView) findViewById(R.id.ver);
        TextView nam = (TextView) findViewById(R.id.name);
        TextView clas = (TextView) findViewById(R.id.classesnew);
        SharedPreferences data=getSharedPreferences("data", MODE_PRIVATE);
        String classd = data.getString("class", "");
        String named = data.getString("name", "");
        clas.setText(classd);
        nam.setText(named);
        try{
            PackageInfo packageinfo =getPackageManager().getPackageInfo(getPackageName(), 0);
            ver.setText(packageinfo.versionName );
        } catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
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
        testText = (TextView) findViewById(R.id.testt);
        noContentText = (TextView) findViewById(R.id.notext);
        reportCard =(CardView) findViewById(R.id.carddddd);

        subjects.clear();
        entryGroups.clear();
        mCalendar = Calendar.getInstance();
        Date date = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date);
        SimpleDateFormat df = new SimpleDateFormat("MMM-dd-yyyy", Locale.getDefault());
        String formattedDate = df.format(date);
        dateText.setText(formattedDate);
        currentDateText.setText(getCurrentDate());
        if (NetworkUtils.isNetworkAvailable(ReportActivity.this)) {
            m.b_2 b = new m.b_2();
            b.b(ApiUrls.apiV1Url);
            b.a(k_2.d());
            b.a(k.p.a.a_2.d());
            m a = b.d();
            SamsApi api = a.d(SamsApi.class);
            k.b_2 subjects = api.getSubjects(MyAccount.username);
            subjects.g0(new LoginCallback(ReportActivity.this, api));
        } else {
            // offline: show the subjects cached from the last report
            SharedPreferences data1 = getSharedPreferences("data", MODE_PRIVATE);
            String dataOffline = data1.getString("datareport", "");
            if (dataOffline != null) {

                try {

                    JSONArray array = new JSONArray(dataOffline);
                    subjectItems.clear();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject row = array.getJSONObject(i);
                        if(row.has("subject")){
                            SubjectItem item = new SubjectItem(row.getString("subject"), row.getString("thumbnail"), "");
                            subjectItems.add(item);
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

        expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.ExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                Log.d("ExpandableLayout1", "State: " + state);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        mathsPopup = LayoutInflater.from(this).inflate(R.layout.popup_maths, null);
        mathsPopup.setSaveFromParentEnabled(true);


        sciencePopup = LayoutInflater.from(this).inflate(R.layout.popup_science, null);
        sciencePopup.setSaveFromParentEnabled(true);

        frenchPopup = LayoutInflater.from(this).inflate(R.layout.popup_french, null);
        frenchPopup.setSaveFromParentEnabled(true);
    }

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

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        clickDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                f.a.a_2.l(clickDrawer);
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });



        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f.a.a_2.l(reportLayout);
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
                f.a.a_2.l(liveClassLayout);
                MyAccount.showPremiumDialog(ReportActivity.this);
            }
        });

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                f.a.a_2.l(reportLayout);
                Intent intent = new Intent(ReportActivity.this, ReportActivity.class);
                startActivity(intent);
                finish();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                f.a.a_2.l(shareLayout);
                Intent intent = new Intent(ReportActivity.this, ShareActivity.class);
                startActivity(intent);
                finish();
            }
        });

        syllabusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                f.a.a_2.l(syllabusLayout);
                Intent intent = new Intent(ReportActivity.this, SyllabusActivity.class);
                startActivity(intent);
                finish();
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                f.a.a_2.l(shareLayout);
                Intent intent = new Intent(ReportActivity.this, MyAccount.class);
                startActivity(intent);
                finish();
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReportActivity.this, LogoutActivity.class);
                startActivity(intent);
            }
        });
    }
}
