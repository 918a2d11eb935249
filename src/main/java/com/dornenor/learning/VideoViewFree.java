/*
 * Plays one video full screen and reports how long it was watched. onCreate copies the ids,
 * subject and video id from the intent into static fields, then logs in with the credentials saved
 * in the userinput preferences. With the bearer token it asks the API for the video URL and plays
 * it through VideoPlayerHelper via the static play. Static fields let play, the quality adapter
 * and SubjectTimeCallback reach the views and ids without an activity reference. On destroy, the
 * total play time from the helper's stats goes to reportWatchTime before the helper is released.
 */
package com.dornenor.learning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.AnimationTesttttt.AnimationTestNew;
import com.dornenor.learning.model.AnimationItem;
import com.dornenor.learning.model.QualityOption;
import com.dornenor.learning.network.SamsApi;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.player.QualityAdapter;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class VideoViewFree extends AppCompatActivity {

    public static String csId;
    public static String chapterNo;
    public static String ordNo;
    public static String subject;
    public static String vidId;

    /**
     * True from onCreate until back is pressed or the activity is destroyed; onPause pauses only
     * when it is false, and onResume toggles only when it is true.
     */
    private boolean active;

    public static Context appContext;
    public static PlayerView playerView;
    public static QualityAdapter adapter;
    public static ImageView settingButton;
    public static RecyclerView recyclerView;
    public static List<QualityOption> videoList = new ArrayList<>();
    public static ArrayList<AnimationItem> animationList = new ArrayList<>();

    ImageButton leftButton;
    ImageButton rightButton;
    ImageView fullscreenIcon;
    public static BottomSheetBehavior bottomSheet;
    String videoUrl;
    ConstraintLayout bottomSheetLayout;
    LinearLayout lineLayout;
    TextView nameView;
    TextView descView;
    String token;
    public static Activity activity;
    /**
     * Set in onDestroy so that late network replies that call play do not touch this screen's
     * views.
     */
    public static boolean destroyed;

    /**
     * Starts the URL from position 0, that is, without a seek.
     */
    private void playUrl(final String url) {
        play(url, appContext, 0);
    }

    /**
     * Binds the static playerView to the helper's player, starts url, and seeks to pos
     * milliseconds when pos is non-zero. The settings button then builds a fresh QualityAdapter
     * over videoList each time it opens the sheet. Nothing happens once destroyed is set.
     */
    public static void play(String url, Context context, long pos) {
        if (!destroyed) {
            playerView.setPlayer(VideoPlayerHelper.getInstance(context).getPlayerView().getPlayer());
            VideoPlayerHelper.getInstance(context).playUrl(url);

            playerView.setKeepScreenOn(true);
            playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING);
            playerView.setUseController(true);
            if (pos != 0) {
                // requireNonNull throws if the player view has no player attached at this point.
                Objects.requireNonNull(playerView.getPlayer()).seekTo(pos);
            }

            settingButton.setOnClickListener(v -> {
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                adapter = new QualityAdapter(videoList, context);
                recyclerView.setAdapter(adapter);
            });
        }
    }

    Intent intent;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a press that starts outside the expanded sheet's on-screen rectangle collapses it;
        // the raw coordinates match the global rectangle because both are in screen space.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                bottomSheetLayout.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
        // The event is still dispatched, so the touched view also receives it.
        return super.dispatchTouchEvent(event);
    }


    /**
     * Builds a fresh Retrofit client, logs in with the stored credentials and lets
     * SubjectTimeCallback turn the reply into a view-time update carrying millis. The scalars
     * converter is added before Gson so that String responses are handled as plain text, since
     * Retrofit uses the first factory that accepts a type.
     */
    public void reportWatchTime(final long millis) {

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        final SamsApi api = retrofit.create(SamsApi.class);

        SharedPreferences sharedPreferences = getSharedPreferences("userinput", MODE_PRIVATE);
        // Either value is null when no credentials were saved, and is passed to login as it is.
        String username = sharedPreferences.getString("username", null);
        String password = sharedPreferences.getString("password", null);
        Call tokenCall = api.login(username, password);

        tokenCall.enqueue(new SubjectTimeCallback(this, millis, api));
    }

    @Override
    public void onBackPressed() {
        // Clearing active makes the onPause that follows finish pause the helper.
        active = false;

        VideoPlayerHelper.getInstance(this).release();

        VideoPlayerHelper.getInstance(this).setPaused(true);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view_test);
        intent = getIntent();

        destroyed = false;

        bottomSheetLayout = findViewById(R.id.bottom_sheet);
        lineLayout = findViewById(R.id.lineee);
        nameView = findViewById(R.id.name);
        descView = findViewById(R.id.desc);

        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);

        appContext = this;
        activity = this;
        // Renews the helper for this activity before any getInstance call below or in play uses
        // it.
        VideoPlayerHelper.renew(this);

        // Copies AnimationTestNew's items, then reverses the order of the combined list.
        animationList.addAll(AnimationTestNew.items);
        Collections.reverse(animationList);

        active = true;
        playerView = findViewById(R.id.mPlayerView);
        settingButton = findViewById(R.id.setting);
        LinearLayout main = findViewById(R.id.main);
        // FLAG_SECURE keeps the video out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        appContext = this;
        playerView.showController();

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));

        fullscreenIcon = playerView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fullscreenicom));
                    // The screen always opens in fullscreen form: immersive bars, no action bar,
                    // landscape, the player matching its parent and lineLayout hidden.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) playerView.getLayoutParams();
                    params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                    params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                    playerView.setLayoutParams(params);

                    lineLayout.setVisibility(View.GONE);

        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }
        });

        leftButton = (ImageButton) playerView.findViewById(R.id.leftffwd);
        rightButton = (ImageButton) playerView.findViewById(R.id.rightffwd);

        // A tap here leaves the player: it releases the helper for this activity and for
        // MyAccount.currentInstance, then closes the screen, which leads to onDestroy.
        fullscreenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                VideoPlayerHelper.getInstance(VideoViewFree.this).release();

                VideoPlayerHelper.getInstance(MyAccount.currentInstance).release();

                VideoViewFree.this.finish();

            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps back 15 seconds (15000 ms) from the current position.
                Objects.requireNonNull(playerView.getPlayer()).seekTo(playerView.getPlayer().getCurrentPosition() - 15000);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps forward 15 seconds from the current position.
                Objects.requireNonNull(playerView.getPlayer()).seekTo(playerView.getPlayer().getCurrentPosition() + 15000);
            }
        });

        if (intent != null) {
            // These statics are read later by getVideoUrl below and, for subject and vid_id, by
            // SubjectTimeCallback.
            csId = intent.getStringExtra("cs_id");
            chapterNo = intent.getStringExtra("chapter_no");
            ordNo = intent.getStringExtra("ord_no");
            String watchId = intent.getStringExtra("vid_id");
            vidId = watchId;

            subject = intent.getStringExtra("subject");

            nameView.setText(intent.getStringExtra("name"));
            descView.setText(intent.getStringExtra("desc"));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges and under the
            // system bars.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        ProgressBar pb = findViewById(R.id.pb);

        SharedPreferences sharedPreferences = getSharedPreferences("userinput",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String username = sharedPreferences.getString("username",null);
        String password = sharedPreferences.getString("password", null);
        editor.commit();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        SamsApi api = retrofit.create(SamsApi.class);

        // First request of the chain: login, then getVideoUrl with the token, then play.
        Call tokenCall = api.login(username,password);

        tokenCall.enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {

                try {
                    // With no body, nothing further happens and no video is played.
                    if(response.body() != null) {

                        JSONObject signInReply = new JSONObject(response.body().toString());
                        // Kept in a field as the full Authorization header value.
                        token = "Bearer " + signInReply.getString("token");

                        MediaController mediaController= new MediaController(VideoViewFree.this);

                        Call<JsonObject> urlCall = api.getVideoUrl(token,csId,chapterNo,ordNo);

                        urlCall.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                try {
                                    // A missing body or url field throws inside this try; the
                                    // exception is printed and nothing plays.
                                    JSONObject jsonObject = new JSONObject(response.body().toString());
                                    videoUrl = jsonObject.getString("url");

                                    // playUrl goes through play, which skips playback if the
                                    // activity was destroyed before this reply arrived.
                                    playUrl(videoUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            }
                        });
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Set before anything else so that pending replies stop calling into play.
        destroyed = true;

        // Reads the total play time from the helper's combined playback stats while the helper
        // still exists; release comes after, so this order must stay.
        reportWatchTime(VideoPlayerHelper.getInstance(this).playbackStatsListener.getCombinedPlaybackStats().getTotalPlayTimeMs());

        VideoPlayerHelper.getInstance(this).release();

        active = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!active) {

            // Pauses here only after back has cleared active; otherwise onStop does the pausing.
            VideoPlayerHelper.getInstance(appContext).setPaused(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (active) {

            // Toggles rather than sets a state, so it relies on the paused state that onStop left.
            VideoPlayerHelper.getInstance(appContext).togglePlayPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses on every stop, whatever active holds.
        VideoPlayerHelper.getInstance(appContext).setPaused(true);
    }
}
