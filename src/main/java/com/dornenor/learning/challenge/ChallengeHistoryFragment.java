/*
 * Shows a paged list of past challenges. The view setup clears the shared paging state and
 * requests page one; later pages are requested by HistoryChallengeAdapter when it binds its last
 * row. Every request first logs in with the username and password stored in the "userinput"
 * preferences, turns the returned token into a Bearer header, and then fetches one page of
 * challenge data. The static list, page counter, total count and views are shared between this
 * fragment and that adapter, so results from each page are added to one list and a new adapter
 * over that list is set after each page. Loading and error states all appear in the single message
 * text.
 */
package com.dornenor.learning.challenge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.NetworkUtils;
import com.dornenor.learning.R;
import com.dornenor.learning.challenge.adapter.HistoryChallengeAdapter;
import com.dornenor.learning.challenge.model.HistoryChallenge;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChallengeHistoryFragment extends Fragment {
    public static RecyclerView recyclerView;
    public static HistoryChallengeAdapter adapter;
    /**
     * Holds the rows from every page loaded since the last reset. onCreateView replaces it with a
     * new list, and each page response appends to it.
     */
    public static List<HistoryChallenge> challenges= new ArrayList<>();
    public static TextView messageText;
    /**
     * The total count last reported by the server. It starts at 5 so that ceil(5/5)=1 lets page 1
     * pass the limit check before any real count is known.
     */
    public static int totalCount=5;
    /**
     * The next page to request, kept as a string because it is passed straight to the API. It is
     * incremented only after a page parses fully.
     */
    public static String page="1";
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.challenge_history,container,false);
        recyclerView= view.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        messageText= view.findViewById(R.id.endtext);
        messageText.setText("Loading...");
        // Paging state is reset only when a network is available, so each new view starts from
        // page one with an empty list. Without a network no request is made and the offline
        // message replaces the loading text.
        if(NetworkUtils.isNetworkAvailable(getActivity()))
        {
            challenges= new ArrayList<>();
            page="1";
            totalCount=5;
            loadChallenges(getActivity(),page);
        }
        else {
            messageText.setText("No Internet Available!!");
        }
        return view;
    }

    /**
     * The limit check below compares against the page parameter passed in, while the increment
     * after a page reads and writes the static page field. Callers therefore pass
     * ChallengeHistoryFragment.page to keep the two equal.
     */
    public static void loadChallenges(Context context,String page)
    {
        messageText.setVisibility(View.VISIBLE);
        messageText.setText("Loading...");
        // A new Retrofit client is built on every call. The scalars converter comes first so
        // String responses, such as the login reply, are read as raw text, and Gson handles the
        // JsonObject page response.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(ApiUrls.apiV1Url).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        SamsApi api = retrofit.create(SamsApi.class);
        // A missing username or password is read as null and passed to login as it is.
        SharedPreferences sp= context.getSharedPreferences("userinput", Context.MODE_PRIVATE);
        String username= sp.getString("username",null);
        String password= sp.getString("password",null);
        Call<String> loginCall= api.login(username,password);
        loginCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> loginResponse) {
                try {
                    if (loginResponse.body() != null) {
                        JSONObject jsonObject= new JSONObject(loginResponse.body().toString());
                        // A body without a "token" field throws JSONException. That exception is
                        // caught at the end of this callback and only printed.
                        String token="Bearer "+jsonObject.getString("token");
                        // Stops once the page is past the page count. With a count of 12,
                        // ceil(12/5)=3, so pages 1 to 3 are fetched and a call for page 4 only
                        // hides the message.
                        if(Integer.parseInt(page)> Math.ceil((double) totalCount/5))
                        {
                            messageText.setVisibility(View.GONE);
                        }
                        else {
                            // The "5" passed here is the same value used as the divisor in the
                            // page check above. The last argument is the page being requested.
                            Call<JsonObject> dataCall=api.getChallengeData(token,"3","5",page);
                            dataCall.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                    if(response.body()!=null) {
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject(response.body().toString());
                                            JSONArray jsonArray= jsonObject.getJSONArray("results");
                                            // The count is refreshed on every page, so the next
                                            // limit check uses the server's latest total.
                                            totalCount=jsonObject.getInt("count");
                                            for(int i=0;i<jsonArray.length();i++)
                                            {
                                                JSONObject object= jsonArray.getJSONObject(i);
                                                // Each result's fields are read as strings by these
                                                // keys and passed to the constructor in this order.
                                                // A missing key throws JSONException, which abandons
                                                // the rest of this page, including the page
                                                // increment.
                                                HistoryChallenge historyChallenge=new HistoryChallenge(object.getString("challange_to"),object.getString("topic"),
                                                        object.getString("tst_name"),object.getString("y_marks"),object.getString("h_marks"),object.getString("t_marks"),object.getString("status"));
                                                challenges.add(historyChallenge);
                                            }
                                            // A new adapter wraps the whole list built so far, so
                                            // rows from earlier pages stay in the list.
                                            adapter= new HistoryChallengeAdapter(challenges,context);
                                            recyclerView.setAdapter(adapter);
                                            if(challenges.size()>0)
                                            {
                                                messageText.setVisibility(View.GONE);
                                            }
                                            else {
                                                messageText.setVisibility(View.VISIBLE);
                                                messageText.setText("No Challenge History Available");
                                            }
                                            // Runs only after the whole page has parsed. A parse
                                            // failure leaves the same page number to be requested
                                            // on the next call.
                                            ChallengeHistoryFragment.page= String.valueOf(Integer.parseInt(ChallengeHistoryFragment.page)+1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else {
                                        messageText.setText("Something went wrong");
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    messageText.setText("Something went wrong");
                                    try {
                                        // Error reporting is best-effort. Any exception it throws
                                        // is swallowed so that the failure callback still
                                        // finishes.
                                        MainActivity.logError(api,token,t.toString());
                                    }
                                    catch (Exception ignored)
                                    {

                                    }
                                }
                            });
                        }
                    }
                    else {
                        messageText.setText("Something went wrong");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed login shows the same generic message as a missing body, and no data
                // request is sent.
                messageText.setText("Something went wrong");
            }
        });
    }
}
