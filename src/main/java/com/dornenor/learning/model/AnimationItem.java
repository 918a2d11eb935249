/*
 * Holds one item of a chapter listing, filled by position through the ten-argument constructor and
 * read through two sets of getters over the same ten fields. The second set renames the fields for
 * the chapter screens, so most fields have two or three getters: getName and getTitle both return
 * id, getChapter and getChapterNo return title, and isFree, isPurchased, isUnlocked and isAutoplay
 * all return autoplay. An item built with the no-argument constructor starts with null in every
 * String field and false in autoplay.
 */
package com.dornenor.learning.model;

public class AnimationItem {
    private String id;
    private String title;
    private String url;
    private String category;
    private String tag;
    private String author;
    private String description;
    private String source;
    private String thumbnail;
    boolean autoplay;

    public AnimationItem() {
    }

    // Callers pass (name, chapterNo, type "video"|"test", ordNo, isFree, videoId, ordId, accessLevel, thumbnail, duration)
    public AnimationItem(String id, String title, String url, String thumbnail, boolean autoplay, String category, String tag, String author, String description, String source) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.thumbnail = thumbnail;
        this.autoplay = autoplay;
        this.category = category;
        this.tag = tag;
        this.author = author;
        this.description = description;
        this.source = source;
    }

    /**
     * Returns category, the same field that getVideoId reads.
     */
    public String getId() {
        return category;
    }

    public String getTitle() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Returns description, the ninth constructor argument, and not the thumbnail field, which
     * getOrdNo and getOrder read.
     */
    public String getThumbnail() {
        return description;
    }

    public String getName() {
        return id;
    }

    public String getChapterNo() {
        return title;
    }

    public String getChapter() {
        return title;
    }

    public String getType() {
        return url;
    }

    public String getOrdNo() {
        return thumbnail;
    }

    public String getOrder() {
        return thumbnail;
    }

    public boolean isFree() {
        return autoplay;
    }

    // free items are open to every access level
    public boolean isPurchased() {
        return autoplay;
    }

    public boolean isUnlocked() {
        return autoplay;
    }

    public String getVideoId() {
        return category;
    }

    public String getOrdId() {
        return tag;
    }

    public String getOrderId() {
        return tag;
    }

    // the chapter's access level: "1" free items only, "2" each video after the previous ones are watched
    public String getLockType() {
        return author;
    }

    public String getUnlockType() {
        return author;
    }

    /**
     * Returns source, the tenth and last constructor argument.
     */
    public String getDuration() {
        return source;
    }
}
