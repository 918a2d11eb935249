/*
 * Click handler for the phone dialog's next button that starts sending a challenge. It requires
 * both the name and the mobile fields to be non-empty, then closes the fragment's phoneDialog and
 * logs in with the credentials stored under "userinput". ChallengeLoginCallback continues from the
 * login response, reading this object's fields, and ChallengePostCallback later uses fragment and
 * label to reload the list and show the share dialog.
 */
package com.dornenor.learning.challenge;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dornenor.learning.network.SamsApi;
import com.dornenor.learning.network.ApiUrls;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Keeps references to the live input fields rather than their text, so later callbacks read the
 * current values.
 */
class ChallengeSubmitListener implements View.OnClickListener {
    final ChallengeFragment fragment;
    final EditText nameEditText;
    final EditText numberEditText;
    /**
     * The "subject / chapter" breadcrumb from the challenge dialog; its first part becomes the
     * subject named in the invite.
     */
    final String label;
    final String testId;

    ChallengeSubmitListener(
            ChallengeFragment fragment,
            EditText nameEditText,
            EditText numberEditText,
            String testId,
            String label) {
        this.fragment = fragment;
        this.nameEditText = nameEditText;
        this.numberEditText = numberEditText;
        this.testId = testId;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        // Only emptiness is checked; any non-empty name or number is accepted as typed.
        if (nameEditText.getText().toString().equals("") || numberEditText.getText().toString().equals("")) {
            Toast.makeText(fragment.getContext(), "Enter name & Mobile number", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog closes before any network work, so a later failure leaves no visible
            // dialog or message.
            fragment.phoneDialog.dismiss();
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiUrls.apiV1Url);
            builder.addConverterFactory(ScalarsConverterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create());
            Retrofit retrofit = builder.build();
            SamsApi api = retrofit.create(SamsApi.class);

            SharedPreferences sharedPreferences = Objects.requireNonNull(fragment.getActivity()).getSharedPreferences("userinput", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Missing credentials come back as null and are passed to login unchanged.
            String username = sharedPreferences.getString("username", null);
            String password = sharedPreferences.getString("password", null);

            editor.commit();
            Call logincall = api.login(username, password);
            // The API instance is passed along so the follow-up post uses the same Retrofit setup.
            logincall.enqueue(new ChallengeLoginCallback(this, api));
        }
    }
}
