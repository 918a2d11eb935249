/*
 * Fetches the stream list for one fixed YouTube video, plays a stream through the shared
 * VideoPlayer and lists the kept formats as quality options in a bottom sheet. onCreate stores the
 * views in static fields and starts extraction. The extraction callback then fills videoList,
 * starts playback through the static playVideo and attaches a QualityAdapter. playVideo reads the
 * static playerView, settingButton and bottomSheet, so it works only after onCreate has assigned
 * them. The window is marked secure, and a fullscreen icon switches between portrait and landscape
 * layouts.
 */
package com.dornenor.learning;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.dornenor.learning.model.QualityOption;
import com.dornenor.learning.player.QualityAdapter;
import com.dornenor.learning.player.VideoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoTestPath extends AppCompatActivity {

    public static Context appContext;
    public static PlayerView playerView;
    public static QualityAdapter videoAdapter;
    public static List<QualityOption> videoList = new ArrayList<>();
    /**
     * Fixed video id; videoUrl below is built from it and baseUrl when the activity is
     * constructed.
     */
    private String videoId = "EcbTMIEHL0Q";
    private String baseUrl = "https://www.youtube.com";
    private String videoUrl = baseUrl + "/watch?v=" + videoId;
    public static ImageView settingButton;
    public static BottomSheetBehavior bottomSheet;
    ImageView fullscreenIcon;
    boolean fullscreen = false;
    RecyclerView recyclerView;

    /**
     * Runs YouTubeExtractor on videoUrl; the found streams arrive in onExtractionComplete, keyed
     * by itag.
     */
    private void loadVideos() {
        new YouTubeExtractor(this) {
            @Override
            protected void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {

                // A null map leaves videoList and the adapter as they were.
                if (ytFiles != null) {
                    videoList.clear();
                    for (int i = 0, itag; i < ytFiles.size(); i++) {
                        itag = ytFiles.keyAt(i);
                        YtFile ytFile = ytFiles.get(itag);
                        ytFiles.get(itag);
                        // Skips entries with no video height (height -1) and DASH streams, keeping
                        // only non-DASH formats that have a height.
                        if (ytFile.getFormat().getHeight() == -1 || ytFile.getFormat().isDashContainer())
                            continue;

                        String videoUrl = ytFile.getUrl();
                            if (videoUrl != null && !videoUrl.isEmpty()) {
                                Uri streamUri = Uri.parse(videoUrl);
                                // Every kept format with a URL restarts playback, so the stream
                                // left playing is the one for the last kept key.
                                playVideo(streamUri.toString(),appContext);
                            }

                        // Label shown in the quality list, such as 360p for a format 360 pixels
                        // high.
                        String videoLabel = ytFile.getFormat().getHeight() == -1
                                ? "Audio " + ytFile.getFormat().getAudioBitrate() + " kbit/s"
                                : ytFile.getFormat().getHeight() + "p";
                        videoLabel += (ytFile.getFormat().isDashContainer() ? "nnn" : "");
                        QualityOption videoItem = new QualityOption(videoLabel,ytFile.getUrl());
                        videoList.add(videoItem);
                    }
                    // A new adapter over the refilled static list replaces any earlier one on each
                    // completed extraction.
                    videoAdapter = new QualityAdapter(videoList, appContext);
                    recyclerView.setAdapter(videoAdapter);
                }
                if (ytFiles != null) {
                    for (Integer itag : Arrays.asList(18)) {
                        YtFile ytFile = ytFiles.get(itag);
                    }
                }
            }
        }.extract(videoUrl, true, true);
    }

    /**
     * Points the static playerView at the shared VideoPlayer's player, starts the URL, and makes
     * the settings button open the quality sheet; it depends on playerView, settingButton and
     * bottomSheet already being set by onCreate.
     */
    public static void playVideo(String url,Context context) {

        playerView.setPlayer(VideoPlayer.getInstance(context).getPlayerView().getPlayer());
        VideoPlayer.getInstance(context).playUrl(url);

        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING);
        playerView.setUseController(true);

        settingButton.setOnClickListener(v -> {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        });

    }

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottomsheet_videotest_new);
        intent = getIntent();

        playerView = findViewById(R.id.mPlayerView);
        settingButton = findViewById(R.id.setting);
        LinearLayout main = findViewById(R.id.main);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);

        loadVideos();

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext,LinearLayoutManager.VERTICAL, false));
        appContext = this;
        playerView.showController();

        CoordinatorLayout layout = findViewById(R.id.coordinatorLayout);

        // Static so that playVideo, which has no activity reference, can expand it.
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }
        });

        fullscreenIcon = playerView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving fullscreen shows the system bars and the action bar, locks portrait, and
                // gives the player a height of 200 dp in pixels, for example 400 px at density
                // 2.0.
                if (fullscreen) {

                    fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(VideoTestPath.this, R.drawable.fullscreenicom));

                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().show();
                    }

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.height = (int) (200 * getApplicationContext().getResources().getDisplayMetrics().density);
                    playerView.setLayoutParams(params);

                    fullscreen = false;
                } else {
                    // Entering fullscreen uses immersive sticky mode, which hides the status and
                    // navigation bars until a swipe; it also hides the action bar, locks landscape
                    // and lets the player wrap its content.
                    fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(VideoTestPath.this, R.drawable.fullscreenicom));

                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    if (getSupportActionBar() != null){
                        getSupportActionBar().hide();
                    }

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    playerView.setLayoutParams(params);

                    // The flag records which layout is on screen, so the next tap takes the other
                    // branch.
                    fullscreen = true;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the shared player whenever the screen leaves the foreground; onStop repeats this.
        VideoPlayer.getInstance(appContext).setPaused(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Calls togglePlayPause rather than setting a state, so the result depends on the paused
        // state left by onPause.
        VideoPlayer.getInstance(appContext).togglePlayPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        VideoPlayer.getInstance(appContext).setPaused(true);
    }
}
