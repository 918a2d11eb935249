/*
 * Value object for a challenge awaiting the user's answer. Besides the name, topic, test name and
 * status shown in the list, it keeps the challenge id sent back when answering and the test id
 * used to open the test after accepting.
 */
package com.dornenor.learning.challenge.model;

// A challenge a friend sent to the user, waiting for an answer (the "Pending" tab)
public class PendingChallenge {
    private String name;
    private String topic;
    private String testName;
    /**
     * PendingChallengeAdapter compares this with "2" to show the challenge as accepted; any other
     * value shows as waiting.
     */
    private String status;
    private String id;
    private String testId;

    public PendingChallenge(String name, String topic, String testName, String status, String id, String testId) {
        this.name = name;
        this.topic = topic;
        this.testName = testName;
        this.status = status;
        this.id = id;
        this.testId = testId;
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

    public String getTestId() {
        return testId;
    }
}
