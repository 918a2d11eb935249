/*
 * The multi-choice form of the question page. It inherits SingleChoiceQuestionFragment's parsing
 * of the question and its options, and differs only in handing those options to a
 * MultiChoiceQuestionAdapter.
 */
package com.dornenor.learning.TestFormsQues.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.TestFormsQues.MultiChoiceQuestionAdapter;
import com.dornenor.learning.model.AnswerItem;

import java.util.List;

/** A multi-choice question page: the question text and its options ("options", split on ';'). */
public class MultiChoiceQuestionFragment extends SingleChoiceQuestionFragment {

    public static MultiChoiceQuestionFragment newInstance(String jsonstr, String ques) {
        // withArguments stores the test JSON and the question text under "json" and "ques", and
        // onViewCreated reads them to find this question.
        return withArguments(new MultiChoiceQuestionFragment(), jsonstr, ques);
    }

    @Override
    RecyclerView.Adapter<?> optionAdapter(List<AnswerItem> options) {
        return new MultiChoiceQuestionAdapter(options, getContext());
    }
}
