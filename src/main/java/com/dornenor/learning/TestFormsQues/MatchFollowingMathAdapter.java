/*
 * Shows each AnswerItem's answer as math in a match-the-following row and hands the visible
 * MathView to the MathMatchFragment for touch and drag. The answer is first set on a second
 * MathView, demoView, and its text is read back to build the visible view's text. Both views must
 * therefore exist in the inflated layout.
 */
package com.dornenor.learning.TestFormsQues;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.model.AnswerItem;

import com.dornenor.learning.TestFormsQues.matchfollowing.MathMatchFragment;

import effects.click.ClickAnimator;

import io.github.kexanie.library.MathView;

import java.util.List;

public class MatchFollowingMathAdapter extends RecyclerView.Adapter<MatchFollowingMathAdapter.MatchFollowingMathViewHolder> {

    MathMatchFragment listener;
    private List<AnswerItem> questions;
    private Context context;

    public MatchFollowingMathAdapter(List<AnswerItem> questions, Context context, MathMatchFragment listener) {
        this.questions = questions;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(MatchFollowingMathViewHolder holder, int position) {
        final AnswerItem item = questions.get(position);

        holder.demoView.setText(item.getAnswer());

        // The visible view gets the demo's text with an opening font tag in front, so an answer
        // "x+1" becomes "<font color='white'>x+1".
        holder.questionView.setText("<font color='white'>" + holder.demoView.getText().toString());

        holder.questionView.setBackground(context.getResources().getDrawable(R.drawable.text_match_following));


        ClickAnimator.applyTo(holder.itemView);
        // The listener body is empty, so a tap on the row runs no code of this adapter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Touch handling is attached before drag handling, and both go on the visible math view,
        // not on the row.
        listener.attachTouchListener(holder.questionView);
        listener.attachDragListener(holder.questionView);


    }

    @Override
    public MatchFollowingMathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_ques_recyclerview_item_match_the_foll, parent, false);
        return new MatchFollowingMathViewHolder(view);
    }

    class MatchFollowingMathViewHolder extends RecyclerView.ViewHolder {
        MathView questionView, demoView;

        MatchFollowingMathViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.que1);
            demoView = itemView.findViewById(R.id.que1demo);
        }


    }

}
