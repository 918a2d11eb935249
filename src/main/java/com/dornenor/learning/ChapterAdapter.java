/*
 * Binds the chapter list into tappable cards and turns a tap into navigation. onCreateViewHolder
 * inflates one card, and ChapterHolder looks up its four views once. onBindViewHolder fills them
 * from the chapter at that position and installs a click handler. The handler writes the chapter
 * number and name to the "data" preferences before it starts CoursesOpenActivity, so the stored
 * values and the "chapterno" extra agree when the next screen opens.
 */
package com.dornenor.learning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.model.Chapter;

import effects.click.ClickAnimator;

import java.util.List;

// The chapters of AllChaptersActivity's subject; a tap opens the chapter's hub (CoursesOpenActivity)
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterHolder> {

    /**
     * Stored by reference and read directly by binding and getItemCount, so changes to the list
     * appear only once the adapter is notified.
     */
    private final List<Chapter> chapters;
    private final Context context;
    /**
     * Used to start the next screen; the plain context is used only to open the preferences.
     */
    private final AllChaptersActivity activity;

    public ChapterAdapter(List<Chapter> chapters, Context context, AllChaptersActivity activity) {
        this.chapters = chapters;
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ChapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_chapters_item, parent, false);
        return new ChapterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterHolder holder, int position) {
        final Chapter chapter = chapters.get(position);
        // The chapter number is joined as text, e.g. number "3" shows as "Chapter 3".
        holder.numberText.setText("Chapter " + chapter.getChapterNo());
        holder.nameText.setText(chapter.getChapterName());
        holder.descriptionText.setText(chapter.getDescription());
        // Applied on every bind, including when a recycled card is bound to a different chapter.
        ClickAnimator.applyTo(holder.card);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the chapter screens read the chapter from these prefs (and the subject, stored by SubjectAdapter)
                SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                editor.putString("allch", chapter.getChapterNo());
                editor.putString("allchname", chapter.getChapterName());
                // commit writes synchronously before startActivity, so a screen that reads "allch"
                // or "allchname" on start sees this chapter rather than the previous one.
                editor.commit();
                Intent intent = new Intent(activity, CoursesOpenActivity.class);
                intent.putExtra("chapterno", chapter.getChapterNo());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    static class ChapterHolder extends RecyclerView.ViewHolder {
        TextView numberText, nameText, descriptionText;
        CardView card;

        ChapterHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once per holder, not on each bind, because holders are
            // recycled across positions.
            numberText = itemView.findViewById(R.id.chapterno);
            nameText = itemView.findViewById(R.id.name);
            descriptionText = itemView.findViewById(R.id.chapterdesc);
            card = itemView.findViewById(R.id.card);
        }
    }
}
