/*
 * Inflates a layout holding a RecyclerView and fills it, top to bottom, from the static
 * correctAnswers list that TestResultActivity builds in its onCreate, so the rows are whatever
 * that list holds when the view is created.
 */
package com.dornenor.learning.TestFormsQues.TestResult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.TestFormsQues.review.CorrectAnswerAdapter;

/**
 Fragment listing the answers of the first result tab
 */
public class CorrectAnswersFragment extends Fragment {

    RecyclerView recyclerView;
    CorrectAnswerAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are optional, and the key is checked first because getInt would quietly
        // return 0 for a missing key.
        if(getArguments() != null && getArguments().containsKey("position")){
           int pos =  getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m1l5_pie_wrong_activity, container, false);
        recyclerView =  view.findViewById(R.id.correct);
        // Fixed size tells RecyclerView that changes to the adapter's items do not resize the list
        // itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new CorrectAnswerAdapter(com.dornenor.learning.TestFormsQues.TestResult.TestResultActivity.correctAnswers, getContext());
        recyclerView.setAdapter(adapter);

        return view;
    }

}
