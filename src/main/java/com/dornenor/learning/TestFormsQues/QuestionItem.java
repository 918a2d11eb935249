package com.dornenor.learning.TestFormsQues;

/** A question of a test paper: its text (main_question) and its type (qtype_id: "2", "3", "4" or "5"). */
public class QuestionItem {
    private String mainQuestion;
    private String type;

    /**
     * Both values are kept as given. The type is text, so compare it with equals, for example "3".
     */
    public QuestionItem(String mainQuestion, String type) {
        this.mainQuestion = mainQuestion;
        this.type = type;
    }

    public String getMainQuestion() {
        return mainQuestion;
    }

    public String getType() {
        return type;
    }
}
