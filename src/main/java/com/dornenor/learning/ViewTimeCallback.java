/*
 * Retrofit callback that does nothing with a reply beyond reading its body. When the call fails,
 * it passes the throwable's text to MainActivity.logError, along with the api held by the given
 * SubjectTimeCallback and the stored auth header.
 */
package com.dornenor.learning;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ViewTimeCallback implements Callback<String> {

    final SubjectTimeCallback callback;
    final String authHeader;

    ViewTimeCallback(SubjectTimeCallback callback, String authHeader) {
        this.callback = callback;
        this.authHeader = authHeader;
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

        response.body();
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

        // Any exception thrown while logging is caught here, so a failed error report does not
        // escape the callback.
        try {

            MainActivity.logError(callback.api, authHeader, t.toString());

        } catch (Exception logFailure) {

        }
    }
}
