/*
 * Lists subjects as rows, each with a name and an icon that Glide loads from the item's icon value
 * into the row's image view. Tapping a row saves the subject name under "allsubject" in the "data"
 * preferences and then starts AllChaptersActivity with the same name as the "subject" extra. The
 * constructor's Context serves the Glide request, the preferences and the activity start. The list
 * is kept by reference, so the row count follows it.
 */
package com.dornenor.learning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.model.SubjectItem;

import com.bumptech.glide.Glide;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {
    private Context context;

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_item, parent, false);
        return new SubjectViewHolder(v);
    }

    class SubjectViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;
        SubjectViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.subject_name);
            iconView = (ImageView) itemView.findViewById(R.id.subject_icon);
        }
    }

    private List<SubjectItem> items;
    public SubjectAdapter(List<SubjectItem> items,Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int i) {
        final SubjectItem item = items.get(i);
        holder.nameView.setText(item.getName());
        Glide.with(context).load(item.getIcon()).into(holder.iconView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent chaptersIntent =  new Intent(context, AllChaptersActivity.class);
                // The new-task flag lets startActivity work when the stored Context is not an
                // Activity.
                chaptersIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                chaptersIntent.putExtra("subject",item.getName());
                // the content screens read the subject from these prefs
                SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                editor.putString("allsubject", item.getName());
                // commit writes synchronously, so the saved subject is stored before the next
                // screen starts.
                editor.commit();
                context.startActivity(chaptersIntent);
            }
        });
    }
}
