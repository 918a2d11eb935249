/*
 * Shows a list of strings as rows inflated from all_package_item, with each string set on the
 * row's classname view. SubscriptionDetailsDialog uses it for a subscription's package labels. The
 * list is kept by reference, so the count and text follow its current contents.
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

public class PackageNameAdapter extends RecyclerView.Adapter<PackageNameAdapter.PackageNameViewHolder> {


    private List<String> items;


    public PackageNameAdapter(List<String> items,Context context) {
        this.items = items;


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PackageNameViewHolder holder, int position) {
        String item = items.get(position);
        // The row layout's text view is reached through the classname id, the same id the
        // class-name rows use.
        holder.classNameView.setText(item);

    }

    @NonNull
    @Override
    public PackageNameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_package_item, parent, false);
        return new PackageNameViewHolder(view);
    }

    class PackageNameViewHolder extends RecyclerView.ViewHolder {
        TextView classNameView;


        PackageNameViewHolder(View itemView) {
            super(itemView);
     // The view is found once when the holder is created and reused on every rebind.
     classNameView = itemView.findViewById(R.id.classname);


        }


    }
}
