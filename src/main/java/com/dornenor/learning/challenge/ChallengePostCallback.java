/*
 * Reacts to the server's reply after a challenge is posted. A 201 status reloads the
 * sent-challenge list from page 1 through the shared static state and opens the share dialog with
 * the submitted number and the subject label; any other status, or a failure, changes nothing.
 * Nothing happens once the fragment no longer has a context.
 */
package com.dornenor.learning.challenge;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChallengePostCallback implements Callback<Integer> {
    final ChallengeLoginCallback challengeLoginCallback;
    ChallengePostCallback(ChallengeLoginCallback challengeLoginCallback) {
        this.challengeLoginCallback = challengeLoginCallback;
    }

    @Override
    public void onFailure(Call<Integer> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<Integer> postCall, Response<Integer> postResponse) {
        // The fragment may have been detached while the request ran; without a context neither the
        // reload nor the dialog can be built.
        if (challengeLoginCallback.submitListener.fragment.getContext() == null) return;
        // Only 201 is treated as success; every other status code is ignored.
        if (postResponse.code() == 201) {
            // All three shared paging values are reset so the new challenge shows up in a list
            // rebuilt from page 1.
            ChallengeFragment.pageNumber = "1";
            ChallengeFragment.challenges = new ArrayList<>();
            ChallengeFragment.totalCount = 5;
            ChallengeFragment.loadChallenges(
                    Objects.requireNonNull(challengeLoginCallback.submitListener.fragment.getContext()),
                    challengeLoginCallback.submitListener.fragment.getActivity(),
                    ChallengeFragment.pageNumber);
            // The number is read again from the phone dialog's field, which still holds what was
            // submitted.
            challengeLoginCallback.submitListener.fragment.showSuccessDialog(
                    challengeLoginCallback.submitListener.numberEditText.getText().toString(),
                    challengeLoginCallback.submitListener.label);
        }
    }

}
