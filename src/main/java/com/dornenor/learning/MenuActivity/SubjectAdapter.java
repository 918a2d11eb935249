/*
 * Shows subjects as list rows with a name and an icon fetched from the server, and a tap on a row
 * drives SyllabusActivity's chapter panels. onCreateViewHolder inflates a row and the holder looks
 * up its two views once. onBindViewHolder fills a row by position and sets its click handler.
 */
package com.dornenor.learning.MenuActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornenor.learning.R;
import com.dornenor.learning.model.SubjectItem;
import com.dornenor.learning.network.ApiUrls;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {
    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder always read the caller's
     * current list.
     */
    private List<SubjectItem> subjects;
    private Context context;

    public SubjectAdapter(List<SubjectItem> subjects, Context context) {
        this.subjects = subjects;
        this.context = context;
    }

    @NonNull
    @Override
    public SubjectAdapter.SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_item, parent, false);
        return new SubjectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectAdapter.SubjectViewHolder holder, int position) {
        final SubjectItem subject = subjects.get(position);

        holder.subjectNameText.setText(subject.getName());
        // The icon URL is the plain concatenation of ApiUrls.hostUrl and the item's icon path,
        // with no separator added, so one of the two must supply the slash.
        Glide.with(context).load(ApiUrls.hostUrl + subject.getIconPath()).into(holder.subjectIconImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the chapters for this subject, then toggles mathsClassXExpandable and
                // closes mathsExpandable if it is open. These are static fields on
                // SyllabusActivity, so that screen must have set them before any row is tapped.
                SyllabusActivity.populateChapters(context, subject.getName());
                if (SyllabusActivity.mathsClassXExpandable.isExpanded()) {
                    SyllabusActivity.mathsClassXExpandable.collapse();
                } else {
                    SyllabusActivity.mathsClassXExpandable.expand();
                }
                if (SyllabusActivity.mathsExpandable.isExpanded()) {
                    SyllabusActivity.mathsExpandable.collapse();
                }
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
