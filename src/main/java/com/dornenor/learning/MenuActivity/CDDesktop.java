/*
 * Runs a three-step server exchange after a scan. onCreate launches Test for a result at once, and
 * onActivityResult takes the scanned text from the result extra. linkDesktop then logs in again
 * with the credentials MainActivity stored, exchanges the token for a nonce and posts the code and
 * nonce to qrLogin. Each step starts only inside the previous step's success callback, so the
 * steps run strictly in order. Every failure path ends in showResult with a FailureDialogFragment;
 * only a successful qrLogin response shows SuccessDialogFragment.
 */
package com.dornenor.learning.MenuActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dornenor.learning.FailureDialogFragment;
import com.dornenor.learning.MainActivity;
import com.dornenor.learning.SuccessDialogFragment;
import com.dornenor.learning.network.ApiClient;
import com.dornenor.learning.network.SamsApi;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** "CD sale": links the desktop product by scanning the QR code it shows and sending it with the student's token. */
public class CDDesktop extends AppCompatActivity {
    /**
     * Ties the scan launch in onCreate to its result in onActivityResult.
     */
    private static final int SCAN_REQUEST = 101;
    /**
     * The extra under which the scanner returns its text; it must match the key the scanner writes
     * character for character.
     */
    private static final String SCAN_RESULT = "com.blikoon.qrcodescanner.got_qr_scan_relult";
    /**
     * Set in onCreate to the most recently created CDDesktop.
     */
    public static Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        // The scan starts as soon as the screen opens; this activity sets no layout of its own.
        startActivityForResult(new Intent(CDDesktop.this, Test.class), SCAN_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or an unrelated request returns silently, with no dialog shown.
        if (requestCode != SCAN_REQUEST || resultCode != RESULT_OK) {
            return;
        }
        String code = data == null ? null : data.getStringExtra(SCAN_RESULT);
        // A missing result intent and empty text both count as a failed scan.
        if (code == null || code.isEmpty()) {
            showResult(new FailureDialogFragment());
            return;
        }
        linkDesktop(code);
    }

    // Signs in, asks for a nonce and posts the scanned code with it to student/qrLogin/.
    private void linkDesktop(final String code) {
        final SamsApi api = ApiClient.api;
        SharedPreferences sp = getSharedPreferences("userinput", Context.MODE_PRIVATE);
        // The stored credentials are read with a null default, so both are null if none were
        // saved.
        api.login(sp.getString("username", null), sp.getString("password", null)).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.body() == null) {
                        showResult(new FailureDialogFragment());
                        return;
                    }
                    // The login body is parsed as JSON and its "token" field is prefixed, e.g.
                    // token "abc" becomes "Bearer abc". A body without that field throws a
                    // JSONException, which is caught below.
                    final String token = "Bearer " + new JSONObject(response.body().toString()).getString("token");
                    api.getNonce(token).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.body() == null) {
                                showResult(new FailureDialogFragment());
                                return;
                            }
                            // The qrLogin body becomes {"qr":code,"nonce":nonce}; the key order in
                            // the text is not fixed because it comes from a HashMap.
                            Map<String, String> json = new HashMap<>();
                            json.put("qr", code);
                            json.put("nonce", response.body());
                            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(json).toString());
                            api.qrLogin(token, body).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    // isSuccessful covers only 2xx statuses; any other status
                                    // shows the failure dialog.
                                    showResult(response.isSuccessful() ? new SuccessDialogFragment() : new FailureDialogFragment());
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    showResult(new FailureDialogFragment());
                                    try {
                                        // A network failure of the final call is also posted to
                                        // the server log through MainActivity.logError, using the
                                        // token just obtained.
                                        MainActivity.logError(api, token, t.toString());
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            showResult(new FailureDialogFragment());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    showResult(new FailureDialogFragment());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showResult(new FailureDialogFragment());
            }
        });
    }

    /**
     * Every result dialog gets "notAlertDialog" set to true. A dialog still showing under the
     * "dialog" tag is removed in the same transaction, so only one result is on screen. Because
     * the transaction is on the back stack, back dismisses the dialog.
     */
    private void showResult(DialogFragment dialog) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("notAlertDialog", true);
        dialog.setArguments(arguments);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dialog.show(ft, "dialog");
    }
}
