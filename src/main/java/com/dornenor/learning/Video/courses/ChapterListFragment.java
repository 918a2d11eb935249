/*
 * Shows the ordered videos of one chapter in a vertical list, after checking whether the user may
 * open that chapter. onCreateView fills shared static fields (the list, the loading layout and the
 * activity) and then calls fetchChapters. That method chains three requests: a login for a token,
 * an access check, and the chapter's order list. The subject, chapter and class it sends come from
 * the "data" preferences, and the credentials come from "userinput". Access levels "3" and "4" end
 * the chain with a dialog; any other level loads the order list, keeps only its video entries and
 * passes them, with the progress list, to the adapter.
 */
package com.dornenor.learning.Video.courses;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.NetworkUtils;
import com.dornenor.learning.R;
import com.dornenor.learning.Video.adapter.VideoListAdapter;
import com.dornenor.learning.model.AnimationItem;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

import com.agrawalsuneet.loaderspack.loaders.CurvesLoader;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChapterListFragment extends Fragment {

    /**
     * All view and result fields are static, so every instance shares them and the network
     * callbacks write them; onCreateView must set recyclerView, loadingLayout and activity before
     * fetchChapters' callbacks run.
     */
    public static RecyclerView recyclerView;
    /**
     * Holds every parsed entry of the order list, videos and tests alike; videoItems holds only
     * the video entries, and those are what the adapter shows.
     */
    public static ArrayList<AnimationItem> items = new ArrayList<>();
    public static VideoListAdapter adapter;
    public static ArrayList<AnimationItem> videoItems = new ArrayList<>();
    public static LinearLayout loadingLayout;
    public static String[] subjectArray;
    /**
     * Holds the progress strings from the order response and goes to the adapter with the video
     * items; each order response replaces it with a new list.
     */
    public static ArrayList<String> progress = new ArrayList<>();
    /**
     * Holds the last access_lvl from the access check and is copied into every item built after
     * it; it is reset to empty when the view is created.
     */
    public static String accessLevel;
    public static Activity activity;



    /**
     * Shows a cancelable dialog built from the premium-feature layout, with t as its message text.
     */
    public static void showPremiumDialog(Activity activity, String t){

        LayoutInflater dialogInflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams") View dialogLayout = dialogInflater.inflate(R.layout.diloge_premium_feature_layout,null);

        TextView text = (TextView) dialogLayout.findViewById(R.id.text);
        text.setText(t);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogLayout);
        builder.setCancelable(true);

        Dialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show in place of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogrigt;
        dialog.show();


    }



    /**
     * Logs in, checks access and loads the chapter order, each request started from the previous
     * one's success callback, so the list appears only after all three succeed; the results are
     * stored in the static fields.
     */
    public static void fetchChapters(Context context, Activity activity, String subject){

        String username;
        String password;
        SharedPreferences preferences = context.getSharedPreferences("userinput", Context.MODE_PRIVATE);
        // Credentials saved under "userinput"; a missing key gives null.
        username = preferences.getString("username", null);
        password = preferences.getString("password", null);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV2Url);
        // Converter order matters: Retrofit tries the converters in turn, so scalars handles
        // String and primitive bodies first and Gson takes the JsonObject responses.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        SamsApi api = retrofit.create(SamsApi.class);


        // The free-plan classes are read from the cached subscription data but not used
        String subscription_data = context.getSharedPreferences("data",Context.MODE_PRIVATE).getString("subscriptiondata","");
        // Cached data that cannot be parsed throws a JSONException, which is only printed, so the
        // login below still runs.
        try {
            JSONArray array = new JSONArray(subscription_data);
            for (int i = 0;i<array.length();i++){
                JSONObject classObject = array.getJSONObject(i);
                if (classObject.has("sub_id")){
                    if (classObject.getString("sub_id").equals("Free")){

                        JSONArray classArray = classObject.getJSONArray("classes");

                        for (int j = 0;j<classArray.length();j++){
                            JSONObject classEntry = classArray.getJSONObject(j);
                            String listedClassName = classEntry.getString("class_name");

                            JSONObject subjectEntry = classEntry.getJSONObject("subject_id");

                            String subjectId = subjectEntry.getString("subject");



                        }

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        api.login(username, password).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.body()!=null){

                        // The login body is parsed as JSON, and its token field is prefixed with
                        // "Bearer " for the two later calls.
                        String token ="Bearer "+new JSONObject(response.body().toString()).getString("token");

                        SharedPreferences data = context.getSharedPreferences("data",Context.MODE_PRIVATE);
                        // The subject, chapter number and class for this screen are read from the
                        // "data" preferences and sent unchanged to both later requests.
                        String savedSubject = data.getString("allsubject",null);
                        String savedChapterNo = data.getString("allch",null);
                        String savedClass = data.getString("class",null);

                        api.getVideoAccess(token,savedClass,savedSubject,savedChapterNo).enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                // Callbacks can arrive after the activity has finished or been
                                // destroyed; returning early keeps them from showing dialogs or
                                // touching views of that activity.
                                if (activity.isFinishing() || activity.isDestroyed()) return;

                                if (response.body()!=null){

                                    // The Gson JsonObject is serialised back to text so org.json
                                    // can read it.
                                    String k = new Gson().toJson(response.body());
                                    try {
                                        JSONObject object = new JSONObject(k);
                                        if (object.has("access_lvl")){
                                            accessLevel = object.getString("access_lvl");
                                            // Level "3" shows the unlock-previous-chapters message
                                            // and "4" shows the subscription dialog; in both cases
                                            // the chain stops here and the order list is not
                                            // requested.
                                            if (accessLevel.equals("3")){

                                                showPremiumDialog(ChapterListFragment.activity,"Complete the Previous Chapters First to Unlock this New Journey");

                                            } else if (accessLevel.equals("4")){
                                                MyAccount.showSubscriptionDialog(ChapterListFragment.activity);

                                            } else {
                                                api.getOrderByChapter(savedSubject,savedChapterNo,token).enqueue(new Callback<JsonObject>() {
                                                    @Override
                                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                                        if (activity.isFinishing() || activity.isDestroyed()) return;

                                                        // Progress and subjectArray are cleared on every
                                                        // order response, even an empty one, while items and
                                                        // videoItems are replaced only when a body arrives.
                                                        subjectArray = null;
                                                        progress = new ArrayList<>();

                                                        if (response.body()!=null){
                                                            items = new ArrayList<>();
                                                            videoItems = new ArrayList<>();

                                                            try {

                                                                JSONObject object = new JSONObject(response.body().toString());
                                                                // The progress field is read as text and parsed as a
                                                                // JSON array, and each element is kept as a string.
                                                                JSONArray progressArray = new JSONArray(object.getString("progress"));

                                                                for (int k1 = 0;k1<progressArray.length();k1++){
                                                                    progress.add(progressArray.getString(k1));
                                                                }

                                                                // Each order entry may carry a video, a test, both
                                                                // or neither; the entry's ord_no and is_free apply
                                                                // to whatever it carries.
                                                                for (int i = 0;i<object.getJSONArray("ord").length();i++){

                                                                    JSONObject o = object.getJSONArray("ord").getJSONObject(i);

                                                                    if (o.has("video")){

                                                                        JSONObject videoObject = o.getJSONObject("video");

                                                                        String orderId = o.getString("ord_id");
                                                                        String orderNo = o.getString("ord_no");
                                                                        if (videoObject.has("name")){


                                                                            // Arguments in order: video name, chapter number,
                                                                            // type "video", order number, free flag, video id,
                                                                            // order id, current access level, thumbnail and
                                                                            // duration. A missing key throws and ends the whole
                                                                            // loop.
                                                                            AnimationItem videoItem = new AnimationItem(videoObject.getString("name"),savedChapterNo,"video",orderNo,o.getBoolean("is_free"),videoObject.getString("id"),orderId,accessLevel,videoObject.getString("thumbnail"),videoObject.getString("duration"));

                                                                           items.add(videoItem);
                                                                        }

                                                                    }


                                                                    if (o.has("test")){

                                                                        JSONObject testObject = o.getJSONObject("test");

                                                                        if (testObject.has("test_id")){
                                                                            // Tests use the same item type: the test id fills
                                                                            // both the chapter and id slots, and the order id,
                                                                            // thumbnail and duration are empty.
                                                                            AnimationItem videoItem = new AnimationItem(testObject.getString("test_name"),testObject.getString("test_id"),"test",o.getString("ord_no"),o.getBoolean("is_free"),testObject.getString("test_id"),"",accessLevel,"","");

                                                                            items.add(videoItem);
                                                                        }

                                                                    }

                                                                    // The adapter is built only after the last entry is
                                                                    // processed, so an empty ord array or an exception
                                                                    // earlier in the loop leaves the list without a new
                                                                    // adapter. Example: entries [video, test, video]
                                                                    // give three items but two videoItems.
                                                                    if (i == object.getJSONArray("ord").length()-1){

                                                                        for (AnimationItem item:items){
                                                                            if (item.getType().equals("video")){
                                                                                videoItems.add(item);
                                                                            }
                                                                        }

                                                                        // The adapter receives both the static activity and
                                                                        // the callback's activity parameter; when called
                                                                        // from onCreateView, both are the same hosting
                                                                        // activity.
                                                                        adapter = new VideoListAdapter(videoItems,ChapterListFragment.activity,progress,activity);
                                                                        recyclerView.setAdapter(adapter);
                                                                        loadingLayout.setVisibility(View.GONE);

                                                                    }



                                                                }
                                                                // Hides the loader again after the loop, which also
                                                                // covers an empty ord array, where the last-index
                                                                // branch never runs.
                                                                loadingLayout.setVisibility(View.GONE);




                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }


                                                        } else {
                                                            // An empty order response is treated like missing
                                                            // access and shows the subscription dialog.
                                                            MyAccount.showSubscriptionDialog(ChapterListFragment.activity);
                                                        }



                                                    }

                                                    @Override
                                                    public void onFailure(Call<JsonObject> call, Throwable t) {
                                                        if (activity.isFinishing() || activity.isDestroyed()) return;

                                                        MyAccount.showSubscriptionDialog(ChapterListFragment.activity);

                                                    }
                                                });

                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {

                                try{
                                    // Error logging is wrapped so any exception it throws cannot
                                    // stop the loader from hiding or the offline toast from
                                    // showing.
                                    MainActivity.logError(api,token,t.toString());
                                } catch (Exception ignored){

                                }
                                loadingLayout.setVisibility(View.GONE);
                                Toast.makeText(context, "No Internet Available!!", Toast.LENGTH_SHORT).show();

                            }
                        });


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failed login hides the loader and reports no connection; no dialog is shown.
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(context, "No Internet Available!!", Toast.LENGTH_SHORT).show();
            }
        });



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
        View view = inflater.inflate(R.layout.videofrag, container, false);

        // Cleared before the fetch so a level from an earlier chapter is not carried into new
        // items.
        accessLevel="";

        recyclerView = (RecyclerView)view.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
        // Videos are shown in a single vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));

        loadingLayout = (LinearLayout)view.findViewById(R.id.lineeeeerr);
        // Builds the curves loader animation that is added to the loading layout; the layout stays
        // visible until a callback hides it.
        CurvesLoader progressLoader = new CurvesLoader(getContext(), 4, 100, 10, 10, 150.0f, ContextCompat.getColor(getContext(), R.color.orangecolorlie));
        progressLoader.setAnimDuration(1000);
        progressLoader.setInterpolator(new LinearInterpolator());

        // Set before fetchChapters because its callbacks show dialogs through this static
        // reference.
        activity = getActivity();

        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.addView(progressLoader);

        // When offline, no request is made and the loader stays on screen.
        if (NetworkUtils.isConnected(getActivity())) {
            fetchChapters(getContext(),getActivity(),"");
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
