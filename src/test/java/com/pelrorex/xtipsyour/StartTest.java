/*
 * Tests the start screen of StActivity under Robolectric. Each test first writes settings through
 * shared(), then launches the activity with Host.launch. It then checks either the update dialog's
 * contents or what the start button opens, reading started intents with shadowOf. The update tests
 * cover stored texts against resource defaults, which links get opened, and the two conditions the
 * dialog needs. The start test covers an immediate open and a wait for an interstitial that never
 * arrives.
 */
package com.pelrorex.xtipsyour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pelrorex.xtipsyour.activity.MainActivity;
import com.pelrorex.xtipsyour.activity.StActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    /**
     * Marks a launch as coming from the splash by setting UPDATE_STATE to true; the second test
     * shows that no dialog appears without this extra.
     */
    private static Intent fromSplash() {
        return new Intent().putExtra("UPDATE_STATE", true);
    }

    /**
     * Searches the dialog's whole window by passing its decor view to the View overload of text.
     */
    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    @Test
    public void updateDialogShowsTheStoredUpdateAndOpensItsLink() throws Exception {
        shared().putBoolean(Config.UpdateEnable, true);
        // With UpdateEnableClosed false, the cancel button is expected to be INVISIBLE; the next
        // test leaves it unset and expects VISIBLE.
        shared().putBoolean(Config.UpdateEnableClosed, false);
        shared().putString(Config.UpdateIcon, "https://app-config.example/img/update.png");
        shared().putString(Config.UpdateTitle, "Version 2");
        shared().putString(Config.UpdateDescription, "Faster");
        shared().putString(Config.UpdateButtonText, "Get it");
        shared().putString(Config.UpdateUrl, "https://app-config.example/update");
        Activity start = Host.launch(StActivity.class, fromSplash());

        Dialog dialog = Host.dialog();
        assertEquals("Version 2", text(dialog, R.id.update_title));
        assertEquals("Faster", text(dialog, R.id.update_description));
        assertEquals("Get it", text(dialog, R.id.btnUpdateAction));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.btnUpdateCancel).getVisibility());
        ImageView icon = dialog.findViewById(R.id.update_icon);
        // The icon arrives asynchronously from the stored URL, so the test polls for up to 10000
        // ms for a drawable instead of asserting at once.
        assertTrue(Host.until(() -> icon.getDrawable() != null, 10000));

        // A click must start ACTION_VIEW on exactly the stored URL and close the dialog.
        dialog.findViewById(R.id.btnUpdateAction).performClick();
        Intent view = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app-config.example/update", view.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateDialogFallsBackToDefaultsAndNeedsTheSwitchAndTheSplash() {
        shared().putBoolean(Config.UpdateEnable, true);
        // Only UpdateEnable and UpdateUrl are set, so the title, description, button text and icon
        // must all come from the app's resources.
        shared().putString(Config.UpdateUrl, "market://details?id=other");
        Activity start = Host.launch(StActivity.class, fromSplash());
        Dialog dialog = Host.dialog();
        assertEquals(start.getString(R.string.my_text_update_title), text(dialog, R.id.update_title));
        assertEquals(start.getString(R.string.my_text_update_description), text(dialog, R.id.update_description));
        assertEquals(start.getString(R.string.my_text_update_action), text(dialog, R.id.btnUpdateAction));
        ImageView icon = dialog.findViewById(R.id.update_icon);
        assertEquals(R.drawable.ic_update, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnUpdateCancel).getVisibility());
        // Only http and https links are opened.
        dialog.findViewById(R.id.btnUpdateAction).performClick();
        assertNull(shadowOf(start).getNextStartedActivity());

        // Dismissed first, so the null checks below concern only the dialogs of the later
        // launches.
        dialog.dismiss();
        // UpdateEnable is still true here, but without the splash extra no dialog may show.
        Host.launch(StActivity.class, new Intent());
        assertNull(Host.dialog());
        // This time the extra is present but the switch is off, which shows that both conditions
        // are required.
        shared().putBoolean(Config.UpdateEnable, false);
        Host.launch(StActivity.class, fromSplash());
        assertNull(Host.dialog());
    }

    @Test
    public void startOpensTheListAtOnceWithNoAdOrAfterTheWait() throws Exception {
        // With both modes "0", one click opens MainActivity immediately.
        modes("0", "0");
        Activity start = Host.launch(StActivity.class, new Intent());
        start.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // An interstitial that never loads: the spinner for 4 s, then the list.
        modes("0", "myAds");
        // The stub server has no such file and answers 404, so the ad image never loads.
        shared().putString(Config.MyAdInterImage, "https://app-config.example/img/missing.png");
        start = Host.launch(StActivity.class, new Intent());
        View button = start.findViewById(R.id.btnStart);
        button.performClick();
        // While waiting, the button is disabled and the spinner is shown, so a second click cannot
        // start anything.
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, start.findViewById(R.id.progress_wait).getVisibility());
        assertNull(shadowOf(start).getNextStartedActivity());
        // Host.next waits up to 10000 ms for the next activity; afterwards the button and spinner
        // must be back to normal.
        assertTrue(Host.next(start, 10000) instanceof MainActivity);
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, start.findViewById(R.id.progress_wait).getVisibility());
    }
}
