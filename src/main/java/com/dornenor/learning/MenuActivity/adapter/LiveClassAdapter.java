/*
 * Fills one card per LiveClass. onCreateViewHolder inflates the card, and the holder finds its
 * four text views once. onBindViewHolder copies the class at that position into them, joining the
 * date with the time and the teacher with the expertise. The adapter has no click handling and
 * keeps the list it was given.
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
import com.dornenor.learning.model.LiveClass;

import java.util.List;

/** The upcoming live classes: title, subject, day and time, teacher and the teacher's field. */
public class LiveClassAdapter extends RecyclerView.Adapter<LiveClassAdapter.LiveClassViewHolder> {
    /**
     * Held by reference; getItemCount reads its size on each call.
     */
    private List<LiveClass> liveClasses;

    public LiveClassAdapter(List<LiveClass> liveClasses, Context context) {
        this.liveClasses = liveClasses;
    }

    @NonNull
    @Override
    public LiveClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_class_item, parent, false);
        return new LiveClassViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return liveClasses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LiveClassViewHolder holder, int position) {
        LiveClass liveClass = liveClasses.get(position);
        holder.titleText.setText(liveClass.getTitle());
        holder.subjectText.setText(liveClass.getSubject());
        // The date and time are joined with two spaces, e.g. "Mon  10:00".
        holder.dateText.setText(liveClass.getDate() + "  " + liveClass.getTime());
        // A teacher name T with expertise E shows as "T (E)".
        holder.teacherText.setText(liveClass.getTeacherName() + " (" + liveClass.getExpertise() + ")");
    }

    class LiveClassViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView subjectText;
        TextView dateText;
        TextView teacherText;

        /**
         * The views are looked up once per holder, because holders are reused across positions.
         */
        LiveClassViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            subjectText = itemView.findViewById(R.id.subject);
            dateText = itemView.findViewById(R.id.date);
            teacherText = itemView.findViewById(R.id.teacher);
        }
    }
}
