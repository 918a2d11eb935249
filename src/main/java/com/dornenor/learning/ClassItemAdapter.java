/*
 * Shows each SubjectItem name in a card inflated from class_item_test, in a font loaded from the
 * app assets, and gives each card a click animation from ClickAnimator. The adapter reads the list
 * it was given by reference, so getItemCount follows the list's current size. The constructor's
 * Context is used only for the asset lookup.
 */
package com.dornenor.learning;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.model.SubjectItem;

import effects.click.ClickAnimator;

import java.util.List;

public class ClassItemAdapter extends RecyclerView.Adapter<ClassItemAdapter.ClassViewHolder> {
    private List<SubjectItem> items;
    private Context context;

    public ClassItemAdapter(List<SubjectItem> items, Context context ) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, final int i) {
        // RecyclerView passes a position i from 0 to getItemCount minus one, and i indexes the
        // list directly.
        final SubjectItem item = items.get(i);
       holder.nameView.setText(item.getName());
        // A new Typeface is built from the asset file on every bind, not once per adapter.
        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/GothamSSm-Book.otf");
        holder.nameView.setTypeface(type);


        ClickAnimator.applyTo(holder.cardView);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_item_test, parent, false);
        return new ClassViewHolder(v);
    }

    class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CardView cardView;
        ClassViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            ImageView iconView = (ImageView) itemView.findViewById(R.id.task_icon);
            cardView = (CardView) itemView.findViewById(R.id.card);
        }
    }
}
