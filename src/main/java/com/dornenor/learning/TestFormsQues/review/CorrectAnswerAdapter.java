/*
 * Shows a test result's answers as a numbered list, each row giving the student's answer and the
 * correct one. The list is held as passed in and sets the row count. Each bind reads one
 * ResultItem and fills the three text views of the review_answer_item layout.
 */
package com.dornenor.learning.TestFormsQues.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.model.ResultItem;

import java.util.List;

/** Lists answers of a test result: the student's answer against the correct one. */
public class CorrectAnswerAdapter extends RecyclerView.Adapter<CorrectAnswerAdapter.ViewHolder> {
    private List<ResultItem> items;

    public CorrectAnswerAdapter(List<ResultItem> items, Context context) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ResultItem item = items.get(position);
        // Numbers are one-based from the adapter position, so the first row reads "1.". A row's
        // number follows its place in this list, not any question id.
        holder.numberText.setText((position + 1) + ".");
        // A null answer is concatenated as the text "null".
        holder.userAnswerText.setText("Your answer: " + item.getUserAnswer());
        holder.correctAnswerText.setText("Correct answer: " + item.getCorrectAnswer());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.review_answer_item, parent, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView numberText, userAnswerText, correctAnswerText;

        ViewHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.answer_number);
            userAnswerText = (TextView) itemView.findViewById(R.id.user_answer);
            correctAnswerText = (TextView) itemView.findViewById(R.id.correct_answer);
        }
    }
}
