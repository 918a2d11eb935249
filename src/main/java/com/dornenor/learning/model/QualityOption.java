/*
 * Pairs a quality label with its stream URL; the constructor takes the title first and then the
 * URL.
 */
package com.dornenor.learning.model;

public class QualityOption {
    private String url;
    private String title;
    public QualityOption() {
    }
    public QualityOption(String title, String url) {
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
