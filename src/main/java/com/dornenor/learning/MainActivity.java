package com.dornenor.learning;

import androidx.appcompat.app.AppCompatActivity;

import com.dornenor.learning.network.SamsApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    // Reports a failed call to the server's error log (support/errRep/)
    public static void logError(SamsApi api, String bearerToken, String message) throws Exception {
        JSONObject error = new JSONObject();
        error.put("error", message);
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
