/*
 * Binds a list of SubjectItems to class_item rows. Each row shows the item name in the Book font
 * and an icon that Glide loads from the item's image value. Tapping the icon opens UrlpdfViewss
 * with the item's url in the "url" extra. The context given to the constructor is used for fonts,
 * for Glide, and for starting that activity.
 */
package com.dornenor.learning.Resources;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.model.SubjectItem;

import com.bumptech.glide.Glide;

import java.util.List;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ResourceViewHolder> {
    private List<SubjectItem> items;
    private Context context;

    public ResourceAdapter(List<SubjectItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ResourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored context.
        View resourceItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_item, parent, false);
        return new ResourceViewHolder(resourceItemView);    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ResourceViewHolder holder, int position) {
        final SubjectItem item = this.items.get(position);

        // Setting the data
        holder.nameText.setText(item.getName());

        // The font is read from assets on every bind.
        Typeface bookTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/GothamSSm-Book.otf");
        holder.nameText.setTypeface(bookTypeface);

        // Glide ties this load to the lifetime of the given context. The image value can be empty,
        // as MathsResources supplies it.
        Glide.with(context)
                .load(item.getImage())
                .into(holder.iconView);

        // setting click listener on the icon
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UrlpdfViewss.class);
                // Starting an activity from a context that is not an Activity, such as the
                // application context passed by MathsResources, requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", item.getUrl());
                context.startActivity(intent);
            }
        });
    }
    class  ResourceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView iconView;
        ResourceViewHolder(View itemView) {
            super(itemView);
            // Finding the layout widgets
            nameText = (TextView) itemView.findViewById(R.id.name);
            iconView = (ImageView) itemView.findViewById(R.id.task_icon);

        }
    }

}
