/*
 * Runs the home dashboard for a signed-in student. It shows profile details, subjects for the
 * current class, free videos, rank, challenge counts, a marks chart and a navigation drawer.
 * onCreate looks up the views, wires their click handlers and starts AccountLoader. AccountLoader
 * fetches account and subject JSON on a background thread and sends a free-videos request. Its
 * onPostExecute then calls bindUserData, which parses the account, fills the static profile fields
 * and views, caches payloads in the "data" preferences and sends ranking and challenge requests
 * whose callbacks fill their own views. In-app updates run alongside: initAppUpdateManager checks
 * for one at creation, and onResume's checkForCompletedUpdate reacts to a finished download or a
 * developer-triggered update.
 */
package com.dornenor.learning;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornenor.learning.ClassAnimator.ClassSelector.ClassSelector;
import com.dornenor.learning.ClassAnimator.ClassSelector.ClassSelectorEdit;
import com.dornenor.learning.MenuActivity.Analytics.ClassSelector.Analytics;
import com.dornenor.learning.MenuActivity.CDDesktop;
import com.dornenor.learning.MenuActivity.HireACoachActivity;
import com.dornenor.learning.MenuActivity.LiveClassActivity;
import com.dornenor.learning.MenuActivity.ReportActivity;
import com.dornenor.learning.MenuActivity.ShareActivity;
import com.dornenor.learning.MenuActivity.SyllabusActivity;
import com.dornenor.learning.MenuActivity.TimeTableActivity;
import com.dornenor.learning.UserCredintial.SignUp;
import com.dornenor.learning.UserCredintial.UpdateProfile;
import com.dornenor.learning.UserCredintial.UserInputDetials;
import com.dornenor.learning.UserCredintial.UserProfileActivity;
import com.dornenor.learning.model.SubjectItem;
import com.dornenor.learning.model.VideoItem;
import com.dornenor.learning.network.ApiClient;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.agrawalsuneet.loaderspack.loaders.CurvesLoader;
import effects.click.ClickAnimator;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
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

public class MyAccount extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    LinearLayout logoutLayout, headerLayout,reportLayout,shareLayout,syllabusLayout,profileLayout
            ,liveClassLayout,hireCoachLayout,rootLayout;
    RecyclerView subjectRecycler;
    /**
     * Profile values that bindUserData fills from the account JSON. They are static, so they
     * outlive one instance of the screen and are readable without a reference to it. The click
     * handlers in onCreate read them only when tapped, so they pass on whatever the most recent
     * bind stored, or null before any bind has run.
     */
    public static String firstName, lastName, email, sharingCode, currentClass,
            dateOfBirth, address,username,selectedClass,sharingCodeCopy;
    public static String errorTag;
    /**
     * Static references to views that onCreate looks up and bindUserData writes into; each new
     * instance replaces them with its own views.
     */
    public static TextView fullNameText, firstNameText, lastNameText,
            emailText,subscribedLabel, classLabel;
    String dataJson;
    /**
     * Static list that bindUserData clears and refills with one SubjectItem per subject matching
     * the current class; the subject adapter is handed this same list.
     */
    public static List<SubjectItem> subjectList = new ArrayList<>();
    SubjectAdapter subjectAdapter;
    /**
     * Holds the most recent instance of this screen; onCreate reads it to finish the earlier
     * instance before storing itself here.
     */
    public static Activity currentInstance;
    LinearLayout drawerClickLayout,freeVideosLayout;
    public static DrawerLayout drawerLayout;
    /**
     * Written by AccountLoader on its background thread and read by bindUserData from
     * onPostExecute, which runs only after doInBackground has returned.
     */
    String accountJson, subjectsJson,deviceId;
    Button challengeButton, marksButton;
    TextView madeText, wonText, lostText;
    TextView yourRankText, aboveRankText, belowRankText;
    ImageView editProfileButton,analyticsButton,editClassButton,editClassDrawerButton;
    LinearLayout homeLayout,  timeTableLayout, rateUsLayout, cdSaleLayout,
            loadingLayout;
    TextView firstVideoName,firstVideoDesc,firstVideoDuration;
    ImageView mainVideoImage;
    GridView videoGrid;
    VideoListAdapter videoAdapter;
    /**
     * Created empty in onCreate before the loader starts; the free-videos callback appends at most
     * four entries, those after the featured first video.
     */
    List<VideoItem> videoList;
    Intent launchIntent;


    /**
     * Ties both update flows started with startUpdateFlowForResult to the matching branch in
     * onActivityResult.
     */
    private static final int UPDATE_REQUEST_CODE = 530;

    /**
     * Registered only when a flexible update starts. It is unregistered once the download
     * finishes, when the flexible flow cannot be launched, or when the update activity returns
     * anything other than RESULT_OK.
     */
    private InstallStateUpdatedListener installListener;

    private AppUpdateManager appUpdateManager;

    TextView currentClassText;

    /**
     * Static handle to the marks dialog that showMarksDialog most recently created.
     */
    public static MarksEntryDialogFragment marksDialog;


    /**
     * Launches the blocking full-screen update flow. A launch failure is only printed, and unlike
     * startFlexibleUpdate this method leaves the install listener untouched.
     */
    private void startImmediateUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this,UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }
    /**
     * Both checks are needed because the manager and listener are created in initAppUpdateManager,
     * and unregistering can be requested from several paths.
     */
    private void unregisterInstallListener() {
        if (appUpdateManager != null && installListener != null) {
            appUpdateManager.unregisterListener(installListener);
        }
    }

    /**
     * Shows the premium-feature dialog with the layout's default text. Any exception during
     * inflation or display is swallowed, so callers never see a failure; showPremiumDialogWithText
     * does not catch.
     */
    public static void showPremiumDialog(Activity hostActivity){

        try {
            View view = hostActivity.getLayoutInflater().inflate(R.layout.diloge_premium_feature_layout, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
            builder.setView(view);
            builder.setCancelable(true);
            Dialog dialog = builder.create();
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame. requireNonNull throws if the dialog has no window, and the
            // catch below absorbs that.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogrigt;
            dialog.show();
        }catch (Exception e){

        }

    }

    /**
     * Same dialog as showPremiumDialog but replaces the text view's content with s. Exceptions
     * propagate to the caller here, including a missing text view in the layout.
     */
    public static void showPremiumDialogWithText(Activity hostActivity,String s){
        View view = hostActivity.getLayoutInflater().inflate(R.layout.diloge_premium_feature_layout, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(s);
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setView(view);
        builder.setCancelable(true);
        Dialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogrigt;
        dialog.show();
    }



    /**
     * Creates the update manager, prepares the install listener and asks Play for update info.
     * Only a successful result is handled; if the lookup fails, no update is offered and nothing
     * is logged.
     */
    private void initAppUpdateManager() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask
                = appUpdateManager.getAppUpdateInfo();

        // Reacts to one install state only: when the flexible download reaches DOWNLOADED it shows
        // the restart snackbar, which also unregisters this listener.
        installListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateCompletedSnackbar();
                }
            }
        };

        // handleUpdateAvailable decides between the flexible and immediate flow once the info
        // arrives asynchronously.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> handleUpdateAvailable(appUpdateInfo));
    }
    /**
     * Called from onResume so an update that finished downloading, or a developer-triggered update
     * left running, is picked up each time the screen comes back.
     */
    private void checkForCompletedUpdate() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> resumeStalledUpdate(appUpdateInfo));
    }


    /**
     * Builds the marks line chart from createChartEntries. It styles one data set: thick line,
     * filled area, smoothed curve, hidden value labels. The chart itself gets no zoom, no grid and
     * no description, a 2250 ms left-to-right reveal and wide vertical padding.
     */
    private void setupLineChart() {

      LineChart lineChart = (LineChart) findViewById(R.id.lineChart);
        List<Entry> entries = createChartEntries();

        LineDataSet dataSet = new LineDataSet(entries, "marks");
        dataSet.setHighlightEnabled(true);
        dataSet.setLineWidth(3f);
        dataSet.setCircleHoleColor(getResources().getColor( R.color.text));
        dataSet.setCircleColor(getResources().getColor( R.color.text));
        dataSet.setCircleRadius(4f);
        // The second argument is the alpha, 200 out of 255, so the line is slightly translucent in
        // the text colour.
        dataSet.setColor(getResources().getColor( R.color.text),200);
        dataSet.setDrawHighlightIndicators(true);
        dataSet.setHighLightColor(Color.RED);

        dataSet.setValueTextSize(10f);
        dataSet.setValueTextColor(Color.DKGRAY);
        // Point values are hidden, so the text size and colour set just above have no visible
        // effect while this stays false.
        dataSet.setDrawValues(false);
        dataSet.disableDashedLine();
        dataSet.setDrawFilled(true);
        // HORIZONTAL_BEZIER smooths the line between points; with the fill enabled above, the area
        // under the curve is shaded too.
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);


        LineData lineData = new LineData(dataSet);
        // The description text and size set here never show, because the description is disabled
        // further down.
        lineChart.getDescription().setText("Average");
        lineChart.getDescription().setTextSize(6);
        lineChart.setDrawMarkers(false);
        // X-axis animation lasting 2250 ms with linear easing, so points appear left to right at
        // constant speed.
        lineChart.animateX(2250, Easing.Linear);
        lineChart.getXAxis().setGranularityEnabled(false);
        lineChart.getXAxis().setGranularity(10f);


        lineChart.setData(lineData);
        lineChart.setPinchZoom(false);

        // Only 10 px of horizontal padding and none vertically, so the plot fills the view's
        // height.
        lineChart.setViewPortOffsets(10f, 0, 10f, 0);
        lineChart.setDrawGridBackground(false);
        lineChart.getDescription().setEnabled(false);
        // Space top and bottom are percentages of the axis range. With 60 on each side, the data
        // range of 2 to 3 (1 unit) gets 0.6 units of padding above and below, so the curve sits in
        // the middle band.
        lineChart.getAxisLeft().setSpaceTop(60f);
        lineChart.getAxisLeft().setSpaceBottom(60f);
        lineChart.getAxisRight().setSpaceBottom(60f);
        lineChart.getAxisRight().setSpaceTop(60f);


    }

    /**
     * Returns six fixed points at x 0 to 5 whose y values alternate 2, 3, 2, 3, 2, 3; the chart
     * shows exactly these and no fetched marks.
     */
    private List<Entry> createChartEntries() {
        List<Entry> entries = new ArrayList<>();

        // Add your marks data points to the entries list
        entries.add(new Entry(0, 2f));
        entries.add(new Entry(1, 3f));
        entries.add(new Entry(2, 2f));
        entries.add(new Entry(3, 3f));
        entries.add(new Entry(4, 2f));
        entries.add(new Entry(5, 3f));

        return entries;
    }

    /**
     * Reads the physical display width in pixels from the system resources, not this window's
     * width; used to size the video grid.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Loads account and subject data off the main thread, then hands off to bindUserData. The lint
     * warning is suppressed because this inner task keeps a reference to the activity while it
     * runs.
     */
    @SuppressLint("StaticFieldLeak")
    private class AccountLoader extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // res starts as an empty string and is never reassigned, so onPostExecute always
            // receives a non-null value and always calls bindUserData, even when both fetches
            // failed.
            String res = "",subjectsData=null;
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(ApiUrls.apiV1Url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create());
            Retrofit retrofit = builder.build();
            SamsApi api = retrofit.create(SamsApi.class);
            // Username saved by the sign-in flow; it is null if that preference was never written,
            // and it is sent as the only parameter of both fetches.
            SharedPreferences sh = getSharedPreferences("userinput", MODE_PRIVATE);
            String uname = sh.getString("username", null);
            String jsonData=null;
            // The bearer token is what the rest of this class calls deviceId and passes to every
            // Retrofit call.
            String deviceId = ApiClient.getBearerToken(MyAccount.this);
            List<String> params = new ArrayList<>();
            params.add(uname);

            // Both fetches share one try block: if the account fetch throws, the subjects fetch is
            // skipped and both stay null, which later sends bindUserData to the no-internet
            // dialog.
            try {
                jsonData = ApiClient.fetchData(MyAccount.this, "getAccountInfo",params);
                subjectsData = ApiClient.fetchData(MyAccount.this,"allsubject",params);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }


            // Published to the fields before doInBackground returns, so bindUserData in
            // onPostExecute sees these values.
            accountJson =jsonData;
            subjectsJson =subjectsData;
            MyAccount.this.deviceId = deviceId;

            // enqueue returns at once, so this request can complete before or after bindUserData
            // runs. Retrofit on Android delivers the callback on the main thread, which is why it
            // may touch views directly.
            api.getFreeVideos(deviceId).enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                    if (response.body() != null) {
                        Gson gson = new Gson();
                        String freeVideosJson = gson.toJson(response.body());
                        // Caches the raw free-videos array under "datafreevideo" before parsing,
                        // so the cache is written even if parsing later throws.
                        SharedPreferences s = getSharedPreferences("data", MODE_PRIVATE);
                        SharedPreferences.Editor editor = s.edit();
                        editor.putString("datafreevideo", freeVideosJson);
                        editor.apply();
                        try {
                        JSONArray freeVideos = new JSONArray(freeVideosJson);
                        // Hides the whole free-videos section when the server returns an empty
                        // array; the loop below then adds nothing.
                        if(freeVideos.length()>0){
                            freeVideosLayout.setVisibility(View.VISIBLE);
                        }else {
                            freeVideosLayout.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < freeVideos.length(); i++) {
                            JSONObject videoData = freeVideos.getJSONObject(i);
                            JSONObject videoLinkData = videoData.getJSONObject("video");
                            JSONObject chapterData = videoLinkData.getJSONObject("chapter_id");
                            // Any missing key in these nested objects throws JSONException, which
                            // aborts the rest of the loop and skips the adapter setup below.
                            String orderNO = videoData.getString("ord_no");
                                String chapterNo = chapterData.getString("chapter_no");
                                String cs_id = chapterData.getString("cs_id");
                                String subject = (chapterData.getJSONObject("cs_id").getJSONObject("subject_id").getString("subject"));
                                String vid_id = videoLinkData.getString("id");
                                String name = videoLinkData.getString("name");
                                String desc = videoLinkData.getString("desc");
                            // Index 0 becomes the featured video with its own title, duration,
                            // description and thumbnail. For example, with seven videos, index 0
                            // is featured, indexes 1 to 4 go to the grid and 5 and 6 are dropped.
                            if(i ==0){
                                firstVideoName.setText(videoLinkData.getString("name"));
                                firstVideoDuration.setText(videoLinkData.getString("duration"));
                                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Nunito-Bold.ttf");
                                firstVideoName.setTypeface(typeface);
                                firstVideoDesc.setText(videoLinkData.getString("desc"));
                                Glide.with(MyAccount.this)
                                        .load(ApiUrls.hostUrl +videoLinkData.getString("thumbnail"))
                                        .into(mainVideoImage);
                                // The listener captures this iteration's ids as effectively final
                                // locals, so tapping the thumbnail always opens the first video,
                                // whatever the loop does afterwards.
                                mainVideoImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MyAccount.this, VideoViewFree.class);
                                            intent.putExtra("cs_id", cs_id);
                                            intent.putExtra("chapter_no", chapterNo);
                                            intent.putExtra("ord_no", orderNO);
                                            intent.putExtra("name", name);
                                            intent.putExtra("desc", desc);
                                            intent.putExtra("vid_id", vid_id);
                                            intent.putExtra("subject", subject);
                                            startActivity(intent);
                                    }
                                });

                        }
                            else if(i<=4){
                                // Only indexes 1 through 4 reach this branch, so the grid never
                                // holds more than four items.
                                VideoItem videoItem = new VideoItem(videoLinkData.getString("name"),  ApiUrls.hostUrl +videoLinkData.getString("thumbnail"), videoLinkData.getString("desc"),orderNO,chapterNo,cs_id,videoLinkData.getString("duration"),vid_id);
                                videoItem.setSubject(subject);
                                videoList.add(videoItem);
                            }

                       }
                            // The adapter is built once, after the loop, over the shared
                            // videoList.
                            videoAdapter = new VideoListAdapter(MyAccount.this,videoList);
                            videoGrid.setAdapter(videoAdapter);

                            ViewGroup.LayoutParams layoutParams = videoGrid.getLayoutParams();
                            // Grid height is the screen width less 100 px; on a 1080 px wide
                            // display that is 980 px.
                            layoutParams.height =  getScreenWidth()-100;
                            videoGrid.setLayoutParams(layoutParams);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {
                    try {
                        // Network failures are reported through MainActivity.logError; any
                        // exception from the reporting itself is swallowed so the callback cannot
                        // crash the screen.
                        MainActivity.logError(api,errorTag, t.toString());}
                    catch (Exception ignored){

                    }

                }
            });
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Always true for this task, because doInBackground returns an empty string rather
            // than null.
            if (s != null) {
                bindUserData(deviceId);
            }
        }
    }
    /**
     * Shows the no-internet dialog with message s. "Try again" finishes this screen and starts a
     * fresh instance, which repeats the whole load from onCreate.
     */
    public void showNoInternetDialog(Activity hostActivity,String s){
        View view = hostActivity.getLayoutInflater().inflate(R.layout.diloge_no_internet_layout, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(s);
        TextView tryagain = (TextView) view.findViewById(R.id.tryagain);
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes first so the old instance does not stay on the back stack beneath
                // the restarted one.
                finish();
                Intent intent = new Intent(MyAccount.this, MyAccount.class);
                startActivity(intent);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setView(view);
        builder.setCancelable(true);
        Dialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogrigt;
        dialog.show();
    }
    /**
     * Turns the fetched JSON into screen state. On missing data or the "go-online" marker it only
     * shows the no-internet dialog and leaves the loading view up. Otherwise it fills the static
     * profile fields and views, caches several payloads in "data" preferences, sends the ranking
     * and challenge requests, and builds the subject list for the current class. A parse error on
     * the account JSON falls to the outer catch.
     */
    public void bindUserData(String deviceId) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ApiUrls.apiV1Url)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create());
        Retrofit retrofit = builder.build();
        SamsApi api = retrofit.create(SamsApi.class);
        SharedPreferences sh;
        sh = getSharedPreferences("userinput", Context.MODE_PRIVATE);
        String uname= sh.getString("username", null);
        // The list is cleared up front so a failed or offline bind does not leave the previous
        // subjects in the static list.
        subjectList.clear();



        try {
            // The fetch helper's payload is compared against the literal "go-online" for either
            // response. A null subjects payload alone does not block binding; it just skips the
            // subject list further down.
            if(accountJson == null || accountJson.equals("go-online")|| "go-online".equals(subjectsJson)){
                showNoInternetDialog(MyAccount.this,"No Internet Available!!");
            }
                else {
                JSONObject jsonObject = new JSONObject(accountJson);
                JSONObject studentJson = jsonObject.getJSONObject("student");
                // Optional values are reset to empty strings so a key missing from this response
                // does not keep an earlier account's value. username is required, and getString
                // throws JSONException if it is absent.
                currentClass = "";
                firstName = "";
                lastName = "";
                username = studentJson.getString("username");
                sharingCode = "";
                email = "";
                address = "";

                if (jsonObject.has("current_class")) {
                    currentClass = jsonObject.getString("current_class");
                }

                if (studentJson.has("first_name")) {
                    firstName = studentJson.getString("first_name");
                }
                if (studentJson.has("last_name")) {
                    lastName = studentJson.getString("last_name");
                }

                if (jsonObject.has("sharing_code")) {
                    sharingCode = jsonObject.getString("sharing_code");
                }

                if (studentJson.has("email")) {
                    email = studentJson.getString("email");
                }
                // dateOfBirth is not reset above, so when "dob" is absent it keeps whatever the
                // static field held before this bind.
                if (jsonObject.has("dob")) {
                    dateOfBirth = jsonObject.getString("dob");
                }

                if (jsonObject.has("address")) {
                    address = jsonObject.getString("address");
                }
                // Mirrors of the current class and date of birth in the static fields declared
                // near the end of the class.
                className = currentClass;
                dob = dateOfBirth;
                // the account's id (its username): class_no of the per-subject ranking (getSubRanking)
                accountId = username;

                if (jsonObject.has("made")) {
                    String made = jsonObject.getString("made");
                }

                if (jsonObject.has("won")) {
                    String won = jsonObject.getString("won");
                }

                if (jsonObject.has("loss")) {
                    String loss = jsonObject.getString("loss");
                }

                // When the account JSON carries "mrks", the whole account payload is cached under
                // that key, not just the marks part.
                if (jsonObject.has("mrks")) {
                    SharedPreferences s = getSharedPreferences("data", MODE_PRIVATE);
                    SharedPreferences.Editor editor = s.edit();
                    editor.putString("mrks", accountJson);
                    editor.commit();
                }

                // The subscription array is stored as its JSON text under "subscriptiondata";
                // getJSONArray throws if the key holds a non-array value.
                if (jsonObject.has("subscription_id")) {
                    JSONArray mrks = jsonObject.getJSONArray("subscription_id");
                    SharedPreferences s = getSharedPreferences("data", MODE_PRIVATE);
                    SharedPreferences.Editor editor = s.edit();
                    editor.putString("subscriptiondata", mrks.toString());
                    editor.commit();
                }


                // The views are written only after every required field parsed, so a parse error
                // above leaves them showing their previous text.
                firstNameText.setText(firstName);
                lastNameText.setText(lastName);
                sharingCodeCopy=sharingCode;
                fullNameText.setText(firstName + " " + lastName);
                currentClassText.setText(currentClass);
                // commit writes synchronously on the main thread, so these values are on disk
                // before the rank and challenge requests are even sent.
                SharedPreferences s = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = s.edit();
                editor.putString("name", firstName + " " + lastName);
                editor.putString("class", currentClass);
                editor.commit();
                classLabel.setText("Class " + currentClass);
                emailText.setText(email);
                // The loading view is hidden here on the normal path; the later branches hide it
                // again, which only matters when an exception skips this point.
                loadingLayout.setVisibility(View.GONE);
                drawerClickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickAnimator.applyTo(drawerClickLayout);
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                });


                ///////////rank
                api.getRanking(currentClass, deviceId).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Ranking callback: fills your, above and below rank from the response. A
                        // missing key throws before the cache write, so "datarank" keeps its old
                        // value in that case.
                        if (response.body() != null) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.body().toString());
                                yourRankText.setText(jsonObject.getString("your"));
                                aboveRankText.setText(jsonObject.getString("above"));
                                belowRankText.setText(jsonObject.getString("below"));

                                // Caches the ranking JSON only after all three views were set.
                                SharedPreferences s = getSharedPreferences("data", MODE_PRIVATE);
                                SharedPreferences.Editor editor = s.edit();
                                editor.putString("datarank", response.body().toString());
                                editor.commit();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        try {
                            MainActivity.logError(api,errorTag, t.toString());}
                        catch (Exception ignored){

                        }

                    }
                });


                SharedPreferences challengePrefs = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor challengeEditor = challengePrefs.edit();
                challengeEditor.putString("data", dataJson);
                challengeEditor.commit();

                api.getChallengeSection(deviceId).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Challenge counts arrive as a JSON object; Gson turns the body back into
                        // text so org.json can read the made, won and lost keys.
                        if (response.body() != null) {
                            JSONObject jsonObject = null;
                            Gson gson = new Gson();
                            // This local dataJson shadows the field of the same name, so the field
                            // is not changed by this callback.
                            String dataJson = gson.toJson(response.body());
                            try {
                                jsonObject = new JSONObject(dataJson);
                                madeText.setText(jsonObject.getString("made"));
                                wonText.setText(jsonObject.getString("won"));
                                lostText.setText(jsonObject.getString("lost"));

                                SharedPreferences s = getSharedPreferences("data", MODE_PRIVATE);
                                SharedPreferences.Editor editor = s.edit();
                                editor.putString("challengesec", dataJson);
                                editor.commit();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        try {
                            MainActivity.logError(api,errorTag, t.toString());}
                        catch (Exception ignored){

                        }

                    }
                });


                // Builds the subject list only from a non-null subjects payload; the else branch
                // just finishes the loading state.
                if (subjectsJson != null) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(subjectsJson);
                        subjectList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject classSubject = jsonArray.getJSONObject(i);
                            if (classSubject.has("class_name")) {
                                // Keeps only entries whose class_name exactly matches the current
                                // class and that carry a subject_id object; the comparison is
                                // case-sensitive.
                                if (classSubject.getString("class_name").equals(currentClass)) {
                                    if (classSubject.has("subject_id")) {
                                        JSONObject subjectDetails = classSubject.getJSONObject("subject_id");
                                        SubjectItem subjectItem = new SubjectItem(subjectDetails.getString("subject"), subjectDetails.getString("thumbnail"), "");
                                        subjectList.add(subjectItem);
                                        // The recycler and adapter are rebuilt on every matching
                                        // entry over the same shared list. With three matches,
                                        // three adapters are created in turn and the last one
                                        // shows all three subjects.
                                        subjectRecycler.setHasFixedSize(true);
                                        subjectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                                        subjectAdapter = new SubjectAdapter(subjectList, getApplicationContext());
                                        subjectRecycler.setAdapter(subjectAdapter);
                                        SharedPreferences subjectPrefs = getSharedPreferences("data", MODE_PRIVATE);
                                        SharedPreferences.Editor subjectEditor = subjectPrefs.edit();
                                        subjectEditor.putString("datasubject", dataJson);
                                        subjectEditor.commit();
                                        loadingLayout.setVisibility(View.GONE);
                                        drawerClickLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ClickAnimator.applyTo(drawerClickLayout);
                                                drawerLayout.openDrawer(Gravity.LEFT);
                                            }
                                        });

                                    }

                                }
                            }

                        }
                    } catch (JSONException e) {
                        // A malformed subjects payload still ends the loading state and wires the
                        // drawer opener, so the screen stays usable without subjects.
                        e.printStackTrace();
                        loadingLayout.setVisibility(View.GONE);
                        drawerClickLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClickAnimator.applyTo(drawerClickLayout);
                                drawerLayout.openDrawer(Gravity.LEFT);
                            }
                        });
                    }

                } else {
                    // No subjects payload: the screen is finished the same way, with no subject
                    // row.
                    loadingLayout.setVisibility(View.GONE);
                    drawerClickLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClickAnimator.applyTo(drawerClickLayout);
                            drawerLayout.openDrawer(Gravity.LEFT);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            // Reached when the account JSON or a required field in it fails to parse. The loading
            // view is hidden and the drawer opener wired here too, since the normal path may not
            // have reached them, and the error is reported through MainActivity.logError.
            e.printStackTrace();
            loadingLayout.setVisibility(View.GONE);
            drawerClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAnimator.applyTo(drawerClickLayout);
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            });
            try {
                MainActivity.logError(api,errorTag, e.toString());}
            catch (Exception ignored){

            }

        }
    }

    /**
     * Handles the result of either update flow; other request codes only go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_REQUEST_CODE) {
            // Any result other than RESULT_OK, such as the user declining, stops listening for
            // install progress, so no restart snackbar appears later.
            if (resultCode != RESULT_OK) {
                // Update cancelled or failed: stop listening for install state
                unregisterInstallListener();
            }
        }


    }

    /**
     * Back first closes an open drawer. With the drawer closed, the first press arms exitPending
     * and shows a hint, and a second press within 2000 ms leaves. For example, presses at 0 ms and
     * 1500 ms exit, but presses at 0 ms and 2500 ms only show the hint again. If the drawer view
     * is not found, back does nothing.
     */
    @Override
    public void onBackPressed() {
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                if (exitPending) {
                    super.onBackPressed();
                } else {
                    exitPending = true;
                    Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                    // Disarms the exit after 2000 ms, so a later single press only shows the hint
                    // again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Prefers a flexible update and registers the install listener only for it, so the restart
     * snackbar can appear when the download finishes. An immediate update is tried only if
     * flexible is not allowed, and nothing happens when no update is available.
     */
    private void handleUpdateAvailable(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                appUpdateManager.registerListener(installListener);
                startFlexibleUpdate(appUpdateInfo);
            } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startImmediateUpdate(appUpdateInfo);
            }
        }
    }

    /**
     * The two checks are independent. A completed download shows the restart snackbar, and an
     * update already started by the app and still in progress is resumed as an immediate flow.
     */
    private void resumeStalledUpdate(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateCompletedSnackbar();
        }
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            startImmediateUpdate(appUpdateInfo);
        }
    }
    /**
     * Shows an indefinite snackbar on rootLayout, so it depends on onCreate having looked that
     * view up. Its "Restart App" action calls completeUpdate to install the downloaded update. The
     * listener is unregistered at once because the download is already done.
     */
    private void showUpdateCompletedSnackbar(){
        Snackbar snackbar =
                Snackbar.make(
                        rootLayout,
                        "Completed",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Restart App", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
        unregisterInstallListener();
    }
    /**
     * Starts the background-download flow. If the flow cannot be launched, the listener registered
     * just before is removed again.
     */
    private void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this,UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            unregisterInstallListener();
        }
    }
    /**
     * Every drawer item only closes the drawer and reports the selection as handled; the item id
     * has no effect.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Set by the first back press and cleared after 2000 ms; onBackPressed exits only while it is
     * true.
     */
    boolean exitPending = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The update check starts before the layout is set; its success callback, which may need
        // rootLayout for the snackbar, is delivered asynchronously.
        initAppUpdateManager();

        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(2032, 33554432);
        setContentView(R.layout.activity_main_drawer);

        launchIntent = getIntent();
        rootLayout = findViewById(R.id.linear);
        NotificationDbHelper notificationDatabaseHelper = new NotificationDbHelper(MyAccount.this);

        if (launchIntent != null) {
            Activity classSelectorScreen = ClassSelector.activity;
            //When on signUp Activity class select Activity stays on back stack Destroy it
            if (classSelectorScreen != null) {
                classSelectorScreen.finish();
            }
            // currentInstance is read here, before this instance stores itself in it further down;
            // swapping those steps would make the screen finish itself.
            Activity previousInstance = currentInstance;
            //When a previous instance of this activity stays on back stack Destroy it
            if (previousInstance != null) {
                previousInstance.finish();
            }
            Activity activity = SignUp.activity;
            //When on SignUp Activity part of signup session stays on back stack Destroy it
            if (activity != null) {
                activity.finish();
            }
            Activity userInputScreen = UserInputDetials.activityInstance;
            //When on UserInputDetails Activity part of signup session stays on back stack Destroy it
            if (userInputScreen != null) {
                userInputScreen.finish();
            }
        }


        subjectRecycler = (RecyclerView) findViewById(R.id.subject_recyclerview);
        loadingLayout = (LinearLayout) findViewById(R.id.lineeeeerr);
        // The screen is locked to portrait.
        freeVideosLayout = (LinearLayout) findViewById(R.id.fulllinear);setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         currentInstance = this;

        // An animated loader is added to the loading container; it stays visible until
        // bindUserData hides that container.
        CurvesLoader curvesLoader = new CurvesLoader(this, 4, 100, 10, 10, 150, ContextCompat.getColor(this, R.color.orangecolorlie));
        curvesLoader.setAnimDuration(1000);
        curvesLoader.setInterpolator(new LinearInterpolator());
        loadingLayout.addView(curvesLoader);


        String WRITE_EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
        // Asks for the storage permission only when it is not granted and no rationale is due,
        // which is the case on first launch or after the user chose not to be asked again. The
        // result is not handled in this class.
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE_PERMISSION)) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE_PERMISSION}, 0);

        }


        yourRankText = (TextView) findViewById(R.id.your);
        mainVideoImage =(ImageView) findViewById(R.id.mainvideo);
        aboveRankText = (TextView) findViewById(R.id.above);
        belowRankText = (TextView) findViewById(R.id.below);
        TextView text = (TextView) findViewById(R.id.text);
        drawerClickLayout = (LinearLayout) findViewById(R.id.clickdrawer);
        firstNameText = (TextView) findViewById(R.id.nametxt);
        lastNameText = (TextView) findViewById(R.id.lname);
        subscribedLabel = (TextView) findViewById(R.id.classtxt);
        emailText = (TextView) findViewById(R.id.classes);
        classLabel = (TextView) findViewById(R.id.access);
        headerLayout = (LinearLayout) findViewById(R.id.color);
        editClassButton = (ImageView) findViewById(R.id.editclass);
        editClassDrawerButton = (ImageView) findViewById(R.id.editclassdrawer);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearright);
        ImageView kids =(ImageView) findViewById( R.id.kids);
        firstVideoDuration =(TextView) findViewById(R.id.duration);
        final CardView cardView = (CardView) findViewById(R.id.notification);
        // The notification card opens the notification list and keeps this screen on the back
        // stack.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyAccount.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
        reportLayout = (LinearLayout) findViewById(R.id.reportlinear);
        shareLayout = (LinearLayout) findViewById(R.id.sharelinear);
        syllabusLayout = (LinearLayout) findViewById(R.id.syllabuslinear);
        hireCoachLayout = (LinearLayout) findViewById(R.id.hireacoach);
        editProfileButton = (ImageView) findViewById(R.id.editprofile);
        analyticsButton = (ImageView) findViewById(R.id.analytics);
        liveClassLayout = (LinearLayout) findViewById(R.id.liveclass);
        cdSaleLayout =(LinearLayout) findViewById( R.id.cdsalelinear);
        cdSaleLayout = (LinearLayout) findViewById(R.id.cdsalelinear);
        // Opens the CD sales screen and keeps this screen on the back stack.
        cdSaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyAccount.this, CDDesktop.class);
                startActivity(intent);
            }
        });
        homeLayout = (LinearLayout) findViewById(R.id.home);
        firstVideoName = (TextView) findViewById(R.id.firstvideoname);
        firstVideoDesc= (TextView) findViewById(R.id.firstvideoname2);
        TextView ver = (TextView) findViewById(R.id.ver);
        // Shows the installed version name; the lookup for this app's own package is not expected
        // to fail, and a failure is only printed.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ver.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        profileLayout = (LinearLayout) findViewById(R.id.profile);


        madeText = (TextView) findViewById(R.id.made);
        wonText = (TextView) findViewById(R.id.won);
        lostText = (TextView) findViewById(R.id.loss);
        challengeButton = (Button) findViewById(R.id.challenge);
        marksButton = (Button) findViewById(R.id.marks);
        // The marks button opens the marks dialog through showMarksDialog instead of a new screen.
        marksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(marksButton);
                showMarksDialog();
            }
        });
        challengeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(challengeButton);
                Intent intent = new Intent(MyAccount.this, ChallengeYourFriendActivity.class);
                startActivity(intent);
            }
        });
        // Hire-a-coach replaces this screen: finish removes it, so back from the coach screen does
        // not return here.
        hireCoachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyAccount.this, HireACoachActivity.class);
                startActivity(intent);
                finish();

            }
        });

        // Analytics receives the static selectedClass as its "class" extra.
        analyticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(analyticsButton);
                Intent intent = new Intent(MyAccount.this, Analytics.class);
                intent.putExtra("class", selectedClass);
                startActivity(intent);
            }
        });
        // The live-class entry shows the premium dialog rather than opening LiveClassActivity.
        liveClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(liveClassLayout);
                showPremiumDialog(MyAccount.this);
            }
        });

        ClickAnimator.applyTo(reportLayout);
        ClickAnimator.applyTo(shareLayout);
        ClickAnimator.applyTo(syllabusLayout);
        // Profile gets the values loaded by the last bind. The extra keys, including "adress",
        // must match what the receiving screen reads.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(reportLayout);
                Intent intent = new Intent(MyAccount.this, UserProfileActivity.class);
                intent.putExtra("name", firstName);
                intent.putExtra("lname", lastName);
                intent.putExtra("email", email);
                intent.putExtra("username", username);
                intent.putExtra("class", currentClass);
                intent.putExtra("dob", dateOfBirth);
                intent.putExtra("adress", address);
                startActivity(intent);
            }
        });

        // Report replaces this screen, as do syllabus, timetable, hire-a-coach and home; share,
        // challenge, analytics, notifications and profile keep it on the back stack.
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(reportLayout);
                Intent intent = new Intent(MyAccount.this, ReportActivity.class);
                startActivity(intent);
                finish();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(shareLayout);
                Intent intent = new Intent(MyAccount.this, ShareActivity.class);
                startActivity(intent);
            }
        });
        // Home starts a fresh instance and finishes this one, which reloads all data through
        // onCreate.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(shareLayout);
                Intent intent = new Intent(MyAccount.this, MyAccount.class);
                startActivity(intent);
                finish();
            }
        });
        syllabusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(syllabusLayout);
                Intent intent = new Intent(MyAccount.this, SyllabusActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Update-profile receives the same seven extras, under the same keys, as the profile
        // screen.
        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAnimator.applyTo(syllabusLayout);
                Intent intent = new Intent(MyAccount.this, UpdateProfile.class);
                intent.putExtra("name", firstName);
                intent.putExtra("lname", lastName);
                intent.putExtra("email", email);
                intent.putExtra("username", username);
                intent.putExtra("class", currentClass);
                intent.putExtra("dob", dateOfBirth);
                intent.putExtra("adress", address);
                startActivity(intent);
            }
        });
        logoutLayout = (LinearLayout) findViewById(R.id.logout);

        fullNameText = (TextView) findViewById(R.id.name);
        currentClassText = (TextView) findViewById(R.id.classesnew);
        // The video list and grid must exist before the loader starts, because the free-videos
        // callback writes into them.
        videoList = new ArrayList<>();
        videoGrid = (GridView) findViewById(R.id.recycler);

        // A five-colour left-to-right gradient painted behind the header.
        GradientDrawable headerGradient = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ContextCompat.getColor(this, R.color.first),
                        ContextCompat.getColor(this, R.color.second),
                        ContextCompat.getColor(this, R.color.third),
                        ContextCompat.getColor(this,R.color.fourth),
                        ContextCompat.getColor(this,R.color.five)});
        headerLayout.setBackground(headerGradient);

        //Storing Login credintial to Shared preferences


        SharedPreferences.Editor loginEditor;
        // Marks the user as logged in under "login"/"key" every time this screen is created;
        // commit writes it synchronously.
        loginEditor = getSharedPreferences("login", MODE_PRIVATE).edit();
        loginEditor.putBoolean("key", true);
        loginEditor.commit();



        // Both class-edit buttons, in the page and in the drawer, open the class selector with the
        // same profile extras.
        editClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyAccount.this, ClassSelectorEdit.class);
                intent.putExtra("name", firstName);
                intent.putExtra("lname", lastName);
                intent.putExtra("email", email);
                intent.putExtra("username", username);
                intent.putExtra("class", currentClass);
                intent.putExtra("dob", dateOfBirth);
                intent.putExtra("adress", address);
                startActivity(intent);
            }
        });

        editClassDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyAccount.this, ClassSelectorEdit.class);
                intent.putExtra("name", firstName);
                intent.putExtra("lname", lastName);
                intent.putExtra("email", email);
                intent.putExtra("username", username);
                intent.putExtra("class", currentClass);
                intent.putExtra("dob", dateOfBirth);
                intent.putExtra("adress", address);
                startActivity(intent);
            }
        });

        // Logout is handled by a separate screen; this one stays on the back stack.
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAccount.this, LogoutActivity.class);
                startActivity(intent);
            }
        });


        // Started after the views its callbacks write to have been looked up. drawerLayout is
        // assigned later in this method, but it is read only when the drawer opener is tapped.
        new AccountLoader().execute();

        // The chart is built right away from its fixed entries and does not wait for the account
        // data.
        setupLineChart();
        // Lets the window draw behind the system bars on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // For Android devices running Kitkat or later

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Static drawer reference used by the drawer-opening click handlers set in bindUserData.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // The toggle links the toolbar's navigation icon to the drawer; syncState sets the icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        timeTableLayout = (LinearLayout) findViewById(R.id.time);
        rateUsLayout = (LinearLayout) findViewById(R.id.rateus);

        // Opens the app's store listing through the market scheme. If no app handles that scheme,
        // it falls back to the store's web page for the same package.
        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });

        // Timetable replaces this screen in the same way as report and syllabus.
        timeTableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyAccount.this, TimeTableActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Fixed label with a bundled font; the font is read from assets on each creation.
        subscribedLabel.setText("Subscribed Classes");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/GothamSSm-Medium.otf");
        subscribedLabel.setTypeface(typeface);


        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Every menu item is passed on to the superclass; the id read here does not affect the result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }
    /**
     * On each return to the foreground, releases the free-video player if that screen's static
     * activity is still set, then rechecks the update state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Activity videoScreen = VideoViewFree.activity;
        if (videoScreen != null) {
            // Releasing through the helper stops playback left from the video screen while this
            // dashboard is showing.
            VideoPlayerHelper.getInstance(videoScreen).release();
        }

       checkForCompletedUpdate();


    }

    /**
     * Shows the marks dialog as a fragment tagged "dialog", with the "notAlertDialog" argument set
     * to true and stored in the static marksDialog. Repeated taps do not stack copies, because any
     * fragment already under that tag is removed in the same transaction.
     */
    public void showMarksDialog() {
        marksDialog = new MarksEntryDialogFragment();

        Bundle arg = new Bundle();
        arg.putBoolean("notAlertDialog", true);
        marksDialog.setArguments(arg);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Looks up a dialog left from an earlier call so it can be removed before the new one is
        // added.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // With the transaction on the back stack, pressing back dismisses the dialog instead of
        // leaving the screen.
        ft.addToBackStack(null);

        marksDialog.show(ft, "dialog");
    }

    /**
     * Static mirrors set by bindUserData: accountId from the username, className from the current
     * class and dob from the date of birth.
     */
    public static String accountId, className, dob;

    /**
     * Static helper that lets any activity open the live-class screen without an instance of this
     * one.
     */
    public static void openLiveClass(Activity activity) {
        Intent intent = new Intent(activity, LiveClassActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Static helper that shows the same premium dialog as showPremiumDialog, with the same
     * swallowed exceptions.
     */
    public static void showSubscriptionDialog(Activity activity) {
        showPremiumDialog(activity);
    }

}
