/*
 * Lets a user pick a class from a list loaded from the server and shown in a spinning menu, then
 * registers them as a student and logs them in. onCreate starts a best-effort location lookup that
 * geocodes the device position into the address field. It also fills parallel lists and pager
 * fragments with the classes and wires the spin listener and the confirm button. The button chains
 * three asynchronous calls (create student, log in, post device data), each started only after the
 * previous one succeeds. The last call saves credentials to shared preferences and opens
 * MyAccount, while a failure at any step hides the loading overlay and shows a toast or the tagged
 * alert dialog.
 */
package com.dornenor.learning.ClassAnimator.ClassSelector;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dornenor.learning.ClassAnimator.SpinMenu;
import com.dornenor.learning.ClassAnimator.SpinSelectedListener;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.R;
import com.dornenor.learning.AlertDialogFragment;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.agrawalsuneet.loaderspack.loaders.CurvesLoader;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonArray;
import com.google.gson.Gson;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the intent extras "name", "lname", "mobile", "pass" and "email" from the intent that
 * started it, so the sign-up screen must supply them before the confirm button is pressed.
 */
public class ClassSelector extends AppCompatActivity {

    Button testButton;
    LinearLayout loadingLayout;
    /**
     * Empty string means no class is chosen yet; the confirm button returns early while it stays
     * empty.
     */
    String selectedClass;
    /**
     * Parallel to classNumbers and fragments: index 0 is an empty placeholder and server classes
     * start at index 1, so a spin position maps straight to an index here.
     */
    List<String> classNames = new ArrayList<>();
    List<String> classNumbers = new ArrayList<>();
    /**
     * Static, so onDestroy and the nested callbacks all reach the same menu; it is reassigned from
     * the layout in each onCreate.
     */
    static SpinMenu spinMenu;
    /**
     * Running counter of server classes, bumped once per array element and used as the displayed
     * class number.
     */
    int classCount=0;
    /**
     * Static copy of the last spin position, written by the spin listener.
     */
    public static int selectedPosition;
    /**
     * Static reference set in onCreate; it keeps pointing at the last created instance.
     */
    public static Activity activity;
    /**
     * Static so the last shown error dialog can be reached from any of the callbacks that create
     * it.
     */
    public static AlertDialogFragment alertDialog;

    /**
     * Backing list for the pager adapter; getCount and getItem read it directly, so it must be in
     * its final order before the adapter is set.
     */
    final List<Fragment> fragments = new ArrayList<>();



    /**
     * Filled asynchronously by the geocoding code with the string form of the whole result list,
     * and sent as "location" in the device data; it stays null if no fix has been geocoded by
     * then.
     */
    String address;

    FusedLocationProviderClient fusedLocationClient;
    /**
     * Arbitrary tag that lets onRequestPermissionsResult recognise the answer to
     * requestLocationPermissions.
     */
    int permissionRequestCode = 44;

    /**
     * Permission is checked at runtime by hasLocationPermission, so the lint warning is suppressed
     * for the whole method.
     */
    @SuppressLint("MissingPermission")
    private void fetchLastLocation() {
        if (hasLocationPermission()) {
            if (isLocationEnabled()) {
                // The completion listener runs on the main thread, so the blocking geocoder call
                // below also runs there.
                fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        Location location = task.getResult();

                        // The cache is empty, for example after a reboot or when no app has asked
                        // for a fix yet; a live single update is requested instead, and it later
                        // fills address through locationCallback.
                        if (location == null) {
                            requestNewLocationData();
                        } else {

                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            double lat = latitude;
                            double lng = longitude;
                            Geocoder geocoder = new Geocoder(ClassSelector.this, Locale.getDefault());

                            List<Address> addressList = null;
                            try {
                                // Asks for at most one address; an empty or null result leaves
                                // address unchanged.
                                addressList = geocoder.getFromLocation(
                                        lat, lng, 1);
                                if (addressList == null || addressList.isEmpty()) return;

                                String addres = addressList.get(0).getAddressLine(0);
                                String city = addressList.get(0).getLocality();
                                String state = addressList.get(0).getAdminArea();
                                String country = addressList.get(0).getCountryName();
                                String postalCode = addressList.get(0).getPostalCode();
                                String knownName = addressList.get(0).getFeatureName();
                                // Stores the list's toString form, which includes every field of
                                // the Address object, not just the first address line.
                                address = addressList.toString();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                });
            } else {
                // Nothing resumes the lookup when the user returns from settings; it only runs
                // again on the next onCreate or permission grant.
                Toast.makeText(this, "Please turn on your location...", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            // request permission
            requestLocationPermissions();
        }
    }

    /**
     * True if either the GPS or the network provider is on, so a network-only fix is enough to
     * proceed.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }


    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Interval values are milliseconds; because setNumUpdates(1) follows, the request is
        // removed after the first fix, so the short interval does not cause repeated callbacks.
        locationRequest.setInterval(5);
        locationRequest.setFastestInterval(0);
        locationRequest.setNumUpdates(1);

        fusedLocationClient = LocationServices
                .getFusedLocationProviderClient(ClassSelector.this);

        // Looper.myLooper() is the main looper here, since this is called from the task's
        // completion listener, so onLocationResult runs on the UI thread.
        fusedLocationClient.requestLocationUpdates(
                locationRequest, locationCallback,
                Looper.myLooper());
    }

    /**
     * Receives the single update from requestNewLocationData and geocodes it the same way as
     * fetchLastLocation, overwriting address on success.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location lastLocation = locationResult.getLastLocation();
            Geocoder geocoder = new Geocoder(ClassSelector.this, Locale.getDefault());

            List<Address> addressList = null;
            try {
                // Geocoder network or service errors arrive as IOException and are only logged,
                // leaving address as it was.
                addressList = geocoder.getFromLocation(
                        lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                if (addressList == null || addressList.isEmpty()) return;

                String addres = addressList.get(0).getAddressLine(0);
                String city = addressList.get(0).getLocality();
                String state = addressList.get(0).getAdminArea();
                String country = addressList.get(0).getCountryName();
                String postalCode = addressList.get(0).getPostalCode();
                String knownName = addressList.get(0).getFeatureName();
                address = addressList.toString();


            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    };

    /**
     * Both coarse and fine must be granted; holding only coarse counts as no permission and leads
     * back to a new request.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

    }

    private void requestLocationPermissions() {
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
    }

    /**
     * Only the first result, the coarse permission, is checked. fetchLastLocation then re-checks
     * both, so if fine was denied it asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchLastLocation();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_selector_main);

        // Created before the permission check so fetchLastLocation has a client to use.
        fusedLocationClient = LocationServices
                .getFusedLocationProviderClient(ClassSelector.this);

        // The lookup starts only when permission is already held; onCreate itself never shows the
        // permission prompt.
        if (hasLocationPermission()) {
            fetchLastLocation();
        }


        spinMenu = findViewById(R.id.spin_menu);
        testButton = findViewById(R.id.test);


        // Overlay that hosts the loader animation; it is shown while the class list loads and
        // again while registration runs.
        loadingLayout = findViewById(R.id.lineeeeerr);
        loadingLayout.setVisibility(View.GONE);


        activity = this;

        // The loader view is kept in a final local so the confirm button's listener can re-attach
        // the same instance.
        final CurvesLoader loadingView = new CurvesLoader(this,4,100,10,10,150,ContextCompat.getColor(this, R.color.orangecolorlie));
        loadingView.setAnimDuration(1000);
        loadingView.setInterpolator(new LinearInterpolator());
        loadingLayout.addView(loadingView);

        loadingLayout.setVisibility(View.VISIBLE);



        // The placeholder page at index 0 receives number "1" because classCount is still 0. The
        // first server class also gets "1", so fragment numbers run "1","1","2", and so on.
        fragments.add(ClassNameFragment.newInstance("",String.valueOf(classCount+1)));

        // Placeholders keep classNames and classNumbers aligned with fragments, so spin position 0
        // selects "" and the button ignores it.
        classNames.add("");
        classNumbers.add("");

        // Retrofit tries converters in the order added: the scalars converter handles plain String
        // and primitive bodies, and Gson handles the rest, such as JsonArray.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(ApiUrls.apiV1Url).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create());
        final SamsApi mainAPI = builder.build().create(SamsApi.class);

        Call<JsonArray> call = mainAPI.getClasses();
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // A null body covers error status codes as well as empty replies; both get the
                // generic toast.
                if (response.body() != null) {

                    // The Gson JsonArray is serialized back to text and reparsed with org.json, so
                    // the loop can use getString, which throws JSONException when "class_name" is
                    // missing.
                    final String json = new Gson().toJson(response.body());
                    try {
                        JSONArray jsonArray = new JSONArray(json);

                        // Example: a reply [{"class_name":"A"},{"class_name":"B"}] yields
                        // classNames ["","A","B"], classNumbers ["","1","2"] and three fragments.
                        // With an empty array the loop body never runs, no adapter is set and the
                        // loader stays visible.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            classNames.add(jsonObject.getString("class_name"));
                            classCount = classCount+1;
                            classNumbers.add(String.valueOf(classCount));

                            fragments.add(ClassNameFragment.newInstance(jsonObject.getString("class_name"),String.valueOf(classCount)));


                            // The adapter is built only after the last element has been added, so
                            // getCount sees the full list.
                            if (i + 1 == jsonArray.length()) {

                                final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                                    @Override
                                    public int getCount() {
                                        return fragments.size();
                                    }

                                    @Override
                                    public Fragment getItem(int position) {
                                        return fragments.get(position);
                                    }
                                };


                                // Handler() binds to the current thread's looper, the main one for
                                // Retrofit callbacks on Android. The menu styling and openMenu run
                                // 250 ms later, after setFragmentAdapter below has already
                                // executed.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {


                                        spinMenu.setHintTextStrList(classNames);
                                        spinMenu.setHintTextColor(Color.parseColor("#000000"));
                                        spinMenu.setHintTextSize(14);
                                        spinMenu.setMenuItemScaleValue(-7);
                                        // The loader is hidden only here, so on success the
                                        // overlay disappears only once the menu has opened.
                                        spinMenu.openMenu();


                                        loadingLayout.setVisibility(View.GONE);


                                    }
                                }, 250);

                                // Runs right after the runnable is posted, before it executes.
                                spinMenu.setFragmentAdapter(adapter);

                            }


                        }


                    } catch(JSONException err){
                        err.printStackTrace();

                        loadingLayout.setVisibility(View.GONE);
                        alertDialog = new AlertDialogFragment();
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("notAlertDialog", true);
                        alertDialog.setArguments(bundle);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        // Any earlier dialog under the same tag is removed in the same
                        // transaction, so at most one error dialog with tag "dialog" is showing;
                        // show(ft, tag) commits the transaction.
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        alertDialog.show(ft, "dialog");



                    }
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(ClassSelector.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

            }

            // Network or conversion failures land here and show the same dialog as a parse error.
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {


                loadingLayout.setVisibility(View.GONE);
                alertDialog = new AlertDialogFragment();
                final Bundle bundle = new Bundle();
                bundle.putBoolean("notAlertDialog", true);
                alertDialog.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                alertDialog.show(ft, "dialog");

            }
        });


        selectedClass = "";

        // For a position inside classNames this is the same as classNames.get(position). An
        // out-of-range position matches nothing and leaves the previous selection in place.
        SpinSelectedListener spinSelectedListener = new SpinSelectedListener() {
            @Override
            public void onSpinSelected(int position) {

                for ( int i =  0;i<classNames.size();i++) {
                    String className = classNames.get(i);

                    if (i == position) {
                        selectedPosition = position;
                        selectedClass = className;
                        break;
                    }

                }
            }
        };

        // The listener is attached through SpinMenu's static spinLayout field rather than the
        // spinMenu instance found above.
        SpinMenu.spinLayout.setOnSpinSelectedListener(spinSelectedListener);

        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns while nothing, or the placeholder at position 0, is selected, so no
                // request is made.
                if (selectedClass.equals("")) return;
                // Removing before adding keeps the loader attached only once; adding a view that
                // already has a parent throws IllegalStateException.
                loadingLayout.removeView(loadingView);
                loadingLayout.addView(loadingView);
                loadingLayout.setVisibility(View.VISIBLE);
                if(!selectedClass.equals("")){
                    Retrofit.Builder builder = new Retrofit.Builder().baseUrl(ApiUrls.apiV1Url).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create());
                    SamsApi mainAPI = builder.build().create(SamsApi.class);



            // A random UUID's string form starts with hex digits, so the first six characters are
            // letters a–f and digits.
            String s = UUID.randomUUID().toString();
            // Six random characters appended to the name prefix form the sharing code
            s = s.substring(0, 6);

            // Takes up to three characters of the "name" extra, so a two-letter name gives a
            // prefix of two. Example: "ravi" plus "3f2a9c" gives "rav3f2a9c", upper-cased to
            // "RAV3F2A9C". The extra must be present, otherwise length() throws.
            String rawSharingCode = getIntent().getStringExtra("name").substring(0, Math.min(3, getIntent().getStringExtra("name").length()))+ s ;
            StringBuilder sb = new StringBuilder(rawSharingCode.toUpperCase());

            // Walks the already upper-cased builder and raises any character still reported as
            // lower case.
            for (int i = 0; i < sb.length(); i++) {
                char c = sb.charAt(i);
                if (Character.isLowerCase(c)) {
                    sb.setCharAt(i, Character.toUpperCase(c));
                }
            }

                 System.out.println(sb.toString());


            // user_name and mobile both carry the mobile extra; current_class carries the class
            // name, not its number.
            Map<String, Object> register = new ArrayMap<>();
            register.put("user_name",getIntent().getStringExtra("mobile"));
            register.put("sharing_code",sb.toString());
            register.put("mobile",getIntent().getStringExtra("mobile"));
            register.put("current_class",selectedClass);
            // Nested student object with the account fields; it ends up as a JSON object inside
            // the request body.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", getIntent().getStringExtra("mobile"));
                jsonObject.put("first_name", getIntent().getStringExtra("name"));
                jsonObject.put("last_name", getIntent().getStringExtra("lname"));
                jsonObject.put("password", getIntent().getStringExtra("pass"));
                jsonObject.put("email", getIntent().getStringExtra("email"));
                register.put("student", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();

                alertDialog = new AlertDialogFragment();
                final Bundle bundle = new Bundle();
                bundle.putBoolean("notAlertDialog", true);
                alertDialog.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                alertDialog.show(ft, "dialog");

            }

            // new JSONObject(register) turns the map, including the nested JSONObject, into the
            // JSON text sent as the request body.
            final RequestBody studentBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(register).toString());
            Call<ResponseBody> call = mainAPI.createStudent(studentBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject replyJson = new JSONObject();
                        String jsonRESPONSE = response.toString();
                        String[] temp;
                        String delimiter = ",";
                        temp = jsonRESPONSE.split(delimiter);
                        // Only status 201 continues to the login step; any other code, including
                        // other 2xx codes, gets the generic toast.
                        String statusCode = ""+response.code();
                        if (statusCode.equals("201")) {

                            // Logs in with the same mobile number and password just registered, to
                            // obtain a token for the device call.
                            Call loginCall = mainAPI.login(getIntent().getStringExtra("mobile"),getIntent().getStringExtra("pass"));
                            loginCall.enqueue(new Callback() {
                                @Override
                                public void onResponse(Call call, Response response) {


                                    try {
                                        if (response.body() != null) {
                                            // The body's toString is parsed as JSON, and a missing
                                            // "token" key throws JSONException.
                                            JSONObject jsonObject = new JSONObject(response.body().toString());
                                            String token = jsonObject.getString("token");
                                            final String deviceModel = Build.MODEL;
                                            // The token is sent as a bearer Authorization value to
                                            // postDeviceData.
                                            String bearerAuth = "Bearer "+ token;
                                            Map<String, String> deviceData = new HashMap<>();
                                            // address may still be null if neither location path
                                            // has geocoded a position by now.
                                            deviceData.put("location", address);
                                            deviceData.put("device_name", deviceModel);

                                            final RequestBody deviceBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(deviceData).toString());
                                            Call<String> deviceCall = mainAPI.postDeviceData(bearerAuth,deviceBody);
                                            deviceCall.enqueue(new Callback<String>() {
                                                @Override
                                                public void onResponse(Call<String> call, Response<String> response) {
                                                    // Only a non-null body counts as success; an error
                                                    // status yields a null body and the generic toast.
                                                    if (response.body() != null) {
                                                        Log.e("location",""+response.code());
                                                        Log.e("location2",""+response.body());

                                                        // commit writes synchronously, so the credentials
                                                        // are on disk before MyAccount starts.
                                                        SharedPreferences sharedPreferences = ClassSelector.this.getSharedPreferences("userinput", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.putString("username", getIntent().getStringExtra("mobile"));
                                                        editor.putString("password", getIntent().getStringExtra("pass"));
                                                        editor.commit();

                                                        Toast.makeText(ClassSelector.this, "Success", Toast.LENGTH_SHORT).show();

                                                        // Sets the "keyclas" flag in the "class" preferences
                                                        // file alongside the saved credentials.
                                                        SharedPreferences classPrefs = ClassSelector.this.getSharedPreferences("class", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor classEditor = classPrefs.edit();
                                                        classEditor.putBoolean("keyclas", true);
                                                        classEditor.commit();
                                                        loadingLayout.setVisibility(View.GONE);
                                                        Intent intent = new Intent(ClassSelector.this, MyAccount.class);
                                                        startActivity(intent);
                                                        // -1 is passed to closeMenu, the same value
                                                        // onDestroy uses.
                                                        spinMenu.closeMenu(-1);
                                                    } else {
                                                        loadingLayout.setVisibility(View.GONE);
                                                        Toast.makeText(ClassSelector.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                                    }

                                                }
                                                @Override
                                                public void onFailure(Call<String> call, Throwable t) {
                                                    loadingLayout.setVisibility(View.GONE);
                                                    Toast.makeText(ClassSelector.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                                }
                                            });

                                        } else {
                                            loadingLayout.setVisibility(View.GONE);
                                            Toast.makeText(ClassSelector.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();


                                    }
                                }

                                @Override
                                public void onFailure(Call call, Throwable t) {
                                    loadingLayout.setVisibility(View.GONE);
                                    Toast.makeText(ClassSelector.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            });


                        } else {
                            loadingLayout.setVisibility(View.GONE);
                            Toast.makeText(ClassSelector.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }



                    } catch (Exception err){
                        err.printStackTrace();

                        loadingLayout.setVisibility(View.GONE);
                        alertDialog = new AlertDialogFragment();
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("notAlertDialog", true);
                        alertDialog.setArguments(bundle);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        alertDialog.show(ft, "dialog");



                    }
            }

                // Network failure of the registration call itself; the later steps are never
                // started.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    loadingLayout.setVisibility(View.GONE);
                    alertDialog = new AlertDialogFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("notAlertDialog", true);
                    alertDialog.setArguments(bundle);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    alertDialog.show(ft, "dialog");

                }
            });
        }
            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // spinMenu is static and holds whatever menu the latest onCreate assigned.
        spinMenu.closeMenu(-1);

    }
}
