package com.dornenor.learning.TestFormsQues.TestResult;

import com.dornenor.learning.model.ResultItem;

import java.util.List;

/**
 Fragment listing the skipped answers of the test result
 */
public class SkippedAnswersFragment extends ResultListFragment {

    @Override
    List<ResultItem> answers() {
        // Shows the skipped answers instead of the wrong ones. The layout comes from the parent
        // classes.
        return TestResultActivity.skippedAnswers;
    }
}
