/*
 * Turns each ChapterReport into four text lines. onCreateViewHolder inflates one row, and the
 * holder looks up its views once. onBindViewHolder formats the report at that position into those
 * lines. The list is kept as given and never changed here.
 */
package com.dornenor.learning.MenuActivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.model.ChapterReport;

import java.util.List;

/** A subject's chapter-by-chapter progress: tests, marks, percentage, videos watched and attempts. */
public class ChapterReportAdapter extends RecyclerView.Adapter<ChapterReportAdapter.ChapterViewHolder> {
    /**
     * Held by reference; each bind shows what the list holds at that moment.
     */
    private List<ChapterReport> chapters;

    public ChapterReportAdapter(List<ChapterReport> chapters, Context context) {
        this.chapters = chapters;
    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_report_item, parent, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder holder, int position) {
        ChapterReport chapter = chapters.get(position);
        // e.g. chapter 2 named "Motion" gives "Chapter 2: Motion".
        holder.nameText.setText("Chapter " + chapter.getChapterNo() + ": " + chapter.getChapterName());
        // e.g. 3 of 5 tests with 4 attempts gives "Tests: 3/5  Attempts: 4", with two spaces
        // before Attempts.
        holder.testsText.setText("Tests: " + chapter.getTestsTaken() + "/" + chapter.getTestsTotal() + "  Attempts: " + chapter.getAttempts());
        // The percentage is printed as returned, inside brackets, e.g. "Marks: 18/25  (72)" when
        // getPercentage yields 72.
        holder.marksText.setText("Marks: " + chapter.getObtainedMarks() + "/" + chapter.getTotalMarks() + "  (" + chapter.getPercentage() + ")");
        // e.g. 2 of 6 videos watched gives "Videos: 2/6".
        holder.videosText.setText("Videos: " + chapter.getVideosTaken() + "/" + chapter.getVideosTotal());
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView testsText;
        TextView marksText;
        TextView videosText;

        ChapterViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            testsText = itemView.findViewById(R.id.tests);
            marksText = itemView.findViewById(R.id.marks);
            videosText = itemView.findViewById(R.id.videos);
        }
    }
}
