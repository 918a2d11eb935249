/*
 * Lists one set of a test result's answers. It reuses the view and RecyclerView built by
 * CorrectAnswersFragment and replaces its adapter with one over the list that answers() returns,
 * here the static TestResultActivity.wrongAnswers.
 */
package com.dornenor.learning.TestFormsQues.TestResult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornenor.learning.TestFormsQues.review.CorrectAnswerAdapter;
import com.dornenor.learning.model.ResultItem;

import java.util.List;

/**
 Fragment listing the wrong answers of the test result: CorrectAnswersFragment's list over other answers
 */
public class ResultListFragment extends CorrectAnswersFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after the parent's onCreateView, so the returned view and the recyclerView
        // field are in place before the adapter is replaced.
        adapter = new CorrectAnswerAdapter(answers(), getContext());
        recyclerView.setAdapter(adapter);
        return view;
    }

    List<ResultItem> answers() {
        return TestResultActivity.wrongAnswers;
    }
}
