/*
 * Shows each subject's name and icon and hands taps to ReportActivity. onBindViewHolder sets the
 * name, asks Glide to load the icon into the row's image, and installs a click listener. The
 * listener calls the static ReportActivity.loadChapters with the subject name, so the report
 * screen decides what to load.
 */
package com.dornenor.learning.MenuActivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornenor.learning.MenuActivity.ReportActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.model.SubjectItem;

import java.util.List;

/** The subject strip of the report screen; a tap loads that subject's chapter report. */
public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {
    private List<SubjectItem> subjects;
    /**
     * Used both for Glide and as the context passed to loadChapters.
     */
    private Context context;

    public SubjectAdapter(List<SubjectItem> subjects, Context context) {
        this.subjects = subjects;
        this.context = context;
    }

    @NonNull
    @Override
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_item, parent, false);
        return new SubjectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder holder, int position) {
        final SubjectItem subject = subjects.get(position);
        holder.subjectNameText.setText(subject.getName());
        // Glide.with(context) ties the load to that context's lifecycle. into() on a recycled view
        // replaces the view's earlier request, so a fast scroll does not leave a stale icon.
        Glide.with(context).load(subject.getIcon()).into(holder.subjectIconImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject is identified to the report screen only by its name.
                ReportActivity.loadChapters(context, subject.getName());
            }
        });
    }

    class SubjectViewHolder extends RecyclerView.ViewHolder {
        TextView subjectNameText;
        ImageView subjectIconImage;

        SubjectViewHolder(View itemView) {
            super(itemView);
            subjectNameText = itemView.findViewById(R.id.subject_name);
            subjectIconImage = itemView.findViewById(R.id.subject_icon);
        }
    }
}
