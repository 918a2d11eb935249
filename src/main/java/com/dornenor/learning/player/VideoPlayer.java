package com.dornenor.learning.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.dornenor.learning.VideoTest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.n;
import com.google.android.exoplayer2.upstream.p;

import d.g.a.a.a0;
import d.g.a.a.a1;
import d.g.a.a.b0;
import d.g.a.a.b1;
import d.g.a.a.e1.g_2;
import d.g.a.a.m1.y;
import d.g.a.a.o0;
import d.g.a.a.o1.a_2;
import d.g.a.a.o1.c_2;
import d.g.a.a.o1.h_2;
import d.g.a.a.p1.g0;
import d.g.a.a.q0;
import d.g.a.a.r0;

public class VideoPlayer {
    private static final n bandwidthMeter = new n();
    public static a1 player;
    p dataSourceFactory;
    PlayerView playerView;
    private static VideoPlayer instance = null;
    private g_2 trackSelector = new g_2(false, (groups, selections) -> {});
    public static Context appContext;
    String currentUrl = "";
    public static boolean playbackEnded = false;
    public static AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    getInstance(appContext).togglePlayPause();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time: pause playback

                    getInstance(appContext).setPaused(true);
                    break;
            }
        }
    };

    private VideoPlayer(Context context) {

        final Context con = context;
        appContext = context;
        a_2.d_2 videoTrackSelectionFactory = new a_2.d_2(bandwidthMeter);
        player = b0.f(context, new c_2(videoTrackSelectionFactory));
        playerView = new PlayerView(context);
        playerView.setUseController(true);
        playerView.requestFocus();
        playerView.setPlayer(player);
        Uri uri = Uri.parse(currentUrl);
        dataSourceFactory = new p(g0.O(context, "ExampleApp"), null, 8000, 8000, true);
        HlsMediaSource createMedia = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        player.C0(createMedia);
        player.w0(trackSelector);
        player.y(new r0.a_2() {
            @Override
            public void Q(boolean isLoading) {
                q0.a(this, isLoading);
            }

            @Override
            public void F(y trackGroups, h_2 trackSelections) {

            }

            @Override
            public void C(int state) {

            }

            @Override
            public void g(int state) {

            }

            @Override
            public void m(b1 timeline, Object manifest, int reason) {

            }

            @Override
            public void n(a0 error) {

            }

            @Override
            public void c(o0 playbackParameters) {

            }

            @Override
            public void q() {

            }

            @Override
            public void I(boolean isLoading) {

            }

            @Override
            public void e(boolean playWhenReady, int playbackState) {

                if(playbackState==3)
                {
                    playbackEnded = false;
                    ((AudioManager) con.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                }
                if(playbackState==4 && !playbackEnded)
                {
                    playbackEnded=true;
                }
            }

            @Override
            public void f(boolean isPlaying) {

            }

            @Override
            public void d(int repeatMode) {
                q0.d(this, repeatMode);
            }

            @Override
            public void u(b1 timeline, int reason) {
                q0.j(this, timeline, reason);
            }
        });
    }

    public static VideoPlayer getInstance(Context context) {
        if (instance == null)
            instance = new VideoPlayer(context);
        return instance;
    }

    public void finishPlayback() {

        long durationPlayed = player.g();
        long totalDuration = player.H();
        int percentagePlayed = (int )(durationPlayed  * 100 / totalDuration);

        if(percentagePlayed >= 97) {
            VideoTest.markCompleted(trackSelector.Q().b());
        }
        else {
            VideoTest.markIncomplete(trackSelector.Q().b());
        }
        player.a0();
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public void playUrl(String url) {
        currentUrl = url;
        Uri uri = Uri.parse(url);
        HlsMediaSource createMedia = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        player.C0(createMedia);
        player.d(true);
        VideoTest.isPlaying = true;
    }

    public void togglePlayPause() {
        if (currentUrl != "" && VideoTest.activeInstance != null) {
            player.d(!player.l());
        }
    }

    public void setPaused(boolean status) {
        player.d(!status);
    }
}
