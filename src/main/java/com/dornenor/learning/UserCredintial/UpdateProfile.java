/*
 * Lets a user edit profile details and send them to the server. The form is prefilled from the
 * launching intent's extras. Submitting first logs in again with the username and password kept in
 * the "userinput" preferences to get a token. It then sends the edited fields as a JSON body with
 * that token. A 202 reply sets the "keyclas" flag in the "class" preferences and opens the account
 * screen, while other codes show toasts or, for 500, an error dialog. The date picker writes the
 * chosen date into both the date field and dob, and dob decides whether a date is sent.
 */
package com.dornenor.learning.UserCredintial;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dornenor.learning.AlertDialogFragment;
import com.dornenor.learning.MainActivity;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfile extends AppCompatActivity {
    Button submitButton;
    EditText nameInput,lastNameInput,emailInput,dateInput,addressInput;
    String jsonBody;
    /**
     * Replaced with a new fragment each time the update call returns 500.
     */
    public static AlertDialogFragment errorDialog;
    ImageView calendarButton;
    /**
     * Calendar read once in onCreate; year, month and day seed the date picker, with month
     * zero-based as Calendar returns it.
     */
    private Calendar calendar;
    private int year, month, day;
    /**
     * Stays empty until a date is picked in this activity. Submit sends "dob" only when this is
     * non-empty, so a date shown only from the intent extra is not sent.
     */
    String dob;
    ImageView backButton;
    @Override
    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);
        setContentView(R.layout.update_profile_edit);
        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int version = Build.VERSION.SDK_INT;
        // On API 19 and above the window may lay out past the screen edges and system bars.
        if (version >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        dob="";
        nameInput=findViewById(R.id.name);
        lastNameInput=findViewById(R.id.lname);
        emailInput=findViewById(R.id.email);
        dateInput=findViewById(R.id.date);
        addressInput=findViewById(R.id.address);
        submitButton=findViewById(R.id.submit);
        backButton=findViewById(R.id.back);
        calendarButton=findViewById(R.id.calender);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // 999 is the only id onCreateDialog turns into the date picker; the calendar icon and the
        // date field both open it.
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(999);
            }
        });

        if(getIntent()!=null){
            // Falls back to dob, which is still empty at this point, so a missing "dob" extra
            // leaves the field blank.
            dateInput.setText((getIntent().getStringExtra("dob")!=null?getIntent().getStringExtra("dob"):dob));
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        nameInput.setText(getIntent().getStringExtra("name"));
        lastNameInput.setText(getIntent().getStringExtra("lname"));
        emailInput.setText(getIntent().getStringExtra("email"));
        // Read under the key "adress" exactly as spelled; an extra stored under any other key
        // leaves the field empty.
        addressInput.setText(getIntent().getStringExtra("adress"));
        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    showDialog(999);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // Retrofit is built anew on every tap. Retrofit uses the first converter factory
                // that accepts a type, so scalars returns the login Call<String> reply as raw text
                // and Gson handles the Call<Object> update reply.
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(ApiUrls.apiV1Url);
                builder.addConverterFactory(ScalarsConverterFactory.create());
                builder.addConverterFactory(GsonConverterFactory.create());
                Retrofit retrofit = builder.build();
                SamsApi samsApi = retrofit.create(SamsApi.class);
                final SharedPreferences userPrefs=getSharedPreferences("userinput",Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor=userPrefs.edit();

                // Logs in again with the stored credentials; a missing preference is passed as
                // null.
                Call<String> loginCall = samsApi.login(userPrefs.getString("username", null),userPrefs.getString("password", null));
                loginCall.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Retrofit gives a null body for a non-2xx reply, which ends the
                            // submission here. A body without "token" throws JSONException, caught
                            // at the end of this callback.
                            if(response.body()!=null){
                                // For example, a reply of {"token":"abc"} gives the header value
                                // "Bearer abc".
                                final String authorization= "Bearer " + new JSONObject(response.body().toString()).getString("token");

                                // Builds the top-level body. An empty address is left out,
                                // current_class is copied from the "class" extra, and dob is added
                                // only after a pick. The result is shaped like
                                // {"address":…,"current_class":…,"student":{"first_name":…,"last_name":…,"email":…}}.
                                Map<String, Object> jsonParams = new HashMap<String, Object>();
                                if (!addressInput.getText().toString().equals(""))
                                    jsonParams.put("address", addressInput.getText().toString());
                                jsonParams.put("current_class",getIntent().getStringExtra("class"));
                                if (!dob.equals(""))
                                    jsonParams.put("dob", dateInput.getText().toString());
                                JsonObject jsonObject = new JsonObject();
                                try {
                                    jsonObject.addProperty("first_name",nameInput.getText().toString());
                                    jsonObject.addProperty("last_name",lastNameInput.getText().toString());
                                    jsonObject.addProperty("email",emailInput.getText().toString());
                                    jsonParams.put("student", jsonObject);

                                    Gson serializer = new Gson();
                                     jsonBody = serializer.toJson(jsonParams);
                                    serializer.toJson(jsonObject);
                                } catch (JsonIOException e) {
                                    e.printStackTrace();
                                }
                                // The JSON held in the jsonBody field is sent with content type
                                // application/json.
                                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBody);
                                // The user to update comes from the "username" extra, not from the
                                // stored login name.
                                final Call<Object> updateCall=samsApi.updateStudentDetails(authorization,getIntent().getStringExtra("username"),body);
                                updateCall.enqueue(new Callback<Object>() {
                                    @Override
                                    public void onResponse(Call<Object> call, Response<Object> response) {

                                        try {
                                            JSONObject replyJson =new JSONObject();
                                            // Status is read from the response's string form, e.g. "code=202"
                                            String resCode=response.toString().split(",")[1].replace(" ","");
                                            if(resCode.equals("code=202"))
                                            {
                                                // On 202 the flag is written with commit, which
                                                // finishes synchronously before MyAccount starts.
                                                // This activity is not finished and stays
                                                // underneath.
                                                Toast.makeText(UpdateProfile.this,"Success",Toast.LENGTH_SHORT).show();
                                                SharedPreferences prefs=getSharedPreferences("class",Context.MODE_PRIVATE);
                                                SharedPreferences.Editor edit=prefs.edit();
                                                edit.putBoolean("keyclas",true);
                                                edit.commit();
                                                Intent toMyAccount = new Intent(UpdateProfile.this, MyAccount.class);
                                                startActivity(toMyAccount);
                                            }
                                            else
                                            {
                                                // Every code other than 202 shows this toast, so the
                                                // 409 and 500 checks below add their own feedback on
                                                // top of it.
                                                Toast.makeText(UpdateProfile.this,"Something went wrong", Toast.LENGTH_SHORT).show();

                                            }
                                            if(resCode.equals("code=409"))
                                                Toast.makeText(UpdateProfile.this,"User Details already registered", Toast.LENGTH_SHORT).show();
                                            // Checks the numeric code directly instead of the
                                            // string form used above.
                                            if (response.code() == 500) {
                                                errorDialog = new AlertDialogFragment();
                                                getSupportFragmentManager().beginTransaction();
                                                errorDialog = new AlertDialogFragment();
                                                Bundle args = new Bundle();
                                                args.putBoolean("notAlertDialog",true);
                                                errorDialog.setArguments(args);
                                                // Any fragment already tagged "dialog" is removed in
                                                // the same transaction, so repeated 500 replies
                                                // replace the dialog rather than stacking.
                                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                                                if (prev != null) {
                                                    ft.remove(prev);
                                                }
                                                ft.addToBackStack(null);
                                                errorDialog.show(ft,"dialog");

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Object> call, Throwable t) {
                                        try {
                                            // A failed update is reported through
                                            // MainActivity.logError with the token; any exception
                                            // from that call is swallowed.
                                            MainActivity.logError(samsApi,authorization,t.toString());

                                        }catch(Exception e){

                                        }
                                    }
                                });
                            }

                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                    }
                });

            }
        });

    }
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 yields a dialog; every other id gets null.
        switch (id) {
            case 999:
                return new DatePickerDialog(this, dateSetListener, year, month, day);
        }
        return null;
    }
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, so one is added before formatting.
            setDateText(year, monthOfYear + 1, dayOfMonth);
        }

    };
    private void setDateText(int year, int month, int day) {
        // No zero padding: monthOfYear 2 and day 9 give "<year>-3-9". Copying the text into dob is
        // what makes submit include the date.
        dateInput.setText(year + "-"   + month + "-" + day);
        dob = dateInput.getText().toString();
    }
    public void setDate(View view) {
        // Opens the same picker as the calendar icon and shows a short toast; the View parameter
        // gives it the signature of a click handler.
        showDialog(999);
        Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT)
                .show();
    }

}
