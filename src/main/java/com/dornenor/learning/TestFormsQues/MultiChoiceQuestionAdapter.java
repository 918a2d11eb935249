/*
 * Lists the options of a multiple-answer question and marks the chosen ones with a blue circle. It
 * writes the choice back to MainActivityMMMMM.subQuestionList at the page the viewPager shows,
 * keeping several picks as one string joined by "jklm". On bind, the page's stored answer is
 * found, split into selectedAnswers once, and compared with each option to paint its circle. A
 * click toggles the option, updates selectedAnswers and stores a new AnswerItem for the page.
 */
package com.dornenor.learning.TestFormsQues;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.model.AnswerItem;

import effects.click.ClickAnimator;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiChoiceQuestionAdapter extends RecyclerView.Adapter<MultiChoiceQuestionAdapter.MultiChoiceViewHolder> {

    private List<AnswerItem> questions;
    private Context context;
    /**
     * Shared by every row of the adapter; it is filled from the stored answer on first bind and
     * afterwards changed only by clicks.
     */
    private List<String> selectedAnswers = new ArrayList<>();

    public MultiChoiceQuestionAdapter(List<AnswerItem> questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    @Override
    public MultiChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_ques_recyclerview_item, parent, false);
        return new MultiChoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiChoiceViewHolder holder, int position) {
        final AnswerItem item = questions.get(position);

        if (MainActivityMMMMM.subQuestionList != null) {
            AnswerItem pageAnswer = null;
            // the entry of this page's question: an option keeps its q_id where the question type goes (see SingleChoiceQuestionFragment)
            for (AnswerItem entry : MainActivityMMMMM.subQuestionList) {
                if (entry.getQuestionId().equals(item.getQuestionType())) {
                    pageAnswer = entry;
                }
            }
            // the picks stored for the page are taken up again, so that a further pick adds to them
            if (selectedAnswers.isEmpty() && !pageAnswer.getAnswer().isEmpty()) {
                selectedAnswers.addAll(Arrays.asList(pageAnswer.getAnswer().split("jklm")));
            }
            item.setSelected(selectedAnswers.contains(item.getAnswer()));
            // Several selected answers are stored joined by "jklm"
            if(pageAnswer.getAnswer().trim().contains("jklm")){
                String[] picks = pageAnswer.getAnswer().trim().split("jklm");
                // With stored "2jklm5" and option "5", the first pick paints the circle grey and
                // the second paints it blue and breaks. The last comparison made therefore decides
                // the color.
                for(String k : picks){
                    if(k.trim().equals(item.getAnswer().trim())){

                        holder.circleLayout.setBackground(context.getResources().getDrawable(R.drawable.circle_blue));
                        break;
                    }else{
                        holder.circleLayout.setBackground(context.getResources().getDrawable(R.color.litegreyy));

                    }
                }
            }else{
                // A single stored pick is compared after trimming both sides, so an empty stored
                // answer matches only an empty option.
                if(pageAnswer.getAnswer().trim().equals(item.getAnswer().trim())){
                    holder.circleLayout.setBackground(context.getResources().getDrawable(R.drawable.circle_blue));
                }else{
                    holder.circleLayout.setBackground(context.getResources().getDrawable(R.color.litegreyy));

                }
            }
        }

        holder.questionView.setText(item.getAnswer());




        ClickAnimator.applyTo(holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                holder.circleLayout.setBackground(item.isSelected() ? context.getResources().getDrawable(R.drawable.circle_blue) : context.getResources().getDrawable(R.color.litegreyy));
                if (!item.isSelected()) {
                    // Only the first equal entry is removed.
                    for (int i = 0; i < selectedAnswers.size(); i++) {
                        if (selectedAnswers.get(i).equals(item.getAnswer())) {
                            selectedAnswers.remove(i);
                            break;
                        }
                    }
                    // a choice taken back leaves the answer too
                    AnswerItem pickedAnswer = new AnswerItem(TextUtils.join("jklm", selectedAnswers), item.getQuestionId(), item.getQuestionType(), item.getMarks(), item.getCorrectAnswer());
                    // Writing at the current page index assumes this adapter belongs to the page
                    // shown. With no picks left, the joined string is empty.
                    MainActivityMMMMM.subQuestionList.set(MainActivityMMMMM.viewPager.getCurrentItem(), pickedAnswer);
                } else {
                    selectedAnswers.add(item.getAnswer());
                    // the picks are put in the order of the option list, so that the same set always gives the same answer
                    for (AnswerItem option : questions) {
                        // With options [A, B, C], picks [C] and a new pick A, the list starts as
                        // [C, A]. It stays [C, A] after A is moved to the end, then becomes [A, C]
                        // after C is moved to the end.
                        if (selectedAnswers.remove(option.getAnswer())) {
                            selectedAnswers.add(option.getAnswer());
                        }
                    }

                    AnswerItem pickedAnswer = new AnswerItem(TextUtils.join("jklm", selectedAnswers), item.getQuestionId(), item.getQuestionType(), item.getMarks(), item.getCorrectAnswer());

                    MainActivityMMMMM.subQuestionList.set(MainActivityMMMMM.viewPager.getCurrentItem(), pickedAnswer);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    class MultiChoiceViewHolder extends RecyclerView.ViewHolder {
        MathView questionView;
        LinearLayout circleLayout;

        MultiChoiceViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.que1);
            LinearLayout questionLayout = itemView.findViewById(R.id.linear);
            circleLayout = itemView.findViewById(R.id.image);
        }
    }

}
