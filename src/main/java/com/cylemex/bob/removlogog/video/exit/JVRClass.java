/*
 * Static helpers that need a Context or Activity: a connectivity check and opening this app's
 * store listing.
 */
package com.cylemex.bob.removlogog.video.exit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class JVRClass {

    /**
     * False when there is no active network or it isn't connected yet; getActiveNetworkInfo
     * returns null when there is no network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Opens this app's store page: the market scheme first, the web page when nothing handles it
    public static void RateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The package name comes from the running activity, so the listing follows whatever
            // package the app is built as.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
