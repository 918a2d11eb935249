/*
 * Shows one card per chapter of a subject, with the chapter's number and name as a heading and the
 * names of its topics beneath, one per line. Both lists are held as passed in, and only the
 * chapter list sets the item count. Each time a chapter is bound, the whole topic list is scanned
 * to gather the topics whose getImage() value equals that chapter's name.
 */
package com.dornenor.learning.MenuActivity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.model.SubjectItem;

import java.util.ArrayList;
import java.util.List;

/** A subject's chapters, each with its topics. Chapters are (name, number), topics are (name, chapter name). */
public class SyllabusAdapter extends RecyclerView.Adapter<SyllabusAdapter.ChapterViewHolder> {
    private List<SubjectItem> chapters;
    private List<SubjectItem> topics;

    public SyllabusAdapter(List<SubjectItem> chapters, Context context, List<SubjectItem> topics) {
        this.chapters = chapters;
        this.topics = topics;
    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.syllabus_item, parent, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder holder, int position) {
        SubjectItem chapter = chapters.get(position);
        // Chapters carry their number in getImage(), so a chapter named "Algebra" with image "3"
        // reads "Chapter 3: Algebra".
        holder.chapterText.setText("Chapter " + chapter.getImage() + ": " + chapter.getName());
        List<String> names = new ArrayList<>();
        // Matching is by exact, case-sensitive name. A topic whose chapter name matches no chapter
        // is not shown anywhere, and a chapter with no matching topics gets an empty topics text.
        for (SubjectItem topic : topics) {
            if (chapter.getName().equals(topic.getImage())) {
                names.add(topic.getName());
            }
        }
        holder.topicsText.setText(TextUtils.join("\n", names));
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {
        TextView chapterText;
        TextView topicsText;

        ChapterViewHolder(View itemView) {
            super(itemView);
            chapterText = itemView.findViewById(R.id.chapter);
            topicsText = itemView.findViewById(R.id.topics);
        }
    }
}
