/*
 * Builds a drag-and-drop match-the-following question whose items are shown as math. onViewCreated
 * finds the question whose main text equals the "ques" argument in the "json" argument. It turns
 * that question's first sub-question's semicolon-separated options into rows, each with an empty
 * slot beside it, and turns its correct answers into a two-column recycler. MathTouchListener
 * starts a drag from any non-empty MathView and passes that view as local state. The drop
 * listeners on slots move its text into an empty target, empty the source and call recordMatch,
 * which joins the slot texts and hands them to MainActivityMMMMM.recordAnswer. The static fields
 * are shared by every instance and replaced on each onViewCreated or drop.
 */
package com.dornenor.learning.TestFormsQues.matchfollowing;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dornenor.learning.R;
import com.dornenor.learning.TestFormsQues.MainActivityMMMMM;
import com.dornenor.learning.TestFormsQues.MatchFollowingMathAdapter;
import com.dornenor.learning.model.AnswerItem;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MathMatchFragment extends Fragment  implements View.OnDragListener {
    /**
     * Set by each onCreateView; being static, it holds the view of the most recently created
     * instance.
     */
    public static View rootView;
    /**
     * Updated on every drop: dropTarget is the view dropped on and draggedView the dragged one.
     * leftMath ends up as the left cell of the last row built.
     */
    public static MathView draggedView,leftMath,dropTarget;
    MathView rightMath;
    MathView sourceView;
    MathView questionView;
    String questionText;
    /**
     * Rebuilt in each onViewCreated: options holds one item per option string and answers one per
     * correct-answer string, both from the same sub-question.
     */
    public static List<AnswerItem> options;
    public static List<AnswerItem> answers;
    public static CardView leftCard,optionCard;
    public static LinearLayout container;
    /**
     * The empty right-hand MathViews, one per option and in option order; recordMatch reads them
     * in this order.
     */
    List<MathView> slots;

    /**
     * Returns the activity's markedList as it is, not the options parsed here; getAnswerList
     * returns the same list.
     */
    public static List<AnswerItem> getOptions() {
        return   MainActivityMMMMM.markedList;
    }

    public static List<AnswerItem> getAnswerList() {
        return getOptions();
    }

    /**
     * onViewCreated reads both values back: "json" must parse, and "ques" must be non-null because
     * equals is called on it.
     */
    public static MathMatchFragment newInstance(String jsonstr,String ques) {
        Bundle args = new Bundle();
        MathMatchFragment fragment = new MathMatchFragment();
        args.putString("json", jsonstr);
        args.putString("ques", ques);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Gives the view its own MathTouchListener, so a press on non-empty text starts a drag.
     */
    public void attachTouchListener(MathView view) {
        view.setOnTouchListener(new MathTouchListener());
    }

    /**
     * Makes the view a drop target handled by MathDragListener, which marks filled targets with
     * the text_match_following background.
     */
    public void attachDragListener(MathView view) {
        view.setOnDragListener(new MathDragListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.test_type_matchthefol_layout, container, false);
        return rootView;
    }


    @Override
    public boolean onDrag(View v, DragEvent event) {
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView answerRecycler = view.findViewById(R.id.recyclerview);
        questionView = view.findViewById(R.id.main);
        answers = new ArrayList<>();
        // The flag is set on the host activity's window, so it applies to the whole screen and not
        // only to this fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        questionText = getArguments().getString("ques");
        answerRecycler.setNestedScrollingEnabled(false);
        answerRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        container = view.findViewById(R.id.biglinear);
        slots = new ArrayList<>();
        options = new ArrayList<>();
        options = new ArrayList<>();
        try {

            // Expected shape: a "q_id" array of questions with "main_question", "q_id" and an
            // "sq_id" array of sub-questions holding "options", "correct_answer", "sq_id" and
            // "marks". A missing key or wrong type throws JSONException, which is caught below and
            // keeps whatever was added before it.
            JSONObject jsonObject = new JSONObject(getArguments().getString("json", null));
            JSONArray questionArray = jsonObject.getJSONArray("q_id");
            for (int i = 0; i < questionArray.length(); i++) {
                JSONObject questionObject = questionArray.getJSONObject(i);
                String mainQuestionText = questionObject.getString("main_question");
                String qid = questionObject.getString("q_id");
                JSONArray subQuestions = questionObject.getJSONArray("sq_id");
                // Only the first sub-question is read for this question type
                for (int j = 0; j < 1; j++) {
                    // An empty "sq_id" array makes this throw JSONException, which also ends
                    // parsing of all later questions.
                    JSONObject subQuestion = subQuestions.getJSONObject(j);
                    // Only the question matching the "ques" argument fills the lists; if none
                    // matches, no rows are built and the recycler is empty.
                    if (questionText.equals(mainQuestionText)) {

                        questionView.setText(mainQuestionText);
                        // Options and answers are split on ";" separately, so their counts may
                        // differ. For example, "a;b;c" with "1;2" gives three rows and two
                        // recycler items.
                        String[] ops = subQuestion.getString("options").split(";");
                        String[] ans = subQuestion.getString("correct_answer").split(";");
                        for (String op : ops) {
                            // Each item carries the option text plus the sub-question's whole
                            // correct_answer string, question id, sub-question id and marks. Every
                            // item of one sub-question therefore shares the same identity and
                            // differs only in its text.
                            AnswerItem answerItem = new AnswerItem(op, subQuestion.getString("correct_answer"), qid, String.valueOf(subQuestion.getInt("sq_id")),
                                    String.valueOf(subQuestion.getInt("marks")));
                            options.add(answerItem);
                        }
                        for (String correctOption : ans) {
                            AnswerItem answerItem = new AnswerItem(correctOption, subQuestion.getString("correct_answer"), qid, String.valueOf(subQuestion.getInt("sq_id")),
                                    String.valueOf(subQuestion.getInt("marks")));
                            answers.add(answerItem);
                        }

                    }
                }


            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // newInstance never puts this key, so Bundle.getBoolean returns false unless another
        // caller adds it to the arguments.
        if (getArguments().getBoolean("SVPC_ENABLED")) {
            answerRecycler.addItemDecoration(new itemdecoration.SpacingItemDecoration());
        }
        MatchFollowingMathAdapter matchFollowingMathAdapter = new MatchFollowingMathAdapter(answers, MathMatchFragment.this.getContext(), this);

        answerRecycler.setAdapter(matchFollowingMathAdapter);
        // Builds one horizontal row per option: a card with the option's math on the left and an
        // empty drop slot on the right. Each side has weight 1 of the row's weight sum of 2.
        for (int i = 0, optionsSize = options.size(); i < optionsSize; i++) {
            AnswerItem answerItem = options.get(i);
            optionCard = new CardView(getContext());
            leftCard = new CardView(getContext());
            LinearLayout r = new LinearLayout(getContext());
            LinearLayout slotCell = new LinearLayout(getContext());
            LinearLayout.LayoutParams params_down = new LinearLayout.LayoutParams(400,
                    LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
            LinearLayout.LayoutParams card_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
            slotCell.setPadding(12,12,12,12);
            optionCard.setLayoutParams(card_params);
            optionCard.setRadius(4);
            leftCard.setRadius(4);
            optionCard.setCardBackgroundColor(Color.WHITE);
            optionCard.setMaxCardElevation(8);
            optionCard.setUseCompatPadding(true);

            LinearLayout.LayoutParams ll_param_wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout leftLinear = new LinearLayout(getContext());
            leftLinear.setWeightSum(2);
            leftLinear.setLayoutParams(ll_param_wrap);

            leftMath = new MathView(getContext(), null);
            rightMath = new MathView(getActivity(), null);
            leftMath.setLayoutParams(card_params);
            rightMath.setLayoutParams(card_params);

            rightMath.setText("");
            // The slot's id is its option index and its tag is the option's AnswerItem;
            // recordMatch uses the first slot's tag to identify the sub-question.
            rightMath.setId(i);
            rightMath.setTag(answerItem);
            slots.add(rightMath);
            leftMath.setPadding(30, 30, 30, 30);
            rightMath.setPadding(30, 30, 30, 30);
            leftMath.setText(answerItem.getOptionText());
            // Slots are both drop targets and drag sources, so a placed answer can be dragged on
            // to another empty slot.
            rightMath.setOnDragListener(new MathAnswerDragListener());
            rightMath.setOnTouchListener(new MathTouchListener());
            rightMath.setBackground(getResources().getDrawable(R.drawable.text_match_following_grey));
            r.setOrientation(LinearLayout.HORIZONTAL);
            r.setLayoutParams(params_down);
            slotCell.setLayoutParams(params_down);
            slotCell.setGravity(Gravity.CENTER);
            slotCell.setVerticalGravity(Gravity.CENTER);
            slotCell.setHorizontalGravity(Gravity.CENTER);
            optionCard.addView(leftMath);
            r.addView(optionCard);

            r.setGravity(Gravity.CENTER);
            r.setVerticalGravity(Gravity.CENTER);
            r.setHorizontalGravity(Gravity.CENTER);
            slotCell.addView(rightMath);
            leftLinear.addView(r);
            leftLinear.addView(slotCell);
            container.addView(leftLinear);
        }

    }

    /** Records the answers on the slots, in the order of the options, as the answer of the question ("" if none). */
    void recordMatch() {
        List<String> given = new ArrayList<>();
        boolean answered = false;
        for (MathView slot : slots) {
            // The MathView text may carry markup, so it is passed through Html.fromHtml and
            // trimmed; a slot holding only whitespace counts as empty.
            String text = Html.fromHtml(slot.getText()).toString().trim();
            given.add(text);
            answered |= !text.isEmpty();
        }
        // Example: three slots holding "x", "" and "z" record "x;;z", which keeps the empty middle
        // place, while three empty slots record "". With no slots, nothing is recorded.
        if (!slots.isEmpty()) {
            MainActivityMMMMM.recordAnswer((AnswerItem) slots.get(0).getTag(), answered ? TextUtils.join(";", given) : "");
        }
    }

    /**
     * Drop handler set on every slot built in onViewCreated; filled slots get the
     * text_match_following_answer background. It returns true for every event, which Android
     * requires on ACTION_DRAG_STARTED for the view to receive the later drop.
     */
    @SuppressLint("NewApi")
    private class MathAnswerDragListener implements View.OnDragListener {
        @Override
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
                    // The local state is the view that MathTouchListener passed to startDrag; a
                    // drag started from any other kind of view would make this cast throw
                    // ClassCastException.
                    sourceView = (MathView) event.getLocalState();
                    dropTarget = (MathView) v;
                    draggedView = sourceView;
                    if(dropTarget != null) {
                        // There are three cases. Equal text, as when a slot is dropped on itself,
                        // only highlights the target. An empty target takes the text, the source
                        // is emptied and greyed, and the answer is recorded. A target holding
                        // other text leaves both texts in place and only recolours the source.
                        if (dropTarget.getText().toString().equals(draggedView.getText().toString())) {
                            dropTarget.setBackground(getResources().getDrawable(R.drawable.text_match_following_answer));
                        } else if (dropTarget.getText().toString().equals("")) {
                            dropTarget.setText(draggedView.getText().toString());
                            dropTarget.setBackground(getResources().getDrawable(R.drawable.text_match_following_answer));
                            sourceView.setText("");
                            dropTarget.setOnDragListener(new MathAnswerDragListener());
                            sourceView.setBackground(getResources().getDrawable(R.drawable.text_match_following_grey));
                            // The answer is recorded only when text actually moves; the other two
                            // cases change backgrounds only.
                            recordMatch();
                        } else {
                            sourceView.setBackground(getResources().getDrawable(R.drawable.text_match_following_answer));

                        }
                    }

                    break;
            }

            return true;
        }
    }

        /**
         * On ACTION_DOWN, starts a drag when the view's trimmed text is non-empty, using empty
         * clip data and the pressed view as local state for the drop handlers. The press is
         * consumed even on empty views; every other action returns false.
         */
        private final class MathTouchListener implements View.OnTouchListener {
            @SuppressLint("NewApi")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    MathView v = (MathView) view;
                    if (!v.getText().trim().equals("")) {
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
         * Uses the same three-case drop handling as MathAnswerDragListener, but filled targets get
         * the text_match_following background instead.
         */
        @SuppressLint("NewApi")
        private class MathDragListener implements View.OnDragListener {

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
                        sourceView = (MathView) event.getLocalState();
                        dropTarget = (MathView) v;
                        draggedView = (MathView) event.getLocalState();

                        if (dropTarget != null) {
                            if (dropTarget.getText().toString().equals(draggedView.getText().toString())) {
                                dropTarget.setBackground(getResources().getDrawable(R.drawable.text_match_following));
                            } else if (dropTarget.getText().toString().equals("")) {
                                dropTarget.setText(draggedView.getText().toString());
                                dropTarget.setBackground(getResources().getDrawable(R.drawable.text_match_following));
                                sourceView.setText("");
                                dropTarget.setOnDragListener(new MathDragListener());
                                sourceView.setBackground(getResources().getDrawable(R.drawable.text_match_following_grey));
                                recordMatch();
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
