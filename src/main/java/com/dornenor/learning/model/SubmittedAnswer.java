package com.dornenor.learning.model;

import com.google.gson.annotations.SerializedName;

/** One answer as sent to student/testRes/ (Gson-serialised: the field names are the JSON keys the server gets). */
public class SubmittedAnswer {

    @SerializedName("answer")
    private String answer;
    @SerializedName("correct_answer")
    private String correctAnswer;
    @SerializedName("q_id")
    private String questionId;
    @SerializedName("sq_id")
    private String subQuestionId;

    public SubmittedAnswer(String answer, String correctAnswer, String questionId, String subQuestionId) {
        this.answer = answer;
        this.correctAnswer = correctAnswer;
        this.questionId = questionId;
        this.subQuestionId = subQuestionId;
    }
}
