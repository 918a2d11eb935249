/*
 * RecyclerView adapter for pending challenges: it shows each one's name, topic, test and status,
 * and turns accept or reject taps into a server update. An update first logs in again with the
 * username and password saved in the "userinput" preferences to get a bearer token, then posts the
 * challenge id and the new status as JSON. It drives the loading indicator and list state held
 * statically by ChallengePendingFragment. Binding the last row asks the fragment for the current
 * page, and a successful reject resets the list and reloads it from page 1. Accepting opens the
 * test screen for that challenge.
 */
package com.dornenor.learning.challenge.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.TestFormsQues.MainActivityMMMMM;
import com.dornenor.learning.challenge.ChallengePendingFragment;
import com.dornenor.learning.challenge.model.PendingChallenge;
import com.dornenor.learning.network.ApiClient;
import com.dornenor.learning.network.SamsApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Challenges a friend sent to the user: accept (and take the test) or reject
public class PendingChallengeAdapter extends RecyclerView.Adapter<PendingChallengeAdapter.PendingChallengeViewHolder> {
    private List<PendingChallenge> challenges;
    private Context context;

    public PendingChallengeAdapter(List<PendingChallenge> challenges, Context context) {
        this.challenges = challenges;
        this.context = context;
    }

    @Override
    public PendingChallengeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.challenge_pending_item, viewGroup, false);
        return new PendingChallengeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return challenges.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PendingChallengeViewHolder holder, int position) {
        PendingChallenge challenge = challenges.get(position);
        holder.nameText.setText(challenge.getName());
        holder.topicText.setText(challenge.getTopic());
        holder.testNameText.setText(challenge.getTestName());
        // Status "2" means accepted: green text and no reject button; any other value shows as
        // waiting. Both branches set the text, colour and visibility, because holders are recycled
        // between rows.
        if (challenge.getStatus().equals("2")) {
            holder.statusText.setText("Accepted");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.textgreen));
            holder.rejectButton.setVisibility(View.GONE);
        } else {
            holder.statusText.setText("Waiting for your Response");
            // Copies the test name's default colours so that a recycled row that was green does
            // not stay green.
            holder.statusText.setTextColor(holder.testNameText.getTextColors());
            holder.rejectButton.setVisibility(View.VISIBLE);
        }
        // Each listener captures this row's challenge; rebinding a recycled holder replaces both
        // listeners.
        holder.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateChallenge(challenge, "2");
            }
        });
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateChallenge(challenge, "3");
            }
        });
        // Binding the last row triggers a load of the page held in ChallengePendingFragment.page,
        // so more rows are requested as the user scrolls to the end.
        if (position == getItemCount() - 1) {
            ChallengePendingFragment.loadChallenges(context, ChallengePendingFragment.page);
        }
    }

    // status "2" accepts the challenge and opens its test, "3" rejects it
    private void updateChallenge(PendingChallenge challenge, String status) {
        // Each path below hides the indicator again: login failure, an empty login body, a JSON
        // error, and either outcome of the update call.
        ChallengePendingFragment.showLoading();
        SamsApi api = ApiClient.api;
        SharedPreferences sp = context.getSharedPreferences("userinput", Context.MODE_PRIVATE);
        String username = sp.getString("username", null);
        String password = sp.getString("password", null);
        // Every tap makes a fresh login to obtain a token; the credentials are null if none were
        // saved under "userinput".
        Call<String> loginCall = api.login(username, password);
        loginCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> loginResponse) {
                try {
                    if (loginResponse.body() != null) {
                        JSONObject jsonObject = new JSONObject(loginResponse.body());
                        // The reply's "token" field is prefixed with "Bearer " for the
                        // Authorization header; if the field is missing, getString throws the
                        // JSONException handled below.
                        String token = "Bearer " + jsonObject.getString("token");
                        Map<String, String> map = new HashMap<>();
                        map.put("id", challenge.getId());
                        map.put("status", status);
                        // The body is a JSON object such as {"id":"17","status":"3"}; because the
                        // map is a HashMap, the key order is not fixed.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(map).toString());
                        api.updateChallenge(token, body).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                ChallengePendingFragment.hideLoading();
                                // A non-2xx reply only shows a toast; the list and the screen stay
                                // as they are.
                                if (!response.isSuccessful()) {
                                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // On accept, the test screen is launched with the test id and the
                                // challenge id as extras.
                                if (status.equals("2")) {
                                    Intent intent = new Intent(context, MainActivityMMMMM.class);
                                    intent.putExtra("test_id", challenge.getTestId());
                                    intent.putExtra("chlngid", challenge.getId());
                                    context.startActivity(intent);
                                } else {
                                    // On reject, the fragment's shared list, page and total count
                                    // are reset to their starting values (an empty list, page "1",
                                    // count 5) and page 1 is loaded again.
                                    ChallengePendingFragment.challenges = new ArrayList<>();
                                    ChallengePendingFragment.page = "1";
                                    ChallengePendingFragment.totalCount = 5;
                                    ChallengePendingFragment.loadChallenges(context, ChallengePendingFragment.page);
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                ChallengePendingFragment.hideLoading();
                            }
                        });
                    } else {
                        ChallengePendingFragment.hideLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ChallengePendingFragment.hideLoading();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ChallengePendingFragment.hideLoading();
            }
        });
    }

    /**
     * Holds the row's views, looked up once per inflated item; accept and reject are clickable
     * LinearLayouts, not buttons.
     */
    class PendingChallengeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView topicText;
        TextView testNameText;
        TextView statusText;
        LinearLayout acceptButton;
        LinearLayout rejectButton;

        PendingChallengeViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name);
            topicText = view.findViewById(R.id.topic);
            testNameText = view.findViewById(R.id.test);
            statusText = view.findViewById(R.id.waiting);
            acceptButton = view.findViewById(R.id.accept);
            rejectButton = view.findViewById(R.id.reject);
        }
    }
}
