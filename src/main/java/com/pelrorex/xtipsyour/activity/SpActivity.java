/*
 * Splash screen that fetches a remote JSON config, copies its ad and update settings into Shared,
 * and then hands over to StActivity. Two paths run side by side: a background thread waits five
 * seconds while a Volley GET fetches and parses the config. The timer and data flags, guarded by
 * the activity's lock, let whichever path ends second call open(). A failed request or a parse
 * error shows a non-cancelable dialog, and its retry button runs loadAppData again once the
 * network is up. open() is the only way on to StActivity, and it moves on only when
 * Utils.isDeviceRooted returns false.
 */
package com.pelrorex.xtipsyour.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelrorex.xtipsyour.R;
import com.pelrorex.xtipsyour.utils.Shared;
import com.pelrorex.xtipsyour.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpActivity extends AppCompatActivity {

    /**
     * Built in onCreate. The response listener writes the parsed config into it under the keys
     * that StActivity reads back.
     */
    Shared shared;
    private TextView textViewLoadingData;
    /**
     * timer and data form a two-sided handshake. The delay thread sets timer and a successful
     * parse sets data, each under the activity's lock, so whichever finishes second calls open().
     */
    private boolean timer = false;
    private boolean data = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp);
        textViewLoadingData = findViewById(R.id.text_loading_data);
        shared = new Shared(SpActivity.this);
        // The timer starts before the request, so the splash stays up at least five seconds even
        // if the config arrives at once.
        initProgressBarLoading();
        loadAppData();
    }

    private void initProgressBarLoading() {
        // A separate thread, so the five-second sleep does not block the UI thread. The view work
        // that follows is passed to runOnUiThread by checkInternetConnection.
        Thread thread = new Thread() {
            @Override
            public void run() {

                    try {
                        // An interrupt ends the wait early and falls through to the same handshake
                        // as a full sleep.
                        sleep(5000);
                    } catch (InterruptedException ignored) {
                    }
                    // This is the same lock the response listener takes, so the two flag checks
                    // cannot both miss each other and leave open() uncalled.
                    synchronized (SpActivity.this) {
                        timer = true;
                        if(data){
                            open();
                        }else {
                            // With no config yet, a dialog appears only when the device is
                            // offline. If the network is up, the response listener calls
                            // open() once data is stored, or shows the dialog on a failure.
                            checkInternetConnection();
                        }
                    }
            }
        };
        thread.start();
    }

    /**
     * The UPDATE_STATE extra gives StActivity non-null extras, and that is what lets checkUpdate
     * consider the update dialog. On a rooted device nothing happens and the splash stays on
     * screen.
     */
    private void open(){

        if(!Utils.isDeviceRooted(SpActivity.this)){
            Intent startIntent = new Intent(SpActivity.this, StActivity.class);
            startIntent.putExtra("UPDATE_STATE", true);
            startActivity(startIntent);
            // Finishing removes the splash from the back stack, so Back from StActivity does not
            // return here.
            finish();
        }
    }

    /**
     * Called from the timer thread, so the network check and any dialog are moved onto the UI
     * thread.
     */
    private void checkInternetConnection() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!Utils.isNetworkConnected(SpActivity.this))
                    showDialogNoInternet();
            }
        });
    }

    private void showDialogNoInternet() {
        Dialog dialog = new Dialog(SpActivity.this);
        // Not cancelable: the only way out is the retry button once Utils reports a connection.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_no_wifi);
        if(dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnCheckAgain = dialog.findViewById(R.id.btn_check_Again);
        btnCheckAgain.setOnClickListener(v -> {
            // The network is checked again before the dialog is dismissed, so a tap while offline
            // keeps the dialog up and only shows a toast.
            if(Utils.isNetworkConnected(SpActivity.this)){
                dialog.dismiss();
                loadAppData();
            }else
                Toast.makeText(SpActivity.this, getResources().getString(R.string.my_text_no_network), Toast.LENGTH_SHORT).show();
        });
        dialog.show();
    }

    private void loadAppData(){
        // A new queue is created on each call, so every retry from the dialog builds another one.
        RequestQueue requestQueue = Volley.newRequestQueue(SpActivity.this);
        StringRequest request = new StringRequest(Request.Method.GET, "https://app-config.example/new/rdp/a/a/c.json",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject dataObj = new JSONObject(response);
                    // Every value is read before anything is written to Shared. A missing key or
                    // wrong type throws here, so a malformed response stores nothing, data stays
                    // false and the dialog offers a retry.
                    JSONObject adsObj = dataObj.getJSONObject("ads");
                    String mode_ads_banner = adsObj.getString("mode_ads_banner");
                    String mode_ads_inter = adsObj.getString("mode_ads_inter");

                    JSONObject unityObj = adsObj.getJSONObject("unity");
                    String UnityGameId = unityObj.getString("UnityGameId");
                    String UnityBannerUnitId = unityObj.getString("UnityBannerUnitId");
                    String UnityInterUnitId = unityObj.getString("UnityInterUnitId");

                    JSONObject myAdsObj = adsObj.getJSONObject("myAds");
                    String MyAdsLink = myAdsObj.getString("MyAdsLink");
                    String MyAdsBannerImage = myAdsObj.getString("MyAdsBannerImage");
                    String MyAdsInterImage = myAdsObj.getString("MyAdsInterImage");

                    JSONObject updateObj = adsObj.getJSONObject("update");
                    boolean updateEnable = updateObj.getBoolean("updateEnable");
                    boolean updateEnableClosed = updateObj.getBoolean("updateEnableClosed");
                    String updateIcon = updateObj.getString("updateIcon");
                    String updateTitle = updateObj.getString("updateTitle");
                    String updateDescription = updateObj.getString("updateDescription");
                    String updateUrl = updateObj.getString("updateUrl");
                    String updateButtonText = updateObj.getString("updateButtonText");

                    shared.putBoolean("UpdateEnable", updateEnable);
                    shared.putBoolean("UpdateEnableClosed", updateEnableClosed);
                    shared.putString("UpdateIcon", updateIcon);
                    shared.putString("UpdateTitle", updateTitle);
                    shared.putString("UpdateDescription", updateDescription);
                    shared.putString("UpdateUrl", updateUrl);
                    shared.putString("UpdateButtonText", updateButtonText);

                    shared.putString("ModeAdBanner", mode_ads_banner);
                    shared.putString("ModeAdInter", mode_ads_inter);

                    shared.putString("UnityAdAppId", UnityGameId);
                    shared.putString("UnityAdBannerId", UnityBannerUnitId);
                    shared.putString("UnityAdInterId", UnityInterUnitId);

                    shared.putString("MyAdLink", MyAdsLink);
                    shared.putString("MyAdBannerImage", MyAdsBannerImage);
                    shared.putString("MyAdInterImage", MyAdsInterImage);

                    // The flag is set only after every Shared write, so open() never runs before
                    // the config is stored.
                    synchronized (SpActivity.this) {
                        data = true;
                        if(timer){
                            open();
                        }
                    }

                } catch (JSONException e) {
                    // A malformed config is handled like a network failure and shows the same
                    // retry dialog.
                    showDialogNoInternet();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows the no-internet dialog, whose retry reloads once the
                // device is online.
                showDialogNoInternet();
            }
        }){
            // Volley uses getParams to build a request body, which a GET does not send, so the
            // empty map changes nothing here.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return new HashMap<>();
            }
        };
        // Caching is off, so each launch fetches the config again instead of reusing an earlier
        // stored response.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

}
