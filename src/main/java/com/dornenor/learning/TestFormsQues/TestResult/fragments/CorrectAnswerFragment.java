package com.dornenor.learning.TestFormsQues.TestResult.fragments;

import com.dornenor.learning.TestFormsQues.TestResult.CorrectAnswersFragment;

/**
 Fragment listing the correct answers of the test result (the answer key's tab)
 */
public class CorrectAnswerFragment extends CorrectAnswersFragment {
}
