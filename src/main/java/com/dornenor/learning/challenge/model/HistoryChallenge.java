/*
 * Value object for one past challenge, holding the name, topic, test name, both scores, total
 * marks and status as strings. Nothing is parsed or checked, so scores and marks keep whatever
 * text form the caller passed.
 */
package com.dornenor.learning.challenge.model;

// A finished, rejected or cancelled challenge (the "History" tab)
public class HistoryChallenge {
    private String name;
    private String topic;
    private String testName;
    private String yourScore;
    private String challengeScore;
    private String totalMarks;
    private String status;

    /**
     * The caller's own score comes before the challenger's score; both are stored unchanged.
     */
    public HistoryChallenge(String name, String topic, String testName, String yourScore, String challengeScore, String totalMarks, String status) {
        this.name = name;
        this.topic = topic;
        this.testName = testName;
        this.yourScore = yourScore;
        this.challengeScore = challengeScore;
        this.totalMarks = totalMarks;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    // the friend on the other side of the challenge
    public String getChallengerName() {
        // Returns the same field as getName, so the two getters always agree.
        return name;
    }

    public String getTopic() {
        return topic;
    }

    public String getTestName() {
        return testName;
    }

    public String getYourScore() {
        return yourScore;
    }

    public String getChallengeScore() {
        return challengeScore;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public String getStatus() {
        return status;
    }
}
