/*
 * Shows the available stream qualities as RecyclerView rows. Each row displays an option's title,
 * and tapping the row passes that option's URL to VideoTest.selectQuality. The list is held by
 * reference and read when each row is bound.
 */
package com.dornenor.learning.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.VideoTest;
import com.dornenor.learning.model.QualityOption;

import java.util.List;

public class QualityAdapter extends RecyclerView.Adapter<QualityAdapter.QualityViewHolder> {

    class QualityViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        QualityViewHolder(View rowView) {
            super(rowView);
            this.label = rowView.findViewById(R.id.quality);
            ImageView tick = rowView.findViewById(R.id.tick);
        }
    }

    private List<QualityOption> options;

    public QualityAdapter(List<QualityOption> options, Context context) {
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(QualityViewHolder holder, int position) {
        final QualityOption item = this.options.get(position);
        holder.label.setText(item.getTitle());
        // A new listener is set on every bind, so a recycled row always sends the URL of the item
        // now bound to it, not the URL of the item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectQuality is static, so the tap reaches VideoTest without the adapter
                // holding a reference to it.
                VideoTest.selectQuality(item.getUrl());
            }
        });
    }

    @Override
    public QualityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialogue_video_quality_item, parent, false);
        return new QualityViewHolder(view);
    }
}
