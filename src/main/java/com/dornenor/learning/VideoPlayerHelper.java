/*
 * Keeps one HLS video player for the app behind a lazily created singleton, and exposes the player
 * and a buffering flag through static fields. The constructor builds the player with adaptive
 * track selection and a shared bandwidth meter and wraps it in a PlayerView with on-screen
 * controls. It also attaches a listener that clears the buffering flag when playback is ready and
 * finishes VideoViewFree.activity when playback ends. Callers get the helper from getInstance or
 * replace it with renew, then start a stream with playUrl and control it with togglePlayPause or
 * setPaused.
 */
package com.dornenor.learning;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.PlaybackStatsListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.Player;

public class VideoPlayerHelper {
    public static SimpleExoPlayer player;
    /**
     * Static, so every player built by renew shares the same bandwidth estimate.
     */
    private static final DefaultBandwidthMeter
            bandwidthMeter = new DefaultBandwidthMeter();
    private static VideoPlayerHelper instance = null;

    DefaultHttpDataSourceFactory dataSourceFactory;
    PlayerView playerView;

    public static boolean isBuffering = false;

    private VideoPlayerHelper(Context context) {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context, videoTrackSelectionFactory)).setBandwidthMeter(bandwidthMeter).build();

        playerView = new PlayerView(context);
        playerView.setUseController(true);
        playerView.requestFocus();

        Uri uri = Uri.parse(url);
        // Connect and read timeouts are both 8000 milliseconds, and the final true allows
        // redirects between HTTP and HTTPS.
        dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context,
                "StudyPlayer"), null, 8000, 8000,true);
        HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        player.setMediaSource(videoSource);

        playerView.setPlayer(player);

        // playbackStatsListener is set by a field initializer, so it already holds its listener
        // when this constructor body runs.
        player.addAnalyticsListener(playbackStatsListener);
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.EventListener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object period, int reason) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // READY means playback can start from the current position, so the shared flag is
                // cleared for any reader.
                if (playbackState == Player.STATE_READY){
                    isBuffering = false;
                }
                if (playbackState == Player.STATE_ENDED){
                    // When the stream ends, the activity held in VideoViewFree.activity is closed,
                    // so that field must be set by then.
                    VideoViewFree.activity.finish();
                }
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int reason) {
                Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);
            }
        });
    }

    public static VideoPlayerHelper getInstance(Context context) {
        // The Context is used only when no instance exists yet; later calls ignore it and return
        // the same helper.
        if(instance == null) {
            instance = new VideoPlayerHelper(context);
        }
        return instance;
    }

    // A new video screen gets a new player: the one before it was released when its screen was left
    public static void renew(Context context) {
        if(instance != null) {
            instance.release();
        }
        instance = new VideoPlayerHelper(context);
    }
    public void release() {
        // player is static, so this releases the most recently built player, which is this
        // instance's own because each constructor overwrites the field.
        this.player.release();
    }

    public PlayerView getPlayerView() {
        return playerView;
    }
    String url = "" ;
    public void playUrl(String uri) {
        url = uri;
        Uri videoUri = Uri.parse(uri);
        // Each call builds a new HLS source from the shared data source factory and prepares it,
        // which replaces whatever the player had loaded before.
        HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));

        player.prepare(videoSource);

        player.setPlayWhenReady(true);
    }

    public void togglePlayPause() {
        // Toggling does nothing until playUrl has replaced the initial url value; after that, each
        // call flips play-when-ready.
        if (url != "") {
            player.setPlayWhenReady(!player.getPlayWhenReady());
        }
    }

    public void setPaused(boolean shouldPause) {
        // Unlike togglePlayPause, this sets the state directly and does not check url.
        player.setPlayWhenReady(!shouldPause);

    }
    /**
     * false asks the listener to keep no per-event history, and the lambda does nothing with the
     * stats it is handed.
     */
    public PlaybackStatsListener playbackStatsListener = new PlaybackStatsListener(false, (eventTime, event) -> {});

}
