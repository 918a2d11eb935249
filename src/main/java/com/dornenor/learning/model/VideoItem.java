/*
 * Value object for a video entry. The constructor sets the name, thumbnail, description, order
 * number, chapter number, csId, duration and vidId. Subject is the only mutable field and is
 * filled in afterwards.
 */
package com.dornenor.learning.model;

/** A free video of the home screen (MyAccount): its texts and the ids VideoViewFree needs to play it. */
public class VideoItem {
    private String name;
    private String thumbnail;
    private String desc;
    private String ordNo;
    private String chapterNo;
    private String csId;
    private String duration;
    private String vidId;
    private String subject;

    public VideoItem(String name, String thumbnail, String desc, String ordNo, String chapterNo,
                     String csId, String duration, String vidId) {
        this.name = name;
        this.thumbnail = thumbnail;
        this.desc = desc;
        this.ordNo = ordNo;
        this.chapterNo = chapterNo;
        this.csId = csId;
        this.duration = duration;
        this.vidId = vidId;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDesc() {
        return desc;
    }

    public String getOrdNo() {
        return ordNo;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public String getCsId() {
        return csId;
    }

    public String getDuration() {
        return duration;
    }

    public String getVidId() {
        return vidId;
    }

    /**
     * Returns null until setSubject has been called, because the constructor takes no subject.
     */
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
