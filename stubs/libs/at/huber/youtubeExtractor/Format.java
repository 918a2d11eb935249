// Stand-in for android-youtubeExtractor's Format (at.huber.youtubeExtractor), not served here (see YouTubeExtractor).
package at.huber.youtubeExtractor;

public class Format {
    private final int height, audioBitrate;
    private final boolean dashContainer;

    Format(int height, int audioBitrate, boolean dashContainer) {
        this.height = height;
        this.audioBitrate = audioBitrate;
        this.dashContainer = dashContainer;
    }

    /** -1 for an audio-only stream. */
    public int getHeight() { return height; }
    public int getAudioBitrate() { return audioBitrate; }
    public boolean isDashContainer() { return dashContainer; }
}
