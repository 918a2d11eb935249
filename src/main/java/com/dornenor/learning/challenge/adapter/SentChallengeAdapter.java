/*
 * Binds the challenges the user has sent, each with a share action, a status label and a cancel
 * action. Like the history adapter, it asks ChallengeFragment for the next page when its last row
 * is bound. Sharing opens a dialog with two buttons that send an invitation naming the subject and
 * the user's saved name, one as a WhatsApp link and one as an SMS intent. Cancelling logs in with
 * the stored credentials, sends an update setting the challenge status to "4", then clears
 * ChallengeFragment's static list and paging state and reloads from page one. ChallengeFragment's
 * loading overlay is shown when cancel is pressed and hidden on every outcome of the login and
 * update calls.
 */
package com.dornenor.learning.challenge.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenor.learning.R;
import com.dornenor.learning.challenge.ChallengeFragment;
import com.dornenor.learning.challenge.model.ChallengeItem;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SentChallengeAdapter extends RecyclerView.Adapter<SentChallengeAdapter.SentChallengeViewHolder> {
    private List<ChallengeItem> challenges;
    private Context context;
    /**
     * The activity is used for the dialog, the "data" preferences, package lookup and starting the
     * share intents. The context is used for colours, toasts, the "userinput" preferences and
     * reloading ChallengeFragment.
     */
    Activity activity;

    public SentChallengeAdapter(List<ChallengeItem> challenges, Context context, Activity activity) {
        this.challenges = challenges;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public SentChallengeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.challenge_challenge_item,viewGroup,false);
        return new SentChallengeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return challenges.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SentChallengeViewHolder holder, int i) {
        ChallengeItem challenge= challenges.get(i);
        holder.nameText.setText(challenge.getName());
        holder.topicText.setText(challenge.getTopic());
        holder.testNameText.setText(challenge.getTestName());
        // The listener is set again on every bind and captures this row's challenge, so a recycled
        // row acts on the item it currently shows.
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The layout is inflated without a parent because the AlertDialog built below
                // provides the container.
                final View dialogView = activity.getLayoutInflater().inflate(R.layout.diloge_challenge_your_friend_success_layout,null);
                ImageView whatsappbtn=dialogView.findViewById(R.id.whatsapp);
                ImageView textbtn=dialogView.findViewById(R.id.text);
                SharedPreferences sp= activity.getSharedPreferences("data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor= sp.edit();
                // The sender name comes from the "data" preferences. If it is absent, string
                // concatenation puts the text "null" into both messages.
                String userName= sp.getString("name",null);
                whatsappbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PackageManager pm = activity.getPackageManager();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                       try {
                            // The phone number gets a +91 prefix and only the message text is
                            // URL-encoded. The encode call declares an exception, which the catch
                            // below reports with the not-installed toast.
                            String url = "https://api.whatsapp.com/send?phone=+91" + challenge.getPhone() + "&text=" + URLEncoder.encode("Hi there,\n" +
                                    " You have just been given an opportunity to beat your friend in a "+challenge.getSubject()+" competition. You friend "+userName+" " +
                                    "has sent you a test challenge on the Skill Spark app.\n\n " +
                                    "Download the app now. Beat your friend's test score and earn bragging rights.\n https://play.google.com/store/apps/details?id=com.example.skillspark", "UTF-8");
                            // Limiting the intent to this package makes resolveActivity return
                            // null when the app is missing. In that case a toast is shown instead
                            // of starting an activity.
                            i.setPackage("com.whatsapp");
                            i.setData(Uri.parse(url));
                            if (i.resolveActivity(pm) != null) {
                                activity.startActivity(i);
                            } else {
                                Toast.makeText(activity, "Whatsapp have not been installed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "Whatsapp have not been installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                textbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        // The SMS intent carries the same message and puts the number in the
                        // "address" extra with a 91 prefix and no plus sign.
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        sendIntent.putExtra("address", "91"+challenge.getPhone());
                        sendIntent.putExtra("sms_body",  "Hi there,\n" +
                                " You have just been given an opportunity to beat your friend in a "+challenge.getSubject()+" competition. You friend "+userName+"" +
                                " has sent you a test challenge on the Skill Spark app.\n\n" +
                                " Download the app now. Beat your friend's test score and earn bragging rights.\n" +
                                "https://play.google.com/store/apps/details?id=com.example.skillspark");
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(sendIntent);
                    }
                });
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setView(dialogView);
                dialog.setCancelable(true);
                Dialog alertDialog = dialog.create();
                // The window background is made transparent so only the dialog layout's own
                // drawing shows. The window is changed after create and before show.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogrigt;
                alertDialog.show();
            }
        });
        // Status "1" shows the waiting label and is the only status that shows the cancel button;
        // "2" and "3" hide it. The text size is copied in pixels because getTextSize returns
        // pixels, while the plain 18 below is in scaled pixels.
        if(challenge.getStatus().equals("1"))
        {
            holder.statusText.setText("Waiting for Response");
            holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.testNameText.getTextSize());
            holder.statusText.setTextColor(holder.testNameText.getTextColors());
            holder.cancelButton.setVisibility(View.VISIBLE);
        }
        else {
            if(challenge.getStatus().equals("2")){
                holder.statusText.setText("Accepted");
                holder.statusText.setTextSize(18);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.textgreen));
                holder.cancelButton.setVisibility(View.GONE);
            }
            else {
                if(challenge.getStatus().equals("3")) {
                    holder.statusText.setTextSize(18);
                    holder.statusText.setText("Rejected");
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.textred));
                    holder.cancelButton.setVisibility(View.GONE);
                }
            }
        }
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay stays up until one of the hideLoading calls in the login or update
                // callbacks runs.
                ChallengeFragment.showLoading();// loading layout
                Retrofit.Builder builder = new Retrofit.Builder().baseUrl(ApiUrls.apiV1Url).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create());
                Retrofit retrofit = builder.build();
                SamsApi api = retrofit.create(SamsApi.class);
                SharedPreferences sp = context.getSharedPreferences("userinput", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                String username = sp.getString("username", null);
                String password = sp.getString("password", null);
                editor.commit();
                Call<String> loginCall = api.login(username, password);
                loginCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> loginResponse) {
                        try {
                            if (loginResponse.body() != null) {
                                JSONObject jsonObject = new JSONObject(loginResponse.body().toString());
                                String token = "Bearer " + jsonObject.getString("token");
                                // The update body is a JSON object of the form {"id": challenge
                                // id, "status": "4"}, sent as application/json. Status "4" is what
                                // HistoryChallengeAdapter shows as cancelled.
                                JsonObject object= new JsonObject();
                                Map<String,String> map=new HashMap<>();
                                map.put("id",challenge.getId());
                                map.put("status","4");
                                JSONObject updateJson= new JSONObject(map);
                                RequestBody body=RequestBody.create(MediaType.parse("application/json"),updateJson.toString());
                                Call<String> callback=api.updateChallenge(token,body);
                                callback.enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                        ChallengeFragment.hideLoading();
                                       ChallengeFragment.pageNumber="1";
                                       ChallengeFragment.challenges=new ArrayList<>();
                                       ChallengeFragment.totalCount=5;
                                       ChallengeFragment.loadChallenges(context,activity,ChallengeFragment.pageNumber);
                                    }

                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {
                                        ChallengeFragment.hideLoading();
                                    }
                                });
                            } else {
                                // A login reply with no body, such as a non-success status, hides
                                // the overlay and shows a toast without sending the update.
                                ChallengeFragment.hideLoading();
                                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ChallengeFragment.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ChallengeFragment.hideLoading();
                    }
                });
            }
        });
        // Binding the last row requests ChallengeFragment's next page using its static page
        // number.
        if(i==getItemCount()-1){
            ChallengeFragment.loadChallenges(context,activity,ChallengeFragment.pageNumber);
        }
    }

    /**
     * Holds the row's views, looked up once when the holder is created. The cancel control is a
     * LinearLayout used as a button.
     */
    class SentChallengeViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        TextView topicText;
        TextView testNameText;
        TextView statusText;
        LinearLayout cancelButton;
        ImageView shareIcon;
        SentChallengeViewHolder(View view)
        {
            super(view);
            nameText=view.findViewById(R.id.name);
            topicText=view.findViewById(R.id.topic);
            testNameText=view.findViewById(R.id.test);
            statusText=view.findViewById(R.id.waiting);
            cancelButton=view.findViewById(R.id.cancel);
            shareIcon=view.findViewById(R.id.shareicon);
        }
    }
}
