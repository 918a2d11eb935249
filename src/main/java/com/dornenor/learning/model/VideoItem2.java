package com.dornenor.learning.model;

public class VideoItem2 {
    private String url;
    private String title;
    public VideoItem2() {
    }
    public VideoItem2(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
