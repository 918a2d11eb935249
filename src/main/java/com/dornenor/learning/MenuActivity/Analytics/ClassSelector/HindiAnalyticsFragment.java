/*
 * Shows the learner's Hindi ranking by putting the "above", "below" and "your" values into three
 * text views of the shared analytics layout. When the network is up, it logs in with the username
 * and password saved in the "userinput" preferences. It then uses the returned token to fetch the
 * ranking array for all subjects, caches that array under "dataanalytics" in the "data"
 * preferences, and picks out the Hindi entry. Offline, it reads the cached copy and runs the same
 * lookup. The apply button opens HireACoachActivity and closes the host activity.
 */
package com.dornenor.learning.MenuActivity.Analytics.ClassSelector;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.MenuActivity.HireACoachActivity;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.NetworkUtils;
import com.dornenor.learning.network.SamsApi;
import com.dornenor.learning.network.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HindiAnalyticsFragment extends Fragment {

    /**
     * These views are bound in onCreateView, and the network callbacks write to them later.
     */
    Button applyButton;
    TextView aboveText;
    TextView belowText;
    TextView rankText;


    /**
     * The framework calls this empty public constructor when it recreates the fragment from saved
     * state.
     */
    public HindiAnalyticsFragment(){

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        final View fragmentView = inflater.inflate(R.layout.analytics_first,container,false);
        applyButton = (Button) fragmentView.findViewById(R.id.apply);
        aboveText = (TextView) fragmentView.findViewById(R.id.above);
        belowText = (TextView) fragmentView.findViewById(R.id.below);
        rankText = (TextView) fragmentView.findViewById(R.id.rank);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the coaching screen, then finishes the host activity so the analytics
                // screen is dropped from the back stack.
                Intent intent = new Intent(getContext(), HireACoachActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        // The fragment decides between a live fetch and the cached copy only once, while the view
        // is built, and does not revisit that choice if connectivity changes.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            // Each credential is null when nothing was saved, and it is passed to login unchanged.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userinput",Context.MODE_PRIVATE);
            String username = sharedPreferences.getString("username",null);
            String password = sharedPreferences.getString("password",null);

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiUrls.apiV1Url);
            // Retrofit tries converter factories in the order they were added, so the scalars
            // converter handles strings and primitives and Gson handles the rest, such as the
            // JsonArray ranking result.
            builder.addConverterFactory(ScalarsConverterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create());
            SamsApi api = builder.build().create(SamsApi.class);
            api.login(username, password).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.body() != null) {
                            // The login body is turned back into text and parsed as an object; if
                            // it has no "token" field, a JSONException is thrown, caught below,
                            // and no ranking request is sent.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // The ranking call expects the token in the form "Bearer <token>".
                            String token = "Bearer " + jsonObject.getString("token");

                            api.getSubRanking(MyAccount.accountId, token).enqueue(new Callback<JsonArray>() {
                                @Override
                                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                                    // The reply may arrive after the fragment has been detached,
                                    // and returning here skips both the cache write and the view
                                    // updates.
                                    if (getActivity() == null) return;
                                    if (response.body() != null) {
                                        // Re-serializing the Gson array produces a string that can
                                        // be stored and later parsed with org.json, which is the
                                        // same path the offline branch uses.
                                        String rankingJson = new Gson().toJson(response.body());
                                        // The array for every subject goes under one key that the
                                        // science and social-studies fragments also use, so a
                                        // fetch in any of them refreshes the cache for all three;
                                        // commit writes synchronously before parsing starts.
                                        SharedPreferences.Editor editor = Objects.requireNonNull(getActivity()).getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                                        editor.putString("dataanalytics", rankingJson);
                                        editor.commit();

                                        try {
                                            JSONArray jsonArray = new JSONArray(rankingJson);
                                            // The loop never exits early, so if two entries carry
                                            // "hindi", the later one's values stay on screen.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject subjectRanking = jsonArray.getJSONObject(i);
                                                if (subjectRanking.has("subject") && subjectRanking.getString("subject").equals("hindi")) {
                                                    // If a matching entry lacks any of these keys,
                                                    // getString throws, which ends the loop and leaves
                                                    // the texts as they were.
                                                    String above = subjectRanking.getString("above");
                                                    String below = subjectRanking.getString("below");
                                                    String your = subjectRanking.getString("your");

                                                    aboveText.setText(above);
                                                    belowText.setText(below);
                                                    rankText.setText(your);

                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonArray> call, Throwable t) {
                                    try {
                                        MainActivity.logError(api,token,t.toString());
                                    }
                                    catch (Exception e){

                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        }
        else {
            // This branch reads whatever array was cached last, whichever subject fragment wrote
            // it.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data",Context.MODE_PRIVATE);
            String data = sharedPreferences.getString("dataanalytics","");
            if (data != null) {
                try { JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject subjectRanking = jsonArray.getJSONObject(i);
                        // Matching here follows the online path: entries without "subject" are
                        // skipped and the last "hindi" entry wins.
                        if (subjectRanking.has("subject") && subjectRanking.getString("subject").equals("hindi")) {
                            String above = subjectRanking.getString("above");
                            String below = subjectRanking.getString("below");
                            String your = subjectRanking.getString("your");

                            aboveText.setText(above);
                            belowText.setText(below);
                            rankText.setText(your);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }



        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
