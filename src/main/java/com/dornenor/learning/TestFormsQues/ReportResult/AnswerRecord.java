package com.dornenor.learning.TestFormsQues.ReportResult;

public class AnswerRecord {

    private String userAnswer;
    private String correctAnswer;
    private String questionCode;

    public AnswerRecord(String question,String answer,String questionId){
        // callers pass (user answer, correct answer, question code)
        this.userAnswer = question;
        this.correctAnswer = answer;
        this.questionCode = questionId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getQuestionCode() {
        return questionCode;
    }
}
