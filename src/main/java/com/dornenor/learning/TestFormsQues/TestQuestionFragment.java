package com.dornenor.learning.TestFormsQues;

import androidx.fragment.app.FragmentPagerAdapter;

public abstract class TestQuestionFragment extends FragmentPagerAdapter {
    public static int instanceCount = 0;

    protected TestQuestionFragment() {
        super(null);
    }

}
