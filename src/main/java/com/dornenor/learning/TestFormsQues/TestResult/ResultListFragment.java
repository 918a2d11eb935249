package com.dornenor.learning.TestFormsQues.TestResult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.TestFormsQues.TestResult.TestResultActivity;
import com.dornenor.learning.TestFormsQues.review.CorrectAnswerAdapter;
import com.dornenor.learning.model.ResultItem;

import java.util.List;

/**
 Fragment listing the wrong answers of the test result
 */
public class ResultListFragment extends Fragment {

    RecyclerView recyclerView;
    CorrectAnswerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m1l5_pie_wrong_activity, container, false);
        recyclerView = view.findViewById(R.id.correct);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new CorrectAnswerAdapter(answers(), getContext());
        recyclerView.setAdapter(adapter);

        return view;
    }

    List<ResultItem> answers() {
        return TestResultActivity.wrongAnswers;
    }
}
