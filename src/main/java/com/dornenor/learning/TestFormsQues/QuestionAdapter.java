/*
 * RecyclerView adapter that shows each SubjectItem's question text in a question_list_item row.
 * The list passed in is kept by reference, so items added to it appear once the adapter is
 * notified or set again.
 */
package com.dornenor.learning.TestFormsQues;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.model.SubjectItem;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {
    private List<SubjectItem> items;
    private Context context;
    public QuestionAdapter(List<SubjectItem> items, Context context) {
        this.items = items;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        // items must be non-null, since its size is read directly.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 final int position) {
        SubjectItem item = items.get(position);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/GothamSSm-Book.otf");

        holder.questionText.setText(item.getQuestion());



    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.question_list_item, parent, false);
        return new ViewHolder(v);
    }
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView questionText ;


        ViewHolder(View itemView) {
            super(itemView);

            // The view is looked up once per holder so that each later bind reuses it.
            questionText = (TextView) itemView.findViewById(R.id.que1);

        }
    }
}
