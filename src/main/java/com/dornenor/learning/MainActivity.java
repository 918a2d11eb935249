/*
 * Signs the student in. When the launcher opens it and both the "login" and "class" flags are set,
 * it forwards straight to MyAccount; otherwise it shows the form. The login button sends the
 * trimmed username and the password through ApiClient.api.login. When the response has a body, it
 * stores the credentials and the two flags that the launch check reads, then opens MyAccount and
 * finishes. logError is a static helper that CDDesktop uses to post a failure message with its
 * bearer token.
 */
package com.dornenor.learning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornenor.learning.UserCredintial.SignUp;
import com.dornenor.learning.network.ApiClient;
import com.dornenor.learning.network.SamsApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// The launcher: the login screen, or straight to MyAccount when the app is already signed in
public class MainActivity extends AppCompatActivity {

    EditText usernameInput, passwordInput;
    Button loginButton;
    TextView signupLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened by the launcher when already signed in: straight home (a 401, the intro or logout shows the form)
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())
                && getSharedPreferences("login", MODE_PRIVATE).getBoolean("key", false)
                && getSharedPreferences("class", MODE_PRIVATE).getBoolean("keyclas", false)) {
            startActivity(new Intent(MainActivity.this, MyAccount.class));
            finish();
            // Without this return, onCreate would go on to set up the form on an activity that is
            // already finishing.
            return;
        }

        setContentView(R.layout.activity_main);
        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);
        loginButton = findViewById(R.id.login);
        signupLink = findViewById(R.id.signup);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the username is trimmed; the password is taken exactly as typed, so leading
                // or trailing spaces stay part of it.
                final String username = usernameInput.getText().toString().trim();
                final String password = passwordInput.getText().toString();
                // The check runs after trimming, so a username made only of spaces counts as
                // empty.
                if (username.equals("") || password.equals("")) {
                    Toast.makeText(MainActivity.this, "Enter your mobile number & password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // enqueue runs the call off the main thread, and Retrofit on Android delivers the
                // callbacks on the main thread, which lets them show dialogs and start activities.
                ApiClient.api.login(username, password).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Success is judged by a non-null body; Retrofit supplies a body only for
                        // 2xx responses, so every error status goes to the branches below.
                        if (response.body() != null) {
                            SharedPreferences.Editor editor = getSharedPreferences("userinput", Context.MODE_PRIVATE).edit();
                            editor.putString("username", username);
                            editor.putString("password", password);
                            editor.commit();
                            // These are the two flags the launch check at the top of onCreate
                            // reads; both must be true to skip the form next time.
                            getSharedPreferences("login", MODE_PRIVATE).edit().putBoolean("key", true).commit();
                            getSharedPreferences("class", MODE_PRIVATE).edit().putBoolean("keyclas", true).commit();
                            startActivity(new Intent(MainActivity.this, MyAccount.class));
                            finish();
                        } else if (response.code() == 401) {
                            // A 401 is treated as wrong credentials; the dialog gets the same
                            // "notAlertDialog" argument that CDDesktop passes to its result
                            // dialogs.
                            IncorrectUsernameDialogFragment dialog = new IncorrectUsernameDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("notAlertDialog", true);
                            dialog.setArguments(bundle);
                            dialog.show(getSupportFragmentManager(), "dialog");
                        } else {
                            Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Reached only on a network or conversion error; an error status arrives
                        // in onResponse instead.
                        Toast.makeText(MainActivity.this, "No Internet Available!!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SignUp.class));
            }
        });
    }

    // Reports a failed call to the server's error log (support/errRep/)
    public static void logError(SamsApi api, String bearerToken, String message) throws Exception {
        // The body is a JSON object with a single "error" key, e.g.
        // {"error":"java.net.SocketTimeoutException"} when t.toString() is passed.
        JSONObject error = new JSONObject();
        error.put("error", message);
        // Both callbacks are empty, so the caller learns nothing about the report's outcome; the
        // throws clause covers the JSONException from put.
        api.reportError(bearerToken, RequestBody.create(MediaType.parse("application/json"), error.toString())).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
            }
        });
    }
}
