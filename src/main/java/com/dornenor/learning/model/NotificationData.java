/*
 * Holds one notification's id, title, type, text and time as strings, each with a getter and a
 * setter. The constructor takes them in the order (id, title, type, text, time), which differs
 * from the field order. NotificationAdapter reads type as a code from "1" to "4" to choose the row
 * icon, so type must not be null when the item is bound there.
 */
package com.dornenor.learning.model;

public class NotificationData {
    private String title;
    private String text;
    private String type;
    private String time;
    private String id;
    public NotificationData() {
    }

    public NotificationData(String id, String title, String type, String text, String time) {
        this.title = title;
        this.type = type;
        this.text = text;
        this.time = time;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setId(String id) {
        this.id = id;
    }
}
