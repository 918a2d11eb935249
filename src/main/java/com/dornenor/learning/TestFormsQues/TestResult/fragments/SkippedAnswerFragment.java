package com.dornenor.learning.TestFormsQues.TestResult.fragments;

import com.dornenor.learning.TestFormsQues.TestResult.SkippedAnswersFragment;

/**
 Fragment listing the skipped answers of the test result (the answer key's tab)
 */
public class SkippedAnswerFragment extends SkippedAnswersFragment {
}
