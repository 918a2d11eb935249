/*
 * Shows a subject's learning resources grouped by chapter, after logging in with the credentials
 * stored in preferences. A successful login yields a bearer token. The token is used to request
 * the chapter resources for AllChaptersActivity.subject. The response is kept as JSON text in
 * jsonData, and the distinct chapter numbers go into the static chapterNumbers list.
 * ChapterAdapter shows one row per chapter, and each row rescans jsonData at bind time to fill a
 * horizontal ResourceItemAdapter with that chapter's items. Tapping an item opens ZoomImage with
 * the host URL joined to the item's path.
 */
package com.dornenor.learning.Resource;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.AllChaptersActivity;
import com.dornenor.learning.MainActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.ZoomImage;
import com.dornenor.learning.model.SubjectItem;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import effects.click.ClickAnimator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceListFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Static, so it is shared by every instance of this fragment. Each successful response clears
     * and refills it, and the same list object is handed to ChapterAdapter.
     */
    public static ArrayList<String> chapterNumbers = new ArrayList<>();
    List<SubjectItem> resources;
    ChapterAdapter chapterAdapter;
    /**
     * Set before the chapter adapter is attached, because every ChapterAdapter bind parses this
     * string to find its chapter's resources.
     */
    String jsonData;
    LinearLayout backLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater
                .inflate(R.layout.primary_recycler_view, container, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS lets the host activity's window extend beyond the screen
            // edges. It is applied only on KitKat and above.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        backLayout = v.findViewById(R.id.back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        final List<SubjectItem> resources = new ArrayList<>();
        // Both values default to null when nothing has been stored, and they are passed to login
        // unchanged.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userinput", Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("username", null);
        String password = sharedPreferences.getString("password", null);

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        // Retrofit uses the first converter factory that accepts a type, so String bodies are read
        // as raw text before Gson is consulted.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());

        final SamsApi apiService = builder.build().create(SamsApi.class);

        apiService.login(username, password).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.body() != null) {
                        // Parses the login body's text as a JSON object and prefixes its token
                        // field, so {"token":"abc"} becomes "Bearer abc". If the token field is
                        // missing, a JSONException is thrown, this step is skipped, and the
                        // resource request is never made.
                        final String token = "Bearer " + new JSONObject(response.body().toString()).getString("token");
                        apiService.getChapterResources(token, AllChaptersActivity.subject).enqueue(new Callback<JsonArray>() {
                            @Override
                            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                                if (response.body() != null) {
                                    Gson gson = new Gson();
                                    // Converts the Gson JsonArray back to JSON text so that
                                    // org.json can parse it, both here and later in
                                    // onBindViewHolder.
                                    jsonData = gson.toJson(response.body());

                                    try {
                                        JSONArray jsonArray = new JSONArray(jsonData);
                                        // Clearing first stops a repeated load from piling up old
                                        // chapter numbers.
                                        chapterNumbers.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // A missing or non-integer chap_no throws a
                                            // JSONException, which skips the rest of the loop and
                                            // the adapter setup.
                                            int chapNo = jsonArray.getJSONObject(i).getInt("chap_no");
                                            chapterNumbers.add(String.valueOf(chapNo));
                                            // Duplicates are removed on every pass. For chap_no
                                            // values 1, 1, 2 the list ends as two entries, "1" and
                                            // "2". The order follows HashSet iteration, not the
                                            // response order.
                                            Set<String> set = new HashSet<String>();
                                            set.addAll(chapterNumbers);
                                            chapterNumbers.clear();
                                            chapterNumbers.addAll(set);

                                        }
                                        chapterAdapter = new ChapterAdapter(chapterNumbers);
                                        recyclerView.setAdapter(chapterAdapter);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonArray> call, Throwable t) {
                                try {
                                    // Reports the failure through MainActivity.logError using the
                                    // token from the login. Any exception thrown by the logging
                                    // itself is swallowed.
                                    MainActivity.logError(apiService, token, t.toString());
                                } catch (Exception e) {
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

        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        // Assigned after the calls are enqueued. Retrofit on Android delivers callbacks later on
        // the main thread, so this field is set by the time setAdapter runs.
        recyclerView = v.findViewById(R.id.primary_recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);


        return v;
    }

    /**
     * Outer vertical list with one row per chapter number string. Each row holds a horizontal list
     * of that chapter's resources.
     */
    private class ChapterAdapter extends  RecyclerView.Adapter<ChapterViewHolder> {
        private ArrayList<String> chapters;
        public ChapterAdapter(ArrayList<String> chapters) {
            this.chapters = chapters;
        }

        public int getItemCount() {
            return chapters.size();
        }

        public void onBindViewHolder(ChapterViewHolder holder, int position) {
            final String chapterNumber = chapters.get(position);
            // Every bind gives the row's inner list a new horizontal layout manager.
            LinearLayoutManager linearLayoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

            holder.innerRecycler.setLayoutManager(linearLayoutManager);

            // The shared resources field gets a new list on each bind, so each inner adapter keeps
            // its own list and is not affected by later binds.
            resources = new ArrayList<>();
            holder.titleText.setText("Chapter " + chapterNumber);
            try {
                // Parses the whole response again for every bound row, keeping only entries whose
                // chap_no matches this row.
                JSONArray jsonArray = new JSONArray(jsonData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject chapterObject = jsonArray.getJSONObject(i);
                    // The chapter strings come from String.valueOf(int), so parseInt gets back the
                    // same number. For example, "3" matches chap_no 3.
                    if (chapterObject.getInt("chap_no") == Integer.parseInt(chapterNumber)) {

                            // A missing res array or name or resource field throws and ends the
                            // scan. The items collected so far are still shown, because the
                            // adapter is built after the catch.
                            JSONArray resourceArray = chapterObject.getJSONArray("res");

                            for (int k = 0; k < resourceArray.length(); k++) {
                                JSONObject topic = resourceArray.getJSONObject(k);

                                String name = topic.getString("name");
                                String url = topic.getString("resource");

                                // The image argument is empty and the url is a relative path. The
                                // host is added only when the item is tapped.
                                SubjectItem group = new SubjectItem(name, "", url);
                                resources.add(group);
                            }
                        }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final ResourceItemAdapter resourceItemAdapter = new ResourceItemAdapter(resources, getActivity());
            holder.innerRecycler.setAdapter(resourceItemAdapter);





        }

        public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.primary_recycler_view_item,
                    parent,
                    false);

            return new ChapterViewHolder(itemView);
        }
    }

    /**
     * Holds the chapter title and the nested recycler that receives the per-chapter adapter.
     */
    class ChapterViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private RecyclerView innerRecycler;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.primary_movie_genre);
            innerRecycler = itemView.findViewById(R.id.secondary_recycler_view);
        }
    }

    /**
     * Horizontal list of one chapter's resources, drawn as cards with an icon chosen by file
     * extension.
     */
    private class ResourceItemAdapter extends RecyclerView.Adapter<ResourceItemViewHolder> {
        private Context context;

        // Data - The list to store the items
        private List<SubjectItem> items;

        // Parameterized Constructor
        public ResourceItemAdapter(List<SubjectItem> items, Context context) {
            this.context = context;
            this.items  = items;
        }

        // Overriding onCreateViewHolder() method
        @Override
        public ResourceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating the XML file for a single view item
            View resourceItemView = LayoutInflater.from(getActivity()).inflate(R.layout.class_item_res, parent, false);

            // Returning the ResourceItemViewHolder object
            return new ResourceItemViewHolder(resourceItemView);
        }

        // Overriding getItemCount() method
        @Override
        public int getItemCount() {
            // Returning the size of the items list
            return this.items.size();
        }

        // Overriding onBindViewHolder() method
        @Override
        public void onBindViewHolder(ResourceItemViewHolder holder, int position) {

            // Getting the data
            final SubjectItem item = this.items.get(position);

            // Setting the data
            holder.nameText.setText(item.getName());

            // The font is loaded from assets again on every bind.
            Typeface bookTypeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/GothamSSm-Book.otf");
            holder.nameText.setTypeface(bookTypeface);

            // Uses the last three characters of the url, so "files/ch1.pdf" gives "pdf". The match
            // is case-sensitive, so "PNG" matches neither branch, and any other extension leaves
            // the icon as it was. The url must be at least three characters long.
            String fileType = item.getUrl().substring(item.getUrl().length() - 3);
            if ((fileType).equals("png")) {
                holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.pngicon));
            }
            else if ((fileType).equals("pdf")){
                holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.pdficon));
            }

            ClickAnimator.applyTo(holder.cardView);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both png and pdf items open ZoomImage, with the full address made by joining
                    // hostUrl and the relative path in the "image" extra.
                    Intent intent = new Intent(getContext(), ZoomImage.class);
                    intent.putExtra("image", ApiUrls.hostUrl + item.getUrl());
                    startActivity(intent);


                }
            });
        }

    }

    private class ResourceItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView iconView;
        CardView cardView;

        public ResourceItemViewHolder(View itemView) {
            super(itemView);

            // Finding the layout widgets
            nameText = (TextView) itemView.findViewById(R.id.name);
            iconView = (ImageView) itemView.findViewById(R.id.task_icon);
            cardView = (CardView) itemView.findViewById(R.id.card);
            LinearLayout lock = itemView.findViewById(R.id.lock);
        }
    }
}
