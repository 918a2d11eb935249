/*
 * Lets a user enter obtained and maximum marks for six subjects and send them to the server. When
 * the view is created it logs in with the saved credentials and fetches any marks already stored
 * for exam index 2. If the returned class and index match, it fills the form and locks the submit
 * button. Submitting logs in again, builds a JSON body from the twelve fields, the current class
 * and the pager's current page, and posts it with the returned token. It uses static state held
 * elsewhere: the dialog's loading overlay and pager, the current class, and the marks dialog it
 * closes on success.
 */
package com.dornenor.learning.MenuActivity.marks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dornenor.learning.AlertDialogFragment;
import com.dornenor.learning.MainActivity;
import com.dornenor.learning.MarksEntryDialogFragment;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login token is never cached. Both the prefill and the submit start with a fresh login, and
 * each builds its own Retrofit client and SamsApi instance.
 */
public class MarksEntryFragment extends Fragment {
    /**
     * These are twelve inputs, an obtained field and a maximum field for each of six subjects.
     * Their text is sent and filled as plain strings with no numeric parsing in this class, so an
     * empty field is submitted as an empty string.
     */
    EditText mathsObtained, mathsMax, scienceObtained, scienceMax, sstObtained, sstMax, englishObtained, englishMax, hindiObtained, hindiMax, otherObtained, otherMax;
    Button submitButton;
    /**
     * It is assigned only on the path where the login reply cannot be parsed. Because it is
     * static, every instance of this fragment shares it and other classes can reach it.
     */
    public static AlertDialogFragment dialogFragment;

    /**
     * Inflates the form and binds every field before anything can write to it, starts the
     * asynchronous prefill, then wires the submit button. The prefill callbacks write into these
     * fields, so the binding has to come first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.enter_your_marks_third, container, false);
        mathsObtained = layout.findViewById(R.id.mathsur);
        mathsMax = layout.findViewById(R.id.mathsmax);
        scienceObtained =
                layout.findViewById(R.id.scur);
        scienceMax =
                layout.findViewById(R.id.scmax);
        sstObtained =
                layout.findViewById(R.id.sstur);
        sstMax =
                layout.findViewById(R.id.sstmax);
        englishObtained =
                layout.findViewById(R.id.engur);
        englishMax =
                layout.findViewById(R.id.engmax);
        hindiObtained =
                layout.findViewById(R.id.hindiur);
        hindiMax =
                layout.findViewById(R.id.hindimax);
        otherObtained =
                layout.findViewById(R.id.otur);
        otherMax =
                layout.findViewById(R.id.otmax);
        submitButton = layout.findViewById(R.id.submit);
        // The prefill always asks for exam index 2. Its result arrives later and then overwrites
        // or clears the fields, so anything typed before that point can be replaced.
        setEnterMarks(2);
        // A click runs two chained calls: a login to get a token, then the submit with that token.
        // The submit is made only from inside the login's success callback, so no marks are sent
        // without a parsed token.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The containing dialog's shared overlay stays visible while the calls run. The
                // callbacks below hide it again on failure, on an empty body, on a parse error or
                // on completion.
                MarksEntryDialogFragment.loadingLayout.setVisibility(View.VISIBLE);
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(ApiUrls.apiV1Url);
                // Scalars is registered before Gson because Retrofit asks converter factories in
                // order and Gson accepts any type. In this order, String and primitive bodies go
                // through the scalars converter and everything else through Gson.
                builder.addConverterFactory(ScalarsConverterFactory.create());
                builder.addConverterFactory(GsonConverterFactory.create());

                Retrofit retrofit = builder.build();
                SamsApi samsApi = retrofit.create(SamsApi.class);
                // requireNonNull throws if the fragment is already detached when the click
                // happens. A missing key yields a null credential, which is passed to login
                // unchanged.
                SharedPreferences loginPreferences = Objects.requireNonNull(getActivity()).getSharedPreferences("userinput", Context.MODE_PRIVATE);
                String username = loginPreferences.getString("username", null);
                String password = loginPreferences.getString("password", null);
                // The raw Callback leaves the body untyped, so its toString() text is what gets
                // parsed as JSON below.
                samsApi.login(username, password).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Retrofit leaves body() null for non-success HTTP codes, so a
                            // rejected login takes the else branch, which only hides the overlay.
                            if (response.body() != null) {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                // A missing "token" key throws JSONException and ends in the catch
                                // that shows the alert dialog. Otherwise the token, with the
                                // Bearer prefix, becomes the authorization value passed to the
                                // submit call.
                                String authorization = "Bearer " + jsonObject.getString("token");
                                JsonObject marksBody = new JsonObject();
                                // The class comes from MyAccount.currentClass, while the prefill
                                // reads it from the "data" preferences. "intv" is the pager's
                                // zero-based current page, so the first page sends 0.
                                marksBody.addProperty("class_name", MyAccount.currentClass);
                                marksBody.addProperty("intv", MarksEntryDialogFragment.viewPager.getCurrentItem());
                                marksBody.addProperty("math_obt", mathsObtained.getText().toString());
                                marksBody.addProperty("math_max", mathsMax.getText().toString());
                                marksBody.addProperty("sci_obt", scienceObtained.getText().toString());
                                marksBody.addProperty("sci_max", scienceMax.getText().toString());
                                marksBody.addProperty("sst_obt", sstObtained.getText().toString());
                                marksBody.addProperty("sst_max", sstMax.getText().toString());
                                marksBody.addProperty("english_obt", englishObtained.getText().toString());
                                marksBody.addProperty("english_max", englishMax.getText().toString());
                                marksBody.addProperty("hindi_obt", hindiObtained.getText().toString());
                                marksBody.addProperty("hindi_max", hindiMax.getText().toString());
                                marksBody.addProperty("other_obt", otherObtained.getText().toString());
                                marksBody.addProperty("other_max", otherMax.getText().toString());

                                // Gson turns the object into text such as
                                // {"class_name":"7","intv":1,"math_obt":"78",...}, which is
                                // wrapped as an application/json request body. intv is a JSON
                                // number and every mark is a string.
                                String jsonString = new Gson().toJson(marksBody);
                                RequestBody body =
                                        RequestBody.create
                                                (MediaType.parse("application/json"), jsonString);
                                samsApi.submitMarks(authorization, body).enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        // Retrofit delivers this callback on the main thread,
                                        // possibly after the fragment has left its activity.
                                        // Returning early then avoids touching a detached
                                        // fragment, though the overlay is left as it is.
                                        if (getActivity() == null) return;
                                        if (response.body() != null) {
                                            MarksEntryDialogFragment.loadingLayout.setVisibility(View.GONE);
                                            // On success the form is blanked, a toast confirms the
                                            // submission, and the enclosing marks dialog is
                                            // dismissed when MyAccount holds one.
                                            mathsObtained.setText("");
                                            mathsMax.setText("");
                                            scienceObtained.setText("");
                                            scienceMax.setText("");
                                            sstObtained.setText("");
                                            sstMax.setText("");
                                            englishObtained.setText("");
                                            englishMax.setText("");
                                            hindiObtained.setText("");
                                            hindiMax.setText("");
                                            otherObtained.setText("");
                                            otherMax.setText("");
                                            Toast.makeText(getContext(), "Marks Submitted successfully", Toast.LENGTH_SHORT).show();
                                            if(MyAccount.marksDialog!=null)MyAccount.marksDialog.dismiss();
                                        } else {
                                            // A non-success HTTP code gives a null body here. The
                                            // user sees a generic toast and the typed marks are
                                            // kept for another try.
                                            MarksEntryDialogFragment.loadingLayout.setVisibility(View.GONE);
                                            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        // A network or conversion failure hides the overlay and
                                        // reports the error through MainActivity.logError with the
                                        // same token. No toast is shown, and any exception thrown
                                        // by the report is swallowed so it cannot escape the
                                        // callback.
                                        MarksEntryDialogFragment.loadingLayout.setVisibility(View.GONE);
                                        try {
                                            MainActivity.logError(samsApi, authorization, t.toString());
                                        } catch (Exception ex) {
                                        }
                                    }
                                });
                            } else {
                                // A null login body hides the overlay without any message to the
                                // user.
                                MarksEntryDialogFragment.loadingLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A login reply without a readable token ends here. The trace is
                            // printed, the overlay hidden, and an AlertDialogFragment is shown
                            // with "notAlertDialog" set to true.
                            e.printStackTrace();
                            MarksEntryDialogFragment.loadingLayout.setVisibility(View.GONE);
                            // Create an instance of the dialog fragment and show it
                            dialogFragment = new AlertDialogFragment();
                            Bundle arguments = new Bundle();
                            arguments.putBoolean("notAlertDialog", true);
                            dialogFragment.setArguments(arguments);
                            // Any fragment already tagged "dialog" is removed in the same
                            // transaction so only one is showing. Adding to the back stack lets
                            // Back pop this dialog, and show() commits the transaction.
                            androidx.fragment.app.FragmentTransaction ft =
                                    getActivity().getSupportFragmentManager().beginTransaction();
                            Fragment prev =
                                    getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);
                            dialogFragment.show(ft, "dialog");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        MarksEntryDialogFragment.loadingLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
        return layout;
    }

    /**
     * These lifecycle overrides only call the base class and add no behaviour.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Logs in for a token, fetches the stored marks for the class saved under "class" in the
     * "data" preferences and for the given index, then either fills and locks the form or blanks
     * it. A failed or unparsable login leaves the form untouched.
     */
    private void setEnterMarks(int examIndex) {
        //make API call with examIndex and auto fill the marks for given student if it exists.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        SamsApi samsApi = retrofit.create(SamsApi.class);
        // Reads the same stored credentials as the submit path.
        SharedPreferences loginPreferences = getActivity().getSharedPreferences("userinput", Context.MODE_PRIVATE);
        String username = loginPreferences.getString("username", null);
        String password = loginPreferences.getString("password", null);
        samsApi.login(username, password).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Guards every later getActivity() and view access against a fragment that
                // detached while the login was in flight.
                if (getActivity() == null) return;
                try {
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String authorization = "Bearer " + jsonObject.getString("token");
                        // The exam index is sent as a string, so 2 becomes "2", and the class is
                        // read fresh from the preferences for this request.
                        samsApi.getEnteredMarks(Objects.requireNonNull(getActivity()).getSharedPreferences("data", Context.MODE_PRIVATE).getString("class", null), String.valueOf(examIndex), authorization).enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                if (getActivity() == null) return;
                                if (response.body() != null) {
                                    try {
                                        JSONObject enteredMarks = new JSONObject(response.body().toString());
                                        // Both values must match before the form is filled. With
                                        // "7" stored under "class" and examIndex 2, a reply with
                                        // class_name "7" and intv "2" fills the form, while intv
                                        // "1" or class_name "8" blanks it. intv goes through
                                        // Integer.parseInt, so it has to be a decimal string.
                                        if (getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).getString("class", null).equals(enteredMarks.getString("class_name")) && examIndex == Integer.parseInt(enteredMarks.getString("intv"))) {
                                            mathsObtained.setText(enteredMarks.getString("math_obt"));
                                            mathsMax.setText(enteredMarks.getString("math_max"));
                                            scienceObtained.setText(enteredMarks.getString("sci_obt"));
                                            scienceMax.setText(enteredMarks.getString("sci_max"));
                                            sstObtained.setText(enteredMarks.getString("sst_obt"));
                                            sstMax.setText(enteredMarks.getString("sst_max"));
                                            englishObtained.setText(enteredMarks.getString("english_obt"));
                                            englishMax.setText(enteredMarks.getString("english_max"));
                                            hindiObtained.setText(enteredMarks.getString("hindi_obt"));
                                            hindiMax.setText(enteredMarks.getString("hindi_max"));
                                            otherObtained.setText(enteredMarks.getString("other_obt"));
                                            otherMax.setText(enteredMarks.getString("other_max"));
                                            // After a fill the button is disabled, relabelled and
                                            // greyed, so the stored record cannot be resubmitted
                                            // from this form. The fields themselves stay editable.
                                            submitButton.setEnabled(false);
                                            submitButton.setText("Already Submitted");
                                            submitButton.setBackgroundResource(R.drawable.ic_card_gradient_button_grey);
                                        } else {
                                            mathsObtained.setText("");
                                            mathsMax.setText("");
                                            scienceObtained.setText("");
                                            scienceMax.setText("");
                                            sstObtained.setText("");
                                            sstMax.setText("");
                                            englishObtained.setText("");
                                            englishMax.setText("");
                                            hindiObtained.setText("");
                                            hindiMax.setText("");
                                            otherObtained.setText("");
                                            otherMax.setText("");
                                        }
                                    } catch (JSONException e) {
                                        // A missing key can throw partway through the fill.
                                        // Blanking every field here avoids leaving a half-filled
                                        // form.
                                        e.printStackTrace();
                                        mathsObtained.setText("");
                                        mathsMax.setText("");
                                        scienceObtained.setText("");
                                        scienceMax.setText("");
                                        sstObtained.setText("");
                                        sstMax.setText("");
                                        englishObtained.setText("");
                                        englishMax.setText("");
                                        hindiObtained.setText("");
                                        hindiMax.setText("");
                                        otherObtained.setText("");
                                        otherMax.setText("");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // A failed lookup call blanks the form as well.
                                mathsObtained.setText("");
                                mathsMax.setText("");
                                scienceObtained.setText("");
                                scienceMax.setText("");
                                sstObtained.setText("");
                                sstMax.setText("");
                                englishObtained.setText("");
                                englishMax.setText("");
                                hindiObtained.setText("");
                                hindiMax.setText("");
                                otherObtained.setText("");
                                otherMax.setText("");
                            }
                        });

                    } else {
                        // If the login is rejected with a non-success code, the form is blanked
                        // and the lookup is never made.
                        mathsObtained.setText("");
                        mathsMax.setText("");
                        scienceObtained.setText("");
                        scienceMax.setText("");
                        sstObtained.setText("");
                        sstMax.setText("");
                        englishObtained.setText("");
                        englishMax.setText("");
                        hindiObtained.setText("");
                        hindiMax.setText("");
                        otherObtained.setText("");
                        otherMax.setText("");
                    }

                } catch (JSONException e) {
                    // A login reply without a parsable token is only printed. No lookup runs and
                    // the fields keep their text.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });

    }
}
