package com.dornenor.learning.model;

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
}
