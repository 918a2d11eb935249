/*
 * Binds a list of NotificationData to RecyclerView rows. onCreateViewHolder inflates one
 * notification row, and its holder caches the title, text, time and icon views. onBindViewHolder
 * then fills those views from the item at that position. The list is held by reference, so each
 * bind shows what the list contains at that moment. The context supplies the font asset and the
 * icon drawables.
 */
package com.dornenor.learning.notification;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.model.NotificationData;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    class NotificationViewHolder extends RecyclerView.ViewHolder {

        TextView title, text, time;
        ImageView icon;


        NotificationViewHolder(View rowView) {
            super(rowView);
            title = rowView.findViewById(R.id.content_title);
            text = rowView.findViewById(R.id.content_text);
            time = rowView.findViewById(R.id.time);
            icon = rowView.findViewById(R.id.big_icon);
        }
    }

    private List<NotificationData> notifications;
    private Context context;

    public NotificationAdapter(List<NotificationData> notifications, Context context) {
        this.notifications = notifications;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        final NotificationData item = this.notifications.get(position);
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getTime());
        holder.text.setText(item.getText());

        // The bold font file is read from assets on every bind and applied to the title only.
        Typeface boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Nunito-Bold.ttf");
        holder.title.setTypeface(boldFont);

        // Each type from "1" to "4" selects one drawable. getType() must not be null, because
        // equals is called on it. Any other code leaves the icon as the row last had it, which for
        // a recycled row is the previous item's icon.
        if(item.getType().equals("1"))
        {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.infoo));

        }
        else if(item.getType().equals("3"))
        {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.warninng));
        }
        else if(item.getType().equals("2"))
        {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.success));
        }
        else if(item.getType().equals("4"))
        {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.dannger));
        }

    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item_layout, parent, false);
        return new NotificationViewHolder(view);
    }
}
