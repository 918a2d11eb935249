/*
 * Shows one checkbox per class and keeps the static LiveClassActivity.selectedClasses in step with
 * them. Binding checks the box when the class name is already in that collection, and each click
 * adds or removes the name. The selection therefore lives outside the adapter and is restored
 * correctly when rows are rebound or recycled.
 */
package com.dornenor.learning.MenuActivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.MenuActivity.LiveClassActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.model.ClassFilterItem;

import java.util.List;

/** The classes of the live-class filter; checking one adds it to LiveClassActivity.selectedClasses. */
public class ClassSelectAdapter extends RecyclerView.Adapter<ClassSelectAdapter.ClassViewHolder> {
    private List<ClassFilterItem> classes;

    public ClassSelectAdapter(List<ClassFilterItem> classes, Context context) {
        this.classes = classes;
    }

    @NonNull
    @Override
    public ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_select_item, parent, false);
        return new ClassViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ClassViewHolder holder, int position) {
        // Classes are tracked by name, so two entries with the same name share one checked state.
        final String name = classes.get(position).getName();
        holder.checkBox.setText(name);
        // setChecked does not fire click listeners, so restoring the state during binding never
        // changes the selection.
        holder.checkBox.setChecked(LiveClassActivity.selectedClasses.contains(name));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so isChecked gives the state the
                // user just chose.
                if (((CheckBox) v).isChecked()) {
                    LiveClassActivity.selectedClasses.add(name);
                } else {
                    LiveClassActivity.selectedClasses.remove(name);
                }
            }
        });
    }

    class ClassViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        ClassViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
