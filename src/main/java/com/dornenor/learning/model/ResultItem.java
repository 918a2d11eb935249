/*
 * Holds one answered question for Gson to serialise, with each field written under its
 * @SerializedName key.
 */
package com.dornenor.learning.model;

import com.google.gson.annotations.SerializedName;

public class ResultItem {

    // Gson-serialised into the "answers" of student/testRes/ under the @SerializedName keys
    @SerializedName("answer")
    private String userAnswer;
    @SerializedName("correct_answer")
    private String correctAnswer;
    @SerializedName("q_id")
    private String questionId;
    @SerializedName("sq_id")
    private String subQuestionId;

    /**
     * Stores the arguments by position whatever their names, so new ResultItem("B", "A", "q7",
     * "s2") serialises as answer B, correct_answer A, q_id q7 and sq_id s2.
     */
    public ResultItem(String userAnswer, String score, String attempts, String subQuestionId) {
        this.userAnswer = userAnswer;
        this.correctAnswer = score;
        this.questionId = attempts;
        this.subQuestionId = subQuestionId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }
}
