package com.dornenor.learning.model;

/**
 * One answer with a selection flag. Both constructors start selected as false.
 */
public class AnswerItem {
    private String id;
    private String text;
    private String value;
    private String hint;
    private String explanation;
    private boolean selected;

    public AnswerItem() {
        selected = false;
    }

    public AnswerItem(String id, String text, String hint, String explanation, String value) {
        this.id = id;
        this.text= text;
        selected = false;
        this.hint = hint;
        this.explanation = explanation;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getHint() {
        return hint;
    }

    public String getExplanation() {
        return explanation;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // The callers build an AnswerItem as (answer, correctAnswer, questionId, subQuestionId, marks):
    // id holds the answer, text the correct answer, hint the question id, explanation the sub-question id, value the marks.
    public String getAnswer() {
        return id;
    }

    public String getUserAnswer() {
        return id;
    }

    public String getOptionText() {
        return id;
    }

    public String getCorrectAnswer() {
        return text;
    }

    public String getQuestionId() {
        return hint;
    }

    /**
     * getQuestionType and getSubQuestionId return the same field.
     */
    public String getQuestionType() {
        return explanation;
    }

    public String getMarks() {
        return value;
    }

    public String getSubQuestionId() {
        return explanation;
    }

    // the answer as the result compares it: several choices (stored joined by "jklm") joined by ';' like the correct answer
    public String getComparableAnswer() {
        // Example: "AjklmC" becomes "A;C". Throws NullPointerException when the stored answer is
        // null.
        return getUserAnswer().replace("jklm", ";");
    }
}
