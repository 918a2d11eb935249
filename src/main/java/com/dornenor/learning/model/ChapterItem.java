/*
 * Carries one chapter entry stored by position through the six-argument constructor. Each field
 * has a generic getter and a chapter-screen getter: for example, getName and getId both return id,
 * and getOrderNo returns description.
 */
package com.dornenor.learning.model;

public class ChapterItem {
    private String id;
    private String title;
    private String url;
    private String duration;
    private String description;
    public ChapterItem() {
    }
    public ChapterItem(String id, String title, String url, String duration, String status, String description) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.duration = duration;
        this.description = description;
    }
    public String getTitle() {
        return title;
    }
    public String getDescription() {
        return description;
    }
    public String getDuration() {
        return duration;
    }
    public String getId() {
        return id;
    }
    public String getUrl() {
        return url;
    }

    // SubjectChaptersFragment passes (name, thumbnailUrl, chapterNo, subject, desc, orderNo)
    public String getName() {
        // Each of these reads the field at the matching constructor position, and the fifth
        // argument is not stored, so orderNo comes from the sixth argument.
        return id;
    }
    public String getThumbnailUrl() {
        return title;
    }
    public String getChapterNo() {
        return url;
    }
    public String getSubject() {
        return duration;
    }
    public String getOrderNo() {
        return description;
    }
}
