/*
 * Builds a drag-and-drop match question that pairs words with picture items. onViewCreated finds
 * the question whose main text equals the "ques" argument in the "json" argument. Each of its
 * sub-questions becomes one picture item in a three-column recycler, and the semicolon-separated
 * options of all of them become word items in a two-column recycler. TextTouchListener starts a
 * drag from any view with text. The two drop listeners move the word into an empty target, clear
 * the source and pass both views to recordAnswer, which reports views tagged with an AnswerItem to
 * MainActivityMMMMM.recordAnswer.
 */
package com.dornenor.learning.TestFormsQues.matchfollowing;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dornenor.learning.ProductSansFont;
import com.dornenor.learning.R;
import com.dornenor.learning.TestFormsQues.ImageQuestionAdapter;
import com.dornenor.learning.TestFormsQues.MainActivityMMMMM;
import com.dornenor.learning.TestFormsQues.MatchFollowingTextAdapter;
import com.dornenor.learning.model.AnswerItem;
import com.dornenor.learning.model.SubjectItem;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextMatchFragment extends Fragment  implements View.OnDragListener {
    /**
     * Set on each drop: sourceText is the dragged view and targetText the view it was dropped on;
     * both are shared by every instance.
     */
    public static ProductSansFont sourceText;
    TextView sourceView;
    public static TextView targetText;
    /**
     * One item per sub-question of the chosen question; replaced by a new list in each
     * onViewCreated.
     */
    public static List<AnswerItem> matchItems;

    MathView questionView;

    /**
     * Word items taken from the options of every matching sub-question, with duplicates kept.
     */
    List<SubjectItem> options;

    /**
     * onViewCreated needs "ques" to be non-null because equals is called on it, and needs "json"
     * to parse.
     */
    public static TextMatchFragment newInstance(String jsonstr,String ques) {
        Bundle args = new Bundle();
        TextMatchFragment fragment = new TextMatchFragment();
        args.putString("json", jsonstr);
        args.putString("ques", ques);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Lets the view start a drag when it is pressed while showing text.
     */
    public void attachTouchListener(View view) {
        view.setOnTouchListener(new TextTouchListener());
    }

    /**
     * Picture-side drop target; filled targets get the text_match_following_answer background.
     */
    public void attachAnswerDragListener(View view) {
        view.setOnDragListener(new TextAnswerDragListener());
    }

    /**
     * Word-side drop target; filled targets get the text_match_following background.
     */
    public void attachDragListener(View view) {
        view.setOnDragListener(new TextDragListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activiity_test_itemview, container, false);
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView pictureRecycler = view.findViewById(R.id.recyclerview);
        RecyclerView wordRecycler = view.findViewById(R.id.recyclerview2);

        questionView = view.findViewById(R.id.main);
        // These linear managers are replaced by the staggered grids set after parsing.
        pictureRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        wordRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        matchItems = new ArrayList<>();
        options = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        matchItems.clear();
        options.clear();
        JSONObject jsonObject;
        try {
            // Expected shape: a "q_id" array of questions with "main_question", "q_id" and an
            // "sq_id" array of sub-questions holding "images", "correct_answer", "options",
            // "sq_id" and "marks". A missing key throws JSONException, which is caught below and
            // stops parsing with the items added so far.
            jsonObject = new JSONObject(getArguments().getString("json", null));
            JSONArray questionArray = jsonObject.getJSONArray("q_id");
            for (int i = 0; i < questionArray.length(); i++) {
                JSONObject questionObject = questionArray.getJSONObject(i);
                String mainQuestionText = questionObject.getString("main_question");
                String qid = questionObject.getString("q_id");
                JSONArray subQuestions = questionObject.getJSONArray("sq_id");
                for (int j = 0; j < subQuestions.length(); j++) {
                    JSONObject subQuestion = subQuestions.getJSONObject(j);
                    // Every sub-question of the matching question is read; if no question matches,
                    // both recyclers stay empty.
                    if (getArguments().getString("ques", null).equals(mainQuestionText)) {

                        questionView.setText(mainQuestionText);

                        // The picture item is built from the sub-question's "images" value
                        // together with its correct answer, ids and marks.
                        AnswerItem matchItem = new AnswerItem(subQuestion.getString("images"), subQuestion.getString("correct_answer"), qid, String.valueOf(subQuestion.getInt("sq_id")), String.valueOf(subQuestion.getInt("marks")));
                        matchItems.add(matchItem);
                        // Example: two sub-questions with options "cat;dog" and "dog;hen" give two
                        // picture items and four word items, with "dog" appearing twice.
                        String[] ops = subQuestion.getString("options").split(";");
                        for (String op : ops) {
                            SubjectItem wordItem = new SubjectItem(op,"","");
                            options.add(wordItem);
                        }

                    }
                }


            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // newInstance never puts this key, so it reads false unless another caller adds it to the
        // arguments.
        if (getArguments().getBoolean("SVPC_ENABLED")) {
            pictureRecycler.addItemDecoration(new itemdecoration.SpacingItemDecoration());
        }
        pictureRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        ImageQuestionAdapter pictureAdapter = new ImageQuestionAdapter(matchItems, getContext(),this);
        pictureRecycler.setAdapter(pictureAdapter);

        wordRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        MatchFollowingTextAdapter wordAdapter = new MatchFollowingTextAdapter(options, getContext(),this);
        wordRecycler.setAdapter(wordAdapter);

    }

    /** Records the word now on a picture's slot as the answer of the slot's sub-question (other views carry none). */
    void recordAnswer(View slot) {
        // A view without an AnswerItem tag is skipped. A tagged view must be a TextView, and its
        // current text becomes the recorded answer, which is "" after the view has been emptied.
        if (slot.getTag() instanceof AnswerItem) {
            MainActivityMMMMM.recordAnswer((AnswerItem) slot.getTag(), ((TextView) slot).getText().toString());
        }
    }

    /**
     * Drop handler for picture-side targets. It returns true for every event, which Android
     * requires on ACTION_DRAG_STARTED for the view to receive the drop.
     */
    private class TextAnswerDragListener implements View.OnDragListener {

        @SuppressLint("NewApi")
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    // The local state is the pressed view from TextTouchListener; it must be a
                    // ProductSansFont, or the cast two lines down throws ClassCastException.
                    sourceView = (TextView) event.getLocalState();
                    targetText = (TextView) v;
                    sourceText = (ProductSansFont) sourceView;
                    if (targetText != null) {
                        // Equal text only highlights the target. An empty target takes the word in
                        // bold, white and centred while the source is emptied and greyed. A target
                        // with other text leaves both words in place and only recolours the
                        // source. The first two cases show a short toast with the dragged word.
                        if (targetText.getText().toString().equals(sourceText.getText().toString())) {
                            targetText.setBackground(getResources().getDrawable(R.drawable.text_match_following_answer));
                            Toast.makeText(getContext(), "if " + sourceView.getText().toString(),Toast.LENGTH_SHORT).show();
                        } else if (targetText.getText().toString().equals("")) {
                            targetText.setText(sourceText.getText().toString());
                            targetText.setTypeface(Typeface.DEFAULT_BOLD);
                            targetText.setTextColor(getActivity().getResources().getColor(R.color.white));
                            targetText.setBackground(getResources().getDrawable(R.drawable.text_match_following_answer));
                            targetText.setGravity(Gravity.CENTER);
                            Toast.makeText(getContext(), "else " + sourceView.getText().toString(), Toast.LENGTH_SHORT).show();
                            sourceView.setText("");
                            targetText.setOnDragListener(new TextAnswerDragListener());
                            sourceView.setBackground(getResources().getDrawable(R.drawable.text_match_following_grey));
                            // Both views are passed, so moving a word from one tagged slot to
                            // another records the word on the new slot and "" on the old one.
                            recordAnswer(targetText);
                            recordAnswer(sourceView);
                        } else {
                            sourceView.setBackground(getResources().getDrawable(R.drawable.text_match_following_answer));
                        }
                    }
                case DragEvent.ACTION_DRAG_ENDED:
                default:
                    break;
            }
            return true;
        }
    }
    /**
     * On ACTION_DOWN, starts a drag when the view's text is non-empty, with the pressed view as
     * local state. The text is not trimmed here, so whitespace-only text can still be dragged. The
     * press is consumed even on empty views; other actions return false.
     */
    private final class TextTouchListener implements View.OnTouchListener {
        @SuppressLint("NewApi")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                TextView v = (TextView) view;
                if (!v.getText().toString().equals("")) {
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                    view.startDrag(data, shadowBuilder, view, 0);
                }
                return true;

            } else {
                return false;
            }
        }
    }

    /**
     * Uses the same three-case drop handling as TextAnswerDragListener, with the
     * text_match_following background on filled targets and different toast prefixes.
     */
    @SuppressLint("NewApi")
    private class TextDragListener implements View.OnDragListener {

        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    sourceView = (TextView) event.getLocalState();
                    targetText = (TextView) v;
                    sourceText = (ProductSansFont) sourceView;

                    if (targetText != null) {
                        if (targetText.getText().toString().equals(sourceText.getText().toString())) {
                            targetText.setBackground(getResources().getDrawable(R.drawable.text_match_following));
                            Toast.makeText(getContext(), "if newww" + sourceView.getText().toString(),Toast.LENGTH_SHORT).show();
                        } else if (targetText.getText().toString().equals("")) {
                            targetText.setText(sourceText.getText().toString());
                            targetText.setTypeface(Typeface.DEFAULT_BOLD);
                            targetText.setTextColor(getActivity().getResources().getColor(R.color.white));
                            targetText.setBackground(getResources().getDrawable(R.drawable.text_match_following));
                            targetText.setGravity(Gravity.CENTER);
                            Toast.makeText(getContext(), "else neww" + sourceView.getText().toString(), Toast.LENGTH_SHORT).show();
                            sourceView.setText("");
                            targetText.setOnDragListener(new TextDragListener());
                            sourceView.setBackground(getResources().getDrawable(R.drawable.text_match_following_grey));
                            recordAnswer(targetText);
                            recordAnswer(sourceView);
                        } else {
                            sourceView.setBackground(getResources().getDrawable(R.drawable.text_match_following));
                        }
                    }
                case DragEvent.ACTION_DRAG_ENDED:
                default:
                    break;
            }
            return true;
        }
    }
}
