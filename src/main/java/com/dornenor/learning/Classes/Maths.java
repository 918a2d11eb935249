/*
 * Shows a maths screen with three horizontal lists, labelled Class 1 to Class 3, all filled from
 * the same chapter data fetched from the server. onCreate styles the labels and reads saved
 * credentials, then makes two chained Retrofit calls: a login whose token authorises a request for
 * the "Maths" syllabus thumbnails. Each returned entry becomes a SubjectItem in the static lessons
 * list, and the lists get fresh adapters over that list as entries arrive. Chapter names are also
 * collected, one copy each, into the static chapterNames list.
 */
package com.dornenor.learning.Classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.ClassItemAdapter;
import com.dornenor.learning.MainActivity;
import com.dornenor.learning.R;
import com.dornenor.learning.model.SubjectItem;
import com.dornenor.learning.network.SamsApi;
import com.dornenor.learning.network.ApiUrls;
import com.google.gson.Gson;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Maths extends AppCompatActivity {
    TextView nameText,classText,secondClassText,thirdClassText;
    RecyclerView lessonRecycler,secondRecycler,thirdRecycler;
    /**
     * Static so other classes can read the current items; it is replaced with an empty list on
     * each onCreate and then filled by the network callback.
     */
    public static List<SubjectItem> lessons;
    /**
     * Created once when the class loads and not reset in onCreate, so names added while an earlier
     * instance was open remain in it.
     */
    public static ArrayList<String> chapterNames = new ArrayList<>();
    LinearLayout backButton;
    /**
     * Holds whichever adapter was created last; each recycler keeps its own instance.
     */
    ClassItemAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maths_layout);
        nameText = (TextView)findViewById(R.id.nametxt);
        backButton = (LinearLayout)findViewById(R.id.back);
        lessonRecycler = (RecyclerView)findViewById(R.id.recycler);
        // Tells the recycler that adapter changes do not alter its own size, so it need not
        // re-measure itself when items are added.
        lessonRecycler.setHasFixedSize(true);
        lessonRecycler.setLayoutManager(new LinearLayoutManager(Maths.this,LinearLayoutManager.HORIZONTAL,false));


        classText = (TextView)findViewById(R.id.classtxt);
        classText.setText("Class 1");

        // The medium typeface is loaded once here and reused for all three class labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/GothamSSm-Medium.otf");
        classText.setTypeface(typeface);

        lessons = new ArrayList<>();

        nameText.setText("Mathematics");
        Typeface blackTypeface = Typeface.createFromAsset(getAssets(), "fonts/GothamSSm-Black.otf");
        nameText.setTypeface(blackTypeface);

        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, for example under
        // the system bars; it is applied only from KITKAT up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        SharedPreferences myPrefs = getSharedPreferences("userinput", Context.MODE_PRIVATE);
        // Both values are null if nothing was saved under these keys, and they are passed to login
        // as they are.
        String username = myPrefs.getString("username", null);
        String password = myPrefs.getString("password", null);

        secondRecycler = (RecyclerView)findViewById(R.id.recycler2);
        secondRecycler.setHasFixedSize(true);
        secondRecycler.setLayoutManager(new LinearLayoutManager(Maths.this,LinearLayoutManager.HORIZONTAL,false));


        secondClassText = (TextView)findViewById(R.id.classtxt2);
        secondClassText.setText("Class 2");
        secondClassText.setTypeface(typeface);


        thirdRecycler = (RecyclerView)findViewById(R.id.recycler3);
        thirdRecycler.setHasFixedSize(true);
        thirdRecycler.setLayoutManager(new LinearLayoutManager(Maths.this,LinearLayoutManager.HORIZONTAL,false));


        thirdClassText = (TextView)findViewById(R.id.classtxt3);
        thirdClassText.setText("Class 3");
        thirdClassText.setTypeface(typeface);

        //Creating an object of our api interface
        SamsApi api = new Retrofit.Builder()
                .baseUrl(ApiUrls.apiV1Url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(SamsApi.class);
        // The syllabus request is made only inside the login response, because its Bearer header
        // is built from the token that login returns; a failed login leads to no further request.
        api.login(username,password).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // A null body skips everything. Otherwise the body's text must be a JSON
                    // object with a "token" string, or the JSONException is caught below and
                    // printed.
                    if (response.body() != null){
                        JSONObject json = new JSONObject(response.body().toString());
                        String auth = "Bearer "+json.getString("token");

                        // The auth header is "Bearer " followed by the token, so a token abc gives
                        // "Bearer abc".
                        api.getSyllabusThumbnail(auth,"Maths").enqueue(new Callback<JsonArray>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                                if (response.body() != null){
                                    // The Gson array is turned back into text so org.json can walk
                                    // it. Each element needs a "thumbnail" string and a
                                    // "chapter_id" object with "chapter_name"; if one lacks them,
                                    // the loop stops there with a printed JSONException, keeping
                                    // the items already added.
                                    String syllabusReply = new Gson().toJson(response.body());
                                    try {
                                        JSONArray jArray = new JSONArray(syllabusReply);
                                        for (int index = 0; index < jArray.length(); index ++){
                                            String thumbnail = jArray.getJSONObject(index).getString("thumbnail");

                                            JSONObject object = jArray.getJSONObject(index).getJSONObject("chapter_id");
                                            chapterNames.add(object.getString("chapter_name"));
                                            // Passing the list through a HashSet keeps one copy of
                                            // each name. With names A, B, A arriving, the size
                                            // goes 1, 2, 2, and the order can change because a
                                            // HashSet has no fixed order.
                                            HashSet<String> uniqueChapterNames = new HashSet<String>();
                                            uniqueChapterNames.addAll(chapterNames);
                                            chapterNames.clear();
                                            chapterNames.addAll(uniqueChapterNames);
                                            // Shows the current count of distinct names after each
                                            // entry.
                                            Toast.makeText(Maths.this, chapterNames.size()+"", Toast.LENGTH_SHORT).show();
                                            // The thumbnail path is appended to ApiUrls.baseUrl to
                                            // form the image address, and every item gets the same
                                            // embed snippet.
                                            SubjectItem subjectItem = new SubjectItem(object.getString("chapter_name"),
                                                    ApiUrls.baseUrl+thumbnail,
                                                    "<iframe width=100% height=100% src=\"https://www.youtube.com/embed/Mspvs4GGZc8\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen =\"allowfullscreen\"></iframe>");
                                            lessons.add(subjectItem);

                                            // All three adapters wrap the same lessons list, so
                                            // the three rows show the same items; new adapters are
                                            // set on every pass, so each row shows every item
                                            // added so far.
                                            adapter = new ClassItemAdapter(lessons, getApplicationContext());

                                            secondRecycler.setAdapter(adapter);

                                            adapter = new ClassItemAdapter(lessons, getApplicationContext());

                                            thirdRecycler.setAdapter(adapter);

                                            adapter = new ClassItemAdapter(lessons, getApplicationContext());

                                            lessonRecycler.setAdapter(adapter);

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                                try {
                                    // Reports the failure through MainActivity.logError with the
                                    // same auth header, and any exception that call throws is
                                    // swallowed.
                                    MainActivity.logError(api,auth,t.toString());
                                } catch (Exception f){

                                }
                            }
                        });
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whatever started it.
                finish();
            }
        });

    }
}
