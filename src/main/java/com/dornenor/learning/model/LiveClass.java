/*
 * Value object for a scheduled live class, holding the teacher's name, date, time, title, subject
 * and expertise as strings set by the constructor.
 */
package com.dornenor.learning.model;

/** An upcoming live class: teacher, day, time, title, subject and the teacher's field. */
public class LiveClass {
    private String teacherName;
    private String date;
    private String time;
    private String title;
    private String subject;
    private String expertise;

    /**
     * Arguments are positional: duration comes after time and rating after subject, so callers
     * must keep this order for all eight strings.
     */
    public LiveClass(String teacherName, String date, String time, String duration, String title, String subject, String rating, String expertise) {
        this.teacherName = teacherName;
        this.date = date;
        this.time = time;
        this.title = title;
        this.subject = subject;
        this.expertise = expertise;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getExpertise() {
        return expertise;
    }
}
