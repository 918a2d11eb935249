package com.dornenor.learning;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import d.g.a.a.a0;
import d.g.a.a.a1;
import d.g.a.a.b0;
import d.g.a.a.b1;
import d.g.a.a.o0;
import d.g.a.a.o1.a_2;
import d.g.a.a.p1.g0;
import d.g.a.a.q0;
import d.g.a.a.r0;

public class VideoPlayerHelper {
    public static a1 player;
    private static final com.google.android.exoplayer2.upstream.n
            bandwidthMeter = new com.google.android.exoplayer2.upstream.n();
    private static VideoPlayerHelper instance = null;

    com.google.android.exoplayer2.upstream.p dataSourceFactory;
    PlayerView playerView;

    public static boolean isBuffering = false;

    private VideoPlayerHelper(Context context) {
        a_2.d_2 videoTrackSelectionFactory = new a_2.d_2(bandwidthMeter);
        player = b0.f (context, new d.g.a.a.o1.c_2(videoTrackSelectionFactory));

        playerView = new PlayerView(context);
        playerView.setUseController(true);
        playerView.requestFocus();

        Uri uri = Uri.parse(url);
        dataSourceFactory = new com.google.android.exoplayer2.upstream.p(g0.O(context,
                "StudyPlayer"), null, 8000, 8000,true);
        HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory).a(uri);
        player.C0(videoSource);

        playerView.setPlayer(player);

        player.w0(eventListener);
        player.y(new r0.a_2() {
            @Override
            public void u(b1 timeline, int reason) {
                q0.j(this, timeline, reason);
            }

            @Override
            public void n(a0 playbackParameters) {

            }

            @Override
            public void c(o0 error) {

            }

            @Override
            public void q() {

            }

            @Override
            public void g(int repeatMode) {

            }

            @Override
            public void Q(boolean shuffleModeEnabled) {
                q0.a(this, shuffleModeEnabled);
            }

            @Override
            public void m(b1 timeline, Object period, int reason) {

            }

            @Override
            public void e(boolean playWhenReady, int playbackState) {

                if (playbackState == 3){
                    isBuffering = false;
                }
                if (playbackState == 4){
                    VideoViewFree.activity.finish();
                }
            }

            @Override
            public void F(d.g.a.a.m1.y trackGroups, d.g.a.a.o1.h_2 trackSelections) {

            }

            @Override
            public void I(boolean isLoading) {

            }

            @Override
            public void f(boolean b) {

            }

            @Override
            public void C(int i) {

            }

            @Override
            public void d(int reason) {
                q0.d(this, reason);
            }
        });
    }

    public static VideoPlayerHelper getInstance(Context context) {
        if(instance == null) {
            instance = new VideoPlayerHelper(context);
        }
        return instance;
    }
    public void release() {
        this.player.a0();
    }

    public PlayerView getPlayerView() {
        return playerView;
    }
    String url = "" ;
    public void playUrl(String uri) {
        url = uri;
        Uri uri1 = Uri.parse(uri);
        HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory).a(uri1);

        player.C0(videoSource);

        player.d(true);
    }

    public void togglePlayPause() {
        if (url != "") {
            player.d(!player.l());
        }
    }

    public void setPaused(boolean shouldPause) {
        player.d(!shouldPause);

    }
    public d.g.a.a.e1.g_2 eventListener = new d.g.a.a.e1.g_2(false, (eventTime, event) -> {});

}
