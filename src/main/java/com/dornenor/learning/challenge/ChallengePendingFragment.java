/*
 * Shows a paged list of pending challenges. It follows the same login-then-fetch sequence as the
 * history screen but keeps its own static paging state and leaves out any result whose status is
 * "3". The view setup resets that state and requests page one when a network is available, and
 * PendingChallengeAdapter receives the full list after each page. A loading overlay holding a
 * CurvesLoader starts hidden and is toggled only through showLoading and hideLoading. Other
 * classes can call those two methods because the overlay is held in a static field.
 */
package com.dornenor.learning.challenge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.NetworkUtils;
import com.dornenor.learning.R;
import com.dornenor.learning.challenge.adapter.PendingChallengeAdapter;
import com.dornenor.learning.challenge.model.PendingChallenge;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.agrawalsuneet.loaderspack.loaders.CurvesLoader;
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

public class ChallengePendingFragment extends Fragment {
    public static RecyclerView recyclerView;
    public static PendingChallengeAdapter adapter;
    /**
     * Holds the rows kept after filtering from every page loaded since the last reset.
     * onCreateView replaces it, and responses append to it.
     */
    public static List<PendingChallenge> challenges= new ArrayList<>();
    /**
     * Starts at 5 so that ceil(5/5)=1 lets page 1 through before the server's count is known.
     */
    public static int totalCount=5;
    /**
     * The next page to request as a string. It advances after each page that parses fully.
     */
    public static String page="1";
    public static LinearLayout loadingLayout;
    public static TextView messageText;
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
        View view= inflater.inflate(R.layout.challenge_pending,container,false);
        recyclerView= view.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        // The overlay stays hidden until showLoading is called.
        loadingLayout=view.findViewById(R.id.lineeeeerr);
        loadingLayout.setVisibility(View.GONE);
        messageText=view.findViewById(R.id.endtext);
        messageText.setText("Loading...");
        // The loader is built in code and added to the overlay, so it appears whenever the overlay
        // is visible.
        CurvesLoader curvesLoader = new CurvesLoader(getContext(), 4,100,10,10,150.0F,ContextCompat.getColor(getContext(), R.color.orangecolorlie));
        curvesLoader.setAnimDuration(1000);
        curvesLoader.setInterpolator(new LinearInterpolator());
        loadingLayout.addView(curvesLoader);
        // With no network nothing is requested and the text stays at "Loading...". The history
        // screen shows an offline message in that case instead.
        if(NetworkUtils.isNetworkAvailable(getActivity()))
        {
            challenges= new ArrayList<>();
            page="1";
            totalCount=5;
            loadChallenges(getContext(),page);
        }
        return view;
    }
    /**
     * The page check uses this parameter, but the increment after a response reads the static
     * field. Callers pass ChallengePendingFragment.page to keep them in step.
     */
    public static void loadChallenges(Context context,String page)
    {
        messageText.setVisibility(View.VISIBLE);
        messageText.setText("Loading...");
        // The scalars converter is listed first so the String login reply is read as raw text.
        // Gson parses the JsonObject page.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(ApiUrls.apiV1Url).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        SamsApi api = retrofit.create(SamsApi.class);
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
                        // A reply without "token" throws JSONException, which is caught at the end
                        // of this callback and printed.
                        String token="Bearer "+jsonObject.getString("token");
                        // After a count of 7, ceil(7/5)=2, so pages 1 and 2 are requested and a
                        // call for page 3 only hides the message.
                        if(Integer.parseInt(page)> Math.ceil((double) totalCount/5))
                        {
                            messageText.setVisibility(View.GONE);
                        }
                        else {
                            // This is the same request the history screen makes, except that the
                            // second argument is "1" here instead of "3".
                            Call<JsonObject> dataCall=api.getChallengeData(token,"1","5",page);
                            dataCall.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                    if(response.body()!=null) {
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject(response.body().toString());
                                            JSONArray jsonArray= jsonObject.getJSONArray("results");
                                            // The count is the server's total before the status
                                            // filter below. Page limits are therefore worked out
                                            // from all results, even when some of them are
                                            // dropped.
                                            totalCount=jsonObject.getInt("count");
                                            for(int i=0;i<jsonArray.length();i++)
                                            {
                                                JSONObject object= jsonArray.getJSONObject(i);
                                                // Results with status "3" are skipped, the status
                                                // that HistoryChallengeAdapter and
                                                // SentChallengeAdapter show as rejected. For
                                                // example, a page of five results with two at "3"
                                                // adds three rows.
                                                if(!object.getString("status").equals("3")) {
                                                    // Fields are read as strings by these keys. A
                                                    // missing key throws JSONException, which drops the
                                                    // rest of the page and skips the page increment.
                                                    PendingChallenge pendingChallenge = new PendingChallenge(object.getString("challanged_by"), object.getString("topic"),
                                                            object.getString("tst_name"), object.getString("status"), object.getString("id"),object.getString("tst_id"));
                                                    challenges.add(pendingChallenge);
                                                }
                                            }
                                            adapter= new PendingChallengeAdapter(challenges,context);
                                            recyclerView.setAdapter(adapter);
                                            // This tests the whole list, not just this page. A
                                            // page whose results were all filtered out still hides
                                            // the message if earlier pages added rows, and an
                                            // empty list shows the no-pending text.
                                            if(challenges.size()>0)
                                            {
                                                messageText.setVisibility(View.GONE);
                                            }
                                            else {
                                                messageText.setVisibility(View.VISIBLE);
                                                messageText.setText("No Pending Challenge Available");
                                            }
                                            // Runs only after a page parses fully, so a parse
                                            // error repeats the same page on the next call.
                                            ChallengePendingFragment.page= String.valueOf(Integer.parseInt(ChallengePendingFragment.page)+1);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    try {
                                        // Error logging is best-effort. Its exceptions are
                                        // swallowed so the callback finishes.
                                        MainActivity.logError(api,token,t.toString());
                                    }
                                    catch (Exception ignored)
                                    {

                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
    /**
     * Both toggles need onCreateView to have run first, because the overlay field is only assigned
     * there.
     */
    public static void hideLoading()
    {
        loadingLayout.setVisibility(View.GONE);
    }
    public static void showLoading()
    {
        loadingLayout.setVisibility(View.VISIBLE);
    }


}
