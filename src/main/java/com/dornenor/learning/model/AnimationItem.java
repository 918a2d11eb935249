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

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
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

    public String getThumbnail() {
        return thumbnail;
    }
}
