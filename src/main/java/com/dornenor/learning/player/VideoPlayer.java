/*
 * Wraps one shared ExoPlayer that streams HLS into a PlayerView and reports how much of the video
 * was watched. getInstance builds the player lazily and keeps it until finishPlayback releases it
 * and clears the instance, so the next call builds a new player. playUrl prepares and starts a
 * stream, first adding the previous stream's play time to earlierPlayTimeMs. finishPlayback
 * compares position with duration and calls VideoTest.markCompleted or markIncomplete with the
 * total play time. Audio focus changes pause and resume playback.
 */
package com.dornenor.learning.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.dornenor.learning.VideoTest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.PlaybackStatsListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Player;

public class VideoPlayer {
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * This field is static and public, so other classes use the player directly. After
     * finishPlayback it still refers to the released player until getInstance builds another.
     */
    public static SimpleExoPlayer player;
    DefaultHttpDataSourceFactory dataSourceFactory;
    PlayerView playerView;
    private static VideoPlayer instance = null;
    /**
     * The false argument makes the listener keep only summary stats, not the per-event history,
     * and the empty callback ignores per-session reports.
     */
    private PlaybackStatsListener playbackStatsListener = new PlaybackStatsListener(false, (groups, selections) -> {});
    /**
     * Set by the constructor so that the static focus listener can reach the singleton through
     * getInstance.
     */
    public static Context appContext;
    /**
     * Holds the URL from the last playUrl call; togglePlayPause does nothing while this field
     * still has its initial value.
     */
    String currentUrl = "";
    // play time of the streams played before the current one (a quality change prepares a new stream)
    long earlierPlayTimeMs;
    public static boolean playbackEnded = false;
    /**
     * Only a full focus gain resumes playback and only a full focus loss pauses it; transient
     * losses match no case and leave playback as it is. If finishPlayback has cleared the
     * instance, getInstance here builds a new player.
     */
    public static AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    getInstance(appContext).setPaused(false);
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
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context, videoTrackSelectionFactory)).build();
        playerView = new PlayerView(context);
        playerView.setUseController(true);
        playerView.requestFocus();
        playerView.setPlayer(player);
        // Prepares a source from the initial currentUrl; playUrl later replaces it with the real
        // stream.
        Uri uri = Uri.parse(currentUrl);
        // The arguments are a user agent built from the app name, no transfer listener, 8000 ms
        // connect and read timeouts, and permission to redirect between http and https.
        dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "ExampleApp"), null, 8000, 8000, true);
        HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        player.prepare(mediaSource);
        player.addAnalyticsListener(playbackStatsListener);
        player.addListener(new Player.EventListener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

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
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // This runs every time the player becomes ready, including after buffering or a
                // new stream, so audio focus is requested again and playbackEnded is reset.
                if(playbackState==Player.STATE_READY)
                {
                    playbackEnded = false;
                    ((AudioManager) con.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                }
                if(playbackState==Player.STATE_ENDED && !playbackEnded)
                {
                    playbackEnded=true;
                }
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }
        });
    }

    /**
     * Not synchronised, and only the first call's context is used until finishPlayback clears the
     * instance.
     */
    public static VideoPlayer getInstance(Context context) {
        if (instance == null)
            instance = new VideoPlayer(context);
        return instance;
    }

    public void finishPlayback() {

        long durationPlayed = player.getCurrentPosition();
        long totalDuration = player.getDuration();
        // Computes the whole-number percentage of the stream reached. For example, 58200 ms of
        // 60000 gives 5820000 / 60000 = 97, which counts as completed. A zero duration throws
        // ArithmeticException.
        int percentagePlayed = (int )(durationPlayed  * 100 / totalDuration);
        // Adds the play time banked from earlier streams to the current stream's total, or to zero
        // when no stats exist yet.
        long playTimeMs = earlierPlayTimeMs + (playbackStatsListener.getPlaybackStats() != null ? playbackStatsListener.getPlaybackStats().getTotalPlayTimeMs() : 0);

        if(percentagePlayed >= 97) {
            VideoTest.markCompleted(playTimeMs);
        }
        else {
            VideoTest.markIncomplete(playTimeMs);
        }
        player.release();
        // the next screen builds a new player
        instance = null;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public void playUrl(String url) {
        // Banks the current stats before the new source is prepared. With 40000 ms already banked
        // and 20000 ms in the current stats, finishPlayback reports 60000 ms.
        if (playbackStatsListener.getPlaybackStats() != null) {
            earlierPlayTimeMs += playbackStatsListener.getPlaybackStats().getTotalPlayTimeMs();
        }
        currentUrl = url;
        Uri uri = Uri.parse(url);
        HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        VideoTest.isPlaying = true;
    }

    public void togglePlayPause() {
        // Acts only after playUrl has replaced the initial URL and while VideoTest.activeInstance
        // is set.
        if (currentUrl != "" && VideoTest.activeInstance != null) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
        }
    }

    /**
     * Passing true pauses and passing false resumes, because the value is inverted into
     * playWhenReady.
     */
    public void setPaused(boolean status) {
        player.setPlayWhenReady(!status);
    }
}
