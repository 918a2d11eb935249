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

import androidx.fragment.app.Fragment;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.MenuActivity.HireACoachActivity;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.NetworkUtils;
import com.dornenor.learning.network.SamsApi;
import com.dornenor.learning.network.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScienceAnalyticsFragment extends Fragment {

    Button applyButton;
    TextView aboveText;
    TextView belowText;
    TextView rankText;

    public ScienceAnalyticsFragment(){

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

        final View viewHolder = inflater.inflate(R.layout.analytics_first,container,false);
        applyButton = (Button) viewHolder.findViewById(R.id.apply);
        aboveText = (TextView) viewHolder.findViewById(R.id.above);
        belowText = (TextView) viewHolder.findViewById(R.id.below);
        rankText = (TextView) viewHolder.findViewById(R.id.rank);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HireACoachActivity.class);
                startActivity(intent);
                    getActivity().finish();
            }
        });

        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userinput",Context.MODE_PRIVATE);
            String username = sharedPreferences.getString("username",null);
            String password = sharedPreferences.getString("password",null);

            k.m.b_2 retrofit = new k.m.b_2();
            retrofit.b(ApiUrls.apiV1Url);
            retrofit.a(k.p.b.k_2.d());
            retrofit.a(k.p.a.a_2.d());
            SamsApi api = retrofit.d().d(SamsApi.class);
            k.b_2 call = api.login(username, password);
            call.g0(new k.d_2() {
                @Override
                public void e(k.b_2 call, k.l response) {
                    try {
                        if (response.a() != null) {
                            JSONObject jsonObject = new JSONObject(response.a().toString());
                            String token = "Bearer " + jsonObject.getString("token");

                            k.b_2<d.g.c.g_2> call1 = api.getSubRanking(MyAccount.accountId, token);

                            call1.g0(new k.d_2<d.g.c.g_2>() {
                                @Override
                                public void e(k.b_2<d.g.c.g_2> call, k.l<d.g.c.g_2> response) {
                                    if (response.a() != null) {
                                        d.g.c.e_2 gson = new d.g.c.e_2();
                                        String jsonarray = gson.l(response.a());
                                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE).edit();
                                        editor.putString("dataanalytics", jsonarray);
                                        editor.commit();

                                        try {
                                            JSONArray jsonArray = new JSONArray(jsonarray);
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject firstlevel = jsonArray.getJSONObject(i);
                                                if (firstlevel.has("subject") && firstlevel.getString("subject").equals("sci")) {
                                                    String above = firstlevel.getString("above");
                                                    String below = firstlevel.getString("below");
                                                    String your = firstlevel.getString("your");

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
                                public void g(k.b_2<d.g.c.g_2> call, Throwable t) {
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
                public void g(k.b_2 call, Throwable t) {

                }
            });
        }
        else {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data",Context.MODE_PRIVATE);
            String data = sharedPreferences.getString("dataanalytics","");
            if (data != null) {
                try { JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject firstlevel = jsonArray.getJSONObject(i);
                        if (firstlevel.has("subject") && firstlevel.getString("subject").equals("sci")) {
                            String above = firstlevel.getString("above");
                            String below = firstlevel.getString("below");
                            String your = firstlevel.getString("your");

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

        return viewHolder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
