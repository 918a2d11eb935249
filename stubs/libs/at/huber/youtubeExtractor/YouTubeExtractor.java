// Stand-in for android-youtubeExtractor (at.huber.youtubeExtractor), not served here, and YouTube's service cannot be
// reached from here: it asks nobody and hands back the link it was given as the one stream, a progressive (non-DASH)
// video under itag 18 (MP4 360p, the itag the app looks for), on the main thread after the caller's method returns.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public abstract class YouTubeExtractor {
    private static final int ITAG = 18;

    public YouTubeExtractor(Context context) {
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    /**
     * Both flags are ignored here, unlike the library, which adds DASH or WebM formats for them.
     */
    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        SparseArray<YtFile> files = new SparseArray<>();
        files.put(ITAG, new YtFile(new Format(360, 96, false), youtubeLink));
        new Handler(Looper.getMainLooper()).post(() -> onExtractionComplete(files, new VideoMeta()));
    }
}
