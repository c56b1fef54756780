/*
 * Static helpers with no shared state. They cover a connectivity check on the active network, a
 * root check on build tags and su file paths, and the menu's actions that open the app's store
 * page or share it through a chooser. storeLink builds the web store page address from the package
 * name for both store actions.
 */
package com.pelrorex.xtipsyour.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.pelrorex.xtipsyour.R;

import java.io.File;

/**
 * Device checks and the menu's store actions.
 */
public class Utils {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk"};

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True on a build signed with test keys or where an su binary is present.
     */
    public static boolean isDeviceRooted(Context context) {
        // A substring test on the tags: for example, "release-keys,test-keys" matches and returns
        // true before any file is checked.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        // Any one existing file among these locations counts as root.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        try {
            // The store app's URI is tried first. When no app handles it, startActivity throws
            // ActivityNotFoundException and the web page opens instead; a failure there propagates
            // to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(context))));
        }
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The shared text is the app name, a newline, then the web store page.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + "\n" + storeLink(context));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.my_text_share_app)));
    }

    private static String storeLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
