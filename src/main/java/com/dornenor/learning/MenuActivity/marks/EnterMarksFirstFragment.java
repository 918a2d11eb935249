/*
 * Shows and submits one set of marks: six subjects (maths, science, social studies, English,
 * Hindi, other), each with an obtained and a maximum value. When its view is built it logs in with
 * the saved username and password, fetches the stored record for the current class with interval
 * "0", and fills and locks the form if that record matches. Clicking submit logs in again, packs
 * the twelve fields with the class and the pager's current page into JSON, and posts it. The
 * loading overlay in MarksEntryDialogFragment, the pager position and the marks dialog in
 * MyAccount are static state it shares with other classes.
 */
package com.dornenor.learning.MenuActivity.marks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dornenor.learning.AlertDialogFragment;
import com.dornenor.learning.MainActivity;
import com.dornenor.learning.MarksEntryDialogFragment;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The twelve EditText fields come in obtained/max pairs per subject; they are read on submit and
 * written by the load and reset paths.
 */
public class EnterMarksFirstFragment extends Fragment  {
    //input fields
    EditText mathsObtained,mathsMax,scienceObtained,scienceMax,sstObtained,sstMax,englishObtained, englishMax,hindiObtained
            ,hindiMax,otherObtained,otherMax;
    /**
     * Starts enabled; the load path disables it and relabels it when a matching record already
     * exists.
     */
    Button submitButton;
    /**
     * Static, so all instances of this fragment share one reference; it is replaced each time the
     * error dialog is shown after a bad login body.
     */
    public static AlertDialogFragment alertDialog;

    /**
     * Only defers to the superclass; no state is prepared here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates, binds the fields, starts the asynchronous load and attaches the click listener,
     * then returns the view right away; the fields fill in later when the replies arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view= inflater.inflate(R.layout.enter_your_marks_first, container, false);

        // link input fields
        mathsObtained=view.findViewById(R.id.mathsur);
        // Each subject's pair maps to request keys ending in _obt and _max in the submit body
        // below.
        mathsMax=view.findViewById(R.id.mathsmax);
        scienceObtained=view.findViewById(R.id.scur);
        scienceMax=view.findViewById(R.id.scmax);
        sstObtained=view.findViewById(R.id.sstur);
        sstMax=view.findViewById(R.id.sstmax);
        englishObtained=view.findViewById(R.id.engur);
        englishMax=view.findViewById(R.id.engmax);
        hindiObtained=view.findViewById(R.id.hindiur);
        hindiMax=view.findViewById(R.id.hindimax);
        otherObtained=view.findViewById(R.id.otur);
        otherMax=view.findViewById(R.id.otmax);

        // link submit button
        submitButton=view.findViewById(R.id.submit);
        // A fresh Retrofit instance per load; converters are tried in the order added, so the
        // scalars converter takes String and primitive bodies and Gson takes the rest, such as
        // JsonObject.
        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl(ApiUrls.apiV1Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        //This gets us our retrofit instance
        Retrofit retrofit = builder.build();

        // Credentials come from the "userinput" preferences; a missing key yields null, which is
        // passed to login as is.
        SamsApi api = retrofit.create(SamsApi.class);
        //getting our sharedPref for username and password
        SharedPreferences loginPrefs = getActivity().getSharedPreferences("userinput", Context.MODE_PRIVATE);

        // logging in to get a token
        api.login(loginPrefs.getString("username",null),loginPrefs.getString("password",null)).enqueue(new Callback() {
            // The login reply's string form is parsed with org.json and its "token" field is
            // prefixed with "Bearer " here, so the token can be passed straight to
            // getEnteredMarks.
            @Override
            public void onResponse(Call call, Response response) {
                // The reply can arrive after the fragment is detached; getActivity() is then null
                // and would fail when reading preferences, so the callback stops.
                if (getActivity() == null) return;
                try{

                    // A null body, as Retrofit gives for an unsuccessful status, skips the fetch
                    // and leaves the form as inflated.
                    if(response.body()!=null ){
                        JSONObject obj=new JSONObject(response.body().toString());
                        String token="Bearer "+obj.getString("token");
                        SharedPreferences profileData =  getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
                        String current_class = profileData.getString("class", null);
                        // Asks for the record of the class saved under "class" in the "data"
                        // preferences and interval "0", sent as a string along with the token.
                        api.getEnteredMarks(current_class,String.valueOf(0),token).enqueue(new Callback<JsonObject>() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                // Same detach guard; the fields are written below, and preferences
                                // are read through the activity.
                                if (getActivity() == null) return;
                                if(response.body()!=null ){
                                    try{
                                        JSONObject data=new JSONObject(response.body().toString());
                                        SharedPreferences profileData =  getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
                                        String current_class = profileData.getString("class", null);
                                        // The record fills the form only when both its class and
                                        // its interval match: with class "7" saved and a reply of
                                        // class_name "7", intv "0", the marks are shown and
                                        // locked; intv "1" or class_name "8" clears the fields
                                        // instead.
                                        if(current_class.equals(data.getString("class_name")) && Integer.parseInt(data.getString("intv")) == 0){
                                        mathsObtained.setText(data.getString("math_obt"));
                                        mathsMax.setText(data.getString("math_max"));
                                        scienceObtained.setText(data.getString("sci_obt"));
                                        scienceMax.setText(data.getString("sci_max"));
                                        sstObtained.setText(data.getString("sst_obt"));
                                        sstMax.setText(data.getString("sst_max"));
                                        englishObtained.setText(data.getString("english_obt"));
                                        englishMax.setText(data.getString("english_max"));
                                        hindiObtained.setText(data.getString("hindi_obt"));
                                        hindiMax.setText(data.getString("hindi_max"));
                                        otherObtained.setText(data.getString("other_obt"));
                                        otherMax.setText(data.getString("other_max"));
                                        // Disabling and greying the button keeps this interval
                                        // from being submitted again from this screen.
                                        submitButton.setEnabled(false);
                                        submitButton.setText("Already Submitted");
                                        submitButton.setBackgroundResource(R.drawable.ic_card_gradient_button_grey);}
                                        else {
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
                                    catch (JSONException e) {
                                        // A malformed record or missing key only prints the trace;
                                        // the form keeps whatever it showed.
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // A failed fetch leaves the form untouched.
                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {

                            }
                        });

                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed login shows nothing; the form stays blank and editable.
            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });

        // Each click runs its own login and submit, so a fresh token is used for every submission.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared overlay is shown first; the null-body, failure, error and parse-error
                // branches below each hide it again.
                MarksEntryDialogFragment.loadingLayout.setVisibility(View.VISIBLE);
                // Built the same way as the load instance, with the same converter order.
                Retrofit.Builder builder = new Retrofit.Builder();

                builder.baseUrl(ApiUrls.apiV1Url);
                builder.addConverterFactory(ScalarsConverterFactory.create());
                builder.addConverterFactory(GsonConverterFactory.create());
                //This gets us our retrofit instance
                Retrofit retrofit = builder.build();

                // This api is also handed to MainActivity.logError if the submit call fails.
                SamsApi api = retrofit.create(SamsApi.class);

                //getting our sharedPref for username and password
                SharedPreferences loginPrefs = getActivity().getSharedPreferences("userinput", Context.MODE_PRIVATE);

                // logging in to get a token
                api.login(loginPrefs.getString("username",null),loginPrefs.getString("password",null)).enqueue(new Callback() {
                    // Unlike the load path, the token is read raw here and prefixed only when
                    // building bearerToken.
                    @Override
                    public void onResponse(Call call, Response response) {
                        try{

                            if(response.body()!=null ){
                                JSONObject obj=new JSONObject(response.body().toString());
                                // A missing "token" key throws JSONException and lands in the
                                // catch below, which shows the error dialog.
                                String token=obj.getString("token");

                                // class_name comes from the static MyAccount.currentClass rather
                                // than the "class" preference used for loading, and intv from the
                                // pager's current page: with the pager on page 0 the body carries
                                // "intv":0.
                                JsonObject reqObj = new JsonObject();
                                reqObj.addProperty("class_name",MyAccount.currentClass);
                                reqObj.addProperty("intv",MarksEntryDialogFragment.viewPager.getCurrentItem());
                                // Field text is sent as typed, as strings; an empty field goes out
                                // as "".
                                reqObj.addProperty("math_obt",mathsObtained.getText().toString());
                                reqObj.addProperty("math_max",mathsMax.getText().toString());
                                reqObj.addProperty("sci_obt",scienceObtained.getText().toString());
                                reqObj.addProperty("sci_max",scienceMax.getText().toString());
                                reqObj.addProperty("sst_obt", sstObtained.getText().toString());
                                reqObj.addProperty("sst_max", sstMax.getText().toString());
                                reqObj.addProperty("english_obt",englishObtained.getText().toString());
                                reqObj.addProperty("english_max",englishMax.getText().toString());
                                reqObj.addProperty("hindi_obt",hindiObtained.getText().toString());
                                reqObj.addProperty("hindi_max",hindiMax.getText().toString());
                                reqObj.addProperty("other_obt",otherObtained.getText().toString());
                                reqObj.addProperty("other_max",otherMax.getText().toString());

                                // Gson turns the tree into JSON text, which is wrapped as an
                                // application/json request body.
                                String body = new Gson().toJson(reqObj);
                                RequestBody requestBody =
                                        RequestBody.create(MediaType.parse("application/json"),
                                                body);
                                String bearerToken="Bearer "+token;

                                // Posts the marks with the bearer token; the reply is taken as raw
                                // ResponseBody since only its presence is checked.
                                api.submitMarks(bearerToken,requestBody).enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        // Detach guard before touching the views, toasts or the
                                        // shared dialog.
                                        if (getActivity() == null) return;

                                        // A non-null body counts as success: the overlay is
                                        // hidden, the fields cleared, a toast shown and the marks
                                        // dialog closed.
                                        if(response.body()!=null ){
                                            // hide the loading Layout
                                            MarksEntryDialogFragment.loadingLayout.setVisibility(View.GONE);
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

                                            // The marks dialog is a static reference in MyAccount
                                            // and may be null, hence the check before dismissing.
                                            if(MyAccount.marksDialog != null)
                                            {
                                                MyAccount.marksDialog.dismiss();
                                            }

                                        } else {
                                            // A null body, such as for an error status, hides the
                                            // overlay and reports a generic error.
                                            MarksEntryDialogFragment.loadingLayout.setVisibility(View.GONE);
                                            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    // On a transport failure the overlay is hidden and the error
                                    // text is logged through MainActivity.logError with the same
                                    // token; any exception from logging is caught and dropped so
                                    // it cannot escape the callback.
                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        MarksEntryDialogFragment.loadingLayout.setVisibility(View.GONE);
                                        try {
                                            MainActivity.logError(api,bearerToken,t.toString());
                                        }catch (Exception e){

                                        }

                                    }
                                });

                            }
                            else {
                                // hide the loading Layout
                                MarksEntryDialogFragment.loadingLayout.setVisibility(View.GONE);
                            }

                        }catch (JSONException e) {
                            // Reached when the login body is not valid JSON or lacks "token"; the
                            // overlay is hidden and an error dialog replaces any earlier one.
                            e.printStackTrace();
                            // hide the loading Layout
                            MarksEntryDialogFragment.loadingLayout.setVisibility(View.GONE);

                            alertDialog = new AlertDialogFragment();
                            Bundle b = new Bundle();

                            // The "notAlertDialog" flag is passed to AlertDialogFragment as an
                            // argument; its effect lies in that class.
                            b.putBoolean("notAlertDialog", true);
                            alertDialog.setArguments(b);
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            // Any fragment already tagged "dialog" is removed in the same
                            // transaction, so only one dialog with that tag is shown.
                            Fragment prevDialog = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                            if (prevDialog != null) {
                                ft.remove(prevDialog);
                            }
                            // Adding the transaction to the back stack lets Back pop it, removing
                            // the dialog and restoring any one removed above.
                            ft.addToBackStack(null);

                            // create and show the dialog.
                            alertDialog.show(ft, "dialog");
                        }
                    }

                    // A failed login during submit only hides the overlay; nothing is sent and the
                    // fields keep their text.
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        MarksEntryDialogFragment.loadingLayout.setVisibility(View.GONE);
                    }
                });
            }
        });

        // Returned before any network reply arrives; the callbacks above update these same views
        // later.
        return view;
    }

    /**
     * Only defers to the superclass; all wiring is done in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
