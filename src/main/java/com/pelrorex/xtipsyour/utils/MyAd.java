/*
 * Builds self-hosted banner and full-screen interstitial ads from an image URL and a click-through
 * link, loading each image with Picasso and reporting the outcome through the nested callback
 * interfaces. A banner's inflated view is handed to the caller in onAdLoaded for placing in a
 * layout. An interstitial is a dialog that shows a ten-second countdown after showInter, and it
 * can be closed only once the countdown ends. Both ad types send taps to openLink, which opens the
 * stored link with an ACTION_VIEW intent.
 */
package com.pelrorex.xtipsyour.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorex.xtipsyour.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class MyAd {

    private static final String TAG = "MyAd";
    Context context;
    View adView;
    ImageView imageBannerView;
    private boolean interIsLoaded = false;
    Dialog interView;
    TextView textCountInter;
    private static final long START_TIME_IN_MILLIS = 10000;
    private CountDownTimer mCountDownTimer;
    private boolean mTimerRunning;
    private long mTimeLeftInMillis;
    /**
     * These link fields are static, so the latest createBanner or createInter call on any instance
     * sets the link that every banner or interstitial click opens.
     */
    private static String OfferLinkBanner = "";
    private static String OfferLinkInter = "";


    public MyAd(Context context) {
        this.context = context;
    }

    /**
     * The view is built at once, but the callback fires only after Picasso loads the image, so the
     * caller receives the view in onAdLoaded.
     */
    public void createBanner(String imageBannerUrl, String linkBanner, BannerCallback bannerCallback) {
        adView = LayoutInflater.from(context)
                .inflate(R.layout.layout_my_banner, null);
        imageBannerView = adView.findViewById(R.id.imageBannerView);
        OfferLinkBanner = linkBanner;

        adView.setOnClickListener(view -> {
            openLink(OfferLinkBanner);
        });
        // With a null or empty URL neither callback fires, and the view stays unreported.
        if (imageBannerUrl != null && !imageBannerUrl.isEmpty()) {
            Picasso.get().load(imageBannerUrl).into(imageBannerView, new Callback() {
                @Override
                public void onSuccess() {
                    bannerCallback.onAdLoaded(adView);
                }

                @Override
                public void onError(Exception e) {
                    bannerCallback.onAdFailedToLoad(e.toString());
                }
            });
        }
    }

    /**
     * Needs an earlier createBanner call, because adView is only assigned there.
     */
    public void showBanner(boolean showOrHide) {
        if (showOrHide) adView.setVisibility(View.VISIBLE);
        else adView.setVisibility(View.GONE);
    }

    /**
     * Each call builds a new dialog and clears the loaded flag, so interIsLoaded reports only the
     * latest request.
     */
    public void createInter(String imageInterUrl,String linkInter, InterCallback interCallback) {
        OfferLinkInter = linkInter;
        interIsLoaded = false;
        interView = new Dialog(context);
        // Back presses cannot dismiss the dialog, so closing goes through the countdown label and
        // onAdClose is reached.
        interView.setCancelable(false);
        interView.setContentView(R.layout.layout_my_inter);
        if (interView.getWindow() != null) {
            interView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            interView.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        ImageView imageOffer = interView.findViewById(R.id.image_offer);
        textCountInter = interView.findViewById(R.id.text_count);
        // The label starts disabled and is enabled in onFinish, so taps during the countdown do
        // not close the ad.
        textCountInter.setEnabled(false);

        textCountInter.setOnClickListener(view -> {
            if (!mTimerRunning) {
                interView.dismiss();
                interCallback.onAdClose();
            }
        });

        imageOffer.setOnClickListener(view -> {
            openLink(OfferLinkInter);
        });
        // As with banners, an empty URL leaves the flag false and fires no callback.
        if (imageInterUrl != null && !imageInterUrl.isEmpty()) {
            Picasso.get().load(imageInterUrl).into(imageOffer, new Callback() {
                @Override
                public void onSuccess() {
                    interIsLoaded = true;
                    interCallback.onAdLoaded();
                }
                @Override
                public void onError(Exception e) {
                    interIsLoaded = false;
                    interCallback.onAdFailedToLoad(e.toString());
                }
            });
        }
    }

    /**
     * Needs createInter first; callers can check interIsLoaded before showing.
     */
    public void showInter() {
        interView.show();
        startTimer();
    }

    public boolean interIsLoaded() {
        return interIsLoaded;
    }

    /**
     * Counts down from START_TIME_IN_MILLIS in one-second ticks, updating the label each tick,
     * then shows "X" and enables closing.
     */
    private void startTimer() {
        mTimeLeftInMillis = START_TIME_IN_MILLIS;

        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                mTimerRunning = false;
                textCountInter.setText("X");
                textCountInter.setEnabled(true);
            }
        }.start();

        // Set after start(); the tick and finish callbacks run later, so onFinish's false is not
        // overwritten.
        mTimerRunning = true;

    }

    private void pauseTimer() {
        mCountDownTimer.cancel();
        mTimerRunning = false;
    }

    private void resetTimer() {
        mTimeLeftInMillis = START_TIME_IN_MILLIS;
        updateCountDownText();
    }

    private void updateCountDownText() {
        // For example, 9400 ms left gives 9 seconds, which "%2d" pads to " 9".
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
        String timeLeftFormatted = String.format(Locale.getDefault(), "%2d", seconds);
        textCountInter.setText(timeLeftFormatted);
    }

    private void openLink(String OfferLink) {
        // Requires a non-null link. An empty link, or one that no app can open, opens nothing.
        if (!OfferLink.isEmpty()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(OfferLink));
            try {
                context.startActivity(browserIntent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    public interface BannerCallback {
        void onAdLoaded(View adView);

        void onAdFailedToLoad(String errorMessage);
    }

    public interface InterCallback {
        void onAdLoaded();

        void onAdFailedToLoad(String errorMessage);

        void onAdClose();
    }


}
