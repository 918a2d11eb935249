/*
 * Keeps only the constructor's middle argument, and getReason and getSubject both return that one
 * value.
 */
package com.dornenor.learning.model;

public class ReportItem {
    private String reason;
    public ReportItem() {
    }
    public ReportItem(String id, String reason, String note) {
        this.reason = reason;
    }
    public String getReason() {
        return reason;
    }
    // the subject: ReportDataCallback builds ReportItem(time, subject, date)
    public String getSubject() {
        return reason;
    }
}
