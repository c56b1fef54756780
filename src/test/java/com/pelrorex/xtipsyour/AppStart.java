/*
 * Runs the app from the launcher under Robolectric and prints each screen to standard output: boot
 * serves the sample data, then session walks through the screens.
 */
package com.pelrorex.xtipsyour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host (README: mvn test -Dtest=AppStart). Not a test: it
 * prints what a person sees from the launcher on, with the sample data of stubs/server/data.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        Host.boot(Host.DATA);
        Host.session(System.out);
    }
}
