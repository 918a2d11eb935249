/*
 * Shows each AnswerItem as a row with an image beside a text slot, and Glide loads the image from
 * the item's answer string. Each bound slot is tagged with its item and given the
 * TextMatchFragment's drag and touch handlers. The slot is then appended to the static
 * displayedTextViews list, so this adapter shares that list with any code that reads it.
 */
package com.dornenor.learning.TestFormsQues;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.dornenor.learning.R;
import com.dornenor.learning.TestFormsQues.matchfollowing.TextMatchFragment;
import com.dornenor.learning.model.AnswerItem;

import effects.click.ClickAnimator;

import java.util.ArrayList;
import java.util.List;

public class ImageQuestionAdapter extends RecyclerView.Adapter<ImageQuestionAdapter.ImageQuestionViewHolder> {

    /**
     * Static, so one list serves all instances. Each bind appends the slot again, including
     * rebinds of recycled rows, and nothing in this class clears it.
     */
    public static List<TextView> displayedTextViews = new ArrayList<>();
    TextMatchFragment listener;
    private List<AnswerItem> questions;
    private Context context;


    public ImageQuestionAdapter(List<AnswerItem> questions, Context context, TextMatchFragment listener) {
        this.questions = questions;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(ImageQuestionViewHolder holder, int position) {
        final AnswerItem item = questions.get(position);

        // The answer field holds what Glide loads here, an image source rather than text.
        Glide.with(context).load(item.getAnswer()).into(holder.questionImage);


        ClickAnimator.applyTo(holder.itemView);

        // The slot is handed to the fragment before it is tagged. Both handlers come from the
        // fragment passed to the constructor, which must not be null.
        listener.attachAnswerDragListener(holder.questionView);

        listener.attachTouchListener(holder.questionView);
        // the slot carries its sub-question, whose answer is the word dropped on it
        holder.questionView.setTag(item);

        displayedTextViews.add(holder.questionView);
    }

    @Override
    public ImageQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_ques_recyclerview_item_type_two, parent, false);
        return new ImageQuestionViewHolder(view);
    }

    class ImageQuestionViewHolder extends RecyclerView.ViewHolder {
        TextView questionView;
        ImageView questionImage;

        ImageQuestionViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.que1);
            questionImage = itemView.findViewById(R.id.img);
        }
    }

}
