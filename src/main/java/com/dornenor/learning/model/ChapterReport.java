/*
 * Value object for one chapter's line in a subject report. Every count, mark and percentage is
 * kept as the string the caller gave, so any arithmetic or formatting happens in the code that
 * reads it. Fields are set only by the constructor.
 */
package com.dornenor.learning.model;

/** One chapter's row of the subject report: tests taken, marks, percentage, videos watched, attempts. */
public class ChapterReport {
    private String chapterNo;
    private String chapterName;
    private String testsTotal;
    private String testsTaken;
    private String totalMarks;
    private String obtainedMarks;
    private String percentage;
    private String videosTotal;
    private String videosTaken;
    private String attempts;

    /**
     * Eleven positional string parameters: a call must supply them in exactly this order,
     * including the type argument between obtained marks and percentage, since mixing two up
     * compiles without error.
     */
    public ChapterReport(String chapterNo, String chapterName, String testsTotal, String testsTaken, String totalMarks, String obtainedMarks,
                         String type, String percentage, String videosTotal, String videosTaken, String attempts) {
        this.chapterNo = chapterNo;
        this.chapterName = chapterName;
        this.testsTotal = testsTotal;
        this.testsTaken = testsTaken;
        this.totalMarks = totalMarks;
        this.obtainedMarks = obtainedMarks;
        this.percentage = percentage;
        this.videosTotal = videosTotal;
        this.videosTaken = videosTaken;
        this.attempts = attempts;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getTestsTotal() {
        return testsTotal;
    }

    public String getTestsTaken() {
        return testsTaken;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public String getObtainedMarks() {
        return obtainedMarks;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getVideosTotal() {
        return videosTotal;
    }

    public String getVideosTaken() {
        return videosTaken;
    }

    public String getAttempts() {
        return attempts;
    }
}
