/*
 * Shows the syllabus for the user's stored class as a horizontal row of subjects, and on request
 * the chapters and topics of one subject, inside a screen with a navigation drawer. onCreate binds
 * the drawer and views and then starts LoadSubjectsTask, whose onPostExecute calls loadSubjects.
 * That request stores the raw syllabus text in the static syllabusJson and fills subjects.
 * populateChapters later re-parses syllabusJson for one subject name, so it depends on a
 * successful loadSubjects and on onCreate having bound the static views. The lists, views and
 * adapters are public static, so other classes reach them without an instance and they outlive a
 * single instance of this screen.
 */
package com.dornenor.learning.MenuActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.ExpandableLayout;
import com.dornenor.learning.LogoutActivity;
import com.dornenor.learning.MenuActivity.adapter.SyllabusAdapter;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.NotificationActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.UserCredintial.UserProfileActivity;
import com.dornenor.learning.model.SubjectItem;
import com.dornenor.learning.network.ApiClient;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.dant.centersnapreyclerview.SnappingRecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import com.google.gson.JsonArray;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import effects.click.ClickAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SyllabusActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static RecyclerView classRecyclerView;
    public static RecyclerView chapterRecyclerView;
    public static SyllabusAdapter chapterAdapter;
    /**
     * Subjects from the last syllabus response, cleared and refilled on each successful
     * loadSubjects response.
     */
    public static List<SubjectItem> subjects = new ArrayList<>();
    /**
     * Chapters and topics of the subject last passed to populateChapters; both lists are cleared
     * at the start of each call and handed together to SyllabusAdapter.
     */
    public static List<SubjectItem> chapters = new ArrayList<>();
    public static List<SubjectItem> topics = new ArrayList<>();
    /**
     * After populateChapters this holds the name of the last chapter of the chosen subject, since
     * it is overwritten once per chapter.
     */
    public static String currentChapter;
    public static TextView subjectTitle;
    public static TextView classTitle;
    public static DrawerLayout drawerLayout;
    /**
     * Syllabus response turned back into JSON text by Gson; it stays null until the first response
     * with a body arrives.
     */
    public static String syllabusJson;
    LinearLayout hireCoachLayout;
    LinearLayout cdSaleLayout;
    LinearLayout liveClassLayout;
    SnappingRecyclerView subjectRecyclerView;
    public static SubjectAdapter subjectAdapter;
    public static ExpandableLayout mathsClassXExpandable;
    public static ExpandableLayout mathsExpandable;
    LinearLayout timeLayout;
    LinearLayout reportLayout;
    LinearLayout shareLayout;
    LinearLayout syllabusLayout;
    LinearLayout profileLayout;
    LinearLayout logoutLayout;
    LinearLayout rateUsLayout;
    LinearLayout homeLayout;
    LinearLayout clickDrawerLayout;

    /**
     * Written by LoadSubjectsTask's background step on a worker thread and read in its
     * onPostExecute on the main thread.
     */
    String bearerToken;

    public SyllabusActivity() {
    }

    // Fills the chapter list with the chapters and topics of the given subject from the loaded syllabus.
    public static void populateChapters(Context context, String subjectName){
        classRecyclerView.setHasFixedSize(true);
        // Clearing both lists first means each call replaces the previous subject's content
        // instead of appending to it.
        chapters.clear();
        topics.clear();
        try {
            // Expected shape: an array of subjects, each with subject_name and a chapters array;
            // each chapter has chapter_name, chapter_no and a topics array of objects with a name.
            JSONArray subjectsArray = new JSONArray(syllabusJson);
            for (int i = 0; i < subjectsArray.length(); i++){
                JSONObject subject = subjectsArray.getJSONObject(i);
                // Every subject whose name matches exactly is used, so two entries with the same
                // name have their chapters concatenated; if none match, the chapter list stays
                // empty.
                if(subjectName.equals(subject.getString("subject_name"))){
                    JSONArray chaptersArray = subject.getJSONArray("chapters");
                    for (int j = 0; j < chaptersArray.length(); j++){
                        JSONObject chapter = chaptersArray.getJSONObject(j);
                        // For chapters, the second slot of SubjectItem carries the chapter number.
                        SubjectItem chapterItem = new SubjectItem(chapter.getString("chapter_name"), chapter.getString("chapter_no"), "");
                        chapters.add(chapterItem);
                        JSONArray topicsArray = chapter.getJSONArray("topics");
                        currentChapter = chapter.getString("chapter_name");
                        for(int k = 0; k < topicsArray.length(); k++){
                            JSONObject topicObj = topicsArray.getJSONObject(k);
                            // Topics of all chapters go into one flat list, each carrying its
                            // chapter's name in the second slot; for example, a chapter named
                            // Algebra with topics Sets and Functions adds two topic items that
                            // both carry Algebra.
                            SubjectItem topicItem = new SubjectItem(topicObj.getString("name"), currentChapter, "");
                            topics.add(topicItem);
                        }
                    }
                }
            }
            // A fresh layout manager and adapter are made on every call; a JSONException, such as
            // one from a missing key, jumps past these lines, so the adapter is not replaced and
            // the error is only printed.
            chapterRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            chapterAdapter = new SyllabusAdapter(chapters, context, topics);
            chapterRecyclerView.setAdapter(chapterAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The titles are set even when parsing failed; string concatenation turns a null className
        // into the text null.
        subjectTitle.setText(subjectName + " -->");
        classTitle.setText(MyAccount.className + " -->");
    }

    /**
     * Every menu item only closes the drawer; returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Reads the stored user name and the bearer token off the main thread, then starts
     * loadSubjects with that token back on the main thread.
     */
    private class LoadSubjectsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiUrls.apiV1Url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            SamsApi samsapi = retrofit.create(SamsApi.class);
            SharedPreferences sp = getSharedPreferences("userinput", Context.MODE_PRIVATE);
            String userName = sp.getString("username", null);
            // Storing the token in the outer field is how it reaches onPostExecute, since the
            // returned string carries nothing else.
            bearerToken = ApiClient.getBearerToken(SyllabusActivity.this);
            List<String> temp = new ArrayList<>();
            temp.add(userName);
            // An empty string is not null, so the check in onPostExecute passes and loadSubjects
            // runs after every execution.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result != null) {
                loadSubjects(bearerToken);
            }
        }
    }

    // Requests the syllabus for the stored class and shows its subjects.
    public void loadSubjects(String bearerToken) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV2Url);
        // Converters are tried in the order added: the scalars one handles plain string and
        // primitive bodies, and the JsonArray result falls through to Gson.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        SamsApi samsApi = retrofit.create(SamsApi.class);

        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        // The class comes from the data preferences; if it was never stored, an empty class_name
        // is sent.
        String className = sp.getString("class", "");
        Map<String, String> json = new HashMap<>();
        json.put("class_name", className);

        // The body is a single-field JSON object holding class_name.
        RequestBody requestData = RequestBody.create(MediaType.parse("application/json"), new JSONObject(json).toString());
        // enqueue runs the call off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, so views can be updated directly here.
        samsApi.getSyllabuses(bearerToken, requestData).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // A null body, as Retrofit gives for a non-success status, leaves the previous
                // subjects and syllabusJson unchanged.
                if (response.body() != null) {
                    // The Gson array is turned back into text so populateChapters can later
                    // re-parse it with org.json.
                    syllabusJson = new Gson().toJson(response.body());
                    try {
                        JSONArray subjectsArray = new JSONArray(syllabusJson);
                        // The list is cleared only after the text has parsed as an array, but a
                        // subject missing subject_name or thumbnail stops the loop and keeps only
                        // the subjects before it, with no new adapter set.
                        subjects.clear();
                        for (int i = 0; i < subjectsArray.length(); i++){
                            JSONObject subject = subjectsArray.getJSONObject(i);
                            // For subjects, the second slot of SubjectItem carries the thumbnail,
                            // unlike chapters, where it carries the chapter number.
                            SubjectItem subjectItem = new SubjectItem(subject.getString("subject_name"), subject.getString("thumbnail"),"");
                            subjects.add(subjectItem);
                        }
                        subjectRecyclerView.setHasFixedSize(true);
                        subjectRecyclerView.setLayoutManager(new LinearLayoutManager(SyllabusActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        subjectAdapter = new SubjectAdapter(subjects, getApplicationContext());
                        subjectRecyclerView.setAdapter(subjectAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        });

    }
    /**
     * Binds the drawer rows and the toolbar toggle and gives each row its click action; it has to
     * run after setContentView because every lookup uses findViewById. The time table,
     * hire-a-coach, report, syllabus and home rows finish this screen after starting the next one,
     * so back does not return here. The CD sale, notification, rate, profile, share and logout
     * actions keep it on the stack.
     */
    public void setupDrawer(){
        clickDrawerLayout = (LinearLayout)findViewById(R.id.clickdrawer);
        homeLayout = (LinearLayout)findViewById(R.id.home);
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

                Intent intent = new Intent(SyllabusActivity.this, CDDesktop.class);
                startActivity(intent);
            }
        });
        CardView cardView = (CardView)findViewById(R.id.notification);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SyllabusActivity.this, NotificationActivity.class);
                startActivity(intent);

            }
        });
        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String packageName = getPackageName();
                try {
                    // The store app is tried first; if no app can handle that intent,
                    // ActivityNotFoundException leads to the store's web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SyllabusActivity.this, TimeTableActivity.class);
                startActivity(intent);
                finish();
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The toggle ties the toolbar's navigation button to drawerLayout, and syncState makes its
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Menu item selections in the navigation view are routed to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
        clickDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(clickDrawerLayout);
                // LEFT matches the START side checked in onBackPressed only in left-to-right
                // layouts.
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(reportLayout);
                Intent intent=new Intent(SyllabusActivity.this, UserProfileActivity.class);
                // Each extra is copied from MyAccount's static fields at click time, so a field
                // still null there arrives as null.
                intent.putExtra("name",MyAccount.firstName);
                intent.putExtra("lname",MyAccount.lastName);
                intent.putExtra("email",MyAccount.email);
                intent.putExtra("username",MyAccount.username);
                intent.putExtra("class",MyAccount.className);
                intent.putExtra("dob",MyAccount.dob);
                intent.putExtra("adress",MyAccount.address);
                startActivity(intent);
            }
        });
        hireCoachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SyllabusActivity.this, HireACoachActivity.class);
                startActivity(intent);
                finish();
            }
        });
        liveClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(liveClassLayout);
                // Starting the live class is left entirely to MyAccount.openLiveClass, with this
                // screen as the context.
                MyAccount.openLiveClass(SyllabusActivity.this);
            }
        });
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(reportLayout);
                Intent intent=new Intent(SyllabusActivity.this, ReportActivity.class);
                startActivity(intent);
                finish();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(shareLayout);
                Intent intent=new Intent(SyllabusActivity.this, ShareActivity.class);
                startActivity(intent);
            }
        });
        syllabusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(syllabusLayout);
                // Starts a fresh instance of this same screen and finishes the current one, which
                // runs onCreate and the syllabus request again.
                Intent intent=new Intent(SyllabusActivity.this, SyllabusActivity.class);
                startActivity(intent);
                finish();
            }
        });
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(shareLayout);
                Intent intent=new Intent(SyllabusActivity.this, MyAccount.class);
                startActivity(intent);
                finish();
            }
        });
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SyllabusActivity.this, LogoutActivity.class);
                startActivity(intent);
            }
        });

    }
    /**
     * Back first closes an open drawer; otherwise it opens MyAccount and finishes this screen
     * instead of the default back action, and if the drawer view is not found it does nothing.
     */
    @Override
   public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            if(drawer.isDrawerOpen(Gravity.START))
                drawer.closeDrawer(Gravity.START);
            else {
                Intent intent = new Intent(SyllabusActivity.this, MyAccount.class);
                startActivity(intent);
                finish();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_syllabus);
        setupDrawer();
        TextView versionTextView = (TextView)findViewById(R.id.ver);
        TextView name = (TextView)findViewById(R.id.name);
        TextView classes = (TextView)findViewById(R.id.classesnew);
        // Name and class are first filled from the data preferences; the MyAccount values set
        // further down overwrite them when they are not null.
        SharedPreferences sp=getSharedPreferences("data",MODE_PRIVATE);
        String className=sp.getString("class","");
        String savedName=sp.getString("name","");
        classes.setText(className);
        name.setText(savedName);

        try {
            // Shows this app's versionName; NameNotFoundException is only printed, leaving the
            // label as the layout defines it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionTextView.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // These look up the same two views as name and classes above.
        TextView nav_user = (TextView) findViewById(R.id.name);
        TextView nav_class = (TextView) findViewById(R.id.classesnew);
        if(MyAccount.firstName!= null)
        nav_user.setText(MyAccount.firstName+" "+MyAccount.lastName);
        if(MyAccount.className!= null)
        nav_class.setText(MyAccount.className);
        // FLAG_SECURE blocks screenshots and keeps the screen's content out of the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        subjectRecyclerView = (SnappingRecyclerView)findViewById(R.id.subject_recyclerview);
        classRecyclerView = (RecyclerView)findViewById(R.id.class_recyclerview);
        chapterRecyclerView = (RecyclerView)findViewById(R.id.chapter_recyclerview);
        mathsClassXExpandable = (ExpandableLayout)findViewById(R.id.expandable_layout_maths_classx);
        TextView chapTitle = (TextView)findViewById(R.id.subject);
        subjectTitle = (TextView)findViewById(R.id.subbb);
        classTitle = (TextView)findViewById(R.id.chappp);

        new LoadSubjectsTask().execute();

        CardView mathCard = (CardView) findViewById(R.id.mathscard);
        CardView frenchCard = (CardView) findViewById(R.id.frenchcard);
        CardView scienceCard = (CardView) findViewById(R.id.sciencecard);
        mathsExpandable = (ExpandableLayout)findViewById(R.id.expandable_layout_maths);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, under the system
        // bars; it is set only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Both expansion listeners only log the state on each update.
        mathsClassXExpandable.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                Log.d("ExpandableLayout1", "State: " + state);
            }
        });
        mathsExpandable.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                Log.d("ExpandableLayout1", "State: " + state);
            }
        });



    }

}
