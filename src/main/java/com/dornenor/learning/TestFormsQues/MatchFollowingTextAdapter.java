/*
 * Shows the name of each SubjectItem in a text row of a match-the-following question. It hands
 * that text view to the TextMatchFragment, which attaches its touch and drag handling. The adapter
 * keeps no state besides the item list and the fragment.
 */
package com.dornenor.learning.TestFormsQues;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.TestFormsQues.matchfollowing.TextMatchFragment;
import com.dornenor.learning.model.SubjectItem;

import effects.click.ClickAnimator;

import java.util.List;

public class MatchFollowingTextAdapter extends RecyclerView.Adapter<MatchFollowingTextAdapter.MatchFollowingTextViewHolder> {

    TextMatchFragment listener;
    private List<SubjectItem> items;


    public MatchFollowingTextAdapter(List<SubjectItem> items, Context context, TextMatchFragment listener) {
        this.items = items;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MatchFollowingTextViewHolder holder, int position) {
        // Text comes from getName, whereas the image adapter reads getAnswer.
        final SubjectItem item = items.get(position);

        holder.questionView.setText(item.getName());


        // The body is empty, so a tap on the row runs no code here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        ClickAnimator.applyTo(holder.itemView);

        // The same fragment serves every row, so each name view gets the fragment's touch handler
        // and then its drag handler.
        listener.attachTouchListener(holder.questionView);
        listener.attachDragListener(holder.questionView);

    }

    @Override
    public MatchFollowingTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_ques_recyclerview_item_match_text, parent, false);
        return new MatchFollowingTextViewHolder(view);
    }

    class MatchFollowingTextViewHolder extends RecyclerView.ViewHolder {
        TextView questionView;

        MatchFollowingTextViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.que1);
        }
    }

}
