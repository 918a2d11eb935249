/*
 * Builds the page for one question of a test. The factory methods put the whole test JSON and the
 * question's text into the fragment's arguments. Once the view exists, onViewCreated walks the
 * test's "q_id" array, finds the entry whose main_question equals that text, and shows it in a
 * MathView. It turns every option of that entry's sub-questions into an AnswerItem and gives the
 * collected list to the adapter optionAdapter returns, which MultiChoiceQuestionFragment
 * overrides.
 */
package com.dornenor.learning.TestFormsQues.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.TestFormsQues.SingleChoiceQuestionAdapter;
import com.dornenor.learning.model.AnswerItem;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A single-choice question page: the question text and its options ("options", split on ';'); MultiChoiceQuestionFragment is the multi-choice form. */
public class SingleChoiceQuestionFragment extends Fragment {
    MathView questionView;
    List<AnswerItem> options;

    public static SingleChoiceQuestionFragment newInstance(String jsonstr, String ques) {
        return withArguments(new SingleChoiceQuestionFragment(), jsonstr, ques);
    }

    /**
     * Generic so that each subclass factory gets its own type back. The values live in the
     * arguments Bundle, which is kept when the fragment is recreated.
     */
    static <T extends Fragment> T withArguments(T fragment, String jsonstr, String ques) {
        Bundle args = new Bundle();
        args.putString("json", jsonstr);
        args.putString("ques", ques);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.test_choice_question_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView optionRecycler = view.findViewById(R.id.recyclerview);
        questionView = view.findViewById(R.id.main);
        optionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Options are rebuilt from the arguments each time the view is created, so a recreated
        // view does not keep a duplicate list.
        options = new ArrayList<>();
        // A JSON error stops parsing at that point. Options gathered before it are still shown,
        // and if there are none the list is empty.
        try {
            JSONObject jsonObject = new JSONObject(getArguments().getString("json", null));
            JSONArray questionArray = jsonObject.getJSONArray("q_id");
            for (int i = 0; i < questionArray.length(); i++) {
                JSONObject questionObject = questionArray.getJSONObject(i);
                String mainQuestion = questionObject.getString("main_question");
                // Questions are matched by their full text. If two entries share the same
                // main_question, the options of both are collected.
                if (!mainQuestion.equals(getArguments().getString("ques", null))) {
                    continue;
                }
                questionView.setText(mainQuestion);
                String qid = questionObject.getString("q_id");
                JSONArray subQuestions = questionObject.getJSONArray("sq_id");
                for (int j = 0; j < subQuestions.length(); j++) {
                    JSONObject subQuestion = subQuestions.getJSONObject(j);
                    String correctAnswer = subQuestion.getString("correct_answer");
                    // sq_id and marks are read with getInt, which also accepts numeric strings,
                    // and are then kept as text.
                    String subId = String.valueOf(subQuestion.getInt("sq_id"));
                    String marks = String.valueOf(subQuestion.getInt("marks"));
                    // Options are split on every ';', so "2;4;6;" gives three options:
                    // String.split drops the trailing empty piece. An option whose own text
                    // contains ';' is split as well.
                    for (String op : subQuestion.getString("options").split(";")) {
                        // The choice adapters store a picked option as new AnswerItem(answer, getQuestionId(),
                        // getQuestionType(), getMarks(), getCorrectAnswer()); the options hold their fields in those
                        // places, so the stored answer reads (answer, correct answer, q_id, sq_id, marks) like the others.
                        options.add(new AnswerItem(op, marks, correctAnswer, qid, subId));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        optionRecycler.setAdapter(optionAdapter(options));
    }

    RecyclerView.Adapter<?> optionAdapter(List<AnswerItem> options) {
        return new SingleChoiceQuestionAdapter(options, getContext());
    }
}
