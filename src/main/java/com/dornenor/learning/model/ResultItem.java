package com.dornenor.learning.model;

public class ResultItem {

    public ResultItem(String examName, String score, String attempts, String timeTaken) {
    }
}
