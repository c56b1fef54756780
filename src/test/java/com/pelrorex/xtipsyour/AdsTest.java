/*
 * Robolectric tests of the ad flows, driven through Host and the ad modes stored by AppTest.modes.
 * The first two tests cover the app's own ads: the banner loaded into a slot that opens its link,
 * and the interstitial dialog whose countdown must finish before closing it starts the tapped tip.
 * The last test runs with Unity Ads in both modes. It checks that banners appear as BannerView
 * children, that each tap still leads to the next screen, and that destroying an activity empties
 * its slot.
 */
package com.pelrorex.xtipsyour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorex.xtipsyour.activity.MainActivity;
import com.pelrorex.xtipsyour.activity.SnActivity;
import com.pelrorex.xtipsyour.activity.StActivity;
import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AdsTest extends AppTest {

    /**
     * Waits up to ten real seconds for the slot to hold exactly one child, the ad view, and fails
     * the test otherwise.
     */
    private static ViewGroup slot(Activity activity, int id) throws Exception {
        ViewGroup slot = activity.findViewById(id);
        assertTrue(Host.until(() -> slot.getChildCount() == 1, 10000));
        return slot;
    }

    @Test
    public void myAdsBannerLoadsIntoTheSlotAndOpensTheLink() throws Exception {
        modes("myAds", "0");
        Activity start = Host.launch(StActivity.class, new Intent());
        ViewGroup slot = slot(start, R.id.my_banner_layout);
        assertNotNull(((ImageView) slot.findViewById(R.id.imageBannerView)).getDrawable());
        // The banner's clickable view is the slot's only child.
        slot.getChildAt(0).performClick();
        assertEquals("https://app-config.example/offer", shadowOf(start).getNextStartedActivity().getDataString());
        // Stores a link without a scheme. With checkActivities on, Robolectric throws when an
        // intent resolves to no activity, so reaching the assert shows the tap let no exception
        // escape and did not finish the screen.
        shared().putString(Config.MyAdLink, "app-config.example/offer");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity noScheme = Host.launch(StActivity.class, new Intent());
        slot(noScheme, R.id.my_banner_layout).getChildAt(0).performClick();
        assertFalse(noScheme.isFinishing());

        // The tip screen places the same kind of banner into its own offer slot.
        Activity tip = Host.launch(SnActivity.class, new Intent());
        assertNotNull(slot(tip, R.id.layout_offer).findViewById(R.id.imageBannerView));
    }

    @Test
    public void myAdsInterstitialCountsDownThenClosesAndOpensTheTip() throws Exception {
        MainActivity main = ListTest.listed("myAds");
        // A pause of about one real second lets the interstitial image load before the row is
        // tapped.
        Host.until(() -> false, 1000);
        ListTest.row(main, 0).performClick();
        Dialog inter = Host.dialog();
        assertNotNull(inter);
        TextView count = inter.findViewById(R.id.text_count);
        // The close control starts out disabled while the countdown runs.
        assertFalse(count.isEnabled());

        inter.findViewById(R.id.image_offer).performClick();
        assertEquals("https://app-config.example/offer", shadowOf(main).getNextStartedActivity().getDataString());
        // After about 100 real ms the countdown reads " 9", and tapping it then does not close the
        // dialog.
        Host.until(() -> false, 100);
        assertEquals(" 9", count.getText().toString());
        count.performClick();
        assertTrue(inter.isShowing());

        // Once the countdown reads X, closing is allowed. Nothing has started before this, and the
        // tap closes the dialog and opens the tip of row 0, whose id is 7.
        assertTrue(Host.until(() -> "X".contentEquals(count.getText()), 15000));
        assertNull(shadowOf(main).getNextStartedActivity());
        count.performClick();
        assertFalse(inter.isShowing());
        assertEquals(7, shadowOf(main).getNextStartedActivity().getExtras().get("id"));
    }

    @Test
    public void unityAdsShowBannersAndTheInterstitialGoesOn() throws Exception {
        modes("unity", "unity");
        shared().putString(Config.UnityAdBannerId, "Banner_Android");
        Host.serveFile(Config.jsonDataUrl, ListTest.FEED);
        Activity start = Host.launch(StActivity.class, new Intent());
        assertTrue(slot(start, R.id.my_banner_layout).getChildAt(0) instanceof BannerView);
        start.findViewById(R.id.btnStart).performClick();
        // The tap starts nothing at once; the next screen arrives within five real seconds.
        assertNull(shadowOf(start).peekNextStartedActivity());
        MainActivity main = (MainActivity) Host.next(start, 5000);
        assertNotNull(main);
        assertTrue(Host.until(() -> ((ViewGroup) main.findViewById(R.id.recycle_all_tips)).getChildCount() == 2, 10000));
        ListTest.row(main, 1).performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());
        Activity tip = Host.next(main, 5000);
        assertEquals("Second", text(tip.getWindow().getDecorView(), R.id.text_tips_name));

        // Built through a controller so the test can drive pause, resume, stop and destroy; after
        // destroy the banner is gone from the slot.
        ActivityController<SnActivity> detail = Robolectric.buildActivity(SnActivity.class, new Intent()).setup();
        ViewGroup slot = slot(detail.get(), R.id.layout_offer);
        assertTrue(slot.getChildAt(0) instanceof BannerView);
        detail.pause().resume().pause().stop().destroy();
        assertEquals(0, slot.getChildCount());
    }
}
