package com.dornenor.learning.challenge;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChallengePostCallback implements Callback<Integer> {
    final ChallengeLoginCallback loginCallback;
    ChallengePostCallback(ChallengeLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onFailure(Call<Integer> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<Integer> postCall, Response<Integer> postResponse) {
        if (loginCallback.submitListener.fragment.getContext() == null) return;
        if (postResponse.code() == 201) {
            ChallengeFragment.pageNumber = "1";
            ChallengeFragment.challenges = new ArrayList<>();
            ChallengeFragment.totalCount = 5;
            ChallengeFragment.loadChallenges(
                    Objects.requireNonNull(loginCallback.submitListener.fragment.getContext()),
                    loginCallback.submitListener.fragment.getActivity(),
                    ChallengeFragment.pageNumber);
            loginCallback.submitListener.fragment.showSuccessDialog(
                    loginCallback.submitListener.numberEditText.getText().toString(),
                    loginCallback.submitListener.label);
        }
    }

}
