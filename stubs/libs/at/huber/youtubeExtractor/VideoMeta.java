// Stand-in for android-youtubeExtractor's VideoMeta (at.huber.youtubeExtractor), not served here (see YouTubeExtractor).
package at.huber.youtubeExtractor;

/**
 * Empty here; the library's VideoMeta carries the video's id, title and author.
 */
public class VideoMeta {
}
