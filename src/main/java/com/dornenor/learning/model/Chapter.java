package com.dornenor.learning.model;

public class Chapter {
    private String chapterNo;
    private String chapterName;
    private String description;
    private String accessLevel;

    public Chapter(String chapterNo, String chapterName, String description, String accessLevel) {
        this.chapterNo = chapterNo;
        this.chapterName = chapterName;
        this.description = description;
        this.accessLevel = accessLevel;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getDescription() {
        return description;
    }

    public String getAccessLevel() {
        return accessLevel;
    }
}
