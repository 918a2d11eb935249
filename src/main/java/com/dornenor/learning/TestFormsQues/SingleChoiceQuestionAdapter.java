/*
 * Lists the options of a single-answer question and keeps one chosen row in selectedPosition,
 * shown with a blue circle while the others are grey. A click only moves selectedPosition and asks
 * for both rows to be rebound. The rebind of the chosen row then stores its option as the page's
 * answer in MainActivityMMMMM.subQuestionList, at the index the viewPager shows. While no row is
 * chosen, a stored answer equal to an option's text selects that option again.
 */
package com.dornenor.learning.TestFormsQues;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.model.AnswerItem;

import effects.click.ClickAnimator;

import io.github.kexanie.library.MathView;

import java.util.List;

public class SingleChoiceQuestionAdapter extends RecyclerView.Adapter<SingleChoiceQuestionAdapter.SingleChoiceViewHolder> {

    /**
     * Set to 1 by any click and never reset here.
     */
    int clicked;
    private List<AnswerItem> questions;
    private Context context;

    /**
     * -1 means no option is chosen; otherwise it holds the adapter position of the chosen row.
     */
    int selectedPosition = -1;

    public SingleChoiceQuestionAdapter(List<AnswerItem> questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(SingleChoiceViewHolder holder, final int position) {
        final AnswerItem item = questions.get(position);

        holder.questionView.setText(item.getAnswer().trim());

        // The answer is stored during the bind, not in the click handler, so it is written again
        // each time the chosen row is bound.
        if (selectedPosition == position) {

            final AnswerItem pickedAnswer = new AnswerItem(item.getAnswer(), item.getQuestionId(), item.getQuestionType(), item.getMarks(), item.getCorrectAnswer());

            MainActivityMMMMM.subQuestionList.set(MainActivityMMMMM.viewPager.getCurrentItem(), pickedAnswer);
        }

        // Restore a previously stored answer the first time the list is bound
        if (MainActivityMMMMM.subQuestionList != null) {
            if (selectedPosition == -1) {
                // Every stored answer is checked, not only this page's, so an option whose text
                // equals any page's answer is chosen. Once selectedPosition is set, later rows
                // skip this scan.
                for (AnswerItem storedAnswer : MainActivityMMMMM.subQuestionList) {
                    if (storedAnswer.getAnswer().equals(item.getAnswer())) {
                        selectedPosition = position;
                        if (position == selectedPosition) {
                            holder.circleLayout.setBackground(context.getResources().getDrawable(R.drawable.circle_blue));
                        } else {

                            holder.circleLayout.setBackground(context.getResources().getDrawable(R.color.litegreyy));
                        }
                    }

                }
            }

        }

        // Runs on every bind, so a recycled holder loses a blue circle it had for another
        // position.
        if (selectedPosition == position) {
            holder.circleLayout.setBackground(context.getResources().getDrawable(R.drawable.circle_blue));
        } else {
            holder.circleLayout.setBackground(context.getResources().getDrawable(R.color.litegreyy));
        }


        ClickAnimator.applyTo(holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With row 2 chosen and row 0 clicked, rows 2 and 0 are rebound: row 2 turns grey,
                // and row 0 turns blue and stores its answer.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
                clicked = 1;
            }
        });
    }

    @Override
    public SingleChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_ques_recyclerview_item, parent, false);
        return new SingleChoiceViewHolder(view);
    }

    class SingleChoiceViewHolder extends RecyclerView.ViewHolder {
        MathView questionView;
        LinearLayout circleLayout;

        SingleChoiceViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.que1);
            LinearLayout questionLayout = itemView.findViewById(R.id.linear);
            circleLayout = itemView.findViewById(R.id.image);

        }
    }

}
