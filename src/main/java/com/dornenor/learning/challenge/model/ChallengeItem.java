/*
 * Value object for a challenge the user sent, holding the name, phone, topic, subject, test name,
 * status and challenge id. All are strings, stored exactly as passed to the constructor and read
 * back through getters.
 */
package com.dornenor.learning.challenge.model;

// A challenge the user sent to a friend (the "Challenge" tab)
public class ChallengeItem {
    private String name;
    private String topic;
    private String testName;
    private String status;
    private String id;
    private String phone;
    private String subject;

    /**
     * All seven parameters are strings in a fixed order, so swapping two of them at a call site
     * compiles without any error.
     */
    public ChallengeItem(String name, String topic, String testName, String status, String id, String phone, String subject) {
        this.name = name;
        this.topic = topic;
        this.testName = testName;
        this.status = status;
        this.id = id;
        this.phone = phone;
        this.subject = subject;
    }

    public String getName() {
        return name;
    }

    public String getTopic() {
        return topic;
    }

    public String getTestName() {
        return testName;
    }

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getSubject() {
        return subject;
    }
}
