package com.dornenor.learning.TestFormsQues.TestResult.fragments;

import com.dornenor.learning.TestFormsQues.TestResult.ResultListFragment;

/**
 Fragment listing the wrong answers of the test result (the answer key's tab)
 */
public class WrongAnswerFragment extends ResultListFragment {
}
