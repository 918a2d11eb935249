/*
 * Shows one day's timetable as a list. On start it logs in with the username and password saved in
 * the "userinput" preferences, uses the returned token to fetch today's entries, and fills the
 * list. Picking a date on the horizontal calendar repeats the same login-then-fetch for that date.
 * Each JSON entry becomes one Chapter whose text joins subject, chapter and topics and whose times
 * are turned from 24-hour into 12-hour form. initViews wires the side-drawer rows to other
 * screens, several of which finish this one.
 */
package com.dornenor.learning.MenuActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.LogoutActivity;
import com.dornenor.learning.MenuActivity.adapter.TimeTableAdapter;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.UserCredintial.UserProfileActivity;
import com.dornenor.learning.model.Chapter;
import com.dornenor.learning.network.SamsApi;
import com.dornenor.learning.network.ApiUrls;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import com.google.gson.JsonArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import effects.click.ClickAnimator;

import noman.weekcalendar.WeekCalendar;
import noman.weekcalendar.listener.OnDateClickListener;
import devs.mulham.horizontalcalendar.ConfigBuilder;
import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class TimeTableActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    RecyclerView recyclerView;
    private HorizontalCalendar horizontalCalendar;
    TextView dashboardNameText;
    TextView emptyListText;
    String bearerToken;

    /**
     * Static, so it outlives the activity and is shared by every instance; each timetable response
     * assigns a fresh list rather than clearing the old one.
     */
    public static List<Chapter> timetableItems = new ArrayList<>();
    TimeTableAdapter timetableAdapter;
    WeekCalendar weekCalendar;
    /**
     * Filled from R.array.colors in onCreate; being static, it holds the values loaded by the most
     * recently created instance.
     */
    public static String[] colors;

    LinearLayout drawerClickLayout;
    LinearLayout homeLayout;
    LinearLayout reportLayout;
    LinearLayout shareLayout;
    LinearLayout syllabusLayout;
    LinearLayout profileLayout;
    LinearLayout hireCoachLayout;
    LinearLayout liveClassLayout;
    LinearLayout logoutLayout;
    LinearLayout timeLayout;
    LinearLayout rateUsLayout;
    LinearLayout saleLayout;
    public static DrawerLayout drawerLayout;

    /**
     * Only closes the drawer: the drawer rows are handled by the click listeners set in initViews,
     * not through menu items.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Formats the device's current date as "yyyy-MM-dd", with month and day zero-padded to two
     * digits; the timetable request for today is sent with this string.
     */
    public String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = dateFormat.format(calendar.getTime());
        return todayDate;
    }

    /**
     * Must run after setContentView, because every lookup here targets the drawer_time_table
     * layout; onCreate calls it last.
     */
    public void initViews() {
        drawerClickLayout = findViewById(R.id.clickdrawer);
        homeLayout = findViewById(R.id.home);
        reportLayout = findViewById(R.id.reportlinear);
        shareLayout = findViewById(R.id.sharelinear);
        syllabusLayout = findViewById(R.id.syllabuslinear);
        hireCoachLayout = findViewById(R.id.hireacoach);
        liveClassLayout = findViewById(R.id.liveclass);
        profileLayout = findViewById(R.id.profile);
        logoutLayout = findViewById(R.id.logout);
        timeLayout = findViewById(R.id.time);
        rateUsLayout = findViewById(R.id.rateus);
        saleLayout = findViewById(R.id.cdsalelinear);

        saleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(TimeTableActivity.this, CDDesktop.class);
                startActivity(i);
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appName = getPackageName();
                try {
                    // Tries the store app first. If no app handles the market URI, startActivity
                    // throws ActivityNotFoundException and the same package id is opened as a web
                    // page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }
            }
        });

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new copy of this screen and finishes the current one, so only one stays
                // on the back stack and onCreate fetches today's timetable again.
                Intent intent = new Intent(TimeTableActivity.this, TimeTableActivity.class);
                startActivity(intent);
                finish();
            }
        });


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Assigned to the static drawerLayout field, which therefore points at the drawer of the
        // most recently set-up instance.
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The toggle ties the toolbar's navigation button to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        drawerClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(drawerClickLayout);
                // Gravity.LEFT names the left edge in absolute terms, while onBackPressed and
                // onNavigationItemSelected use GravityCompat.START, which follows layout
                // direction.
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        hireCoachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows that call finish() replace this screen. Share, profile, live class and
                // logout leave it on the back stack, so Back returns here.
                Intent intent = new Intent(TimeTableActivity.this, HireACoachActivity.class);
                startActivity(intent);
                finish();
            }
        });

        liveClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(liveClassLayout);
                MyAccount.openLiveClass(TimeTableActivity.this);
            }
        });

        profileLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClickAnimator.applyTo(reportLayout);
                Intent intent = new Intent(TimeTableActivity.this, UserProfileActivity.class);
                // The values come from MyAccount's static fields as they stand at click time; the
                // receiving screen must read these exact extra keys, including "adress".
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

        reportLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClickAnimator.applyTo(reportLayout);
                Intent intent = new Intent(TimeTableActivity.this, ReportActivity.class);
                startActivity(intent);
                finish();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClickAnimator.applyTo(shareLayout);
                Intent intent = new Intent(TimeTableActivity.this, ShareActivity.class);
                startActivity(intent);
            }
        });

        syllabusLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClickAnimator.applyTo(syllabusLayout);
                Intent intent = new Intent(TimeTableActivity.this, SyllabusActivity.class);
                startActivity(intent);
                finish();
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClickAnimator.applyTo(shareLayout);
                Intent intent = new Intent(TimeTableActivity.this, MyAccount.class);
                startActivity(intent);
                finish();
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(TimeTableActivity.this, LogoutActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, Back only closes it. Otherwise Back opens MyAccount and finishes
        // this screen instead of simply returning. If the layout has no drawer, Back does nothing.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                startActivity(new Intent(TimeTableActivity.this, MyAccount.class));
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_time_table);

        recyclerView = findViewById(R.id.recyclerview);
        dashboardNameText = findViewById(R.id.namedash);
        emptyListText = findViewById(R.id.listnull);

        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        colors = getResources().getStringArray(R.array.colors);

        // The empty message stays visible until a timetable response with a body decides
        // otherwise.
        emptyListText.setVisibility(View.VISIBLE);

        // Together with endDate below, this sets the calendar range from two months before to two
        // months after today.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -2);

        TextView versionView = findViewById(R.id.ver);
        TextView nameView = findViewById(R.id.name);
        TextView classView = findViewById(R.id.classesnew);
        // The "data" preferences supply the class and name shown in the drawer; missing keys show
        // as empty text.
        SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        String sharedClass = sharedPreferences.getString("class", "");
        String sharedName = sharedPreferences.getString("name", "");
        classView.setText(sharedClass);
        nameView.setText(sharedName);

        try {
            // A NameNotFoundException is only printed, which leaves the version view with its
            // layout text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionView.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reads MyAccount's static firstNameText view, so MyAccount must have set it before this
        // screen is created; otherwise this line throws.
        String name = MyAccount.firstNameText.getText().toString();
        String welcomeMessage = "Welcome " + name;
        dashboardNameText.setText(welcomeMessage);

        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, +2);

        Calendar defaultSelectedDate = Calendar.getInstance();

        // The scalars converter is registered before Gson. Retrofit tries converters in order, so
        // String bodies are handled by scalars and types such as JsonArray by Gson.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        final SamsApi apiService = retrofit.create(SamsApi.class);

        // Credentials are read from the "userinput" preferences; missing keys are passed to login
        // as null.
        SharedPreferences loginPrefs = getSharedPreferences("userinput", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginPrefs.edit();

        String sharedUsername = loginPrefs.getString("username", null);
        String sharedPassword = loginPrefs.getString("password", null);
        editor.commit();

        // Two chained calls. The login body is parsed as JSON for "token", prefixed with "Bearer
        // ", and used to request today's timetable. A null login body stops the chain silently,
        // and a failure is only logged.
        apiService.login(sharedUsername, sharedPassword).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {

                    if (response.body() != null) {
                        JSONObject loginJson = new JSONObject(response.body().toString());
                        bearerToken = "Bearer " + loginJson.getString("token");
                        apiService.getTimetable(bearerToken, getTodayDate()).enqueue(new Callback<JsonArray>() {

                            @Override
                            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                                // A new list is assigned before the body check, so after a
                                // response with no body the static list is empty while the adapter
                                // still shows the previous list.
                                timetableItems = new ArrayList<>();
                                if (response.body() != null) {

                                    // Gson's JsonArray is written back to text so org.json can
                                    // walk it. A missing key throws JSONException and ends the
                                    // loop; because the adapter is set after the loop, none of
                                    // that response's entries are shown.
                                    String timetableJson = new Gson().toJson(response.body());

                                        /*[
                                            {
                                                "ch_no": "2",
                                                "ch_name": "Some topic name",
                                                "sub": "maths",
                                                "topic": "topic1;topic2",
                                                "start": "12:05",
                                                "end": "12:35"
                                            }
                                        ]*/

                                    try {
                                        JSONArray timetableArray = new JSONArray(timetableJson);
                                        for (int i = 0; i < timetableArray.length(); i++) {
                                            JSONObject jsonObject = timetableArray.getJSONObject(i);

                                            String subject = jsonObject.getString("sub");
                                            String chapterNumber = jsonObject.getString("ch_no");
                                            String chapterName = jsonObject.getString("ch_name");
                                            String topicString = jsonObject.getString("topic");
                                            //topic string to array list
                                            String[] topics = topicString.split(";");
                                            // Copies the split pieces in order. split drops
                                            // trailing empty strings, so "a;b;" gives two topics,
                                            // and an empty topic string gives one empty topic.
                                            ArrayList<String> topicsArray = new ArrayList<>();
                                            for (String topic : topics) {
                                                topicsArray.add(topic);
                                            }
                                            String startTime = jsonObject.getString("start");
                                            String endTime = jsonObject.getString("end");

                                            SimpleDateFormat simpleDateFormat24Hour = new SimpleDateFormat("HH:mm");
                                            SimpleDateFormat simpleDateFormat12Hour = new SimpleDateFormat("hh:mm a");

                                            // Each time is parsed as 24-hour and formatted as
                                            // 12-hour, so "12:05" becomes "12:05 PM" and "00:15"
                                            // becomes "12:15 AM", with the AM/PM marker in the
                                            // default locale. An unparsable time throws
                                            // ParseException and ends the whole loop.
                                            Date startTime24 = simpleDateFormat24Hour.parse(startTime);
                                            Date endTime24 = simpleDateFormat24Hour.parse(endTime);

                                            String startTime12 = simpleDateFormat12Hour.format(startTime24);
                                            String endTime12 = simpleDateFormat12Hour.format(endTime24);

                                            // With the sample entry above, the text is "maths
                                            // Chapter 2\nSome topic name\n\ntopic1\ntopic2", and
                                            // the last constructor argument is an empty string.
                                            Chapter chapter = new Chapter(subject + " Chapter " + chapterNumber + "\n" + chapterName + "\n\n" + TextUtils.join("\n", topicsArray), startTime12, endTime12, "");
                                            timetableItems.add(chapter);
                                        }

                                        // Every response builds a new adapter that replaces the
                                        // previous one, passing the application context rather
                                        // than the activity.
                                        timetableAdapter = new TimeTableAdapter(timetableItems, getApplicationContext());
                                        recyclerView.setAdapter(timetableAdapter);

                                        // The empty message is hidden only when at least one entry
                                        // was parsed.
                                        if (timetableItems.size() > 0) {
                                            emptyListText.setVisibility(View.GONE);
                                        } else {
                                            emptyListText.setVisibility(View.VISIBLE);
                                        }

                                    } catch (JSONException jsonError) {
                                        jsonError.printStackTrace();
                                        Log.e("JSONException", jsonError.toString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        Log.e("ParseException", e.toString());
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<JsonArray> call, Throwable t) {
                                // Network failures are only logged; the list and the empty message
                                // keep their current state.
                                Log.e("onFailure", t.toString());
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException2", e.toString());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("onFailure2", t.toString());
            }
        });

        // 1 - minimal horizontal calendar configuration
        // 2 - adapt theming and styling
        // 3 - register to date change event
        HorizontalCalendar.Builder horizontalCalendarBuilder = new HorizontalCalendar.Builder(this, R.id.calendarView);
        // Shows five dates at a time. Each date has the month abbreviation on top, the day number
        // in the middle and the weekday below; the selected date's middle text uses the highlight
        // color.
        horizontalCalendarBuilder.range(startDate, endDate);
        horizontalCalendarBuilder.datesNumberOnScreen(5);
        ConfigBuilder horizontalCalendarConfig = horizontalCalendarBuilder.configure();
        horizontalCalendarConfig.formatTopText("MMM");
        horizontalCalendarConfig.formatMiddleText("dd");
        horizontalCalendarConfig.formatBottomText("EEE");
        horizontalCalendarConfig.showTopText(true);
        horizontalCalendarConfig.showBottomText(true);
        horizontalCalendarConfig.textColor(Color.GRAY, Color.GRAY);
        horizontalCalendarConfig.colorTextMiddle(Color.GRAY, Color.parseColor("#ffd54f"));
        horizontalCalendarBuilder = horizontalCalendarConfig.end();

        // Today is preselected, which matches the date of the first fetch started above.
        horizontalCalendarBuilder.defaultSelectedDate(defaultSelectedDate);

        horizontalCalendar = horizontalCalendarBuilder.build();

        // Each selection builds Retrofit again and logs in again before fetching the chosen date.
        // Each response replaces the list, so the screen shows whichever response arrives last.
        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {

                // Produces the same "yyyy-MM-dd" form as getTodayDate, so both fetch paths send
                // dates the same way.
                CharSequence newDate = DateFormat.format("yyyy-MM-dd", date);
                String selectedDate = newDate.toString();

                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(ApiUrls.apiV1Url);
                builder.addConverterFactory(ScalarsConverterFactory.create());
                builder.addConverterFactory(GsonConverterFactory.create());
                Retrofit retrofit = builder.build();

                final SamsApi apiService = retrofit.create(SamsApi.class);

                SharedPreferences loginPrefs = getSharedPreferences("userinput", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = loginPrefs.edit();

                String usernameStr = loginPrefs.getString("username", null);
                String passwordStr = loginPrefs.getString("password", null);
                editor.commit();

                apiService.login(usernameStr, passwordStr).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (response.body() != null) {
                                JSONObject loginJson = new JSONObject(response.body().toString());
                                // This local token shadows the bearerToken field, which keeps the
                                // value from the first login.
                                String bearerToken = "Bearer " + loginJson.getString("token");
                                apiService.getTimetable(bearerToken, selectedDate).enqueue(new Callback<JsonArray>() {
                                    @Override
                                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                                        // As in the first fetch, a response with no body leaves
                                        // the static list empty while the displayed adapter keeps
                                        // its old data.
                                        timetableItems = new ArrayList<>();
                                        if (response.body() != null) {
                                            String timetableJson = new Gson().toJson(response.body());
                                            try {
                                                JSONArray timetableArray = new JSONArray(timetableJson);
                                                for (int i = 0; i < timetableArray.length(); i++) {
                                                    JSONObject jsonObject = timetableArray.getJSONObject(i);

                                                    String subject = jsonObject.getString("sub");
                                                    String chapterNumber = jsonObject.getString("ch_no");
                                                    String chapterName = jsonObject.getString("ch_name");
                                                    String startTime = jsonObject.getString("start");
                                                    String endTime = jsonObject.getString("end");
                                                    String topic = jsonObject.getString("topic");

                                                    SimpleDateFormat simpleDateFormat24Hour = new SimpleDateFormat("HH:mm");
                                                    SimpleDateFormat simpleDateFormat12Hour = new SimpleDateFormat("hh:mm a");

                                                    Date startTime24 = simpleDateFormat24Hour.parse(startTime);
                                                    Date endTime24 = simpleDateFormat24Hour.parse(endTime);

                                                    String startTime12 = simpleDateFormat12Hour.format(startTime24);
                                                    String endTime12 = simpleDateFormat12Hour.format(endTime24);

                                                    // This text differs from the first fetch: a blank
                                                    // line sits between the chapter line and the name,
                                                    // and topics are not split. The sample entry gives
                                                    // "maths Chapter 2\n\nSome topic
                                                    // name\ntopic1;topic2".
                                                    Chapter chapter = new Chapter(subject + " Chapter " + chapterNumber + "\n" + "\n" + chapterName + "\n" + topic, startTime12, endTime12, "");
                                                    timetableItems.add(chapter);
                                                }

                                                timetableAdapter = new TimeTableAdapter(timetableItems, getApplicationContext());
                                                recyclerView.setAdapter(timetableAdapter);

                                                if (timetableItems.size() > 0) {
                                                    emptyListText.setVisibility(View.GONE);
                                                } else {
                                                    emptyListText.setVisibility(View.VISIBLE);
                                                }
                                            } catch (JSONException e) {
                                                // In this path, parse errors are only printed, not
                                                // sent to Log.
                                                e.printStackTrace();
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // Timetable and login failures for a picked date are ignored
                                    // here, so the list keeps showing the previous date.
                                    @Override
                                    public void onFailure(Call<JsonArray> call, Throwable t) {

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
            }
        });


        // The week calendar's click listener triggers no fetch; only the horizontal calendar
        // changes the list.
        weekCalendar = findViewById(R.id.weekCalendar);
        weekCalendar.setOnDateClickListener(new OnDateClickListener() {
        });


        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen decorations, so content
        // draws under the status bar; it is applied only from KitKat onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Runs last, after the content view, calendar and requests are set up; it also installs
        // the toolbar as the support action bar.
        initViews();

    }
}
