/*
 * Binds SubscriptionItem objects to rows of all_subs_list, showing the code, class summary, and
 * start and end dates. It also shows an "and more" view only when the item has more classes, and a
 * dedicated drawable when the code is exactly "Free". Tapping a row passes the item's code, class
 * list and package list to UserProfileActivity.showSubscriptionDetails, which opens the detail
 * dialog. This only happens when the Context given to the constructor is that activity.
 */
package com.dornenor.learning.UserCredintial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.model.SubscriptionItem;

import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder> {
    private List<SubscriptionItem> subscriptions;
    /**
     * The context is kept because the click handler casts it to UserProfileActivity and the Free
     * drawable is loaded from its resources.
     */
    private Context context;

    public SubscriptionAdapter(List<SubscriptionItem> subscriptions, Context context) {
        this.subscriptions = subscriptions;
        this.context=context;
    }

    @NonNull
    @Override
    public SubscriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_subs_list, parent, false);
        return new SubscriptionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionViewHolder holder, int position) {
        SubscriptionItem subscription = subscriptions.get(position);
        holder.codeView.setText(subscription.getCode());
        holder.classNameView.setText(subscription.getClassName());
        holder.startDateView.setText(subscription.getStartDate());
        holder.endDateView.setText(subscription.getEndDate());
        // GONE rather than INVISIBLE takes the view out of the layout, so a single-class row does
        // not leave an empty gap.
        holder.moreView.setVisibility(subscription.hasMoreClasses() ? View.VISIBLE : View.GONE);
        // The comparison is exact and case-sensitive, so only the code text "Free" gets the
        // free_sub image.
        if (subscription.getCode().equals("Free")) {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.free_sub));
        }
holder.itemView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // With any other host context, the tap does nothing.
        if (context instanceof UserProfileActivity) {
            ((UserProfileActivity) context).showSubscriptionDetails(context,subscription.getCode(),subscription.getClassList(),subscription.getPackageList());
        }
    }
});
    }


    class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        TextView codeView, classNameView, startDateView, endDateView, moreView;
        ImageView imageView;
        SubscriptionViewHolder(View itemView) {
            super(itemView);
            codeView = itemView.findViewById(R.id.code);
            classNameView = itemView.findViewById(R.id.classname);
            startDateView = itemView.findViewById(R.id.start);
            endDateView = itemView.findViewById(R.id.end);
            moreView = itemView.findViewById(R.id.andmore);
            imageView = itemView.findViewById(R.id.image);

        }


    }
}
