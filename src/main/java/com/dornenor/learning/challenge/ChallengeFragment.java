/*
 * Shows the user's sent challenges as a paged list and runs a three-dialog flow for sending a new
 * one. The list views, the collected challenge items and the paging counters are static so that
 * the separate callback classes can read and change them. loadChallenges logs in with the stored
 * credentials, ChallengeLoadCallback requests one page, and ChallengeListCallback appends that
 * page and advances pageNumber. The create button opens a dialog whose single spinner walks
 * subject, chapter and test; the phone dialog then hands off to ChallengeSubmitListener, and a
 * successful post reloads the list from page 1 and opens the share dialog. onCreateView must run
 * before any load, because loadChallenges and its callbacks write to the static views it assigns.
 */
package com.dornenor.learning.challenge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.NetworkUtils;
import com.dornenor.learning.R;
import com.dornenor.learning.challenge.adapter.SentChallengeAdapter;
import com.dornenor.learning.challenge.model.ChallengeItem;
import com.dornenor.learning.network.SamsApi;
import com.dornenor.learning.network.ApiUrls;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.agrawalsuneet.loaderspack.loaders.CurvesLoader;

import com.google.gson.JsonArray;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ChallengeFragment extends Fragment {
    /**
     * Static so ChallengeListCallback can attach a new adapter after each page arrives; assigned
     * in onCreateView.
     */
    public static RecyclerView challengeList;
    public static SentChallengeAdapter challengeAdapter;
    /**
     * Holds the items from every page loaded so far; each page is appended, so callers replace it
     * with a new list before reloading from page 1.
     */
    public static List<ChallengeItem> challenges = new ArrayList<>();

    /**
     * totalCount starts at 5 so the first page always passes the page-limit check (1 ≤ ceil(5 / 5)
     * = 1), and is then replaced by the server's count. spinnerStep counts the non-prompt spinner
     * selections in the challenge dialog: 1 for subject, 2 for chapter, 3 for test.
     */
    public static int totalCount = 5, spinnerStep;
    /**
     * Next page to request, kept as a string because it is passed straight to the API;
     * ChallengeListCallback increments it after each page it parses.
     */
    public static String pageNumber;

    public static TextView emptyText;
    public static LinearLayout loadingLayout;

    MaterialSpinner subjectSpinner;
    ImageView createButton;

    AlertDialog dialog, phoneDialog;
    /**
     * responseJson keeps the raw result list so the chapter and test menus can be rebuilt from it
     * without another request; testId is the id of the test chosen at step 3.
     */
    String responseJson, testId;
    boolean testSelected = false;

    /**
     * Every load starts with a fresh login using the username and password saved under
     * "userinput", because the token is read only from the login response. The page is handed to
     * ChallengeLoadCallback, which decides whether to request it.
     */
    public static void loadChallenges(Context context, Activity activity, String page) {
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText("Loading...");
        SharedPreferences sharedPreferences = context.getSharedPreferences("userinput", Context.MODE_PRIVATE);

        String username = sharedPreferences.getString("username", null);
        String password = sharedPreferences.getString("password", null);

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        SamsApi api = retrofit.create(SamsApi.class);

        // The login call is raw, so its callbacks read the body through toString and parse it as
        // JSON.
        Call logincall = api.login(username, password);
        logincall.enqueue(new ChallengeLoadCallback(
                page,
                api,
                context, activity));
    }

    public static void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public static void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the selection state, builds the dialog and fetches the result list in the background.
     * The spinner listener and the next button work against that list through responseJson.
     * Opening the dialog also reloads the challenge list from page 1.
     */
    public void showChallengeDialog() {
        spinnerStep = 0;
        testSelected = false;
        View view = getLayoutInflater().inflate(R.layout.diloge_challenge_your_friend_layout, null);
        subjectSpinner = view.findViewById(R.id.spinner);
        ImageView nextButton = view.findViewById(R.id.next);
        TextView cascaderText = view.findViewById(R.id.cascader);
        TextView obtainText = view.findViewById(R.id.obtain);
        TextView totalText = view.findViewById(R.id.total);
        TextView questionText = view.findViewById(R.id.ques);

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        SamsApi api = retrofit.create(SamsApi.class);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userinput", Context.MODE_PRIVATE);

        String username = sharedPreferences.getString("username", null);
        String password = sharedPreferences.getString("password", null);

        // Two chained requests: the login yields a bearer token, which is then used to fetch the
        // result list that fills the subject menu.
        Call logincall = api.login(username, password);
        logincall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {

            }

            @Override
            public void onResponse(Call loginCall, Response loginResponse) {
                try {
                    if (loginResponse.body() != null) {
                        // The token field of the login JSON is prefixed with "Bearer " for the
                        // Authorization value.
                        JSONObject loginResponseObject = new JSONObject(loginResponse.body().toString());
                        String token = "Bearer " + loginResponseObject.getString("token");

                        Call<JsonArray> call = api.getResultList(token);
                        call.enqueue(new Callback<JsonArray>() {
                            @Override
                            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                                if (response.body() != null) {
                                    // Saved before parsing so the later spinner steps can rebuild
                                    // their menus from the same data.
                                    responseJson = response.body().toString();
                                    List<String> topics = new ArrayList<>();
                                    // Index 0 is always a prompt entry, which the selection
                                    // listener treats as "nothing chosen".
                                    topics.add("Select Subject");

                                    try {
                                        JSONArray subjectEntries = new JSONArray(response.body().toString());
                                        for (int i = 0; i < subjectEntries.length(); i++) {
                                            JSONObject subjectEntry = subjectEntries.getJSONObject(i);
                                            topics.add(subjectEntry.getString("subject"));
                                            subjectSpinner.setItems(topics);
                                            subjectSpinner.setGravity(Gravity.CENTER);
                                        }
                                    } catch (JSONException jsonException) {
                                        jsonException.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonArray> call, Throwable t) {
                                try {
                                    // Reports the failure to the server with the token; any error
                                    // raised while reporting is swallowed so the callback cannot
                                    // throw.
                                    MainActivity.logError(api, token, t.toString());
                                } catch (Exception err) {
                                    // failures while reporting the error are ignored
                                }
                            }
                        });
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        });

        subjectSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // The same spinner is reused: subject, then chapter, then test
                if (position == 0) {
                    subjectSpinner.expand();
                    Toast.makeText(getContext(), "Select one of the Options", Toast.LENGTH_SHORT).show();
                } else {
                    // Each real choice moves one step further, so the meaning of item depends on
                    // how many choices came before.
                    spinnerStep++;
                    if (spinnerStep == 1) {
                        List<String> topics = new ArrayList<>();
                        topics.add("Select Chapter");

                        if (responseJson != null) {
                            try {
                                JSONArray subjectEntries = new JSONArray(responseJson);
                                for (int i = 0; i < subjectEntries.length(); i++) {
                                    JSONObject subjectEntry = subjectEntries.getJSONObject(i);
                                    // Only the subject whose name equals the chosen item
                                    // contributes chapters.
                                    if (!subjectEntry.getString("subject").equals(item)) continue;
                                    JSONArray chapterEntries = subjectEntry.getJSONArray("chap");
                                    for (int j = 0; j < chapterEntries.length(); j++) {
                                        JSONObject chapterEntry = chapterEntries.getJSONObject(j);
                                        topics.add(chapterEntry.getString("name"));
                                        subjectSpinner.setItems(topics);
                                        subjectSpinner.setGravity(Gravity.CENTER);
                                        subjectSpinner.expand();
                                    }
                                }
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                        }
                        // The breadcrumb starts with the subject name; step 2 extends it and steps
                        // 2 and 3 match chapters against it.
                        cascaderText.setText(item);

                    } else if (spinnerStep == 2) {
                        // For example, subject "Math" then chapter "Algebra" gives "Math /
                        // Algebra", the same " / " format built from the JSON at the matching
                        // lines below.
                        cascaderText.setText(cascaderText.getText().toString() + " / " + item);

                        // Without the downloaded list there is nothing to match, so the step ends
                        // after updating the breadcrumb.
                        if (responseJson == null) return;

                        List<String> topics = new ArrayList<>();
                        topics.add("Select Test");

                        try {
                            JSONArray subjectEntries = new JSONArray(responseJson);
                            for (int i = 0; i < subjectEntries.length(); i++) {
                                JSONObject subjectEntry = subjectEntries.getJSONObject(i);
                                JSONArray chapterEntries = subjectEntry.getJSONArray("chap");
                                for (int j = 0; j < chapterEntries.length(); j++) {
                                    JSONObject chapterEntry = chapterEntries.getJSONObject(j);
                                    // Chapters are found by rebuilding "subject / chapter" for
                                    // every entry and comparing it with the breadcrumb, so both
                                    // strings must use the same separator.
                                    if (!cascaderText.getText().toString().equals(subjectEntry.getString("subject") + " / " + chapterEntry.getString("name"))) continue;
                                    JSONArray testEntries = chapterEntry.getJSONArray("tests");
                                    for (int k = 0; k < testEntries.length(); k++) {
                                        JSONObject testEntry = testEntries.getJSONObject(k);
                                        topics.add(testEntry.getString("name"));
                                        subjectSpinner.setItems(topics);
                                        subjectSpinner.setGravity(Gravity.CENTER);
                                        subjectSpinner.expand();
                                    }
                                }
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }

                    } else if (spinnerStep == 3) {
                        cascaderText.setText(cascaderText.getText().toString());

                        if (responseJson == null) return;

                        try {
                            JSONArray subjectEntries = new JSONArray(responseJson);
                            for (int i = 0; i < subjectEntries.length(); i++) {
                                JSONObject subjectEntry = subjectEntries.getJSONObject(i);
                                JSONArray chapterEntries = subjectEntry.getJSONArray("chap");
                                for (int j = 0; j < chapterEntries.length(); j++) {
                                    JSONObject chapterEntry = chapterEntries.getJSONObject(j);
                                    if (!cascaderText.getText().toString().equals(subjectEntry.getString("subject") + " / " + chapterEntry.getString("name"))) continue;
                                    JSONArray testEntries = chapterEntry.getJSONArray("tests");
                                    for (int k = 0; k < testEntries.length(); k++) {
                                        JSONObject testEntry = testEntries.getJSONObject(k);
                                        // Only a test whose name equals the chosen item fills the
                                        // marks and question fields and records its id.
                                        if (item.equals(testEntry.getString("name"))) {
                                            // This flag is the only thing the next button checks
                                            // before moving on to the phone dialog.
                                            testSelected = true;
                                            obtainText.setText(testEntry.getString("ob_mrks"));
                                            totalText.setText(testEntry.getString("t_mrks"));
                                            questionText.setText(testEntry.getString("ques"));
                                            testId = testEntry.getString("id");
                                            // Resetting to 0 means the following real selection is
                                            // handled as step 1.
                                            spinnerStep = 0;
                                        }
                                    }
                                }
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses this dialog before opening the phone dialog, passing the breadcrumb as
                // the label later split in showSuccessDialog.
                if (testSelected) {
                    dialog.dismiss();
                    showPhoneDialog(testId, cascaderText.getText().toString());
                } else {
                    Toast.makeText(getContext(), "Select Test", Toast.LENGTH_SHORT).show();
                }
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        // Stored in a field so the next button's listener can dismiss it.
        dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogrigt;
        dialog.show();

        // Reloading requires resetting all three shared paging values; otherwise new pages would
        // be appended to the old list and the page limit would use the old count.
        pageNumber = "1";
        challenges = new ArrayList<>();
        totalCount = 5;
        loadChallenges(getContext(), getActivity(), pageNumber);
    }

    /**
     * Collects the friend's name and mobile number; the submit work, including the request and the
     * success dialog, is done by ChallengeSubmitListener.
     */
    public void showPhoneDialog(String testId, String label) {
        View view = getLayoutInflater().inflate(R.layout.diloge_challenge_your_friend_phone_layout, null);

        ImageView nextButton = view.findViewById(R.id.next);
        TextView codeButton = view.findViewById(R.id.codeclick);
        EditText numberEditText = view.findViewById(R.id.text);
        EditText nameEditText = view.findViewById(R.id.name);

        // The listener keeps this fragment so it can close phoneDialog and later call
        // showSuccessDialog.
        nextButton.setOnClickListener(new ChallengeSubmitListener(
                this,
                nameEditText,
                numberEditText,
                testId,
                label));

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        // Kept in a field because ChallengeSubmitListener dismisses it once both inputs are
        // filled.
        phoneDialog = dialogBuilder.create();
        phoneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        phoneDialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogrigt;
        phoneDialog.show();
    }


    /**
     * Offers two ways to send the invite text to the number just submitted: a WhatsApp link and
     * the SMS app.
     */
    public void showSuccessDialog(String number, String label) {
        View view = getLayoutInflater().inflate(R.layout.diloge_challenge_your_friend_success_layout, null);

        ImageView whatsappButton = view.findViewById(R.id.whatsapp);
        ImageView textButton = view.findViewById(R.id.text);

        // Only the first part is used as the subject; for "Physics / Optics", labels[0] is
        // "Physics " with its trailing space.
        String[] labels = label.split("/");

        SharedPreferences sharedPreferences = Objects.requireNonNull(getActivity()).getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The sender's name comes from the "data" preferences, separate from the "userinput" store
        // that holds the login credentials.
        String sendername = sharedPreferences.getString("name", null);

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager pm = Objects.requireNonNull(getActivity()).getPackageManager();
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                String msg = "Hi there,\n You have just been given an opportunity to beat your friend in a " + labels[0] + " competition. " +
                        "You friend " + sendername + " has sent you a test challenge on the StudyNest app.\n\n Download the app now. " +
                        "Beat your friend's test score and earn bragging rights.\n " +
                        "https://play.google.com/store/apps/details?id=com.example.studynest";
                String toNumber = number;
                try {
                    // The message goes into a query parameter, so it is URL-encoded as UTF-8.
                    String encoded = URLEncoder.encode(msg, "UTF-8");
                    // The number is prefixed with +91 exactly as typed, with no validation or
                    // reformatting.
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=+91" + toNumber + "&text=" + encoded);
                    // Restricting the intent to the WhatsApp package means resolveActivity returns
                    // null when that app is not installed, which triggers the toast instead of
                    // starting an activity.
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setData(uri);
                    if (sendIntent.resolveActivity(pm) != null) {
                        startActivity(sendIntent);
                    } else {
                        Toast.makeText(getActivity(), "Whatsapp have not been installed", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Whatsapp have not been installed", Toast.LENGTH_SHORT).show();
                }

            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent smsIntent = new Intent(Intent.ACTION_VIEW);

                // The SMS app is chosen by MIME type, and the number and text go in as the
                // "address" and "sms_body" extras.
                smsIntent.setType("vnd.android-dir/mms-sms");
                // This path prefixes 91 without the plus sign used in the WhatsApp link.
                smsIntent.putExtra("address", "91" + number);
                smsIntent.putExtra("sms_body", "Hi there,\n You have just been given an opportunity to beat your friend in a " + labels[0] + " competition. " +
                        "You friend " + sendername + " has sent you a test challenge on the StudyNest app." +
                        "\n\n Download the app now. Beat your friend's test score and earn bragging rights.\n" +
                        "https://play.google.com/store/apps/details?id=com.example.studynest");
                smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(smsIntent);

            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        Dialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogrigt;
        alertDialog.show();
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
        // Assigns the static views that loadChallenges and the callbacks write to, so this must
        // happen before any load.
        View v = inflater.inflate(R.layout.challenge_challenge, container, false);

        // Starts with an empty list, so items from an earlier view of this fragment are not shown
        // again.
        challenges = new ArrayList<>();
        createButton = v.findViewById(R.id.create);

        emptyText = v.findViewById(R.id.endtext);
        emptyText.setText("Loading...");
        challengeList = v.findViewById(R.id.recycler);
        challengeList.setHasFixedSize(true);
        challengeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        loadingLayout = v.findViewById(R.id.lineeeeerr);
        CurvesLoader progress = new CurvesLoader(getContext(), 4, 100, 10, 10, 150f, ContextCompat.getColor(getContext(), R.color.orangecolorlie));
        progress.setAnimDuration(1000);
        progress.setInterpolator(new LinearInterpolator());
        // The animated loader is created in code and added to the loading layout, which
        // showLoading and hideLoading toggle.
        loadingLayout.addView(progress);

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChallengeDialog();
            }
        });

        // With no connection, no login or page request is made; the loader is hidden and a message
        // is shown instead.
        boolean isConnected = NetworkUtils.isConnected(getActivity());
        if (isConnected) {
            // The first page is loaded only after all three paging values are reset, the same way
            // the dialog and the post callback reset them.
            challenges = new ArrayList<>();
            pageNumber = "1";
            totalCount = 5;
            loadChallenges(getContext(), getActivity(), pageNumber);
        } else {
            hideLoading();
            emptyText.setText("No Internet Available!!");
        }

        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
