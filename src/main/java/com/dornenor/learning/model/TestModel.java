/*
 * Value object for one test of a chapter, holding its name, id, chapter name, duration and
 * question count as strings.
 */
package com.dornenor.learning.model;

// A test paper of a chapter (TestListFragment)
public class TestModel {
    private String testName;
    private String testId;
    private String chapterName;
    private String duration;
    private String questionCount;

    /**
     * Parameters are positional, with chapterNo between testId and chapterName, so a call that
     * shifts them silently stores the wrong values.
     */
    public TestModel(String testName, String testId, String chapterNo, String chapterName, String duration, String questionCount) {
        this.testName = testName;
        this.testId = testId;
        this.chapterName = chapterName;
        this.duration = duration;
        this.questionCount = questionCount;
    }

    public String getTestName() {
        return testName;
    }

    public String getTestId() {
        return testId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getDuration() {
        return duration;
    }

    public String getQuestionCount() {
        return questionCount;
    }
}
