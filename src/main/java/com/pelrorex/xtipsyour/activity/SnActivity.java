/*
 * Shows one tip from the Intent extras sent by MainActivity: the id, the name and the content. It
 * also shows a banner ad chosen by the stored banner mode, and the back button finishes the
 * activity. Unlike MainActivity, it builds no interstitial and uses only ModeAdBanner to decide
 * which ad helper to create.
 */
package com.pelrorex.xtipsyour.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrorex.xtipsyour.Config;
import com.pelrorex.xtipsyour.R;
import com.pelrorex.xtipsyour.utils.MyAd;
import com.pelrorex.xtipsyour.utils.Shared;
import com.pelrorex.xtipsyour.utils.UnityAd;

public class SnActivity extends AppCompatActivity {

    private LinearLayout btnBack;

    private TextView textTipsIcon;
    private TextView textTipsName;
    private TextView textTipsContent;

    private FrameLayout layoutBannerAd;

    private MyAd myAd;
    private UnityAd unityAd;
    private Shared shared;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sn);

        btnBack = findViewById(R.id.btn_back);

        textTipsIcon = findViewById(R.id.text_tips_icon);
        textTipsName = findViewById(R.id.text_tips_name);
        textTipsContent = findViewById(R.id.text_content);

        // The banner goes into the layout_offer container.
        layoutBannerAd = findViewById(R.id.layout_offer);

        // Reads no ad settings, so it can run before Shared is created.
        getDataFromIntent();

        shared = new Shared(this);
        initAd();

        btnBack.setOnClickListener(view -> back());

    }

    private void back() {
        finish();
    }

    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, the three views keep whatever text the layout gives them.
        if (bundle != null) {
            // Read as Object because MainActivity stores the id as an int; String.valueOf then
            // turns it into text, for example 7 becomes "7". If the key is absent, the result is
            // null and the view shows "null".
            Object tipId = bundle.get("id");
            String tipName = bundle.getString("name");
            String tipContent = bundle.getString("content");

            textTipsIcon.setText(String.valueOf(tipId));
            textTipsName.setText(tipName);
            textTipsContent.setText(tipContent);
        }
    }

    /**
     * Only the banner mode counts here: MyAds creates a MyAd, Unity creates a UnityAd, and any
     * other value creates neither, so createBannerAd then adds nothing.
     */
    private void initAd() {
        if (shared.getString(Config.ModeAdBanner, "").equals(Config.MyAds)) {
            myAd = new MyAd(this);
        }
        if (shared.getString(Config.ModeAdBanner, "").equals(Config.Unity)) {
            unityAd = new UnityAd(this, new UnityAd.CallbackInitialization() {
                @Override
                public void onInitializationComplete() {
                }

                @Override
                public void onInitializationFailed(String msg) {
                }
            });
        }
        createBannerAd();
    }

    private void createBannerAd() {
        // Uses the same mode test as initAd, so the helper used in each branch is the one initAd
        // created.
        if (shared.getString(Config.ModeAdBanner, "").equals(Config.MyAds)) {

            myAd.createBanner(shared.getString(Config.MyAdBannerImage, ""), shared.getString(Config.MyAdLink, ""), new MyAd.BannerCallback() {
                @Override
                public void onAdLoaded(View banner) {
                    // Clears the container first, so a reloaded banner replaces the old one
                    // instead of stacking on top of it.
                    layoutBannerAd.removeAllViews();
                    layoutBannerAd.addView(banner);
                }

                @Override
                public void onAdFailedToLoad(String msg) {
                }
            });
            myAd.showBanner(true);
        } else if (shared.getString(Config.ModeAdBanner, "").equals(Config.Unity)) {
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

    @Override
    protected void onPause() {
        super.onPause();
        // The Unity helper exists only in Unity banner mode, so each lifecycle forward checks for
        // null.
        if (unityAd != null) {
            unityAd.onMainPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (unityAd != null) {
            unityAd.onMainResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The helper's cleanup runs before super.onDestroy tears down the activity.
        if (unityAd != null) {
            unityAd.onMainDestroy();
        }
        super.onDestroy();
    }
}
