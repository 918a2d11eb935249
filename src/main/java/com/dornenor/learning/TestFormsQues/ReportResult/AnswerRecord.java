/*
 * Empty record type: the constructor takes three strings and keeps none of them.
 */
package com.dornenor.learning.TestFormsQues.ReportResult;

public class AnswerRecord {

    public AnswerRecord(String question,String answer,String questionId){

    }
}
