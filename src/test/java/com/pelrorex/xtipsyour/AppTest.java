/*
 * Base class for the Robolectric tests. Before each test, Host.boot serves the sample data folder
 * and registers Picasso's provider. Subclasses get helpers that read and write Shared, read a
 * view's text, and store the ad modes.
 */
package com.pelrorex.xtipsyour;

import android.view.View;
import android.widget.TextView;

import com.pelrorex.xtipsyour.utils.Shared;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What every test starts from: the stub server with the sample data, and Picasso's provider.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void boot() throws Exception {
        Host.boot(Host.DATA);
    }

    /**
     * Each call creates a new Shared over the application context.
     */
    protected static Shared shared() {
        return new Shared(RuntimeEnvironment.getApplication());
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Ad modes as SpActivity stores them, with the sample server's MyAds images. */
    protected static void modes(String banner, String inter) {
        // Writes the two modes followed by the own-ad link and image addresses served from the
        // sample data.
        shared().putString(Config.ModeAdBanner, banner);
        shared().putString(Config.ModeAdInter, inter);
        shared().putString(Config.MyAdLink, "https://app-config.example/offer");
        shared().putString(Config.MyAdBannerImage, "https://app-config.example/img/banner.png");
        shared().putString(Config.MyAdInterImage, "https://app-config.example/img/inter.png");
    }
}
