/*
 * Binds each SubjectItem in a caller-supplied list to a row inflated from all_res_item, and shows
 * the item's name in a font loaded from the app assets. Tapping a row starts ZoomImage with that
 * item's image as an extra. The Context given to the constructor serves both the asset lookup and
 * startActivity. The list is kept by reference, so the row count follows its current size.
 */
package com.dornenor.learning;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.model.SubjectItem;

import java.util.List;

public class ChapterAdapter2 extends RecyclerView.Adapter<ChapterAdapter2.ChapterViewHolder> {
    private Context context;

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_res_item, parent, false);
        return new ChapterViewHolder(v);
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionView;

        ChapterViewHolder(View itemView) {
            super(itemView);
            descriptionView = (TextView) itemView.findViewById(R.id.chapterdesc);
        }
    }

    private List<SubjectItem> items;

    public ChapterAdapter2(List<SubjectItem> items,Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int i) {
        // The item is final so that the click listener built below keeps the item bound at this
        // position; rebinding the holder replaces the listener.
        final SubjectItem item = items.get(i);
        holder.descriptionView.setText(item.getName());
        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/GothamSSm-Book.otf");
        holder.descriptionView.setTypeface(type);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent j = new Intent(context, ZoomImage.class);
                j.putExtra("image",item.getImage());
                context.startActivity(j);
            }
        });
    }
}
