/*
 * Shows recent topics as coloured cards and reuses SubjectItem fields for them: getUrl holds the
 * topic text, getName the subject, and getImage a flag that picks the card colour.
 * onBindViewHolder reads all three for each position. The context is used only to resolve the
 * colour resource.
 */
package com.dornenor.learning.MenuActivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.model.SubjectItem;

import java.util.List;

/** The recently studied topics of the report screen; items are (subject, "0"|"1" colour flag, topic). */
public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.RecentViewHolder> {
    private List<SubjectItem> items;
    private Context context;

    public RecentAdapter(List<SubjectItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_item, parent, false);
        return new RecentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecentViewHolder holder, int position) {
        SubjectItem item = items.get(position);
        // The topic text comes from the item's url field.
        holder.topicText.setText(item.getUrl());
        holder.subjectText.setText(item.getName());
        // Only the exact string "0" selects cream; "1", null or any other value falls to
        // litegreyy. Writing "0" first means a null flag does not throw.
        int color = "0".equals(item.getImage()) ? R.color.cream : R.color.litegreyy;
        // getColor turns the resource id into a colour value; passed directly, the id itself would
        // be read as a colour.
        holder.card.setCardBackgroundColor(ContextCompat.getColor(context, color));
    }

    class RecentViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView topicText;
        TextView subjectText;

        RecentViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            topicText = itemView.findViewById(R.id.topic);
            subjectText = itemView.findViewById(R.id.subject);
        }
    }
}
