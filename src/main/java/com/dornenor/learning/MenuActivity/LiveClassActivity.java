/*
 * Shows a screen with a navigation drawer and a list of live classes loaded from the server, plus
 * a dialog for choosing classes to filter by. onCreate fills the header from MyAccount's static
 * fields and then from the "data" preferences, attaches an adapter over the empty liveClasses
 * list, and calls initViews to wire the drawer links. If the device is online, it sends two
 * independent requests: one puts class names into classFilters for the dialog, and the other logs
 * in with saved credentials and uses the returned token to fetch live classes into liveClasses.
 * The filter dialog reads classFilters when it opens, so it lists only the names that have arrived
 * by then.
 */
package com.dornenor.learning.MenuActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.LogoutActivity;
import com.dornenor.learning.MainActivity;
import com.dornenor.learning.MenuActivity.adapter.ClassSelectAdapter;
import com.dornenor.learning.MenuActivity.adapter.LiveClassAdapter;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.NetworkUtils;
import com.dornenor.learning.NotificationActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.UserCredintial.UserProfileActivity;
import com.dornenor.learning.model.ClassFilterItem;
import com.dornenor.learning.model.LiveClass;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import effects.click.ClickAnimator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements the NavigationView listener so that the drawer menu can call onNavigationItemSelected
 * on this activity.
 */
public class LiveClassActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    LinearLayout timeLayout,rateUsLayout,cdSaleLayout;
    LinearLayout hireACoachLayout,liveClassLayout,homeLayout,profileLayout;
    LinearLayout reportLayout,shareLayout,syllabusLayout,logoutLayout,clickDrawerLayout,dateLayout;
    /**
     * Static, so every instance shares it; it holds the drawer of whichever instance ran initViews
     * last.
     */
    public static DrawerLayout drawerLayout;
    AlertDialog filterDialog;
    LiveClassAdapter liveClassAdapter;
    ClassSelectAdapter classFilterAdapter;
    RecyclerView recyclerView;

    /**
     * Starts empty and is only filled by the live-classes callback, so the list stays blank until
     * that response has been parsed.
     */
    List<LiveClass> liveClasses = new ArrayList<>();
    /**
     * Each entry is created unchecked (false) from the getClasses response; showFilterDialog hands
     * this same list to a new adapter every time it opens.
     */
    List<ClassFilterItem> classFilters = new ArrayList<>();
    /**
     * Static and shared by every instance; showFilterDialog clears it each time it opens.
     */
    public static List<String> selectedClasses = new ArrayList<>();
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Every menu item does the same thing: it closes the drawer and returns true, which marks
        // the item as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Builds a new dialog and a new ClassSelectAdapter on each call; the Apply button only
     * dismisses the dialog and does not change the live class list itself.
     */
    public void showFilterDialog(){
        // Clearing here means choices from an earlier opening of the dialog never carry into this
        // one.
        selectedClasses.clear();
        View dialogRootView = getLayoutInflater().inflate(R.layout.diloge_date_live_class, null);
        RecyclerView dateRecycler = dialogRootView.findViewById(R.id.recyclerview);
        Button apply = dialogRootView.findViewById(R.id.apply);
        dateRecycler.setHasFixedSize(true);
        dateRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        classFilterAdapter = new ClassSelectAdapter(classFilters,getApplicationContext());
        dateRecycler.setAdapter(classFilterAdapter);

        dialogBuilder.setView(dialogRootView);
        dialogBuilder.setCancelable(true);

        // filterDialog is assigned below before show(), so it is already set by the time this
        // click can happen.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog.dismiss();
            }
        });
        filterDialog = dialogBuilder.create();
        // requireNonNull throws if the dialog has no window; the transparent background lets the
        // inflated layout's own shape show instead of the default dialog frame.
        Objects.requireNonNull(filterDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The CustomDialog style supplies the enter and exit animations for this dialog window.
        filterDialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialog;
        filterDialog.show();
    }

    /**
     * Must run after setContentView because every lookup here goes through findViewById. Handlers
     * that call finish() replace this screen; those that don't, such as share, profile, logout,
     * notifications and CD sale, leave it on the back stack.
     */
    public void initViews()
    {
        clickDrawerLayout = (LinearLayout)findViewById(R.id.clickdrawer);
        homeLayout = (LinearLayout)findViewById(R.id.home);
        reportLayout = (LinearLayout)findViewById(R.id.reportlinear);
        shareLayout = (LinearLayout)findViewById(R.id.sharelinear);
        syllabusLayout = (LinearLayout)findViewById(R.id.syllabuslinear);
        hireACoachLayout = (LinearLayout)findViewById(R.id.hireacoach);
        liveClassLayout = (LinearLayout)findViewById(R.id.liveclass);
        profileLayout = (LinearLayout)findViewById(R.id.profile);
        logoutLayout = (LinearLayout)findViewById(R.id.logout);
        cdSaleLayout = (LinearLayout)findViewById(R.id.cdsalelinear);
        cdSaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LiveClassActivity.this, CDDesktop.class);
                startActivity(i);
            }
        });

        CardView notiCardView = (CardView)findViewById(R.id.notification);
        notiCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LiveClassActivity.this, NotificationActivity.class);
                startActivity(i);
            }
        });

        timeLayout = (LinearLayout)findViewById(R.id.time);
        rateUsLayout = (LinearLayout)findViewById(R.id.rateus);

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(LiveClassActivity.this, TimeTableActivity.class);
                LiveClassActivity.this.startActivity(myIntent);
                finish();
            }
        });

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Links the toolbar's navigation button to the drawer so that tapping it opens or closes
        // the drawer.
        ActionBarDrawerToggle t = new ActionBarDrawerToggle(this,drawerLayout,toolbar,
                R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(t);

        // Makes the toolbar icon match the drawer's current open or closed state.
        t.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        clickDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(clickDrawerLayout);
                // Gravity.LEFT opens the drawer attached to the left edge.
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        hireACoachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(LiveClassActivity.this, HireACoachActivity.class);
                LiveClassActivity.this.startActivity(myIntent);
                finish();
            }
        });

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(reportLayout);
                Intent myIntent = new Intent(LiveClassActivity.this, UserProfileActivity.class);
                // All values come from MyAccount's static fields; a field that is null is sent as
                // a null extra.
                myIntent.putExtra("name",MyAccount.firstName);
                myIntent.putExtra("lname",MyAccount.lastName);
                myIntent.putExtra("email",MyAccount.email);
                myIntent.putExtra("username",MyAccount.username);
                myIntent.putExtra("class",MyAccount.currentClass);
                myIntent.putExtra("dob",MyAccount.dateOfBirth);
                myIntent.putExtra("adress",MyAccount.address);
                LiveClassActivity.this.startActivity(myIntent);
            }
        });

        liveClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(liveClassLayout);
                // Opens no other screen; it only shows MyAccount's premium dialog over this one.
                MyAccount.showPremiumDialog(LiveClassActivity.this);
            }
        });

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(reportLayout);
                Intent myIntent = new Intent(LiveClassActivity.this, ReportActivity.class);
                LiveClassActivity.this.startActivity(myIntent);
                finish();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(shareLayout);
                Intent myIntent = new Intent(LiveClassActivity.this, ShareActivity.class);
                LiveClassActivity.this.startActivity(myIntent);
            }
        });

        syllabusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(syllabusLayout);
                Intent myIntent = new Intent(LiveClassActivity.this, SyllabusActivity.class);
                LiveClassActivity.this.startActivity(myIntent);
                finish();
            }
        });


        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAnimator.applyTo(shareLayout);
                Intent myIntent = new Intent(LiveClassActivity.this, MyAccount.class);
                LiveClassActivity.this.startActivity(myIntent);
                finish();
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(LiveClassActivity.this, LogoutActivity.class);
                LiveClassActivity.this.startActivity(myIntent);
            }
        });

    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                startActivity(new Intent(LiveClassActivity.this,MyAccount.class));
                finish();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_live_class);

        TextView name = (TextView) findViewById(R.id.name);
        TextView cls = (TextView) findViewById(R.id.classesnew);

        // Null checks keep the text "null" out of the header when MyAccount has not been filled.
        if(MyAccount.firstName!=null){
            name.setText(MyAccount.firstName+" "+MyAccount.lastName);
        }

        if(MyAccount.currentClass!=null){
            cls.setText(MyAccount.currentClass);
        }
        TextView version = (TextView) findViewById(R.id.ver);
        // These look up the same view ids as name and cls, so the values from the "data"
        // preferences replace the MyAccount text above; a missing key writes an empty string.
        TextView username =  (TextView) findViewById(R.id.name);
        TextView savedClassView =  (TextView) findViewById(R.id.classesnew);
        SharedPreferences sp= getSharedPreferences("data", Context.MODE_PRIVATE);
        String classs = sp.getString("class", "");
        String names =  sp.getString("name","");
        savedClassView.setText(classs);
        username.setText(names);

        try {
            // Reads the app's own versionName; if the lookup fails, the stack trace is printed and
            // the view keeps its layout text.
            String v= getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText(v);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        dateLayout = (LinearLayout)findViewById(R.id.datelinear);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        LiveClass liveClass = new LiveClass("Dragon","22/02/1990","12:20","2","Android","Maths","4","Android");
        // The adapter is attached over the still-empty list; the live-classes callback later
        // attaches adapters over the same list.
        liveClassAdapter = new LiveClassAdapter(liveClasses,getApplicationContext());
        recyclerView.setAdapter(liveClassAdapter);

        // Runs after setContentView so that initViews can find the drawer and menu views.
        initViews();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, for example
            // under the status bar; it is applied only on KitKat (API 19) and later.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // When offline, no request is sent and both lists stay empty for the life of this screen.
        if (NetworkUtils.isConnected(LiveClassActivity.this)) {
            SharedPreferences  sh = getSharedPreferences("userinput", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sh.edit();
            // Either value is null if it was never saved, and it is passed to login unchanged.
            final String savedUsername = sh.getString("username", null);
            final String pass = sh.getString("password", null);
            editor.commit();

            Retrofit.Builder b = new Retrofit.Builder();
            b.baseUrl(ApiUrls.apiV1Url);
            // Retrofit uses the first converter that accepts a type, so the scalars converter
            // handles String and primitive bodies, and Gson handles JSON types such as JsonArray
            // and JsonObject.
            b.addConverterFactory(ScalarsConverterFactory.create());
            b.addConverterFactory(GsonConverterFactory.create());
            Retrofit f = b.build();
            final SamsApi get = f.create(SamsApi.class);
            // This request needs no token and runs in parallel with the login below, so the two
            // can finish in either order.
            Call<JsonArray> classesCall = get.getClasses();
            classesCall.enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                    if(response.body()!=null){
                        Gson gson = new Gson();
                        // The Gson JsonArray is turned back into text so that it can be walked
                        // with org.json.
                        String classesJson = gson.toJson(response.body());

                        try {
                            JSONArray classesArray = new JSONArray(classesJson);

                            for (int i = 0; i < classesArray.length(); i++) {
                                JSONObject classJson = classesArray.getJSONObject(i);
                                // getString throws if "class_name" is missing; the catch then
                                // stops the loop, and entries added before the bad one stay in the
                                // list.
                                ClassFilterItem classFilterItem = new ClassFilterItem(classJson.getString("class_name"),false);
                                classFilters.add(classFilterItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {

                }
            });

            // Log in to obtain a bearer token, then load the live classes with it
            final Call loginRequest = get.login(savedUsername, pass);
            // Uses a raw Call, so the body's toString() must be JSON text with a "token" field;
            // otherwise the JSONException is caught below and live classes are never requested.
            loginRequest.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if(response.body()!=null) {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String token = jsonObject.getString("token");
                            // For example, a token "abc" becomes "Bearer abc", which is the value
                            // passed to getLiveClasses.
                            token = "Bearer "+token;
                            Call<JsonObject> liveClassesCall =  get.getLiveClasses(token);
                            // A separate final copy is needed because token was reassigned and an
                            // anonymous class can only capture effectively final variables.
                            final String finalToken = token;
                            liveClassesCall.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    if(response.body()!=null){
                                        Gson gson = new Gson();
                                        String res = gson.toJson(response.body());
                                        try {
                                            JSONObject liveClassesReply = new JSONObject(res);
                                            // The reply must be an object with a "data" array; if
                                            // it is not, the JSONException is caught below and
                                            // nothing is added.
                                            JSONArray jsonArray = liveClassesReply.getJSONArray("data");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject liveClassJson = jsonArray.getJSONObject(i);
                                                // The pattern has no zone or fraction, so parsing
                                                // uses the device's default time zone; parse(String)
                                                // also accepts trailing text after the seconds, such
                                                // as a fraction or a zone suffix, and ignores it.
                                                SimpleDateFormat iso8601Format = new SimpleDateFormat(
                                                        "yyyy-MM-dd'T'HH:mm:ss");
                                                try {
                                                    Date date = iso8601Format.parse(liveClassJson.getString("when"));
                                                    System.out.println(date);
                                                    // Turns the parsed instant into a month-name date in
                                                    // the default locale.
                                                    SimpleDateFormat formatter = new SimpleDateFormat("MMMM d, yyyy");
                                                    System.out.println("Format 3:   " + formatter.format(date));

                                                    // hh:mm a is a 12-hour clock with a marker, so 14:05
                                                    // becomes "02:05 PM".
                                                    SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a");
                                                    System.out.println("Format 3:   " + timeFormatter.format(date));

                                                    JSONObject teacherJson = liveClassJson.getJSONObject("teacher");
                                                    // Fields taken from the entry: the teacher's name
                                                    // and expert, the formatted date and time, the title
                                                    // and the subject; two slots are filled with empty
                                                    // strings.
                                                    LiveClass liveClassItem = new LiveClass(teacherJson.getString("name"), formatter.format(date),timeFormatter.format(date),"",liveClassJson.getString("title"),liveClassJson.getString("subject"),"",teacherJson.getString("expert"));
                                                    liveClasses.add(liveClassItem);
                                                    // A new adapter over the same list is attached after
                                                    // each added entry, so the list shows every entry
                                                    // parsed so far.
                                                    liveClassAdapter = new LiveClassAdapter(liveClasses,getApplicationContext());
                                                    recyclerView.setAdapter(liveClassAdapter);
                                                } catch (ParseException e) {
                                                    // A bad "when" value skips only this entry, and the
                                                    // loop goes on with the next one.
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // A missing key such as "teacher" or "title" ends the
                                            // whole loop here; entries added earlier stay in the
                                            // list.
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    try {
                                        // Reports the failure text through MainActivity.logError
                                        // with the same token; any exception from that report is
                                        // swallowed.
                                        MainActivity.logError(get, finalToken, t.toString());
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Reached when the login body is not JSON or has no "token"; no
                        // live-classes request is made.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {

                }
            });
        }

        // Opens the class filter dialog; this listener is set whether or not the network requests
        // were sent.
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

    }
}
