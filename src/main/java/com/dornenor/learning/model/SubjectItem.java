/*
 * Value object for a subject with a name, an image reference and a URL; several getters are
 * aliases that return the same two fields.
 */
package com.dornenor.learning.model;

public class SubjectItem {
    private String name;
    private String image;
    private String url;

    public SubjectItem(String name, String image, String url) {
        this.name = name;
        this.image = image;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the name field, the same value as getName.
     */
    public String getQuestion() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return image;
    }

    public String getIconPath() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
