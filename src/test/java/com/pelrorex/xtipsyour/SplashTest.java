/*
 * Robolectric tests of the splash screen. Each test serves a variant of the sample config file,
 * stops the server, or marks the device as rooted. It then launches SpActivity as if from the
 * launcher and checks whether StActivity follows, which values land in Shared, and the retry
 * dialog shown when the config cannot be fetched or parsed.
 */
package com.pelrorex.xtipsyour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelrorex.xtipsyour.activity.SpActivity;
import com.pelrorex.xtipsyour.activity.StActivity;
import com.pelrorex.xtipsyour.stubs.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

public class SplashTest extends AppTest {

    private static final String CONFIG = "app-config.example/new/rdp/a/a/c.json";

    @Test
    public void storesTheParsedConfigAndOpensStartAfterFiveSeconds() throws Exception {
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Host.DATA.resolve(CONFIG))));
        JSONObject ads = config.getJSONObject("ads");
        // Changes only the ad modes and the update flags, so every other stored value comes from
        // the sample file.
        ads.put("mode_ads_banner", "unity").put("mode_ads_inter", "0");
        ads.getJSONObject("update").put("updateEnable", false).put("updateEnableClosed", false);
        Host.serveFile("https://" + CONFIG, config.toString());

        long begin = System.currentTimeMillis();
        Activity splash = Host.launch(SpActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(splash.getString(R.string.my_text_loading), text(splash.getWindow().getDecorView(), R.id.text_loading_data));
        Activity start = Host.next(splash, 15000);

        assertTrue(start instanceof StActivity);
        // At least five real seconds pass before the start screen appears.
        assertTrue(System.currentTimeMillis() - begin >= 5000);
        // The start screen receives UPDATE_STATE true even though both update flags are false.
        assertTrue(start.getIntent().getBooleanExtra("UPDATE_STATE", false));
        assertTrue(splash.isFinishing());
        assertEquals("unity", shared().getString(Config.ModeAdBanner, ""));
        assertEquals("0", shared().getString(Config.ModeAdInter, ""));
        assertFalse(shared().getBoolean(Config.UpdateEnable, true));
        assertFalse(shared().getBoolean(Config.UpdateEnableClosed, true));
        assertEquals("1234567", shared().getString(Config.UnityAdAppId, ""));
        assertEquals("Interstitial_Android", shared().getString(Config.UnityAdInterId, ""));
        assertEquals("https://app-config.example/img/inter.png", shared().getString(Config.MyAdInterImage, ""));
        assertEquals("Get it", shared().getString(Config.UpdateButtonText, ""));
    }

    @Test
    public void offlineShowsTheDialogUntilTheNetworkIsBack() throws Exception {
        // Both the server and the network are down, so the splash shows its dialog.
        StubServer.stop();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity splash = Host.launch(SpActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(Host.until(() -> Host.dialog() != null, 10000));
        Dialog dialog = Host.dialog();
        dialog.findViewById(R.id.btn_check_Again).performClick();
        // A retry while still offline only shows a toast and leaves the dialog up.
        assertEquals(splash.getString(R.string.my_text_no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // With the network back and the server serving again, the same retry closes the dialog and
        // the start screen follows.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        Host.boot(Host.DATA);
        dialog.findViewById(R.id.btn_check_Again).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Host.next(splash, 15000) instanceof StActivity);
    }

    @Test
    public void aMalformedConfigWhileOnlineShowsTheDialogAndItsRetryMovesOn() throws Exception {
        // A config with an empty ads object is served while the network is up. The dialog still
        // appears, and a retry after serving the full sample moves on.
        Host.serveFile("https://" + CONFIG, "{\"ads\":{}}");
        Activity splash = Host.launch(SpActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(Host.until(() -> Host.dialog() != null, 10000));
        Host.boot(Host.DATA);
        Host.dialog().findViewById(R.id.btn_check_Again).performClick();
        assertNull(Host.dialog());
        assertTrue(Host.next(splash, 15000) instanceof StActivity);
    }

    @Test
    public void aRootedDeviceStaysOnTheSplash() throws Exception {
        // The test-keys tag makes Utils.isDeviceRooted return true at its first check.
        ShadowBuild.setTags("release-keys,test-keys");
        Activity splash = Host.launch(SpActivity.class, new Intent(Intent.ACTION_MAIN));
        // Eight real seconds pass, more than the five the splash waits in the first test, and no
        // next screen starts.
        assertNull(Host.next(splash, 8000));
        assertFalse(splash.isFinishing());
        // After the rooted start, the banner mode in Shared reads myAds.
        assertEquals("myAds", shared().getString(Config.ModeAdBanner, ""));
    }
}
