package com.dornenor.learning.model;

/** One answer as sent to student/testRes/: Gson writes it with ResultItem's JSON keys. */
public class SubmittedAnswer extends ResultItem {

    /**
     * The arguments pass straight to ResultItem in the same order.
     */
    public SubmittedAnswer(String answer, String correctAnswer, String questionId, String subQuestionId) {
        super(answer, correctAnswer, questionId, subQuestionId);
    }
}
