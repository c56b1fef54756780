/*
 * Wraps the Unity Ads SDK for one activity. The constructor starts SDK initialization with the
 * game id read from Shared and reports the outcome through CallbackInitialization. createBanner
 * builds a 320 by 50 banner view and hands it to the caller once it has loaded; the caller places
 * it in a layout, and show_banner_ad and onMainDestroy later act on that same view.
 * createInterstitial loads the interstitial placement and remembers its callback, and
 * show_interstitial_ad later shows the ad and reports its end through that callback. The
 * interstitialLoaded flag is shared between the load listener and the show path.
 */
package com.pelrorex.xtipsyour.utils;

import android.app.Activity;
import android.view.View;

import com.pelrorex.xtipsyour.Config;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

/**
 * Unity Ads banner and interstitial for one activity. The game id and the placement ids are the
 * ones SpActivity stored in Shared under Config.UnityAdAppId, UnityAdBannerId and UnityAdInterId.
 */
public class UnityAd {

    /**
     * The activity given to the banner constructor and to UnityAds.show.
     */
    private final Activity activity;
    private final Shared shared;
    /**
     * The one live banner. It is null before createBanner and after onMainDestroy.
     */
    private BannerView bannerView;
    /**
     * Set only by a successful load, and cleared on a new load, a failed load or a show, so it
     * means a loaded ad that has not yet been shown.
     */
    private boolean interstitialLoaded = false;
    /**
     * The callback of the latest createInterstitial call; show_interstitial_ad reports closing to
     * it.
     */
    private CallbackInterstitial callbackInterstitial;

    public UnityAd(Activity activity, CallbackInitialization callbackInitialization) {
        this.activity = activity;
        shared = new Shared(activity);
        // The false argument runs the SDK outside test mode. The listener only forwards the
        // outcome, passing on the failure message but not the error code.
        UnityAds.initialize(activity.getApplicationContext(), shared.getString(Config.UnityAdAppId, ""), false,
                new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        callbackInitialization.onInitializationComplete();
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                        callbackInitialization.onInitializationFailed(message);
                    }
                });
    }

    public void createBanner(CallbackBanner callbackBanner) {
        // Destroying the previous banner first means a second call replaces the view instead of
        // leaving an old one alive.
        if (bannerView != null) bannerView.destroy();
        bannerView = new BannerView(activity, shared.getString(Config.UnityAdBannerId, ""), new UnityBannerSize(320, 50));
        bannerView.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView view) {
                // The loaded view itself goes to the caller, which must add it to a layout before
                // it appears.
                callbackBanner.onAdLoaded(view);
            }

            @Override
            public void onBannerFailedToLoad(BannerView view, BannerErrorInfo errorInfo) {
                // Only the error message is passed on to the caller.
                callbackBanner.onAdFailedToLoad(errorInfo.errorMessage);
            }
        });
        bannerView.load();
    }

    /**
     * Requires createBanner first.
     */
    public void show_banner_ad(boolean showOrHide) {
        // GONE rather than INVISIBLE, so a hidden banner takes no space in its layout. If no
        // banner exists, bannerView is null and this line throws NullPointerException.
        bannerView.setVisibility(showOrHide ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the interstitial placement. The callback given here is the one told when the ad ends.
     */
    public void createInterstitial(CallbackInterstitial callback) {
        callbackInterstitial = callback;
        // Resetting the flag before loading keeps is_interstitial_ad_loaded false while this load
        // is pending.
        interstitialLoaded = false;
        UnityAds.load(shared.getString(Config.UnityAdInterId, ""), new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                interstitialLoaded = true;
                callback.onAdLoaded();
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                interstitialLoaded = false;
                callback.onAdFailedToLoad(message);
            }
        });
    }

    public boolean is_interstitial_ad_loaded() {
        return interstitialLoaded;
    }

    /**
     * A loaded ad is shown once. Its end, or a failure to show, calls onAdClosed so the flow goes on.
     */
    public void show_interstitial_ad() {
        // Clearing the flag before the show means one load serves one show; a new
        // createInterstitial is needed before the flag turns true again.
        interstitialLoaded = false;
        // Copying the field into a local pins this show to the current callback, so a
        // createInterstitial call during the ad cannot redirect its onAdClosed.
        CallbackInterstitial callback = callbackInterstitial;
        UnityAds.show(activity, shared.getString(Config.UnityAdInterId, ""), new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                callback.onAdClosed();
            }

            // Start and click need no action; only the end of the ad moves the flow on.
            @Override
            public void onUnityAdsShowStart(String placementId) {
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // Called whatever the completion state is, so skipped and completed ads continue
                // the flow the same way.
                callback.onAdClosed();
            }
        });
    }

    /**
     * The SDK follows the activity by itself; the banner keeps its state while paused.
     */
    public void onMainPause() {
    }

    public void onMainResume() {
    }

    /**
     * Releases the banner.
     */
    public void onMainDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
            // Nulling the field after destroying it lets a later createBanner skip a second
            // destroy.
            bannerView = null;
        }
    }

    /**
     * Outcome of the initialization started in the constructor; a failure carries only the SDK's
     * message.
     */
    public interface CallbackInitialization {
        void onInitializationComplete();

        void onInitializationFailed(String error);
    }

    public interface CallbackBanner {
        void onAdLoaded(View view);

        void onAdFailedToLoad(String error);
    }

    /**
     * onAdLoaded and onAdFailedToLoad answer createInterstitial; onAdClosed answers
     * show_interstitial_ad, both when the ad completes and when it fails to show.
     */
    public interface CallbackInterstitial {
        void onAdLoaded();

        void onAdFailedToLoad(String error);

        void onAdClosed();
    }
}
