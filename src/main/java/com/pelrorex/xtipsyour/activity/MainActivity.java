/*
 * Shows a list of tips downloaded as JSON, a banner ad, and an interstitial ad that can come
 * before a tip opens, with the ad type chosen by modes stored in Shared. onCreate sets up Shared
 * and the ads, builds the list adapter, and then starts the download; getAllTips parses the
 * "posts" array into MyTips and passes it to the adapter. A tap stores the row index in
 * clickPosition and calls showInter. showInter either shows an interstitial, whose close callback
 * then calls setTips, or calls setTips at once. setTips opens SnActivity with that tip's fields.
 */
package com.pelrorex.xtipsyour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrorex.xtipsyour.Config;
import com.pelrorex.xtipsyour.R;
import com.pelrorex.xtipsyour.utils.MyAd;
import com.pelrorex.xtipsyour.utils.MyTips;
import com.pelrorex.xtipsyour.utils.Shared;
import com.pelrorex.xtipsyour.utils.UnityAd;
import com.pelrorex.xtipsyour.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    private MyAd myAd;
    private UnityAd unityAd;
    private Shared shared;

    /**
     * Index of the last tapped row in tipsArrayList. It is written before showInter and read later
     * by setTips, possibly from an ad's close callback, so it links the tap to the tip that opens
     * after the ad.
     */
    private int clickPosition;

    private MyTipsAdapter tipsAdapter;
    /**
     * Filled by getAllTips in response order. The adapter copies it in the same order, so an
     * adapter position indexes the same tip here.
     */
    private ArrayList<MyTips> tipsArrayList;
    private ProgressBar progressBarLoadingData;
    private RecyclerView recyclerViewTips;

    private FrameLayout layoutBannerAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        recyclerViewTips = findViewById(R.id.recycle_all_tips);
        ImageView btnMore = findViewById(R.id.btn_more);

        progressBarLoadingData = findViewById(R.id.progress_loading_tips);

        layoutBannerAd = findViewById(R.id.my_banner_layout);

        // Shared must exist before initAd, which reads every ad setting from it.
        shared = new Shared(this);
        initAd();

        // ---- Menu ---- //
        btnMore.setOnClickListener(v -> showBottomSheetDialog());
        // Build Recycle
        buildRecycleViewAllPosts();
        // Runs after buildRecycleViewAllPosts because the response callback calls
        // tipsAdapter.addTips, so the adapter must already exist.
        getAllTips();
    }

    private void buildRecycleViewAllPosts() {
        recyclerViewTips.setHasFixedSize(true);
        recyclerViewTips.setLayoutManager(new LinearLayoutManager(this));
        tipsAdapter = new MyTipsAdapter(this);
        recyclerViewTips.setAdapter(tipsAdapter);

        tipsAdapter.setOnTipsClick(new MyTipsAdapter.OnTipsClick() {
            @Override
            public void onClick(int position) {
                // Saved before the ad shows because the interstitial's close callback reads it
                // later.
                clickPosition = position;
                showInter();
            }
        });
    }

    /**
     * Looks up the tip by adapter position, for example position 2 gives the third parsed post. It
     * sends id as an int and name and content as strings under the keys that
     * SnActivity.getDataFromIntent reads.
     */
    private void setTips(int position) {
        MyTips tips = tipsArrayList.get(position);
        Intent intent = new Intent(this, SnActivity.class);
        intent.putExtra("id", tips.getTipId());
        intent.putExtra("name", tips.getTipName());
        intent.putExtra("content", tips.getTipContent());
        startActivity(intent);
    }
    private void getAllTips() {
        // A new list on each call, so a repeated fetch does not append to earlier results.
        tipsArrayList = new ArrayList<>();
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.jsonDataUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects a body such as {"posts":[{"id":1,"name":"…","content":"…"}]}. If any
                    // entry lacks one of these keys, JSONException ends the block early: the
                    // progress bar stays visible and the adapter receives nothing.
                    JSONArray jsonArray = jsonObject.getJSONArray("posts");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        int tipId = object.getInt("id");
                        String tipName = object.getString("name");
                        String tipContent = object.getString("content");
                        tipsArrayList.add(new MyTips(tipId, tipName, tipContent));
                    }

                    progressBarLoadingData.setVisibility(View.GONE);
                    // The adapter copies the list into its own list and redraws all rows.
                    tipsAdapter.addTips(tipsArrayList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a network error the list stays empty, the progress bar hides and a toast tells why.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBarLoadingData.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, getResources().getString(R.string.my_text_no_network), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        // Makes each fetch go to the network instead of reusing a response from Volley's cache.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    private void showBottomSheetDialog() {
        // Menu sheet whose rows rate the app, share it, or open PrActivity. The down arrow only
        // closes the sheet.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_menu);
        ImageView imgArrowDown = bottomSheetDialog.findViewById(R.id.image_arrow_down);
        RelativeLayout btnRate = bottomSheetDialog.findViewById(R.id.btn_rate);
        RelativeLayout btnShare = bottomSheetDialog.findViewById(R.id.btn_share);
        RelativeLayout btnPrivacy = bottomSheetDialog.findViewById(R.id.btn_privacy_policy);

        imgArrowDown.setOnClickListener(view -> bottomSheetDialog.dismiss());

        btnRate.setOnClickListener(view -> Utils.rateApp(this));

        btnShare.setOnClickListener(view -> Utils.shareApp(this));

        btnPrivacy.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, PrActivity.class)));

        bottomSheetDialog.show();
    }


    /**
     * Creates a MyAd when either the banner or the interstitial mode is MyAds, and a UnityAd when
     * either is Unity. Both are created when the modes differ, for example banner "unity" and
     * interstitial "myAds". The two create methods then use whichever helper their own mode needs.
     */
    private void initAd(){
        if(shared.getString(Config.ModeAdBanner,"").equals(Config.MyAds) || shared.getString(Config.ModeAdInter,"").equals(Config.MyAds)){
            myAd = new MyAd(this);
        }
        if(shared.getString(Config.ModeAdBanner,"").equals(Config.Unity) || shared.getString(Config.ModeAdInter,"").equals(Config.Unity)){
            // Both initialization callbacks are empty, so success or failure changes nothing here.
            unityAd = new UnityAd(this, new UnityAd.CallbackInitialization(){
                @Override
                public void onInitializationComplete() {
                }
                @Override
                public void onInitializationFailed(String msg) {
                }
            });
        }
        createBannerAd();
        createInter();
    }
    private void createBannerAd(){
        // The stored banner image and link set the ad's content. removeAllViews before addView
        // means a reloaded banner replaces the old one instead of stacking on top of it.
        if(shared.getString(Config.ModeAdBanner,"").equals(Config.MyAds)){

            myAd.createBanner(shared.getString(Config.MyAdBannerImage,""), shared.getString(Config.MyAdLink,""), new MyAd.BannerCallback(){
                @Override
                public void onAdLoaded(View banner) {
                    layoutBannerAd.removeAllViews();
                    layoutBannerAd.addView(banner);
                }
                @Override
                public void onAdFailedToLoad(String msg) {
                }
            });
            myAd.showBanner(true);
        }
        else if(shared.getString(Config.ModeAdBanner,"").equals(Config.Unity)){
            unityAd.createBanner(new UnityAd.CallbackBanner() {
                @Override
                public void onAdLoaded(View banner) {
                    layoutBannerAd.removeAllViews();
                    layoutBannerAd.addView(banner);
                }
                @Override
                public void onAdFailedToLoad(String msg) {
                }
            });
            unityAd.show_banner_ad(true);
        }
    }
    /**
     * Prepares the interstitial of the MyAds or Unity mode. Its close callback opens the tip saved
     * in clickPosition.
     */
    private void createInter(){
        if(shared.getString(Config.ModeAdInter,"").equals(Config.MyAds)){
            myAd.createInter(shared.getString(Config.MyAdInterImage,""), shared.getString(Config.MyAdLink,""), new MyAd.InterCallback(){
                @Override
                public void onAdLoaded() {
                }
                @Override
                public void onAdFailedToLoad(String msg) {
                }
                @Override
                public void onAdClose() {
                    setTips(clickPosition);
                }
            });
        }
        else if(shared.getString(Config.ModeAdInter,"").equals(Config.Unity)){
            unityAd.createInterstitial(new UnityAd.CallbackInterstitial() {
                @Override
                public void onAdLoaded() {
                }
                @Override
                public void onAdFailedToLoad(String msg) {
                }
                @Override
                public void onAdClosed() {
                    setTips(clickPosition);
                }
            });
        }
    }
    /**
     * Mode "0" opens the tip at once. With MyAds or Unity, a loaded ad is shown and the tip opens
     * from its close callback; if no ad is loaded yet, the tip opens at once, so a tap never waits
     * for an ad.
     */
    private void showInter(){
        // Nothing matches neither MyAds nor Unity, so the if/else chain below does nothing for
        // this mode.
        if(shared.getString(Config.ModeAdInter,"").equals(Config.Nothing)){
            setTips(clickPosition);
        }
        if(shared.getString(Config.ModeAdInter,"").equals(Config.MyAds)){
            if(myAd.interIsLoaded()){
                myAd.showInter();
            }
            else {
                setTips(clickPosition);
            }
        }
        else if(shared.getString(Config.ModeAdInter,"").equals(Config.Unity)){
            if(unityAd.is_interstitial_ad_loaded()){
                unityAd.show_interstitial_ad();
            }
            else {
                setTips(clickPosition);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Unity helper exists only when a mode is Unity, so each lifecycle forward checks for
        // null first.
        if(unityAd != null){
            unityAd.onMainPause();
        }
        // Rebuilds the interstitial each time this screen pauses, for example when an ad or
        // SnActivity covers it, so a new one is ready on return.
        createInter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(unityAd != null){
            unityAd.onMainResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs the Unity helper's cleanup before the activity's own teardown in super.onDestroy.
        if(unityAd != null){
            unityAd.onMainDestroy();
        }
        super.onDestroy();
    }
}
