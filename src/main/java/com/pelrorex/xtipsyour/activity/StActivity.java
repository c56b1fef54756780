/*
 * Start screen shown after the splash. It reads the settings SpActivity stored in Shared to decide
 * whether to show an update dialog and whether MyAd or UnityAd supplies the banner and the
 * interstitial. Pressing Start shows an interstitial if one is loaded, and the ad's close callback
 * then opens MainActivity. If none is loaded, waitToStart disables the button for four seconds and
 * then shows the ad or goes straight on. Each ad object is created only when one of the two mode
 * keys names its source, and every call on it sits behind a matching mode check. Pause, resume and
 * destroy are forwarded to UnityAd, and destroy also cancels any pending wait.
 */
package com.pelrorex.xtipsyour.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrorex.xtipsyour.R;
import com.pelrorex.xtipsyour.utils.MyAd;
import com.pelrorex.xtipsyour.utils.Shared;
import com.pelrorex.xtipsyour.utils.UnityAd;
import com.squareup.picasso.Picasso;

public class StActivity extends AppCompatActivity {

    /**
     * Created in initAd only when ModeAdBanner or ModeAdInter equals "myAds"; otherwise it stays
     * null.
     */
    private MyAd myAd;
    /**
     * Created in initAd only when ModeAdBanner or ModeAdInter equals "unity"; otherwise it stays
     * null.
     */
    private UnityAd unityAd;
    private Shared shared;
    private FrameLayout layoutBannerAd;
    ProgressBar progressBarWaiting;
    /**
     * Dimmed, disabled and emptied of text while waitToStart runs.
     */
    Button btnStart;
    /** Runs the wait of waitToStart; what it still holds is dropped when the activity is destroyed. */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_st);

        btnStart = findViewById(R.id.btnStart);
        layoutBannerAd = findViewById(R.id.my_banner_layout);
        progressBarWaiting = findViewById(R.id.progress_wait);

        shared = new Shared(StActivity.this);

        checkUpdate();
        initAd();

        // Start always goes through showInter. MainActivity opens from an ad's close callback,
        // after the wait, or at once when the interstitial mode is "0".
        btnStart.setOnClickListener(v -> showInter());
    }

    /**
     * This activity is not finished, so Back from MainActivity returns here.
     */
    private void start(){
        startActivity(new Intent(StActivity.this, MainActivity.class));
    }

    /**
     * The dialog is considered only when the launch intent carries extras, as SpActivity's does.
     * The UPDATE_STATE value itself is never read.
     */
    private void checkUpdate(){
        Bundle b = getIntent().getExtras();
        if(b!= null){
            b.clear();
            // The default of false means that if no config was ever stored, no dialog appears.
            if(shared.getBoolean("UpdateEnable", false)){
                showDialogUpdate();
            }
        }
    }

    private void showDialogUpdate(){
        final Dialog dialog = new Dialog(StActivity.this);
        dialog.setContentView(R.layout.dialog_my_update);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        ImageView update_icon = dialog.findViewById(R.id.update_icon);
        TextView update_title = dialog.findViewById(R.id.update_title);
        TextView update_description = dialog.findViewById(R.id.update_description);
        Button btnUpdateAction = dialog.findViewById(R.id.btnUpdateAction);
        Button btnUpdateCancel = dialog.findViewById(R.id.btnUpdateCancel);

        String icon = shared.getString("UpdateIcon", "");
        String title = shared.getString("UpdateTitle", "");
        String description = shared.getString("UpdateDescription", "");
        String buttonText = shared.getString("UpdateButtonText", "");
        String link = shared.getString("UpdateUrl", "");
        // The default of true keeps the cancel button usable when the key was never stored.
        boolean closable = shared.getBoolean("UpdateEnableClosed", true);

        // Empty stored strings fall back to bundled resources. For example, an empty UpdateIcon
        // shows ic_update instead of a Picasso load.
        if(icon.isEmpty())
            update_icon.setImageResource(R.drawable.ic_update);
        else
            Picasso.get().load(icon).into(update_icon);

        if(title.isEmpty())
            update_title.setText(getResources().getString(R.string.my_text_update_title));
        else
            update_title.setText(title);

        if(description.isEmpty())
            update_description.setText(getResources().getString(R.string.my_text_update_description));
        else
            update_description.setText(description);

        if(buttonText.isEmpty())
            btnUpdateAction.setText(getResources().getString(R.string.my_text_update_action));
        else
            btnUpdateAction.setText(buttonText);

        // INVISIBLE keeps the button's space in the layout, and disabling it also blocks clicks.
        // With the dialog not cancelable, only the action button then closes it.
        if(!closable){
            btnUpdateCancel.setEnabled(false);
            btnUpdateCancel.setVisibility(View.INVISIBLE);
        }

        btnUpdateCancel.setOnClickListener(v -> dialog.dismiss());
        btnUpdateAction.setOnClickListener(v -> {
            dialog.dismiss();
            if(!link.isEmpty())
                if(link.contains("https://") || link.contains("http://"))
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (ActivityNotFoundException ignored) {
                    }
        });

        dialog.show();
    }

    private void initAd(){

        // Either key can require MyAd, so one instance serves both the banner and the interstitial
        // when both use "myAds".
        if(shared.getString("ModeAdBanner", "").equals("myAds") || shared.getString("ModeAdInter", "").equals("myAds")){
            myAd = new MyAd(StActivity.this);
        }

        if(shared.getString("ModeAdBanner", "").equals("unity") || shared.getString("ModeAdInter", "").equals("unity")){
            // The init callbacks do nothing, so the banner and interstitial are created right
            // after this regardless of how initialisation ends.
            unityAd = new UnityAd(StActivity.this, new UnityAd.CallbackInitialization() {
                @Override
                public void onInitializationComplete() {

                }

                @Override
                public void onInitializationFailed(String error) {

                }
            });
        }

        // Each of the two picks its source from its own mode key, so the banner and the
        // interstitial can come from different providers.
        createBannerAd();
        createInter();
    }

    private void createBannerAd(){

        if(shared.getString("ModeAdBanner", "").equals("myAds")){
            myAd.createBanner(shared.getString("MyAdBannerImage", ""), shared.getString("MyAdLink", ""), new MyAd.BannerCallback() {
                @Override
                public void onAdLoaded(View view) {
                    // Clearing the container first means a reloaded banner replaces the old view
                    // instead of stacking under it.
                    layoutBannerAd.removeAllViews();
                    layoutBannerAd.addView(view);
                }

                @Override
                public void onAdFailedToLoad(String error) {

                }
            });
            myAd.showBanner(true);

        }else if(shared.getString("ModeAdBanner", "").equals("unity")){
            unityAd.createBanner(new UnityAd.CallbackBanner() {
                @Override
                public void onAdLoaded(View view) {
                    layoutBannerAd.removeAllViews();
                    layoutBannerAd.addView(view);
                }

                @Override
                public void onAdFailedToLoad(String error) {

                }
            });
            unityAd.show_banner_ad(true);
        }
    }

    private void createInter(){
        if(shared.getString("ModeAdInter", "").equals("myAds")){
            myAd.createInter(shared.getString("MyAdInterImage", ""), shared.getString("MyAdLink", ""), new MyAd.InterCallback() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(String error) {

                }

                @Override
                public void onAdClose() {
                    // MainActivity opens only after the user closes the interstitial, not when it
                    // is shown.
                    start();
                }
            });

        } else if(shared.getString("ModeAdInter", "").equals("unity")){

            unityAd.createInterstitial(new UnityAd.CallbackInterstitial() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(String error) {

                }

                @Override
                public void onAdClosed() {
                    start();
                }
            });
        }
    }

    private void showInter() {

        // With "0", MainActivity opens at once and neither branch below matches. A mode matching
        // none of "0", "myAds" or "unity", such as an empty string, leaves the press with no
        // effect.
        if(shared.getString("ModeAdInter", "").equals("0")){
            start();
        }
        if(shared.getString("ModeAdInter", "").equals("myAds")){
            if(myAd.interIsLoaded()){
                myAd.showInter();
            }else
                waitToStart();
        } else if(shared.getString("ModeAdInter", "").equals("unity")){
            if(unityAd.is_interstitial_ad_loaded()){
                unityAd.show_interstitial_ad();
            }else
                waitToStart();
        }
    }

    private void waitToStart() {

        // Animating from 0.45 to 0.45 alpha with fillAfter keeps the button dimmed until
        // clearAnimation runs.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.45f, 0.45f);
        alphaAnimation.setFillAfter(true);
        btnStart.startAnimation(alphaAnimation);
        btnStart.setEnabled(false);
        btnStart.setText("");
        progressBarWaiting.setVisibility(View.VISIBLE);
        // After 4000 ms the button is restored and loading is checked once more. A loaded ad is
        // shown, and otherwise MainActivity opens directly, so a press reaches MainActivity within
        // about four seconds even with no ad.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnStart.setEnabled(true);
                progressBarWaiting.setVisibility(View.GONE);
                btnStart.setText(getResources().getString(R.string.my_text_start));
                btnStart.clearAnimation();

                if(shared.getString("ModeAdInter", "").equals("myAds")){
                    if(myAd.interIsLoaded()){
                        myAd.showInter();
                    }else
                        start();
                }else if(shared.getString("ModeAdInter", "").equals("unity")){
                    if(unityAd.is_interstitial_ad_loaded()){
                        unityAd.show_interstitial_ad();
                    }else
                        start();
                }
            }
        }, 4000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(unityAd!=null){
            unityAd.onMainPause();
        }
        // A new interstitial is created each time the screen pauses, for example when MainActivity
        // or an ad covers it, so a later Start press has a fresh one loading.
        createInter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(unityAd!=null){
            unityAd.onMainResume();
        }
    }

    @Override
    protected void onDestroy() {
        if(unityAd!=null){
            unityAd.onMainDestroy();
        }
        // Drops the pending waitToStart runnable, so it cannot touch views or open MainActivity
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
