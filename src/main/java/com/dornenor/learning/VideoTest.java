/*
 * Plays one chapter video and keeps, in static fields, the state other classes reach. onCreate
 * records the subject, video id and application context, and attaches the player held by the
 * shared VideoPlayer to this screen's view. loadStream then signs in with the stored username and
 * password, requests the stream, and resets the quality list to a single "Auto" entry before
 * starting playback. A timeline listener adds the HLS variants to that list, and the settings
 * button shows it in a bottom sheet. selectQuality switches stream while keeping the playback
 * position.
 */
package com.dornenor.learning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.model.QualityOption;
import com.dornenor.learning.network.ApiClient;
import com.dornenor.learning.player.QualityAdapter;
import com.dornenor.learning.player.VideoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// The chapter video player: asks the server for the video's stream (syllabus/ppap), plays it with player.VideoPlayer,
// offers the stream's qualities in a bottom sheet and reports the watched time (student/viewTime) when it closes.
public class VideoTest extends AppCompatActivity {

    // set by the journey map (AnimationTestNew) that opens this player
    public static boolean fromJourney;
    // the qualities of the playing stream: "Auto" (the stream itself) and the variants of its HLS master playlist
    public static List<QualityOption> itemList = new ArrayList<>();
    public static boolean isPlaying;
    /**
     * Points at the screen shown between onCreate and onDestroy; selectQuality does nothing while
     * it is null.
     */
    public static VideoTest activeInstance;
    /**
     * subject and videoId come from the "subject" and "vid_id" extras in onCreate; both the stream
     * request and reportWatchTime read them.
     */
    public static String subject;
    public static String videoId;
    /**
     * Holds the application context, which outlives this activity, for the preference read in
     * reportWatchTime.
     */
    static Context appContext;

    PlayerView playerView;
    RecyclerView recyclerView;
    BottomSheetBehavior bottomSheet;
    /**
     * Set in onDestroy; a stream response that arrives afterwards is ignored, so it neither resets
     * itemList nor starts playback for a closed screen.
     */
    boolean destroyed;

    public static void selectQuality(String url) {
        if (activeInstance != null) {
            // The position is read before playUrl and sought to after it, so a switch at 95000 ms
            // continues near 95000 ms in the chosen stream. The sheet is then collapsed.
            long position = VideoPlayer.player.getCurrentPosition();
            VideoPlayer.getInstance(activeInstance).playUrl(url);
            VideoPlayer.player.seekTo(position);
            activeInstance.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    // at least 97% of the video was seen (VideoPlayer.finishPlayback): it counts as watched to its end
    public static void markCompleted(long playedMillis) {
        // Taking the larger value reports at least the full duration: 9700 ms played of a 10000 ms
        // video is sent as 10000 ms. ExoPlayer gives a negative constant when the duration is
        // unknown, and then the played time is sent.
        reportWatchTime(Math.max(playedMillis, VideoPlayer.player.getDuration()));
    }

    public static void markIncomplete(long playedMillis) {
        reportWatchTime(playedMillis);
    }

    // the watched time goes to the student's view time by VideoViewFree's report, which reads the video from there
    static void reportWatchTime(long millis) {
        // The statics are assigned before the login call is queued, because the callback runs
        // later and reads them then.
        VideoViewFree.subject = subject;
        VideoViewFree.vidId = videoId;
        SharedPreferences userinput = appContext.getSharedPreferences("userinput", Context.MODE_PRIVATE);
        ApiClient.api.login(userinput.getString("username", null), userinput.getString("password", null))
                .enqueue(new SubjectTimeCallback(null, millis, ApiClient.api));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottomsheet_videotest_new);
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its content
        // in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        activeInstance = this;
        appContext = getApplicationContext();

        Intent intent = getIntent();
        subject = intent.getStringExtra("subject");
        videoId = intent.getStringExtra("vid_id");
        TextView nameView = findViewById(R.id.name);
        nameView.setText(intent.getStringExtra("chaptername"));

        playerView = findViewById(R.id.mPlayerView);
        // The view is bound to the player held by the shared VideoPlayer instance; no new player
        // is created for this screen.
        playerView.setPlayer(VideoPlayer.getInstance(this).getPlayerView().getPlayer());
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING);
        playerView.setUseController(true);
        VideoPlayer.player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
                Object manifest = VideoPlayer.player.getCurrentManifest();
                // the variants are listed once per stream, after its "Auto" entry
                if (itemList.size() == 1 && manifest instanceof HlsManifest) {
                    // Only variants with a known height are offered, labelled by that height, so a
                    // 1280x720 variant becomes "720p" with its URL. Variants whose height is
                    // Format.NO_VALUE are left out.
                    for (HlsMasterPlaylist.Variant variant : ((HlsManifest) manifest).masterPlaylist.variants) {
                        if (variant.format.height != Format.NO_VALUE) {
                            itemList.add(new QualityOption(variant.format.height + "p", variant.url.toString()));
                        }
                    }
                }
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        ImageView settingButton = findViewById(R.id.setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new adapter over the current itemList is set on each tap, so qualities added
                // since the last tap are shown.
                recyclerView.setAdapter(new QualityAdapter(itemList, VideoTest.this));
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        loadStream(intent.getStringExtra("chapter"), intent.getStringExtra("order"), intent.getStringExtra("ord_id"));
    }

    // sign in, then fetch the stream URL of this video of the chapter and play it
    void loadStream(final String chapter, final String order, final String ordId) {
        SharedPreferences userinput = getSharedPreferences("userinput", MODE_PRIVATE);
        // Each stream request first signs in again. The login body is read as JSON with a "token"
        // field, and that token is sent as "Bearer <token>".
        ApiClient.api.login(userinput.getString("username", null), userinput.getString("password", null)).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (response.body() != null) {
                    try {
                        final String token = "Bearer " + new JSONObject(response.body().toString()).getString("token");
                        JsonObject body = new JsonObject();
                        body.addProperty("vid_id", videoId);
                        body.addProperty("ord_id", ordId);
                        // The body is JSON holding vid_id and ord_id, such as
                        // {"vid_id":"12","ord_id":"3"}, while subject, chapter and order go as
                        // separate call arguments.
                        ApiClient.api.getPpap(token, subject, chapter, order, RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body)))
                                .enqueue(new Callback<JsonObject>() {
                                    @Override
                                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                        if (response.body() != null && !destroyed) {
                                            String url = response.body().get("url").getAsString();
                                            // The list is cleared and given its "Auto" entry
                                            // before playUrl, so that the size()==1 check in the
                                            // timeline listener adds the new stream's variants.
                                            itemList.clear();
                                            itemList.add(new QualityOption("Auto", url));
                                            VideoPlayer.getInstance(VideoTest.this).playUrl(url);
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                        try {
                                            // The failure is sent to the server with the same
                                            // token. Any error while sending it is swallowed, so
                                            // this callback cannot crash the app.
                                            MainActivity.logError(ApiClient.api, token, t.toString());
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayer.getInstance(this).setPaused(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayer.getInstance(this).togglePlayPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This flag is set before finishPlayback, so a stream response still on its way is
        // ignored.
        destroyed = true;
        // reports the watched time and releases the player
        VideoPlayer.getInstance(this).finishPlayback();
        isPlaying = false;
        // Clearing activeInstance makes any later selectQuality call do nothing.
        activeInstance = null;
    }
}
