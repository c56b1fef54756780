/*
 * Drives the app under Robolectric the way the system would. boot serves a data folder through
 * StubServer and registers Picasso's provider, and serveFile serves a copy of the sample data with
 * one file replaced. launch creates an activity through its full setup, next turns the intent an
 * activity started into the next launched activity, and until advances the main looper while
 * polling a condition. dialog, texts and collect read what is on screen. session chains all of
 * these into one walk from the splash to the tips list, which screen prints.
 */
package com.pelrorex.xtipsyour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorex.xtipsyour.activity.SpActivity;
import com.pelrorex.xtipsyour.stubs.StubServer;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.PrintStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The host's part under Robolectric, as Android would do it: serves the stub server's data,
 * creates Picasso's provider, creates the launcher, lets time pass and starts each activity that
 * the app asks for. The start (AppStart) and the tests go through it.
 */
public final class Host {

    /**
     * Read from the stub.data system property when the class loads. Paths.get throws
     * NullPointerException if the property is unset, so any run must set it.
     */
    public static final Path DATA = Paths.get(System.getProperty("stub.data"));

    private Host() {
    }

    /** Serves the data folder and creates what Android would before the first activity. */
    public static void boot(Path data) throws Exception {
        StubServer.serve(data);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Serves a copy of the sample data in which the file at the given URL's path has this body. */
    public static void serveFile(String url, String body) throws Exception {
        URI uri = URI.create(url);
        // Each call starts from a fresh copy of DATA, so only the latest serveFile's replacement
        // is served and earlier ones are lost.
        Path root = Files.createTempDirectory("stub-data");
        try (Stream<Path> files = Files.walk(DATA)) {
            for (Path from : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(from)) {
                    // Resolving through a String keeps the copy working even if DATA and the temp
                    // folder sit on different file systems.
                    Path to = root.resolve(DATA.relativize(from).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(from, to);
                }
            }
        }
        // The URL's host and path give the file's place: a URL with host h and path /a/b.json
        // lands at root/h/a/b.json, so the data folder is laid out host first.
        Path file = root.resolve(uri.getHost() + uri.getPath());
        Files.createDirectories(file.getParent());
        Files.write(file, body.getBytes(StandardCharsets.UTF_8));
        StubServer.serve(root);
    }

    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // already on screen.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Lets time pass (about 50 ms of app time a step) until the condition holds or realMs ends. */
    public static boolean until(BooleanSupplier condition, long realMs) throws InterruptedException {
        // The deadline is in real time, while each step advances the main looper by 50 ms of app
        // time and sleeps 10 ms so background threads can make progress. A condition that already
        // holds returns at once without advancing time, and until(() -> false, ms) serves as a
        // plain pause.
        long end = System.currentTimeMillis() + realMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return true;
    }

    /** Waits for the activity that `from` starts, and starts it as Android would; null if none. */
    public static Activity next(Activity from, long realMs) throws Exception {
        // A one-element array lets the lambda store the intent it polls, since a lambda can only
        // capture effectively final variables.
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so each started intent is handed out only
        // once.
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, realMs);
        // If no intent arrives in time, or the intent is an implicit one with no component such as
        // a view link, the result is null.
        if (started[0] == null || started[0].getComponent() == null) return null;
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return launch(type, started[0]);
    }

    /** The dialog on screen, if any. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps the latest dialog even after it is dismissed, so a dismissed dialog
        // reads as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a person sees in a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible hides its whole subtree, as it would on screen.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Two spaces indent each line, so a text " 9" prints as three spaces followed by 9.
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) out.append("  [image]\n");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * A person's session from the launcher, once booted: prints each screen and dialog, closes the update
     * dialog, taps Start, waits out an interstitial and closes it, and prints the tips list.
     */
    public static void session(PrintStream out) throws Exception {
        // ACTION_MAIN imitates a start from the launcher.
        Activity splash = launch(SpActivity.class, new Intent(Intent.ACTION_MAIN));
        screen(out, splash);
        // The splash gets up to twenty real seconds to start the next screen.
        Activity start = next(splash, 20000);
        if (start == null) {
            out.println("(the app stays on the splash)");
            screen(out, splash);
            return;
        }
        screen(out, start);
        Dialog update = dialog();
        if (update != null) {
            View cancel = update.findViewById(R.id.btnUpdateCancel);
            // A hidden cancel button means the dialog can only be left through its action, so the
            // walk stops here.
            if (cancel.getVisibility() != View.VISIBLE) {
                out.println("(the update dialog can only be left by its action)");
                return;
            }
            cancel.performClick();
        }
        start.findViewById(R.id.btnStart).performClick();
        // Either an interstitial dialog appears or the next activity is started directly; peek
        // leaves the intent in place for next to take.
        until(() -> dialog() != null || shadowOf(start).peekNextStartedActivity() != null, 10000);
        Dialog inter = dialog();
        if (inter != null) {
            TextView count = inter.findViewById(R.id.text_count);
            // Waits for the countdown's first text before printing, then for X, the point at which
            // tapping the countdown closes the dialog.
            until(() -> count.length() > 0, 2000);
            out.println("== interstitial\n" + texts(inter.getWindow().getDecorView()));
            until(() -> "X".contentEquals(count.getText()), 20000);
            out.println("== interstitial after its countdown\n" + texts(inter.getWindow().getDecorView()));
            count.performClick();
        }
        Activity main = next(start, 10000);
        // The list screen counts as ready once its spinner is gone.
        until(() -> main.findViewById(R.id.progress_loading_tips).getVisibility() == View.GONE, 10000);
        screen(out, main);
    }

    /** Prints a screen after a moment, as a person would see it once its images have loaded. */
    private static void screen(PrintStream out, Activity activity) throws InterruptedException {
        // About one real second of looper time passes first, so images loaded by then print as
        // [image].
        until(() -> false, 1000);
        out.println("== " + activity.getClass().getSimpleName());
        out.print(texts(activity.getWindow().getDecorView()));
        Dialog dialog = dialog();
        // The latest showing dialog prints below the screen, after a [dialog] marker.
        if (dialog != null) out.print("  [dialog]\n" + texts(dialog.getWindow().getDecorView()));
    }
}
