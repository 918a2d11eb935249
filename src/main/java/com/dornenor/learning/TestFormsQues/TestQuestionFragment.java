package com.dornenor.learning.TestFormsQues;

import androidx.fragment.app.m;

public class TestQuestionFragment extends m {
    public static int instanceCount = 0;

    protected TestQuestionFragment() {
        super(null);
    }

}
