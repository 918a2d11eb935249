/*
 * Lets the user pick a class from a spinning menu and save it to their student record. onCreate
 * fetches the class list and turns each entry into a ClassNameFragment page plus a matching name
 * in a parallel list. When the last entry has been parsed, it hands both to the SpinMenu. The spin
 * listener keeps selectedPosition and currentClass in step with the page the user lands on. The
 * test button logs in with the stored username and password, then sends the chosen class with
 * details passed in the launching Intent. A 202 result marks the class as saved and opens
 * MyAccount, while other outcomes hide the loader and show the shared error dialog.
 */
package com.dornenor.learning.ClassAnimator.ClassSelector;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.dornenor.learning.ClassAnimator.SpinMenu;
import com.dornenor.learning.ClassAnimator.SpinSelectedListener;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.dornenor.learning.AlertDialogFragment;
import com.agrawalsuneet.loaderspack.loaders.CurvesLoader;

import com.google.gson.JsonArray;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassSelectorEdit extends AppCompatActivity {
    /**
     * Static field, reassigned by every onCreate. onDestroy resets its selection.
     */
    static SpinMenu spinMenu;
    /**
     * Written only by the spin listener below. It holds the index of the page last reported as
     * selected.
     */
    public static int selectedPosition;

    Button testButton;
    String currentClass;
    /**
     * Static and shared by every instance of this activity, so onCreate clears it first. Otherwise
     * pages from an earlier visit would stay ahead of the new ones and shift every position.
     */
    public static final List<Fragment> fragments = new ArrayList<>();
    /**
     * classNames, classIndexes and fragments are kept in step. Index 0 of each holds a blank
     * placeholder, and index n holds the nth class from the server.
     */
    List<String> classNames = new ArrayList<>();
    List<String> classIndexes = new ArrayList<>();
    /**
     * Counter for the position strings. It starts at 0 for the placeholder and is pre-incremented
     * for each class, so the first class gets "1".
     */
    int classCount = 0;
    /**
     * JSON text for the update request, written in the login callback just before the request body
     * is built from it.
     */
    String requestBody;
    /**
     * Replaced by a new dialog instance every time an error is shown.
     */
    public static AlertDialogFragment alertDialog;
    LinearLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_selector_main);
        fragments.clear();
        spinMenu = findViewById(R.id.spin_menu);
        testButton = findViewById(R.id.test);

        //Progress Layout
        progressLayout = findViewById(R.id.lineeeeerr);
        // The layout is hidden, the loader is added, and then the layout is shown. It stays
        // visible until the class list call ends.
        progressLayout.setVisibility(View.GONE);
        // Final so the button handler can detach and re-add this same loader instance on each
        // press.
        final CurvesLoader progressBar = new CurvesLoader(this, 4,100,10,10,150, ContextCompat.getColor(this, R.color.orangecolorlie));
        progressBar.setAnimDuration(1000);
        progressBar.setInterpolator(new LinearInterpolator());
        progressLayout.addView(progressBar);
        progressLayout.setVisibility(View.VISIBLE);

        //Set first fragment
        fragments.add(ClassNameFragment.newInstance("",String.valueOf(classCount)));
        // The blank placeholder keeps classNames index-aligned with fragments, so spin position 0
        // maps to an empty class name.
        classNames.add("");
        classIndexes.add("");

        SharedPreferences preferences = getSharedPreferences("userinput",MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String username = preferences.getString("username", null);
        String password = preferences.getString("password", null);
        editor.commit();

        // Retrofit tries converters in the order added, so the scalars converter handles plain
        // string types first and Gson handles the rest.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        // The client
        SamsApi samsApi = retrofit.create(SamsApi.class);
        // Get current classes
        Call<JsonArray> classListCall = samsApi.getClasses();
        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, so views and fragments are touched directly inside them.
        classListCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Retrofit returns a null body for a non-2xx response as well as an empty one. In
                // that case the dialog is shown, the loader is hidden, and the menu is never
                // filled.
                if (response.body() == null) {
                    // Create and show the dialog.
                    alertDialog = new AlertDialogFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("notAlertDialog", true);
                    alertDialog.setArguments(args);
                    // Add the fragment to the activity
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // Any dialog already tagged "dialog" is removed in the same transaction, so
                    // repeated errors replace the dialog instead of stacking copies. The same
                    // pattern is used for every error below.
                    Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (dialogFragment != null) {
                        fragmentTransaction.remove(dialogFragment);
                    }
                    // With a back stack entry, pressing Back reverses this transaction.
                    fragmentTransaction.addToBackStack(null);
                    alertDialog.show(fragmentTransaction, "dialog");
                    progressLayout.setVisibility(View.GONE);
                }
                if (response.body() != null) {
                    Gson gson = new Gson();
                    // The Gson tree is written back to text so org.json can walk it. Every element
                    // must be an object with a "class_name" string, or a JSONException ends the
                    // loop.
                    String classesJson = gson.toJson(response.body());
                    JSONArray jArray = null;
                    try {
                        jArray = new JSONArray(classesJson);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonObject = jArray.getJSONObject(i);
                            classNames.add(jsonObject.getString("class_name"));
                            // Example: for classes A, B and C the lists end as "", A, B, C and "",
                            // "1", "2", "3", and fragments holds four pages.
                            classIndexes.add(String.valueOf(++classCount));

                            fragments.add(ClassNameFragment.newInstance(jsonObject.getString("class_name"),String.valueOf(classCount)));

                            // Menu setup runs only on the last element, after every page has been
                            // added. With an empty array the loop body never runs, so no adapter
                            // is set and this block never runs either.
                            if ((i + 1) == jArray.length()) {
                                // The no-argument Handler posts to the current (main) thread's
                                // looper. The 250 ms delay runs the styling and openMenu after the
                                // adapter below has already been set in this same pass.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //set the list of string to spinMenu
                                        spinMenu.setHintTextStrList(classNames);
                                        spinMenu.setHintTextColor(Color.parseColor("#000000"));
                                        spinMenu.setHintTextSize(14);
                                        spinMenu.setMenuItemScaleValue(-7);
                                        //show the Spin
                                        spinMenu.openMenu();
                                        // The loader is hidden only once the menu has opened, on
                                        // the success path.
                                        progressLayout.setVisibility(View.GONE);
                                    }
                                }, 250);
                                // The adapter reads the static list on every call, so getCount and
                                // getItem always reflect its current contents.
                                FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(ClassSelectorEdit.this.getSupportFragmentManager()) {
                                    @Override
                                    public int getCount() {
                                        return fragments.size();
                                    }

                                    @Override
                                    public Fragment getItem(int position) {
                                        return fragments.get(position);
                                    }
                                };
                                spinMenu.setFragmentAdapter(pagerAdapter);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressLayout.setVisibility(View.GONE);
                        // Create and show the dialog.
                        alertDialog = new AlertDialogFragment();
                        Bundle args = new Bundle();
                        args.putBoolean("notAlertDialog", true);
                        alertDialog.setArguments(args);
                        // Add the fragment to the activity
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
                        if (dialogFragment != null) {
                            fragmentTransaction.remove(dialogFragment);
                        }
                        fragmentTransaction.addToBackStack(null);
                        alertDialog.show(fragmentTransaction, "dialog");
                    }
                }
            }
            // Network or conversion failure. There is no retry; the loader is hidden and the
            // dialog is shown.
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                // Create and show the dialog.
                alertDialog = new AlertDialogFragment();
                Bundle args = new Bundle();
                args.putBoolean("notAlertDialog", true);
                alertDialog.setArguments(args);
                // Add the fragment to the activity
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
                if (dialogFragment != null) {
                    fragmentTransaction.remove(dialogFragment);
                }
                fragmentTransaction.addToBackStack(null);
                alertDialog.show(fragmentTransaction, "dialog");
            }
        });

        //here is to get full size of the screen window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        //Variables
        currentClass = "";
        //to set onItemClickListener
        SpinSelectedListener spinSelectedListener = new SpinSelectedListener() {
            @Override
            public void onSpinSelected(int position) {
                // Finds the entry at the reported position. A position outside the list leaves
                // both selectedPosition and currentClass unchanged.
                for (int i = 0; i < classNames.size(); i++){
                    String className = classNames.get(i);
                    if (i == position) {
                        selectedPosition = position;
                        currentClass = className;
                        break;
                    }
                }
            }
        };
        // The listener is set on SpinMenu's static spinLayout field, not through this activity's
        // spinMenu instance.
        SpinMenu.spinLayout.setOnSpinSelectedListener(spinSelectedListener);

        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get the progress view again
                progressLayout.removeView(progressBar);
                progressLayout.addView(progressBar);
                progressLayout.setVisibility(View.VISIBLE);

                // A fresh client is built on each press, with the same base URL and converters as
                // in onCreate.
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(ApiUrls.apiV1Url);
                builder.addConverterFactory(ScalarsConverterFactory.create());
                builder.addConverterFactory(GsonConverterFactory.create());
                Retrofit retrofit = builder.build();
                // The client
                final SamsApi samsApi = retrofit.create(SamsApi.class);


                //Login
                SharedPreferences preferences = getSharedPreferences("userinput", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                String username = preferences.getString("username", null);
                String password = preferences.getString("password", null);


                // Raw Call and Callback types, so body() is an untyped Object. Its toString must
                // be JSON text containing "token".
                Call call = samsApi.login(username, password);
                call.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // A 500 has a null body, so after this block the else branch further
                            // down also runs for the same response.
                            if (response.code() == 500) {
                                progressLayout.setVisibility(View.GONE);
                                // Create and show the dialog.
                                alertDialog = new AlertDialogFragment();
                                Bundle args = new Bundle();
                                args.putBoolean("notAlertDialog", true);
                                alertDialog.setArguments(args);
                                // Add the fragment to the activity
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
                                if (dialogFragment != null) {
                                    fragmentTransaction.remove(dialogFragment);
                                }
                                fragmentTransaction.addToBackStack(null);
                                alertDialog.show(fragmentTransaction, "dialog");
                            }
                            if (response.body() != null) {
                                JSONObject obj = new JSONObject(response.body().toString());
                                // The token is prefixed with "Bearer " and passed as the first
                                // argument of the update call.
                                String token = "Bearer " + obj.getString("token");
                                //Update class type
                                Map<String, Object> jsonParams = new HashMap<>();
                                // The extra is read under the key "adress", so the launching code
                                // must put it under that same spelling.
                                jsonParams.put("address",getIntent().getStringExtra("adress"));
                                jsonParams.put("current_class",currentClass);
                                jsonParams.put("dob",getIntent().getStringExtra("dob"));

                                JsonObject json = new JsonObject();

                                try {
                                    json.addProperty("first_name",getIntent().getStringExtra("name"));
                                    json.addProperty("last_name",getIntent().getStringExtra("lname"));
                                    json.addProperty("email",getIntent().getStringExtra("email"));
                                    // Placing the JsonObject in the map makes Gson write it as a
                                    // nested object rather than as a string.
                                    jsonParams.put("student",json);

                                    Gson gson = new Gson();
                                    requestBody = gson.toJson(jsonParams);

                                } catch (JsonIOException ex) {
                                    ex.printStackTrace();
                                    progressLayout.setVisibility(View.GONE);
                                    // Create and show the dialog.
                                    alertDialog = new AlertDialogFragment();
                                    Bundle args = new Bundle();
                                    args.putBoolean("notAlertDialog", true);
                                    alertDialog.setArguments(args);
                                    // Add the fragment to the activity
                                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                    Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
                                    if (dialogFragment != null) {
                                        fragmentTransaction.remove(dialogFragment);
                                    }
                                    fragmentTransaction.addToBackStack(null);
                                    alertDialog.show(fragmentTransaction, "dialog");
                                }

                                // The JSON text is sent as the raw body with the application/json
                                // media type.
                                RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestBody);
                                // The user argument comes from the "username" Intent extra, not
                                // from the login name stored in preferences.
                                Call<Object> classSelectorApiCall = samsApi.updateStudentDetails(token, getIntent().getStringExtra("username"), body);
                                classSelectorApiCall.enqueue(new Callback<Object>() {
                                    @Override
                                    public void onResponse(Call<Object> call, Response<Object> response) {
                                        try {
                                            JSONObject json = new JSONObject();

                                            // The status is read from Response.toString(), which
                                            // lists comma-separated fields. For example, text like
                                            // Response{protocol=http/1.1, code=202, ...} splits so
                                            // that element 1, with spaces removed, is "code=202".
                                            String s = response.toString().split(",")[1].replace(" ", "");
                                            // Only 202 counts as success. Every other code,
                                            // including 200, takes the else branch.
                                            if (s.equals("code=202")) {
                                                Toast.makeText(ClassSelectorEdit.this, "Success", Toast.LENGTH_SHORT).show();
                                                //Obtain and update shared prefferences
                                                SharedPreferences preferences = getSharedPreferences("class", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.putBoolean("keyclas",true);
                                                editor.commit();
                                                // finish is called before MyAccount starts, so this
                                                // screen is not left on the back stack.
                                                finish();
                                                Intent go = new Intent(ClassSelectorEdit.this, MyAccount.class);
                                                startActivity(go);
                                            } else {
                                                // Create and show the dialog.
                                                alertDialog = new AlertDialogFragment();
                                                Bundle args = new Bundle();
                                                args.putBoolean("notAlertDialog", true);
                                                alertDialog.setArguments(args);
                                                // Add the fragment to the activity
                                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                                Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
                                                if (dialogFragment != null) {
                                                    fragmentTransaction.remove(dialogFragment);
                                                }
                                                fragmentTransaction.addToBackStack(null);
                                                alertDialog.show(fragmentTransaction, "dialog");
                                                // The loader is hidden here only after the dialog
                                                // has been shown, the reverse of the order used
                                                // elsewhere.
                                                progressLayout.setVisibility(View.GONE);
                                            }

                                            // This check runs after the if/else, so a 409 reaches
                                            // both the else branch above and this block.
                                            if (s.equals("code=409")) {
                                                progressLayout.setVisibility(View.GONE);
                                                // Create and show the dialog.
                                                alertDialog = new AlertDialogFragment();
                                                Bundle args = new Bundle();
                                                args.putBoolean("notAlertDialog", true);
                                                alertDialog.setArguments(args);
                                                // Add the fragment to the activity
                                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                                Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
                                                if (dialogFragment != null) {
                                                    fragmentTransaction.remove(dialogFragment);
                                                }
                                                fragmentTransaction.addToBackStack(null);
                                                alertDialog.show(fragmentTransaction, "dialog");
                                            }
                                        } catch (Exception ex) {
                                            // Catches any exception from the block above,
                                            // including an index out of range if the toString text
                                            // has no comma.
                                            ex.printStackTrace();
                                            progressLayout.setVisibility(View.GONE);

                                            // Create and show the dialog.
                                            alertDialog = new AlertDialogFragment();
                                            Bundle args = new Bundle();
                                            args.putBoolean("notAlertDialog", true);
                                            alertDialog.setArguments(args);
                                            // Add the fragment to the activity
                                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                            Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
                                            if (dialogFragment != null) {
                                                fragmentTransaction.remove(dialogFragment);
                                            }
                                            fragmentTransaction.addToBackStack(null);
                                            alertDialog.show(fragmentTransaction, "dialog");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Object> call, Throwable t) {
                                        // Transport failure of the update call. The loader is
                                        // hidden and the dialog is shown, with no retry.
                                        progressLayout.setVisibility(View.GONE);
                                        // Create and show the dialog.
                                        alertDialog = new AlertDialogFragment();
                                        Bundle args = new Bundle();
                                        args.putBoolean("notAlertDialog", true);
                                        alertDialog.setArguments(args);
                                        // Add the fragment to the activity
                                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                        Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
                                        if (dialogFragment != null) {
                                            fragmentTransaction.remove(dialogFragment);
                                        }
                                        fragmentTransaction.addToBackStack(null);
                                        alertDialog.show(fragmentTransaction, "dialog");
                                    }
                                });
                            } else {
                                // No login body means a non-2xx login result, which includes the
                                // 500 case handled above.
                                progressLayout.setVisibility(View.GONE);
                                // Create and show the dialog.
                                alertDialog = new AlertDialogFragment();
                                Bundle args = new Bundle();
                                args.putBoolean("notAlertDialog", true);
                                alertDialog.setArguments(args);
                                // Add the fragment to the activity
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
                                if (dialogFragment != null) {
                                    fragmentTransaction.remove(dialogFragment);
                                }
                                fragmentTransaction.addToBackStack(null);
                                alertDialog.show(fragmentTransaction, "dialog");
                            }
                        }
                        catch (JSONException e) {
                            // Thrown when the login body is not JSON or lacks a "token" string. No
                            // update request is sent in that case.
                            e.printStackTrace();
                            progressLayout.setVisibility(View.GONE);
                            // Create and show the dialog.
                            alertDialog = new AlertDialogFragment();
                            Bundle args = new Bundle();
                            args.putBoolean("notAlertDialog", true);
                            alertDialog.setArguments(args);
                            // Add the fragment to the activity
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
                            if (dialogFragment != null) {
                                fragmentTransaction.remove(dialogFragment);
                            }
                            fragmentTransaction.addToBackStack(null);
                            alertDialog.show(fragmentTransaction, "dialog");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // Transport failure of the login call itself. The update is never
                        // attempted.
                        progressLayout.setVisibility(View.GONE);
                        // Create and show the dialog.
                        alertDialog = new AlertDialogFragment();
                        Bundle args = new Bundle();
                        args.putBoolean("notAlertDialog", true);
                        alertDialog.setArguments(args);
                        // Add the fragment to the activity
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
                        if (dialogFragment != null) {
                            fragmentTransaction.remove(dialogFragment);
                        }
                        fragmentTransaction.addToBackStack(null);
                        alertDialog.show(fragmentTransaction, "dialog");
                    }
                });
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the menu selection to -1 when this activity is destroyed. Because spinMenu is
        // static, this acts on whichever menu the latest onCreate assigned.
        spinMenu.setSelectedPosition(-1);
    }
}
