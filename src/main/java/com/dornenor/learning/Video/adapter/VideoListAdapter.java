/*
 * Binds a list of chapter videos to cards that show the title, duration, a one-based "Video n"
 * label and a thumbnail loaded with Glide. For each item, onBindViewHolder decides whether it is
 * unlocked. Lock type "1" needs a purchase, and lock type "2" needs every earlier entry in the
 * fully-watched list to be "true". Tapping an unlocked card opens VideoTest with the item's
 * details as string extras. Tapping a locked one shows a dialog that depends on its lock type.
 */
package com.dornenor.learning.Video.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.Video.NewVideoActivity;
import com.dornenor.learning.VideoTest;
import com.dornenor.learning.model.AnimationItem;

import com.bumptech.glide.Glide;

import effects.click.ClickAnimator;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder>
{

    private List<AnimationItem> items;
    private Context context;
    /**
     * Indexed by the same positions as items and holding the strings "true" or other values; it
     * must have at least as many entries as the position of any type "2" item.
     */
    private List<String> fullyWatched;
    Activity activity;

    /**
     * Only the references are stored, so later changes to the caller's lists show up on the next
     * bind.
     */
    public VideoListAdapter(List<AnimationItem> items, Context ctx,List<String> fully_watched, Activity act)
    {
        this.items=items;
        this.context=ctx;
        this.fullyWatched=fully_watched;
        this.activity=act;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // from context
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // from the inflater, inflate the XML file
        View mainGroup = mInflater.inflate(R.layout.video_new_item, parent, false);


        VideoHolder holder = new VideoHolder(mainGroup);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, final int position)
    {
        final AnimationItem item=items.get(position);
        holder.titleText.setText(item.getName());
        holder.durationText.setText(item.getDuration());
        // Position is zero-based, so the first row reads "Video 1".
        holder.videoNumberText.setText("Video "+(position+1));
        // The font asset is created again on every bind.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(),"fonts/Nunito-Bold.ttf");
        holder.titleText.setTypeface(myCustomFont);
        // Unlocked cases are type "1" when purchased, and type "2" when all earlier videos are
        // watched. Everything else stays locked, including type "1" that is not purchased.
        boolean isUnlocked=false;
        if (item.isPurchased() && item.getLockType().equals("1")){
            holder.lockLayout.setVisibility(View.GONE);
            isUnlocked=true;
            Log.e("this","this");
        }
        else if(item.getLockType().equals("2")){
            // unlocked only when every earlier video was fully watched
            boolean earlierVideosWatched=true;
            // Once one earlier entry is not "true" the flag stays false. For example, with
            // ["true","false","true"] at position 2, i=1 fails and the row stays locked; at
            // position 0 the loop does not run and the row is unlocked.
            for(int i=0;i<position;i++){
                if(earlierVideosWatched && fullyWatched.get(i).equals("true")){
                    earlierVideosWatched=true;
                }else{
                    earlierVideosWatched=false;
                }
            }
            if(earlierVideosWatched){
                holder.lockLayout.setVisibility(View.GONE);
                isUnlocked=true;
            }else{
                // Every branch sets the overlay's visibility explicitly because recycled holders
                // keep whatever state the previous item left.
                holder.lockLayout.setVisibility(View.VISIBLE);
                Log.e("that","that");
            }

        }else{

            holder.lockLayout.setVisibility(View.VISIBLE);

            Log.e("those","those");

        }

        // The anonymous click listener can capture only an effectively final local, so the result
        // is copied here.
        boolean finalIsUnlocked = isUnlocked;
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(finalIsUnlocked){
                    // The subject is read from preferences at click time, not at bind time.
                    SharedPreferences dataPrefs = context.getSharedPreferences("data",Context.MODE_PRIVATE);
                    String subject=dataPrefs.getString("allsubject",null);

                    Intent myIntent = new Intent(context, VideoTest.class);

                    myIntent.putExtra("subject",subject);
                    // The "" + concatenation sends each value as a String extra, whatever its type
                    // in the model.
                    myIntent.putExtra("chapter",""+item.getChapter());
                    myIntent.putExtra("order",""+item.getOrder());
                    myIntent.putExtra("chaptername",""+item.getName());
                    myIntent.putExtra("vid_id",""+item.getVideoId());
                    myIntent.putExtra("ord_id",""+item.getOrderId());
                    // The one-based position matches the "Video n" label shown on the card.
                    myIntent.putExtra("ordersprog",""+(position+1));


                    context.startActivity(myIntent);
                }else {
                    // Lock types other than "1" and "2" do nothing when tapped.
                    if(item.getLockType().equals("1")){
                        MyAccount.showPremiumDialog(activity);
                    }else if(item.getLockType().equals("2")){
                        NewVideoActivity.showPremiumDialog(activity,"Complete the Previous Videos First to Unlock this New Video");
                    }
                }
            }
        });

           Glide.with(context).load(item.getThumbnail()).into(holder.iconImage);

        // press animation for the card
        ClickAnimator.applyTo(holder.card);
    }

    /**
     * Caches the card's views once per inflated row so binding does not repeat the lookups.
     */
    class VideoHolder extends RecyclerView.ViewHolder
    {
        TextView titleText,descriptionText,durationText,videoNumberText;
        ImageView iconImage;
        CardView card;
        // lock overlay
        LinearLayout lockLayout;

        VideoHolder(@NonNull View itemView) {
            super(itemView);
            this.titleText=itemView.findViewById(R.id.name);
            this.descriptionText=itemView.findViewById(R.id.descrption);
            this.durationText=itemView.findViewById(R.id.duration);
            this.videoNumberText=itemView.findViewById(R.id.video);
            this.iconImage=itemView.findViewById(R.id.task_icon);
            this.card=itemView.findViewById(R.id.card);
            lockLayout=itemView.findViewById(R.id.lock);


        }
    }
}
