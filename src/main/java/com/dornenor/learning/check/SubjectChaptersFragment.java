/*
 * Lists the chapters of the subject named by the hosting activity's "subject" extra; each row
 * holds a horizontal strip of topic cards, and tapping a card opens VideoTest. onCreateView logs
 * in with the saved credentials and then uses the Bearer token to request the syllabus entries.
 * Each entry becomes a ChapterItem, and the distinct chapter names are collected alongside.
 * ChapterAdapter then receives both lists: its row count is the number of distinct names, and each
 * row gathers the topics whose chapter number equals its position plus one and gives them to a
 * TopicAdapter.
 */
package com.dornenor.learning.check;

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
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornenor.learning.MainActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.VideoTest;
import com.dornenor.learning.model.ChapterItem;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import effects.click.ClickAnimator;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SubjectChaptersFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Static and reset in onCreateView, so each opening of the screen starts from empty lists;
     * chapterNames supplies the row count, while chapterList holds every topic.
     */
    public static List<ChapterItem> chapterList;
    public static ArrayList<String> chapterNames = new ArrayList<>();
    ChapterAdapter primaryAdapter;
    /**
     * Rebuilt on each row bind and handed straight to that row's TopicAdapter.
     */
    List<ChapterItem>chapterItems;
    Intent intent;
    String subjectName;
    CardView cardView;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.primary_recycler_view,container,false);



        // The subject name comes from the hosting activity's intent; it is sent with the syllabus
        // request and stored in every item, and stays null without the extra.
        intent = getActivity().getIntent();
        cardView = view.findViewById(R.id.carddd);
        if (intent!=null){
            subjectName = intent.getStringExtra("subject");
        }



        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT){

            // FLAG_LAYOUT_NO_LIMITS lets the window draw beyond the screen decorations, such as
            // under the status bar; the flag is set only on KitKat and later.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Both lists are reset here because chapterNames is static and would otherwise keep names
        // from a subject opened earlier.
        chapterList = new ArrayList<>();
        chapterNames.clear();

        Toast.makeText(getActivity(),""+chapterNames.size(),Toast.LENGTH_SHORT).show();



        String username;
        String password;

        SharedPreferences preferences = getActivity().getSharedPreferences("userinput", Context.MODE_PRIVATE);
        username = preferences.getString("username", null);
        password = preferences.getString("password", null);


        Retrofit.Builder builder = new Retrofit.Builder();
        // This screen uses the v1 API base, with scalars tried before Gson so String bodies are
        // read raw and JsonArray results go through Gson.
        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());


        Retrofit retrofit = builder.build();
        SamsApi api = retrofit.create(SamsApi.class);


        api.login(username, password).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.body()!=null){
                        // The token from the login body is prefixed with "Bearer " for the
                        // syllabus call.
                        String token ="Bearer "+new JSONObject(response.body().toString()).getString("token");





                        api.getSyllabusThumbnail(token,subjectName).enqueue(new Callback<JsonArray>() {
                            @Override
                            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {


                                if (response.body()!=null){

                                    // The Gson JsonArray is serialised to text and parsed again
                                    // with org.json to walk its entries.
                                    String k = new Gson().toJson(response.body());

                                    try {
                                        JSONArray array = new JSONArray(k);

                                        for (int i = 0;i<array.length();i++){

                                            String thumbnail = array.getJSONObject(i).getString("thumbnail");
                                            JSONObject o = array.getJSONObject(i);
                                            JSONObject chapter = o.getJSONObject("chapter_id");

                                            // Names are added per entry and then deduplicated, so
                                            // chapterNames ends with one entry per distinct
                                            // chapter name. A HashSet does not keep insertion
                                            // order, but row binding matches topics by chapter
                                            // number, not by this list's order.
                                            chapterNames.add(chapter.getString("chapter_name"));

                                            // Drop duplicate chapter names
                                            HashSet<String> uniqueValues = new HashSet<>();
                                            uniqueValues.addAll(chapterNames);
                                            chapterNames.clear();
                                            chapterNames.addAll(uniqueValues);

                                            // Fields: topic name; a thumbnail URL made of the base
                                            // URL plus the returned path; chapter number as a
                                            // string; subject name; description; and order number
                                            // as a string.
                                            ChapterItem item = new ChapterItem(
                                                    o.getString("name"),
                                                    ApiUrls.baseUrl+thumbnail,
                                                    String.valueOf(chapter.getInt("chapter_no")),
                                                    subjectName,
                                                    o.getString("desc"),
                                                    String.valueOf(o.getInt("order_no"))
                                            );


                                            chapterList.add(item);
                                            // The chapter card is shown once any entry parses; a
                                            // JSONException stops the loop but keeps the entries
                                            // added before it.
                                            cardView.setVisibility(View.VISIBLE);


                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The adapter is set even after an empty body or a parse error, so
                                // the list shows whatever was collected, possibly nothing.
                                primaryAdapter = new ChapterAdapter(chapterNames,chapterList);
                                recyclerView.setAdapter(primaryAdapter);



                            }

                            @Override
                            public void onFailure(Call<JsonArray> call, Throwable t) {

                                try{
                                    // Logging failures are swallowed so a network error here never
                                    // throws out of the callback; the screen stays as it was.
                                    MainActivity.logError(api,token,t.toString());
                                } catch (Exception ignored){

                                }



                            }
                        });


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

            // A failed login leaves the list without an adapter, so nothing is shown.
            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });



        // Because enqueue is asynchronous, the callbacks above run only after onCreateView
        // returns, so recyclerView is assigned here before they use it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.primary_recycler_view);
        recyclerView.setLayoutManager(layoutManager);











        return view;
    }

    /**
     * Outer vertical list: one row per distinct chapter name, each row with its own horizontal
     * topic list.
     */
    private class ChapterAdapter extends RecyclerView.Adapter<ChapterViewHolder> {

        private ArrayList<String> chapterNames;
        public List<ChapterItem> items;

        public ChapterAdapter(ArrayList<String> chapterNames, List<ChapterItem>items) {
            this.chapterNames = chapterNames;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // The row count comes from the distinct names, not from the number of topics.
            return chapterNames.size();
        }

        @Override
        public void onBindViewHolder(ChapterViewHolder holder, int position) {
            String genre = chapterNames.get(position);
            ChapterItem item=items.get(position);
            // A new horizontal layout manager is set on each bind, replacing the one left from an
            // earlier binding of a recycled holder.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
            holder.secondaryRecycler.setLayoutManager(layoutManager);
            // For row p, every topic with chapter number p+1 is gathered, and the header is set
            // from each match, so the last matching topic's name wins. Example: topics with
            // chapter numbers 1, 1 and 2 give row 0 two topics and row 1 one topic.
            SubjectChaptersFragment.this.chapterItems = new ArrayList<>();
            for (ChapterItem chapterItem : items) {
                // Chapter numbers were created from an int during the syllabus parse, so parsing
                // them back compares whole numbers.
                if (position+1 == Integer.parseInt(chapterItem.getChapterNo())) {
                    chapterItems.add(chapterItem);
                    holder.chapterNameView.setText(chapterItem.getName());

                }
            }
            // A fresh TopicAdapter over this row's topics replaces any adapter from an earlier
            // binding.
            TopicAdapter    secondaryAdapter = new TopicAdapter(chapterItems,getActivity());
            holder.secondaryRecycler.setAdapter(secondaryAdapter);
        }

        @Override
        public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).
                    inflate(R.layout.primary_recycler_view_item, parent, false);
            return new ChapterViewHolder(itemView);
        }
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {
        private TextView chapterNameView;
        private RecyclerView secondaryRecycler;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            chapterNameView = (TextView) itemView.findViewById(R.id.primary_movie_genre);
            secondaryRecycler = (RecyclerView) itemView.findViewById(R.id.secondary_recycler_view);
        }
    }

    /**
     * Inner horizontal list of topic cards for one chapter row.
     */
    private class TopicAdapter extends RecyclerView.Adapter<TopicViewHolder> {

        private List<ChapterItem> items;
        private Context context;

        public TopicAdapter(List<ChapterItem> items,  Context context) {
            this.context=context;
            this.items = items;
        }

        @Override
        public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from
                    (getActivity())
                    .inflate(R.layout.secondary_recycler_view_item , parent ,false);
            return new TopicViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(TopicViewHolder holder, int position) {
            ChapterItem item = items.get(position);
            holder.nameView.setText(item.getName());
            // The font is created from assets on every bind, once for each card shown.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/GothamSSm-Book.otf");
            holder.nameView.setTypeface(typeface);
            // Glide loads the full thumbnail URL into the icon asynchronously.
            Glide.with(context).load(item.getThumbnailUrl())
                    .into(holder.iconView);
            ClickAnimator.applyTo(holder.cardView);
            // Tapping a card opens VideoTest with the topic's subject, chapter number and order
            // number as string extras, started through the enclosing fragment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, VideoTest.class);
                    intent.putExtra("subject",item.getSubject());
                    intent.putExtra("chapter",item.getChapterNo());
                    intent.putExtra("order",item.getOrderNo());
                    startActivity(intent);
                }
            });
        }
    }

    private class TopicViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initialisers run after super(itemView) has set itemView, so these lookups find the
         * card's views.
         */
        TextView nameView = (TextView) itemView.findViewById(R.id.name);
        ImageView iconView = (ImageView)itemView.findViewById(R.id.task_icon);
        CardView cardView = (CardView) itemView.findViewById(R.id.card);




        public TopicViewHolder(View itemView) {
            super(itemView);

            LinearLayout linearLayout = (LinearLayout) this.itemView.findViewById(R.id.lock);

        }
    }
}
