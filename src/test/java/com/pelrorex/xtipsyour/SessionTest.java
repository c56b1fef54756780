/*
 * Runs Host.session against sample data whose feed holds a single edited post. It then checks that
 * the printed walk shows each expected piece in order.
 */
package com.pelrorex.xtipsyour;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class SessionTest extends AppTest {

    @Test
    public void theStartPrintsEachScreenFromTheServedData() throws Exception {
        Host.serveFile(Config.jsonDataUrl, "{\"posts\":[{\"id\":5,\"name\":\"Edited tip\",\"content\":\"c\"}]}");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Host.session(new PrintStream(out, true, "UTF-8"));
        String printed = out.toString("UTF-8");
        // " 9" prints with Host's two-space indent, hence the three leading spaces; X marks the
        // end of the countdown.
        String[] expected = {"== SpActivity", "Loading data", "== StActivity", "[dialog]", "Version 1.2 is out",
            "== interstitial", "   9\n", "after its countdown", "  X\n", "== MainActivity", "Edited tip"};
        int at = 0;
        // Each search starts at the previous match, so the pieces must appear in this order.
        for (String part : expected) {
            at = printed.indexOf(part, at);
            assertTrue(part + " in\n" + printed, at >= 0);
        }
    }
}
