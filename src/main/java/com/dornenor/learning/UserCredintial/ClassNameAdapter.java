/*
 * Shows a list of strings as rows inflated from all_sub_item. Each string becomes the text of the
 * row's classname view. The list passed to the constructor is kept by reference, so the item count
 * and bound text follow whatever that list holds when RecyclerView asks for them.
 */
package com.dornenor.learning.UserCredintial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;

import java.util.List;

public class ClassNameAdapter extends RecyclerView.Adapter<ClassNameAdapter.ClassNameViewHolder> {


    private List<String> items;


    public ClassNameAdapter(List<String> items,Context context) {
        this.items = items;


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ClassNameViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount(), so get() stays
        // within the list as long as the list is not shrunk without notifying the adapter.
        String item = items.get(position);
        holder.classNameView.setText(item);

    }

    @NonNull
    @Override
    public ClassNameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_sub_item, parent, false);
        return new ClassNameViewHolder(view);
    }

    class ClassNameViewHolder extends RecyclerView.ViewHolder {
        TextView classNameView;


        ClassNameViewHolder(View itemView) {
            super(itemView);
     // The view is looked up once per inflated row, so each rebind in onBindViewHolder only calls
     // setText.
     classNameView = itemView.findViewById(R.id.classname);


        }


    }
}
