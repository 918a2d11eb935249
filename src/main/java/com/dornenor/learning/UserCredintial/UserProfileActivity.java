/*
 * Profile screen that lists the user's subscriptions, shows profile fields taken from the
 * launching Intent, and offers a password change. onCreate parses a JSON array stored in the
 * "data" preferences under "subscriptiondata" into SubscriptionItem objects kept in the static
 * subscriptions list, which SubscriptionAdapter displays. Tapping a row comes back through
 * showSubscriptionDetails to open SubscriptionDetailsDialog. showChangePasswordDialog checks the
 * input against the password saved in the "userinput" preferences, logs in again to get a token,
 * sends the new password, and saves it locally on a 202 reply. Errors in either network step show
 * an AlertDialogFragment under the shared "dialog" tag.
 */
package com.dornenor.learning.UserCredintial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.network.SamsApi;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.model.SubscriptionItem;
import com.dornenor.learning.AlertDialogFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserProfileActivity extends AppCompatActivity {
    ImageView editImage;
    RecyclerView subscriptionList;
    /**
     * Static, so it outlives any one activity instance; onCreate replaces it with an empty list
     * before filling it.
     */
    public static List<SubscriptionItem> subscriptions;
    SubscriptionAdapter subscriptionAdapter;
    Intent intent;
    /**
     * Working fields for the class loop in onCreate. After each subscription's loop they hold the
     * last class's name and subject, which the item's summary text uses.
     */
    String className, subjectName,shortClassName;
    LinearLayout backButton;
    /**
     * Assigned only at the end of showChangePasswordDialog. The update callback dismisses it,
     * which works because that callback can only start from a click inside the already-shown
     * dialog.
     */
    AlertDialog passwordDialog;
    /**
     * Static fields hold the most recently created dialogs; each new error or detail dialog
     * overwrites them.
     */
    public static AlertDialogFragment alertDialog;
    public static SubscriptionDetailsDialog detailsDialog;
    boolean multipleClasses=false;
    public static TextView nameView, emailView, mobileView, classView;
    public static CardView passCard;

    /**
     * Builds and shows the password dialog; every check and network call runs later, from the
     * submit card's click listener.
     */
    public void showChangePasswordDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.diloge_update_password_layout, null);

        EditText currentPasswordInput = dialogView.findViewById(R.id.oldpass1);
        EditText repeatPasswordInput=dialogView.findViewById(R.id.oldpass2);
        EditText newPasswordInput= dialogView.findViewById(R.id.password);

        CardView textView = dialogView.findViewById(R.id.submit);
        // The stored username and password are read once when the dialog is built, so the
        // current-password check and the login call use these captured values.
        SharedPreferences preferences = getSharedPreferences("userinput", Context.MODE_PRIVATE);
        String username = preferences.getString("username", null);
        String profilePass = preferences.getString("password", null);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and only the first failing one shows a toast. For
                // example, a correct current password with new "abcd" repeated as "abcd" passes
                // every earlier check and reaches the length test; 4 is below 5, so the final else
                // shows its toast.
                if (currentPasswordInput.getText().toString().equals("")) {
                    Toast.makeText(UserProfileActivity.this, "Enter Your Password", Toast.LENGTH_SHORT).show();
                }else if (!currentPasswordInput.getText().toString().equals(profilePass)) {
                    Toast.makeText(UserProfileActivity.this, "Your Password did not match with your current password", Toast.LENGTH_SHORT).show();
                } else if (currentPasswordInput.getText().toString().equals("")) {
                    Toast.makeText(UserProfileActivity.this, "Enter Your Password again", Toast.LENGTH_SHORT).show();
                }else if (!repeatPasswordInput.getText().toString().equals(newPasswordInput.getText().toString())) {
                    Toast.makeText(UserProfileActivity.this, "Password does not match", Toast.LENGTH_SHORT).show();
                }else if (newPasswordInput.getText().toString().equals("")) {
                    Toast.makeText(UserProfileActivity.this, "Enter Your New Password", Toast.LENGTH_SHORT).show();
                } else if (newPasswordInput.getText().toString().length() >= 5) {

                    // Scalars is registered before Gson. Retrofit uses the first converter that
                    // accepts a type, so String bodies are handled as plain text and other types
                    // fall through to Gson.
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                    retrofitBuilder.baseUrl(ApiUrls.apiV1Url);
                    retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
                    Retrofit retrofitClient = retrofitBuilder.build();
                    SamsApi apiService = retrofitClient.create(SamsApi.class);
                    // Login uses the stored credentials, not the typed ones, to get a fresh token
                    // for the update request that follows.
                    apiService.login(username, profilePass).enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                // A 500 reply shows the error dialog here, and processing then
                                // continues to the body check below.
                                if (response.code() == 500) {

                                    alertDialog = new AlertDialogFragment();
                                    FragmentManager fm = getSupportFragmentManager();
                                    fm.beginTransaction();
                                    alertDialog = new AlertDialogFragment();
                                    Bundle newBundle = new Bundle();
                                    newBundle.putBoolean("notAlertDialog", true);

                                    alertDialog.setArguments(newBundle);
                                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                    // Removing any fragment already tagged "dialog" in the same
                                    // transaction keeps a single dialog under that tag, which
                                    // showSubscriptionDetails also uses. The back-stack entry lets
                                    // Back dismiss it.
                                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                                    if (prev != null) {
                                        ft.remove(prev);
                                    }
                                    ft.addToBackStack(null);
                                    alertDialog.show(ft, "dialog");
                                }

                                if (response.body() != null) {


                                    // The body's text is parsed as JSON. A missing "token" field,
                                    // or text that is not a JSON object, throws JSONException,
                                    // which is caught below and shown as the error dialog.
                                    String loginBody = response.body().toString();

                                    JSONObject signInReply = new JSONObject(loginBody);

                                    // A token value "abc" gives the header value "Bearer abc".
                                    String token = "Bearer " + signInReply.getString("token");
                                    Map postData = new HashMap();
                                    postData.put("password", newPasswordInput.getText().toString());

                                    // JSONObject builds the body from the map, so the new password
                                    // is JSON-escaped, giving {"password":"<typed text>"}.
                                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(postData).toString());
                                    apiService.updatePassword(token,username, requestBody).enqueue(new Callback<String>() {

                                        @Override
                                        public void onResponse(Call<String> call, Response<String> updateResponse) {
                                            try {
                                                // Only 202 counts as success; any other code leaves
                                                // the password dialog open and the stored password
                                                // unchanged.
                                                if (updateResponse.code() == 202) {
                                                    Toast.makeText(UserProfileActivity.this, updateResponse.body().toString(), Toast.LENGTH_SHORT).show();
                                                    // commit writes synchronously, so the saved password
                                                    // is already the new one when the dialog closes, and
                                                    // the next dialog compares against it.
                                                    preferences.edit().putString("password", newPasswordInput.getText().toString()).commit();
                                                    passwordDialog.dismiss();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<String> call, Throwable t) {
                                            // A transport failure of the update request shows the
                                            // same error dialog.
                                            alertDialog = new AlertDialogFragment();
                                            FragmentManager fm = getSupportFragmentManager();
                                            fm.beginTransaction();
                                            alertDialog = new AlertDialogFragment();
                                            Bundle newBundle = new Bundle();
                                            newBundle.putBoolean("notAlertDialog", true);

                                            alertDialog.setArguments(newBundle);
                                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                                            if (prev != null) {
                                                ft.remove(prev);
                                            }
                                            ft.addToBackStack(null);
                                            alertDialog.show(ft, "dialog");
                                        }
                                    });
                                } else {
                                    // Retrofit leaves body() null for non-2xx replies, so failed
                                    // logins arrive here.
                                    alertDialog = new AlertDialogFragment();
                                    FragmentManager fm = getSupportFragmentManager();
                                    fm.beginTransaction();
                                    alertDialog = new AlertDialogFragment();
                                    Bundle newBundle = new Bundle();
                                    newBundle.putBoolean("notAlertDialog", true);

                                    alertDialog.setArguments(newBundle);
                                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                                    if (prev != null) {
                                        ft.remove(prev);
                                    }
                                    ft.addToBackStack(null);
                                    alertDialog.show(ft, "dialog");
                                }

                            } catch (JSONException e) {
                                // Reached when the login body is not the expected JSON or lacks
                                // "token".
                                e.printStackTrace();
                                alertDialog = new AlertDialogFragment();
                                FragmentManager fm = getSupportFragmentManager();
                                fm.beginTransaction();
                                alertDialog = new AlertDialogFragment();
                                Bundle newBundle = new Bundle();
                                newBundle.putBoolean("notAlertDialog", true);

                                alertDialog.setArguments(newBundle);
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);
                                alertDialog.show(ft, "dialog");

                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {

                            // A transport failure of the login request, such as no network, shows
                            // the error dialog.
                            alertDialog = new AlertDialogFragment();
                            FragmentManager fm = getSupportFragmentManager();
                            fm.beginTransaction();
                            alertDialog = new AlertDialogFragment();
                            Bundle newBundle = new Bundle();
                            newBundle.putBoolean("notAlertDialog", true);

                            alertDialog.setArguments(newBundle);
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);
                            alertDialog.show(ft, "dialog");
                        }
                    });
                } else {
                    Toast.makeText(UserProfileActivity.this, "Your Password should be minimum 8 character", Toast.LENGTH_SHORT).show();

                }
            }
        });


        // Show the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Set the custom view to the dialog
        builder.setView(dialogView);
        builder.setCancelable(true);
        passwordDialog = builder.create();

        // The window exists once create() has run. The transparent background lets the custom
        // layout's own shape show, and the animation style is set before show() so it applies to
        // this showing.
        passwordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        passwordDialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogrigt;
        passwordDialog.show();

    }
    /**
     * Called from SubscriptionAdapter row taps. "notAlertDialog" set to true makes
     * SubscriptionDetailsDialog use its own layout, and the keys "code", "array" and "array2" must
     * match what it reads. The casts need ArrayList instances; any other List type throws
     * ClassCastException.
     */
    public void showSubscriptionDetails(Context context, String code, List<String> classNames, List<String> packageNames) {
        detailsDialog = new SubscriptionDetailsDialog();
        detailsDialog = new SubscriptionDetailsDialog();
        Bundle newBundle = new Bundle();
        newBundle.putBoolean("notAlertDialog", true);
        newBundle.putString("code", code);
        newBundle.putStringArrayList("array", (ArrayList<String>) classNames);
        newBundle.putStringArrayList("array2", (ArrayList<String>) packageNames);

        detailsDialog.setArguments(newBundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        detailsDialog.show(ft, "dialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_activity);
        // FLAG_SECURE blocks screenshots and display of this window on non-secure outputs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setLayout(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);

        subscriptions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen decorations; this
            // branch only runs on KITKAT or later.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        CardView recordedLIveCard = findViewById(R.id.card);
        passCard = findViewById(R.id.pass);

        subscriptionList = findViewById(R.id.recyclerview);

        subscriptionList.setHasFixedSize(true); // This recommended if your RecyclerView
        // doesn't change size
        subscriptionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Subscriptions come from the "data" preferences file, separate from the "userinput" file
        // that holds the credentials.
        SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        passCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangePasswordDialog();
            }
        });
        // The "" default makes new JSONArray throw JSONException, which is caught below, so with
        // no stored data the list stays empty and no adapter is set.
        String subscriptionAll = preferences.getString("subscriptiondata", "");
        try {
            JSONArray subscriptionArray = new JSONArray(subscriptionAll);
            for (int i = 0; i < subscriptionArray.length(); i++) {
                JSONObject subscription = subscriptionArray.getJSONObject(i);
                // Entries without "sub_id" are skipped. An entry that has it must also carry
                // start_date, expiry_date, sub_pack and classes; otherwise getString or
                // getJSONArray throws and ends the whole loop.
                if (subscription.has("sub_id")) {
                    List<String> classname = new ArrayList<>();
                    List<String> packagename = new ArrayList<>();

                    String subid = subscription.getString("sub_id");
                    String starting = subscription.getString("start_date");
                    String end = subscription.getString("expiry_date");
                    String type = subscription.getString("sub_pack");
                    // sub_pack codes "1" to "4" each map to one label; any other value leaves
                    // packagename empty.
                    if (type.equals("1")) {
                        packagename.add("Recorded Classes");
                    } else if (type.equals("2")) {
                        packagename.add("Recorded and Live Classes");
                    } else if (type.equals("3")) {
                        packagename.add("Live and Live Recorded Classes");
                    } else if (type.equals("4")) {
                        packagename.add("Limited Amount of Live Classes");
                    }
                    JSONArray classArray = subscription.getJSONArray("classes");
                    for (int classIndex = 0; classIndex < classArray.length(); classIndex++) {
                        JSONObject classs = classArray.getJSONObject(classIndex);
                        JSONObject objectSubject = classs.getJSONObject("subject_id");
                        className = classs.getString("class_name");
                        subjectName = objectSubject.getString("subject");
                        // replace changes every "10" in the name. Class "10" with subject "Math"
                        // gives "Class X - Math", while "100" would become "X0".
                        shortClassName = className.replace("10","X");
                        classname.add("Class " +shortClassName+ " - " + subjectName);
                    }

                    SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                    // Parsing uses Locale.US so the numeric server dates read the same on every
                    // device. Display uses the device locale, so month abbreviations follow the
                    // user's language.
                    DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date startDate = serverFormat.parse(starting);
                    Date endDate = serverFormat.parse(end);

                    String formattedStart = displayFormat.format(startDate);
                    String formattedEnd = displayFormat.format(endDate);

                    // More than one class sets the flag behind the adapter's "and more" view.
                    if (classArray.length()>1){
                        multipleClasses=true;
                    }else{
                        multipleClasses=false;
                    }



                    // If the first entry's classes array is empty, className is still null;
                    // classname.size() > 0 is then false and short-circuits, so equals is never
                    // called on null.
                    if (classname.size() > 0 && !className.equals("")) {
                        // The summary text repeats the last class built by the loop, while
                        // classname carries the full list for the detail dialog.
                        SubscriptionItem subscriptionItem = new SubscriptionItem(subid, "Class " +shortClassName+ " - " + subjectName, formattedStart, formattedEnd, multipleClasses, classname,packagename);
                        subscriptions.add(subscriptionItem);
                        className="";
                        subjectName="";
                    }
                    // A new adapter is created for each entry over the same shared list, so the
                    // adapter in place after the last entry covers every item added.
                    subscriptionAdapter = new SubscriptionAdapter((subscriptions), UserProfileActivity.this);
                    subscriptionList.setAdapter(subscriptionAdapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        intent = getIntent();
        backButton = (LinearLayout) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        nameView = findViewById(R.id.name2);
        emailView = findViewById(R.id.email);
        mobileView = findViewById(R.id.mobile);
        classView = findViewById(R.id.classs);
        editImage = findViewById(R.id.editclassdrawer);

        if (intent != null) {

            // String concatenation turns a missing extra into the text "null", so an absent
            // "lname" shows as the first name followed by "null".
            nameView.setText(getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("lname"));
            emailView.setText(getIntent().getStringExtra("email"));
            mobileView.setText(getIntent().getStringExtra("username"));
            classView.setText("Class " + getIntent().getStringExtra("class"));
        }
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the extras this activity received to UpdateProfile, including "dob" and
                // "adress", which this screen does not display.
                Intent updateIntent = new Intent(UserProfileActivity.this, UpdateProfile.class);
                updateIntent.putExtra("name", getIntent().getStringExtra("name"));
                updateIntent.putExtra("lname", getIntent().getStringExtra("lname"));
                updateIntent.putExtra("email", getIntent().getStringExtra("email"));
                updateIntent.putExtra("username", getIntent().getStringExtra("username"));
                updateIntent.putExtra("class", getIntent().getStringExtra("class"));
                updateIntent.putExtra("dob", getIntent().getStringExtra("dob"));
                updateIntent.putExtra("adress", getIntent().getStringExtra("adress"));
                startActivity(updateIntent);
            }
        });
    }
}
