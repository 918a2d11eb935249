/*
 * Lists one day's timetable slots, each as a row with its description, its start-to-end time range
 * and a coloured strip. The slot list is held as passed in and sets the item count. Colours come
 * from the shared static array TimeTableActivity.colors, picked by row position so they repeat in
 * a cycle down the list.
 */
package com.dornenor.learning.MenuActivity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.MenuActivity.TimeTableActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.model.Chapter;

import java.util.List;

/** A day's timetable; items are (description, start time, end time), coloured from TimeTableActivity.colors. */
public class TimeTableAdapter extends RecyclerView.Adapter<TimeTableAdapter.SlotViewHolder> {
    private List<Chapter> slots;

    public TimeTableAdapter(List<Chapter> slots, Context context) {
        this.slots = slots;
    }

    @NonNull
    @Override
    public SlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_table_item, parent, false);
        return new SlotViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SlotViewHolder holder, int position) {
        Chapter slot = slots.get(position);
        // TimeTableActivity fills Chapter(description, start, end, "")
        holder.descriptionText.setText(slot.getChapterNo());
        // The two time fields are joined by " - ", so values "09:00" and "10:00" read "09:00 -
        // 10:00".
        holder.timeText.setText(slot.getChapterName() + " - " + slot.getDescription());
        String[] colors = TimeTableActivity.colors;
        // The modulo cycles through the palette: with 5 colours, row 7 takes colors[2]. The array
        // must not be empty, since position % 0 throws ArithmeticException. Each entry must be a
        // string Color.parseColor accepts, such as "#RRGGBB", or binding throws
        // IllegalArgumentException.
        holder.colorView.setBackgroundColor(Color.parseColor(colors[position % colors.length]));
    }

    class SlotViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        TextView descriptionText;
        TextView timeText;

        SlotViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color);
            descriptionText = itemView.findViewById(R.id.description);
            timeText = itemView.findViewById(R.id.time);
        }
    }
}
