/*
 * Robolectric tests of the tips list, the tip screen, the bottom-sheet menu and the privacy
 * policy. listed builds the common starting point: banner ads off, FEED served as the feed, and
 * MainActivity waited on until both rows are laid out. row then reads a laid-out row by its
 * adapter position. Each test taps real views and reads the started intents through Robolectric's
 * shadows instead of launching them.
 */
package com.pelrorex.xtipsyour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrorex.xtipsyour.activity.MainActivity;
import com.pelrorex.xtipsyour.activity.PrActivity;
import com.pelrorex.xtipsyour.activity.SnActivity;
import com.pelrorex.xtipsyour.stubs.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ListTest extends AppTest {

    /**
     * Two posts with ids 7 and 9, so row 0 shows 7 and First, and row 1 shows 9, Second and Two.
     */
    static final String FEED = "{\"posts\":[{\"id\":7,\"name\":\"First\",\"content\":\"One\"},"
            + "{\"id\":9,\"name\":\"Second\",\"content\":\"Two\"}]}";

    /** MainActivity with the feed loaded, its interstitial mode as given. */
    static MainActivity listed(String inter) throws Exception {
        // Banner mode "0" keeps the list free of banners; inter is the interstitial mode under
        // test.
        modes("0", inter);
        Host.serveFile(Config.jsonDataUrl, FEED);
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.recycle_all_tips);
        assertTrue(Host.until(() -> list.getChildCount() == 2, 10000));
        return main;
    }

    static View row(Activity main, int position) {
        RecyclerView list = main.findViewById(R.id.recycle_all_tips);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so call
        // this only after listed has waited for the rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listShowsTheFeedAMalformedFeedKeepsTheSpinnerAndAFailedOneSaysSo() throws Exception {
        MainActivity main = listed("0");
        // The icon text shows the post id.
        assertEquals("7", text(row(main, 0), R.id.text_tips_icon));
        assertEquals("Second", text(row(main, 1), R.id.text_tips_name));
        assertEquals(View.GONE, main.findViewById(R.id.progress_loading_tips).getVisibility());

        // Serves a post without content: after one and a half real seconds the list is still empty
        // and the spinner still shows.
        Host.serveFile(Config.jsonDataUrl, "{\"posts\":[{\"id\":1,\"name\":\"No content\"}]}");
        MainActivity broken = Host.launch(MainActivity.class, new Intent());
        Host.until(() -> false, 1500);
        assertEquals(View.VISIBLE, broken.findViewById(R.id.progress_loading_tips).getVisibility());
        assertEquals(0, ((RecyclerView) broken.findViewById(R.id.recycle_all_tips)).getChildCount());

        // With the server down the request fails, which hides the spinner and shows the no-network
        // toast.
        StubServer.stop();
        MainActivity failed = Host.launch(MainActivity.class, new Intent());
        assertTrue(Host.until(() -> failed.findViewById(R.id.progress_loading_tips).getVisibility() == View.GONE, 10000));
        assertEquals(failed.getString(R.string.my_text_no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedRowOpensThatTipAndBackClosesIt() throws Exception {
        MainActivity main = listed("0");
        row(main, 1).performClick();
        // With interstitial mode "0", the tip screen is started within one real second of the tap.
        Activity tip = Host.next(main, 1000);
        assertTrue(tip instanceof SnActivity);
        assertEquals("9", text(tip.getWindow().getDecorView(), R.id.text_tips_icon));
        assertEquals("Second", text(tip.getWindow().getDecorView(), R.id.text_tips_name));
        assertEquals("Two", text(tip.getWindow().getDecorView(), R.id.text_content));
        tip.findViewById(R.id.btn_back).performClick();
        assertTrue(tip.isFinishing());
    }

    @Test
    public void menuRatesSharesOpensThePolicyAndCloses() throws Exception {
        MainActivity main = listed("0");
        // Opens the bottom-sheet menu. Each button below starts an intent that the shadow records
        // without launching it.
        main.findViewById(R.id.btn_more).performClick();
        Dialog menu = Host.dialog();
        assertTrue(menu instanceof BottomSheetDialog);

        menu.findViewById(R.id.btn_rate).performClick();
        // The store app's details URI carries the package name.
        assertEquals("market://details?id=com.pelrorex.xtipsyour", shadowOf(main).getNextStartedActivity().getDataString());

        menu.findViewById(R.id.btn_share).performClick();
        // Share goes through a chooser that wraps the ACTION_SEND intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.pelrorex.xtipsyour"));

        menu.findViewById(R.id.btn_privacy_policy).performClick();
        assertEquals(PrActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        menu.findViewById(R.id.image_arrow_down).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() throws Exception {
        MainActivity main = listed("0");
        // checkActivities makes Robolectric throw ActivityNotFoundException for unresolvable
        // intents. The store-app intent therefore fails, and Utils.rateApp falls back to the web
        // page, which the browser entry registered below resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pelrorex.xtipsyour"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        main.findViewById(R.id.btn_more).performClick();
        Host.dialog().findViewById(R.id.btn_rate).performClick();
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyPolicyShowsItsTextAndBackCloses() {
        PrActivity policy = Host.launch(PrActivity.class, new Intent());
        assertEquals(policy.getString(R.string.my_text_privacy_policy), text(policy.getWindow().getDecorView(), R.id.text_privacy_title));
        // The policy text is only checked to be longer than 50 characters, so changing its wording
        // does not break the test.
        assertTrue(text(policy.getWindow().getDecorView(), R.id.text_privacy_msg).length() > 50);
        policy.findViewById(R.id.btn_back).performClick();
        assertTrue(policy.isFinishing());
    }
}
