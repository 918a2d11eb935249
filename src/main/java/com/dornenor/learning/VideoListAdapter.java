/*
 * Backs a grid of free videos. Each cell shows a video's name, duration and thumbnail, and a tap
 * opens VideoViewFree with the video's fields as extras. The list is held as passed in and sets
 * the count, and item ids are simply positions. Cells are recycled through convertView, so every
 * call refills all three views and replaces the click listener.
 */
package com.dornenor.learning;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornenor.learning.model.VideoItem;

import java.util.List;

/** The grid of free videos on the home screen; a tap plays the video in VideoViewFree. */
public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private List<VideoItem> items;

    public VideoListAdapter(Context context, List<VideoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The cell is inflated against the parent with attachToRoot false: it gets the grid's
            // layout params and is left for the grid to attach.
            view = LayoutInflater.from(context).inflate(R.layout.video_grid_item, parent, false);
        }
        // item is final so the click listener below keeps this position's video, even after the
        // cell is recycled and rebound.
        final VideoItem item = items.get(position);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        TextView durationView = (TextView) view.findViewById(R.id.duration);
        ImageView thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        nameView.setText(item.getName());
        durationView.setText(item.getDuration());
        // Glide loads the thumbnail asynchronously and ties the request to the target view, so a
        // recycled cell's earlier load is replaced by this one.
        Glide.with(context).load(item.getThumbnail()).into(thumbnailView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoViewFree.class);
                intent.putExtra("cs_id", item.getCsId());
                intent.putExtra("chapter_no", item.getChapterNo());
                intent.putExtra("ord_no", item.getOrdNo());
                intent.putExtra("name", item.getName());
                intent.putExtra("desc", item.getDesc());
                intent.putExtra("vid_id", item.getVidId());
                intent.putExtra("subject", item.getSubject());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
