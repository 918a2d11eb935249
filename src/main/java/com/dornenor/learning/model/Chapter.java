/*
 * Value object holding a chapter's number, name and description as strings, set once by the
 * constructor and read through getters.
 */
package com.dornenor.learning.model;

public class Chapter {
    private String chapterNo;
    private String chapterName;
    private String description;

    public Chapter(String chapterNo, String chapterName, String description, String accessLevel) {
        this.chapterNo = chapterNo;
        this.chapterName = chapterName;
        this.description = description;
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
}
