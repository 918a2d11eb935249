/*
 * Abstract base for fragment pager adapters, built with a null fragment manager and a static
 * counter.
 */
package com.dornenor.learning.TestFormsQues;

import androidx.fragment.app.FragmentPagerAdapter;

public abstract class TestQuestionPagerAdapter extends FragmentPagerAdapter {
    public static int instanceCount = 0;

    protected TestQuestionPagerAdapter() {
        super(null);
    }

}
