/*
 * Binds past-challenge rows for ChallengeHistoryFragment and drives its paging: binding the last
 * row asks the fragment to load its next page into the same shared list. Each row shows the names,
 * topic and test name. It then shows either the score block or a rejected or cancelled label,
 * depending on the status string, and colours the two scores by which side scored at least as
 * much. The adapter stores the list it is given rather than a copy, so getItemCount reflects that
 * list's current size.
 */
package com.dornenor.learning.challenge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.challenge.ChallengeHistoryFragment;
import com.dornenor.learning.challenge.model.HistoryChallenge;

import java.util.List;

public class HistoryChallengeAdapter extends RecyclerView.Adapter<HistoryChallengeAdapter.HistoryChallengeViewHolder>{
    private List<HistoryChallenge> challenges;
    private Context context;

    public HistoryChallengeAdapter(List<HistoryChallenge> challenges, Context context) {
        this.challenges = challenges;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return challenges.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryChallengeViewHolder historyChallengeViewHolder, int i) {
        // The position is used directly as an index into the stored list.
        HistoryChallenge historyChallenge= challenges.get(i);
        historyChallengeViewHolder.nameText.setText(historyChallenge.getName());
        historyChallengeViewHolder.topicText.setText(historyChallenge.getTopic());
        historyChallengeViewHolder.testNameText.setText(historyChallenge.getTestName());
        // Only the first space-separated word of the challenger name is shown, so "ab cd" gives
        // "AB SCORED". An empty name splits into one empty element and gives " SCORED".
        String[] names= historyChallenge.getChallengerName().split(" ");
        historyChallengeViewHolder.challengerNameLabel.setText(names[0].toUpperCase()+" SCORED");
        historyChallengeViewHolder.userTotalText.setText(historyChallenge.getTotalMarks());
        historyChallengeViewHolder.userScoreText.setText(historyChallenge.getYourScore());
        historyChallengeViewHolder.challengeScoreText.setText(historyChallenge.getChallengeScore());
        // Both total fields show the same total-marks value.
        historyChallengeViewHolder.challengerTotalText.setText(historyChallenge.getTotalMarks());
        // Views are recycled, so visibility is reset to the default before the status decides what
        // to hide. Without this, a row last used for a rejected item would keep its scores hidden.
        historyChallengeViewHolder.marksLayout.setVisibility(View.VISIBLE);
        historyChallengeViewHolder.rejectedText.setVisibility(View.GONE);
        historyChallengeViewHolder.cancelledText.setVisibility(View.GONE);
        // Status "3" shows the rejected label and "4" the cancelled label; "4" is the value
        // SentChallengeAdapter sends when a challenge is cancelled. Any other status shows the
        // scores.
        if(historyChallenge.getStatus().equals("3"))
        {
            historyChallengeViewHolder.marksLayout.setVisibility(View.GONE);
            historyChallengeViewHolder.rejectedText.setVisibility(View.VISIBLE);
        }
        else if(historyChallenge.getStatus().equals("4")){
            historyChallengeViewHolder.marksLayout.setVisibility(View.GONE);
            historyChallengeViewHolder.cancelledText.setVisibility(View.VISIBLE);
        }
        else {
            // Scores must be integer strings, because parseInt throws otherwise. A tie counts for
            // the user: 7 against 7 colours the user's score and total green and the challenger's
            // red.
            if (Integer.parseInt(historyChallenge.getYourScore()) >= Integer.parseInt(historyChallenge.getChallengeScore())) {
                historyChallengeViewHolder.userScoreText.setTextColor(context.getResources().getColor(R.color.textgreen));
                historyChallengeViewHolder.userTotalText.setTextColor(context.getResources().getColor(R.color.textgreen));
                historyChallengeViewHolder.challengeScoreText.setTextColor(context.getResources().getColor(R.color.textred));
                historyChallengeViewHolder.challengerTotalText.setTextColor(context.getResources().getColor(R.color.textred));
            } else {
                historyChallengeViewHolder.userScoreText.setTextColor(context.getResources().getColor(R.color.textred));
                historyChallengeViewHolder.userTotalText.setTextColor(context.getResources().getColor(R.color.textred));
                historyChallengeViewHolder.challengeScoreText.setTextColor(context.getResources().getColor(R.color.textgreen));
                historyChallengeViewHolder.challengerTotalText.setTextColor(context.getResources().getColor(R.color.textgreen));
            }
        }
        // Binding the final row requests the fragment's next page using its static page field.
        // Once that page is past the fragment's page count, the call only hides the fragment's
        // message.
        if(i==getItemCount()-1)
        {
            ChallengeHistoryFragment.loadChallenges(context,ChallengeHistoryFragment.page);
        }
    }

    @Override
    public HistoryChallengeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.challenge_history_item,viewGroup,false);
        return new HistoryChallengeViewHolder(view);
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets text, colour
     * and visibility.
     */
    class HistoryChallengeViewHolder extends RecyclerView.ViewHolder{
        TextView nameText,topicText,testNameText,challengerNameLabel,challengeScoreText,userScoreText,challengerTotalText,userTotalText,rejectedText,cancelledText;
        LinearLayout marksLayout;
        HistoryChallengeViewHolder(View view)
        {
            super(view);
            nameText=view.findViewById(R.id.name);
            topicText=view.findViewById(R.id.topic);
            testNameText=view.findViewById(R.id.test);
            challengerNameLabel=view.findViewById(R.id.nammrks);
            challengeScoreText=view.findViewById(R.id.chlngemrks);
            userScoreText=view.findViewById(R.id.urmrks);
            challengerTotalText=view.findViewById(R.id.total);
            userTotalText=view.findViewById(R.id.totalmrks);
            rejectedText=view.findViewById(R.id.rejected);
            cancelledText=view.findViewById(R.id.cancelled);
            marksLayout=view.findViewById(R.id.markssss);

        }
    }
}
